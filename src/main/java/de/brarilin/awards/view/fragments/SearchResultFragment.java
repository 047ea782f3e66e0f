/*
 * Runs the search described by a SearchParams object and fills the inherited entries list with the
 * results page by page. The first page is requested when the view is created and the list is still
 * empty. Any earlier search task, and other tasks of the SEARCH area, are cancelled first. Further
 * pages are requested by incrementing the page counter in the same parameters, and results arrive
 * through the download-task callbacks, which append entries or roll the page counter back after an
 * error.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import de.brarilin.awards.R;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetSearch;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.SearchParams;
import de.brarilin.awards.utils.DeviceHelper;

import java.util.List;

public class SearchResultFragment extends BaseEntriesOverviewFragment implements DownloadManagerTask.IDownloadManagerTaskCallback<List<Entry>> {
    private final String TAG = SearchResultFragment.class.getSimpleName();

    private static final String ARGUMENT_EXCHANGE_SEARCHPARAMS = "argument.exchange.searchparams";

    /**
     * May be null when the fragment was created without parameters; the view then just hides its
     * progress bar.
     */
    private SearchParams mSearchParams;
    private TaskGetSearch mTaskGetSearch;

    public static SearchResultFragment newInstance(SearchParams searchParams) {
        SearchResultFragment fragment = new SearchResultFragment();

        // Provide the arguments
        Bundle arguments = new Bundle();
        if (searchParams != null) {
            arguments.putParcelable(ARGUMENT_EXCHANGE_SEARCHPARAMS, searchParams);
        }
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve the arguments
        mSearchParams = getArguments().getParcelable(ARGUMENT_EXCHANGE_SEARCHPARAMS);

        getIFActivity().setActionbarTitle(getResources().getString(R.string.search));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A non-empty adapter means entries were already loaded, so a re-created view does not
        // search again.
        if (getEntriesListViewAdapter().getCount() == 0) {
            if (mSearchParams == null) {
                Log.d(TAG, "mSearchParams == null: " + (mSearchParams == null));
                hideProgressBar();
            } else {
                // Cancel previous search task
                DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.SEARCH);
                if (mTaskGetSearch != null) {
                    mTaskGetSearch.cancel();
                }

                // Create, configure and execute task
                Log.d(TAG, mSearchParams.toString());
                boolean isOffline = !DeviceHelper.isOnline(getActivity());
                mTaskGetSearch = new TaskGetSearch(mSearchParams, getActivity(), isOffline, this);
                mTaskGetSearch.execute(DownloadManager.AreaId.SEARCH);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void loadNextPage() {
        Log.d(TAG, "Load Next Page!");

        // Create, configure and execute task
        boolean isOffline = !DeviceHelper.isOnline(getActivity());
        // Paging starts only after a first search was started here. For example, page 1 becomes
        // page 2 before the next task runs.
        if (mTaskGetSearch != null) {
            mSearchParams.setPage(mSearchParams.getPage() + 1);
            mTaskGetSearch = new TaskGetSearch(mSearchParams, getActivity(), isOffline, this);
            mTaskGetSearch.execute(DownloadManager.AreaId.SEARCH);
        }
    }

    @Override
    public void onSuccess(List<Entry> entries) {
        Log.d(TAG, "onSuccess.entries: " + entries.size());

        // The callback can arrive after the fragment has left its activity; UI updates are skipped
        // then.
        if (getActivity() != null) {
            getEntriesListViewAdapter().addEntries(entries);

            hideProgressBar();

            // A non-empty page re-enables loading so the next scroll can fetch more. An empty page
            // ends paging, and "no results" is shown only when the whole list is empty.
            if (entries.size() >= 1) {
                setLoading(false);
                getInfoTextView().setText("");
            } else {
                hideLoadingBarItem();

                // Show the "no results" message
                if (getEntriesListViewAdapter().getEntryCount() == 0) {
                    getInfoTextView().setText(getActivity().getResources().getString(R.string.search_noresults));
                }
            }
        }
    }

    @Override
    public void onError(boolean isCanceled, boolean isNotCached) {
        // The spinner stops; a failed later page is asked for again at the next scroll.
        if (getActivity() != null) {
            hideProgressBar();
            // Rolling back the page means the retry asks for the same page again. For example,
            // page 3 fails, the counter goes back to 2, and the next loadNextPage asks for 3. A
            // failed first page leaves the counter at 1.
            if (mSearchParams.getPage() > 1) {
                mSearchParams.setPage(mSearchParams.getPage() - 1);
                setLoading(false);
            }
        }
    }

}
