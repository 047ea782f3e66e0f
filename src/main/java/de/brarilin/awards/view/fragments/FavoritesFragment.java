/*
 * Shows the user's favorite entries in a grid, loaded by a background task started in
 * onViewCreated. onSuccess fills the grid through a new adapter with a fade-in, or shows the
 * no-favorites info when the list is empty; onError shows that info too. onPause cancels the load,
 * and onResume restarts it if it was cancelled before finishing. Tapping a cell deletes that
 * favorite from the database and the grid while delete mode is on. Otherwise the tap opens the
 * detail screen over the whole favorites list.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.brarilin.awards.R;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetFavorites;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities_new.EntryDetailsActivity;
import de.brarilin.awards.view.adapter.FavoriteAdapter;

import java.util.List;

public class FavoritesFragment extends BaseFragment implements AdapterView.OnItemClickListener, DownloadManagerTask.IDownloadManagerTaskCallback<List<Entry>> {

	private final String TAG = FavoritesFragment.class.getSimpleName();

	private GridView mGridView;
    private FavoriteAdapter mFavoriteAdapter;
    private RelativeLayout mInfoText;
    private ProgressBar mProgressBar;

    private TaskGetFavorites mTaskGetFavorites;

    private Animation mFadeInAnimation;

    public static FavoritesFragment newInstance(){
        FavoritesFragment fragment = new FavoritesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once and reused for each successful load: the grid fades from fully transparent to
        // opaque over 400 ms.
        mFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        mFadeInAnimation.setDuration(400);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        mGridView = (GridView) view.findViewById(R.id.theGrid);
        // Clicks only come from grid cells, which exist once onSuccess has set mFavoriteAdapter,
        // so onItemClick uses it without a null check.
        mGridView.setOnItemClickListener(this);

        mInfoText = (RelativeLayout) view.findViewById(R.id.theNoFavoritesInfo);
        mProgressBar = (ProgressBar) view.findViewById(R.id.theProgressBar);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new load starts each time the view is created, independent of any earlier result.
        mTaskGetFavorites = new TaskGetFavorites(getActivity(), this);
        mTaskGetFavorites.execute(DownloadManager.AreaId.FAVORITES);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(getIFActivity() != null){
            getIFActivity().setActionbarTitle(getResources().getString(R.string.favorites));
            getIFActivity().setActionbarEditButton(true);
        }

        // A load that onPause cancelled before it ended starts again.
        if(mTaskGetFavorites != null && mTaskGetFavorites.isCancelled() && mProgressBar.getVisibility() == View.VISIBLE){
            mTaskGetFavorites = new TaskGetFavorites(getActivity(), this);
            mTaskGetFavorites.execute(DownloadManager.AreaId.FAVORITES);
        }

        TrackingHelper.trackScreen(getActivity(), TrackingHelper.Screen.FAVORITES);
    }

    @Override
    public void onPause() {
        // Cancels both the manager's queued favorites tasks and this fragment's own task before
        // the base pause runs.
        DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.FAVORITES);
        if(mTaskGetFavorites != null){
            mTaskGetFavorites.cancel();
        }
        super.onPause();
    }

    /**
     * Has no effect until a load has returned at least one favorite, because only then does an
     * adapter exist.
     */
    public void enableDeleteMode(boolean enable){
        if(mFavoriteAdapter != null){
            mFavoriteAdapter.setEnableDeleteMode(enable);
        }
    }

    // DownloadManagerTask callback
    @Override
    public void onSuccess(List<Entry> entries) {
        Log.d(TAG, "onSuccess.entries: " + entries.size());
        mProgressBar.setVisibility(View.GONE);
        if(entries.size() > 0){
            // A fresh adapter is built for each load, and enableDeleteMode only reaches the
            // current one.
            mFavoriteAdapter = new FavoriteAdapter(getActivity(), entries);
            mGridView.setAdapter(mFavoriteAdapter);
            mGridView.startAnimation(mFadeInAnimation);
        } else {
            mInfoText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(boolean isCanceled, boolean isNotCached) {
        mProgressBar.setVisibility(View.GONE);
        // The flags are ignored, so any failure shows the same no-favorites info as an empty
        // result.
        mInfoText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Log.d(TAG, "onItemClick: " + position);

        // Delete Mode
        if(mFavoriteAdapter.isDeleteModeEnable()){
            // Remove from DB
            Entry entry = (Entry) mFavoriteAdapter.getItem(position);
            // The database row goes first, then the grid item at the same position. When the last
            // item is removed, the no-favorites info appears.
            DatabaseHelper.getInstance(getActivity()).deleteFavorite(entry);
            mFavoriteAdapter.deleteEntry(position);
            if(mFavoriteAdapter.getCount() == 0){
                mInfoText.setVisibility(View.VISIBLE);
            }
        } else {
            // Passes the adapter's whole list and the tapped position, so the detail screen opens
            // at this entry among all favorites.
            getIFActivity().startActivity(EntryDetailsActivity.getIntent(getIFActivity(), getIFActivity().getDataBypass(), mFavoriteAdapter.getEntries(), position, false));
        }
    }



}
