/*
 * Loads entries for one award into the inherited overview list: a category's entries, or random
 * entries when no category was given. The first load starts in onViewCreated only while the list
 * adapter is empty. loadNextPage then starts the next request of the same kind. Each result
 * arrives in onSuccess or onError, which append entries and update the loading state. onPause
 * cancels both kinds of task, and onResume restarts a first load that was cancelled while the
 * progress bar still showed. mPage counts requested pages and is stepped back when a later page
 * fails.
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

public class EntriesFragment extends BaseEntriesOverviewFragment
        implements DownloadManagerTask.IDownloadManagerTaskCallback<List<Entry>> {

	private final String TAG = EntriesFragment.class.getSimpleName();

	private static final String ARGUMENTS_EXCHANGE_CATEGORY = "arguments.exchange.category";
	private static final String ARGUMENTS_EXCHANGE_AWARD = "arguments.exchange.award";

	/**
	 * Number of entries each random request asks for.
	 */
	private final int RANDOM_ENTRY_COUNT = 30;

	private TaskGetEntries mTaskGetEntries;
    private TaskGetRandom mTaskGetRandom;
    private Award mAward;
    private Category mCategory;

    /**
     * One-based number of the last requested page. Random loads also step it, so onError can tell
     * a first load (1) from a later one.
     */
    private int mPage = 1;

    /**
     * A null category is left out of the arguments, so onCreate reads null and the fragment loads
     * random entries.
     */
    public static EntriesFragment newInstance(Award award, Category category){
        EntriesFragment fragment = new EntriesFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENTS_EXCHANGE_AWARD, award);
        if (category != null) {
            args.putParcelable(ARGUMENTS_EXCHANGE_CATEGORY, category);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mAward = args.getParcelable(ARGUMENTS_EXCHANGE_AWARD);
        mCategory = args.getParcelable(ARGUMENTS_EXCHANGE_CATEGORY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Whether the tasks may use the local database is decided per award and passed to each
        // task.
        boolean useDB = AvailabilityHelper.canAwardUseDB(getActivity(), mAward);

        // Only an empty list triggers a first load, so entries already in the adapter are not
        // requested again.
        if(getEntriesListViewAdapter().getCount() == 0){
            // If category is null, we shall not load related category entries
            if(mCategory == null) {
                mTaskGetRandom = new TaskGetRandom(mAward.getId(), RANDOM_ENTRY_COUNT, mAward.getYear(), getActivity(), useDB, this);
                mTaskGetRandom.execute(DownloadManager.AreaId.RANDOM);
            } else {
                // Uses the current mPage, which is 1 unless later pages were requested before.
                mTaskGetEntries = new TaskGetEntries(mCategory.getId(), mAward.getId(), mCategory.isTrendRoot(), mCategory.isSpecialAward(), null, mPage, getActivity(), useDB, this);
                mTaskGetEntries.execute(DownloadManager.AreaId.ENTRY);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A first load that onPause cancelled before its entries arrived starts again.
        if (getProgressBar().getVisibility() == View.VISIBLE && ((mTaskGetEntries != null && mTaskGetEntries.isCancelled()) || (mTaskGetRandom != null && mTaskGetRandom.isCancelled()))) {
            // Null saved state is passed. With the adapter still empty, this repeats the first
            // request of the same kind.
            onViewCreated(getView(), null);
        }
    }

    @Override
	public void onPause() {
		super.onPause();

        // Cancel entries task
        DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.ENTRY);
        if (mTaskGetEntries != null) {
            mTaskGetEntries.cancel();
        }

        // Cancel random task
        DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.RANDOM);
        if(mTaskGetRandom != null){
            mTaskGetRandom.cancel();
        }
    }

    @Override
    protected void loadNextPage() {
        Log.d(TAG, "Load Next Page!");
        boolean useDB = AvailabilityHelper.canAwardUseDB(getActivity(), mAward);

        if(mCategory != null){
            // A null task means no first load of this kind was started, so no next page is
            // requested.
            if (mTaskGetEntries != null) {
                mPage = mPage + 1;
                mTaskGetEntries = new TaskGetEntries(mCategory.getId(), mAward.getId(), mCategory.isTrendRoot(), mCategory.isSpecialAward(), null, mPage, getActivity(), useDB, this);
                mTaskGetEntries.execute(DownloadManager.AreaId.ENTRY);
            }
        } else {
            if(mTaskGetRandom != null){
                // The random task is not given the page number. It is raised here only for the
                // first-load check in onError.
                mPage = mPage + 1;
                mTaskGetRandom = new TaskGetRandom(mAward.getId(), RANDOM_ENTRY_COUNT, mAward.getYear(), getActivity(), useDB, this);
                mTaskGetRandom.execute(DownloadManager.AreaId.RANDOM);
            }
        }
    }

    // DownloadManagerTask callback
    // Entries loaded

    @Override
    public void onSuccess(List<Entry> entries) {
        Log.d(TAG, "onSuccess.entries: " + entries.size());

        // Results that arrive after the fragment has left its activity are dropped.
        if(getActivity() != null) {
            // Entries are appended even when the result is empty. One or more entries clears the
            // loading flag, so another page may be requested. An empty page hides the loading row
            // without calling setLoading(false). The no-entries text appears only if nothing was
            // loaded at all.
            getEntriesListViewAdapter().addEntries(entries);
            hideProgressBar();
            if (entries.size() >= 1) {
                setLoading(false);
                getInfoTextView().setText("");
            } else {
                hideLoadingBarItem();
                if (getEntriesListViewAdapter().getEntryCount() == 0) {
                    getInfoTextView().setText(getActivity().getResources().getString(R.string.category_noentries));
                }
            }
        }

    }

    /**
     * The spinner stops; a failed later page is asked for again at the next scroll.
     */
    @Override
    public void onError(boolean isCanceled, boolean isNotCached) {
        Log.i(TAG, "onSuccess.onError");
        if(getActivity() != null) {
            hideProgressBar();
            // Example: page 3 fails, so mPage goes back to 2, and the next loadNextPage asks for
            // page 3 again. A failed first load (mPage 1) leaves the loading state untouched. The
            // cause flags are not examined.
            if (mPage > 1) {
                mPage = mPage - 1;
                setLoading(false);
            }
        }
    }
}
