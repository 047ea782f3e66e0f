/*
 * Loads the entries shown for one award and feeds them to the list adapter of the base overview
 * fragment. With no category it asks once for 30 random entries of the award's year; with a
 * category it fetches entries page by page, starting at page 1. Both tasks report to this
 * fragment's onSuccess and onError. These hide the progress bar and call setLoading(false) after a
 * full page or a failed later page.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import de.brarilin.awards.R;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetEntries;
import de.brarilin.awards.controls.tasks.TaskGetRandom;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.utils.AvailabilityHelper;

import java.util.List;

public class CategoryEntriesFragment extends BaseEntriesOverviewFragment implements DownloadManagerTask.IDownloadManagerTaskCallback<List<Entry>> {

    private final String TAG = CategoryEntriesFragment.class.getSimpleName();
    private static final String ARGUMENTS_EXCHANGE_CATEGORY = "arguments.exchange.category";
    private static final String ARGUMENTS_EXCHANGE_AWARD = "arguments.exchange.award";

    private final int RANDOM_ENTRY_COUNT = 30;
    private Award mAward;
    private Category mCategory;
    private TaskGetRandom mTaskGetRandom;
    private TaskGetEntries mTaskGetEntries;
    /**
     * Current page number, starting at 1; it is raised before each further page request and
     * lowered again when that request fails.
     */
    private int mPage = 1;

    public CategoryEntriesFragment() {}

    public CategoryEntriesFragment(Award anAward, Category aCategory) {
        mAward = anAward;
        mCategory = aCategory;
        // The arguments bring award and category back when the system makes the fragment again.
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENTS_EXCHANGE_AWARD, anAward);
        args.putParcelable(ARGUMENTS_EXCHANGE_CATEGORY, aCategory);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAward = getArguments().getParcelable(ARGUMENTS_EXCHANGE_AWARD);
        mCategory = getArguments().getParcelable(ARGUMENTS_EXCHANGE_CATEGORY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean useDB = AvailabilityHelper.canAwardUseDB(getActivity(), mAward);

        // Fetches only while the adapter is empty, so a view rebuilt over kept entries does not
        // load them again.
        if (getEntriesListViewAdapter().getCount() == 0) {
            if (mCategory == null) {
                mTaskGetRandom = new TaskGetRandom(mAward.getId(), RANDOM_ENTRY_COUNT, mAward.getYear(), getActivity(), useDB, this);
                mTaskGetRandom.execute(DownloadManager.AreaId.RANDOM);
            } else {
                mTaskGetEntries = new TaskGetEntries(mCategory.getId(), mAward.getId(), mCategory.isTrendRoot(), mCategory.isSpecialAward(), null, mPage, getActivity(), useDB, this);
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
        if (getIFActivity() != null) {
            getIFActivity().hideActionbarButtons();
        }
    }

    @Override
    protected void loadNextPage() {
        Log.d(TAG, "Load Next Page!");
        boolean useDB = AvailabilityHelper.canAwardUseDB(getActivity(), mAward);
        // Only category loads are paged: for a random list mTaskGetEntries stays null and nothing
        // happens. Example: after page 1, a scroll raises mPage to 2 and asks for page 2; if that
        // fails, onError sets it back to 1.
        if (mTaskGetEntries != null) {
            mPage++;
            mTaskGetEntries = new TaskGetEntries(mCategory.getId(), mAward.getId(), mCategory.isTrendRoot(), mCategory.isSpecialAward(), null, mPage, getActivity(), useDB, this);
            mTaskGetEntries.execute(DownloadManager.AreaId.ENTRY);
        }
    }

    @Override
    public void onSuccess(List<Entry> entries) {
        Log.d(TAG, "onSuccess.entries: " + entries.size());
        getEntriesListViewAdapter().addEntries(entries);
        getProgressBar().setVisibility(View.GONE);

        // A full page means more may follow, so loading is re-enabled and the info text is
        // cleared. A shorter batch, such as a 12-entry last page or the 30 random entries, does
        // not re-enable it; if nothing has been loaded at all, the no-entries message is shown
        // instead.
        if (entries.size() == 36) { // => 36 ist immer ein pagesize.
            setLoading(false);
            getInfoTextView().setText("");
        } else if (getEntriesListViewAdapter().getEntryCount() == 0) {
            getInfoTextView().setText(getActivity().getResources().getString(R.string.category_noentries));
        }
    }

    @Override
    public void onError(boolean isCanceled, boolean isNotCached) {
        // The spinner stops; a failed later page is asked for again at the next scroll.
        hideProgressBar();
        // Page 1 and random loads have no earlier page to step back to, so only the progress bar
        // is hidden.
        if (mPage > 1) {
            mPage--;
            setLoading(false);
        }
    }
}
