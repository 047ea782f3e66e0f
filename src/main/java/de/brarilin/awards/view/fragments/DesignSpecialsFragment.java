/*
 * Lists the design specials and opens the entries of the one the user picks. onViewCreated loads
 * the list through TaskGetDesignSpecials unless an adapter from an earlier view still exists. On
 * success the adapter is built and, when the layout has an entries container, the first special is
 * marked current and its DesignSpecialEntriesFragment is shown beside the list. A click marks the
 * item current, then replaces that side fragment or starts DesignSpecialEntriesActivity. onDestroy
 * drops the task, adapter and child fragment references.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetDesignSpecials;
import de.brarilin.awards.model.DesignSpecial;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities_new.DesignSpecialEntriesActivity;
import de.brarilin.awards.view.adapter.DesignSpecialsAdapter;

import java.util.List;

public class DesignSpecialsFragment extends BaseWrapperFrament {
	
	private final String TAG = DesignSpecialsFragment.class.getSimpleName();
	
	private ListView mDesignSpecialListView;
	
	/**
	 * Null until the first load succeeds; it outlives the view, so onViewCreated can reattach it
	 * without another fetch.
	 */
	private DesignSpecialsAdapter mDesignSpecialsAdapter;
	private RelativeLayout mEntriesContainer;
	private DesignSpecialEntriesFragment mDesignSpecialEntriesFragment;
    private TaskGetDesignSpecials mTaskGetDesignSpecials;
	
	/**
	 * Needs no arguments; the list comes from the task, not from the bundle.
	 */
	public static DesignSpecialsFragment newInstance() {
		DesignSpecialsFragment fragment = new DesignSpecialsFragment();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_designspecials, container, false);
		
		mEntriesContainer = (RelativeLayout) view.findViewById(R.id.theEntriesContainer);
		// The container is only in the layout that shows entries beside the list; its width is 66%
		// of the screen, truncated, e.g. 800 px gives 528.
		if (mEntriesContainer != null) {
            int displayW = AppSettings.getScreenWidthPx(getIFActivity());
            mEntriesContainer.getLayoutParams().width = (int)(displayW * 0.66f);
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mDesignSpecialListView = (ListView) view.findViewById(R.id.theDesignSpecialListView);
		// The click listener is set again on each new view, since the list is looked up again in
		// every onViewCreated.
		mDesignSpecialListView.setOnItemClickListener(new OnSpecialAwardClickListener());

        if (mDesignSpecialsAdapter == null) {
            mTaskGetDesignSpecials = new TaskGetDesignSpecials(getIFActivity(), new OnDesignSpecialTaskListener());
            mTaskGetDesignSpecials.execute(DownloadManager.AreaId.DESIGNSPECIAL);
        } else {
            // A view made again on the same instance gets the loaded specials back.
            mDesignSpecialListView.setAdapter(mDesignSpecialsAdapter);
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        TrackingHelper.trackScreen(getActivity(), TrackingHelper.Screen.DESIGNSPECIALS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three references are cleared when the fragment is destroyed, so the next instance
        // starts without an adapter and loads again.
        mTaskGetDesignSpecials = null;
        mDesignSpecialsAdapter = null;
        mDesignSpecialEntriesFragment = null;
    }

    class OnDesignSpecialTaskListener implements DownloadManagerTask.IDownloadManagerTaskCallback<List<DesignSpecial>> {

        @Override
        public void onSuccess(final List<DesignSpecial> designSpecialList) {
            Log.i(TAG, "OnDesignSpecialTaskListener.onSuccess");

            // async task might be running when Fragment
            // containing ListView has been changed
            if (DesignSpecialsFragment.this.getActivity() == null)
                return;

            // The adapter gets the list exactly as the task returned it, with no filtering.
            mDesignSpecialsAdapter = new DesignSpecialsAdapter(getIFActivity(), designSpecialList);
            mDesignSpecialListView.setAdapter(mDesignSpecialsAdapter);

            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(400L);
            mDesignSpecialListView.startAnimation(animation);

            // Only the layout with a side container picks a default; an empty list leaves that
            // container empty.
            if (mEntriesContainer != null && designSpecialList.size() > 0) {
                // show first special-award
                final DesignSpecial firstDesignSpecial = designSpecialList.get(0);

                // Marks the first special as current in the adapter, matching the pane about to be
                // shown.
                mDesignSpecialsAdapter.setCurrentDesignSpecial(firstDesignSpecial);

                mDesignSpecialEntriesFragment = DesignSpecialEntriesFragment.newInstance(firstDesignSpecial);
                startFragment(mDesignSpecialEntriesFragment, R.id.theEntriesContainer);
            }
        }

        @Override
        public void onError(boolean isCanceled, boolean isNotCached) {
            // Only logged; the list stays without an adapter, so the next onViewCreated starts a
            // new fetch.
            Log.i(TAG, "OnDesignSpecialTaskListener.onError");
        }
    }
	
	class OnSpecialAwardClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// The click position is used directly as the adapter position, as the list has no
			// header views.
			DesignSpecial item = (DesignSpecial) mDesignSpecialsAdapter.getItem(position);
			// The adapter's current item is set before the branch, so it changes in both the
			// side-pane and the activity case.
			mDesignSpecialsAdapter.setCurrentDesignSpecial(item);
			
			// fragment view (tablets)
            if (mEntriesContainer != null) {
				
				// show entries of selected design special
				mDesignSpecialEntriesFragment = DesignSpecialEntriesFragment.newInstance(item);
				startFragment(mDesignSpecialEntriesFragment, R.id.theEntriesContainer);
			}
			// smartphones
			else {
                // show entries
                getIFActivity().startActivity(DesignSpecialEntriesActivity.getIntent(getIFActivity(), item));
            }
		}
	}
}
