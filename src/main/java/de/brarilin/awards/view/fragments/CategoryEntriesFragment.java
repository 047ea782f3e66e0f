package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import de.brarilin.awards.R;
import de.brarilin.awards.data.model.Award;
import de.brarilin.awards.data.model.Category;
import de.brarilin.awards.data.model.Entry;
import de.brarilin.awards.data.tasks.DownloadManager;
import de.brarilin.awards.data.tasks.DownloadManagerTask;
import de.brarilin.awards.data.tasks.TaskGetEntries;
import de.brarilin.awards.data.tasks.TaskGetRandom;

import java.util.List;

public class CategoryEntriesFragment extends BaseEntriesOverviewFragment implements DownloadManagerTask.IDownloadManagerTaskCallback<List<Entry>> {

    private final String TAG = CategoryEntriesFragment.class.getSimpleName();

    private final int RANDOM_ENTRY_COUNT = 30;
    private Award mAward;
    private Category mCategory;
    private TaskGetRandom mTaskGetRandom;
    private TaskGetEntries mTaskGetEntries;
    /**
     * Pages are 1-based, and each loadNextPage call advances by one.
     */
    private int mPage = 1;

    public CategoryEntriesFragment() {}

    public CategoryEntriesFragment(Award anAward, Category aCategory) {
        mAward = anAward;
        mCategory = aCategory;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean useDB = mCallback.useDB();

        // Loads only when the retained adapter is empty, so returning to this fragment does not
        // fetch again.
        if (getEntriesListViewAdapter().getCount() == 0) {
            // Without a category, 30 random entries of the award's year are shown instead of paged
            // category entries.
            if (mCategory == null) {
                mTaskGetRandom = new TaskGetRandom(mAward.getId(), RANDOM_ENTRY_COUNT, mAward.getYear(), getActivity(), useDB, this);
                mTaskGetRandom.execute(DownloadManager.AreaId.RANDOM);
            } else {
                mTaskGetEntries = new TaskGetEntries(mCategory.getId(), null, mPage, getActivity(), useDB, this);
                mTaskGetEntries.execute(DownloadManager.AreaId.ENTRY);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.ENTRY);
        if (mTaskGetEntries != null) {
            mTaskGetEntries.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCallback != null) {
            mCallback.hideActionbarButtons();
        }
    }

    @Override
    protected void loadNextPage() {
        Log.d(TAG, "Load Next Page!");
        boolean useDB = mCallback.useDB();
        // mTaskGetEntries is only set in category mode, so random mode never pages.
        if (mTaskGetEntries != null) {
            mPage++;
            mTaskGetEntries = new TaskGetEntries(mCategory.getId(), null, mPage, getActivity(), useDB, this);
            mTaskGetEntries.execute(DownloadManager.AreaId.SEARCH);
        }
    }

    @Override
    public void onSuccess(List<Entry> entries) {
        Log.d(TAG, "onSuccess.entries: " + entries.size());
        getEntriesListViewAdapter().addEntries(entries);
        getProgressBar().setVisibility(View.GONE);

        // Only a full page re-enables paging. A shorter page, including the 30 random entries,
        // leaves mLoading true, so no further page is requested.
        if (entries.size() == 36) { // => 36 ist immer ein pagesize.
            setLoading(false);
            getInfoText().setText("");
        } else if (getEntriesListViewAdapter().getEntryCount() == 0) {
            getInfoText().setText(getActivity().getResources().getString(R.string.category_noentries));
        }
    }

    @Override
    public void onError(boolean isCanceled, boolean isNotCached) {

    }
}
