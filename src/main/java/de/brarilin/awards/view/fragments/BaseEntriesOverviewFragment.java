/*
 * Base for paged entry lists. It builds a list whose adapter maps award ids to gold logo URLs,
 * opens entry details on a click, and asks the subclass for the next page when the end of the list
 * comes into view. The loading flag starts true and the scroll check fires only while it is false,
 * so subclasses must call setLoading(false) once a page has arrived. The progress bar, info text
 * and adapter are exposed for subclasses to update.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities_new.EntryDetailsActivity;
import de.brarilin.awards.view.adapter.EntriesOverviewListAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class BaseEntriesOverviewFragment extends BaseFragment implements EntriesOverviewListAdapter.OnEntryClickListener, AbsListView.OnScrollListener {

    private final String TAG = BaseEntriesOverviewFragment.class.getSimpleName();

    private ListView mEntriesListView;
    private EntriesOverviewListAdapter mEntriesListViewAdapter;
    private ProgressBar mProgressBar;
    private TextView mInfoText;

    /**
     * Starts true so no page is requested before the first load has finished.
     */
    private boolean mLoading = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entries_overview, container, false);

        mEntriesListView = (ListView) view.findViewById(R.id.theListView);
        // The adapter is kept when the view is recreated, so loaded entries survive. The logo map
        // is built once, from the hosting activity's awards and keyed by award id.
        if (mEntriesListViewAdapter == null) {
            List<Award> awards = this.getIFActivity().getAwards();
            HashMap<Integer, String> goldLogoUrls = new HashMap<Integer, String>();
            for (Award award: awards){
            	goldLogoUrls.put(award.getId(), award.getGoldLogo());
            }
            mEntriesListViewAdapter = new EntriesOverviewListAdapter(getActivity(), AppSettings.isTablet(getIFActivity()));
            mEntriesListViewAdapter.setGoldLogoUrlMap(goldLogoUrls);
        }
        mEntriesListViewAdapter.setOnEntryClickListener(this);
        mEntriesListView.setClickable(false);
        mEntriesListView.setAdapter(mEntriesListViewAdapter);
        // A list keeps one scroll listener: the image pause passes each scroll on to this fragment.
        mEntriesListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, this));

        mProgressBar = (ProgressBar) view.findViewById(R.id.theProgressBar);
        mInfoText = (TextView) view.findViewById(R.id.theInfoText);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingHelper.trackScreen(getActivity(), TrackingHelper.Screen.ENTRY_OVERVIEW);
    }

    @Override
    public void onEntryClick(List<Entry> entries, int position) {
        // The details screen receives the activity's data bypass, the whole entry list and the
        // tapped position.
        getIFActivity().startActivity(EntryDetailsActivity.getIntent(getIFActivity(), getIFActivity().getDataBypass(), entries, position, showFavoiteButton()));
    }

    /**
     * Subclasses override this to hide the favourite button on the details screen.
     */
    protected boolean showFavoiteButton() {
        return true;
    }

    protected abstract void loadNextPage();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the end of the list becomes visible
        if (mLoading == false && totalItemCount - visibleItemCount <= firstVisibleItem) {
            // Example: with 40 items and 8 visible the condition holds once firstVisibleItem
            // reaches 32, that is when the last row is on screen.
            Log.d(TAG, "Load Next Page!");
            loadNextPage();
            // Setting the flag right after the request keeps the repeated scroll events at the
            // list end from asking for the page again until a subclass clears it.
            setLoading(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        this.mLoading = loading;
    }

    public void hideLoadingBarItem(){
        // Hides only the adapter's trailing loading row; the separate progress bar is handled by
        // hideProgressBar.
        mEntriesListViewAdapter.showLoadingBarItem(false);
    }

    public ListView getEntriesListView() {
        return mEntriesListView;
    }

    public EntriesOverviewListAdapter getEntriesListViewAdapter() {
        return mEntriesListViewAdapter;
    }

    public void hideProgressBar(){
        getProgressBar().setVisibility(View.GONE);
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public TextView getInfoTextView() {
        return mInfoText;
    }
}
