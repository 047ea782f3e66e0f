/*
 * Shows the jurors one per page in a ViewPager, with a letter scroller and a bubble that shows the
 * current letter while swiping. onViewCreated loads the current year's jurors. A filter change
 * from JurorFilterDialog starts a new load whose listener carries the chosen award, and onSuccess
 * hands that award to the pager adapter and its group-image flag to the letter bar. onPause
 * cancels the load and clears mTaskGetJurors, onResume restarts it if the spinner shows an
 * interrupted load, and onDestroy recycles the pager adapter.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetJurors;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.utils.AvailabilityHelper;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.adapter.JurorPagerAdapter;
import de.brarilin.awards.view.custom.LetterButtonBar;
import de.brarilin.awards.view.custom.ViewPager;
import de.brarilin.awards.view.dialogs.JurorFilterDialog;

import java.util.ArrayList;
import java.util.List;

public class JurorSwiperFragment extends BaseJurorFragment
{
	private final String TAG = JurorSwiperFragment.class.getSimpleName();
	private TextView			mFilterTextView;
	private View				mFilterButtonView;
	private ViewPager			mMainViewPager;
	private ProgressBar			mProgressBar;
	private View				mNoJurorsFoundView;
	private	LetterButtonBar		mLetterButtonBar;
	/**
	 * Bubble shown while swiping letters; mLetterViewText holds its text.
	 */
	private RelativeLayout		mLetterView;
	private TextView			mLetterViewText;
	private TaskGetJurors		mTaskGetJurors;
	/**
	 * Adapter built on each successful load, then recycled and dropped in onDestroy.
	 */
	private JurorPagerAdapter	mJurorViewPagerAdapter;
	/**
	 * Dialog positions of the last applied filter, -1 before any choice. They are passed back so
	 * the dialog reopens on them.
	 */
	private int					mSelectedYearIndex	= -1;
	private int					mSelectedAwardIndex	= -1;


	public static JurorSwiperFragment newInstance()
	{
		JurorSwiperFragment fragment = new JurorSwiperFragment();
		return fragment;
	}


	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		Log.d( TAG, "onCreate" );
	}


	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		Log.d( TAG, "onCreateView" );
		View view = inflater.inflate( R.layout.fragment_jurorswiper, container, false );

		mMainViewPager		= (ViewPager) view.findViewById( R.id.theViewPager );
		mProgressBar 	 	= (ProgressBar) view.findViewById( R.id.theProgressBar );
		mFilterButtonView 	= view.findViewById( R.id.theArchiveBarWrapperView );
		mFilterTextView 	= (TextView) view.findViewById( R.id.theFilterText );
		mLetterButtonBar 	= (LetterButtonBar) view.findViewById( R.id.theAlphabeticScroller );
		mLetterView 		= (RelativeLayout) view.findViewById( R.id.theLetterView );
		mLetterViewText 	= (TextView) view.findViewById( R.id.theLetterViewText );
		mNoJurorsFoundView 	= view.findViewById( R.id.theInfoText );
		
		// Listeners are attached when the view is inflated, so a restart through onViewCreated
		// does not set them again.
		mLetterButtonBar.setOnLetterChangeListener( new OnLetterButtonBarListener() );
		mFilterButtonView.setOnClickListener( new OnFilterClickListener() );

		return view;
	}


	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		Log.d( TAG, "onViewCreated" );

		// The first load covers the current year with a null award id. The no-argument task
		// listener leaves its award null, so no group image is assumed.
		boolean useDB = AvailabilityHelper.canYearUseDB( getActivity(), getIFActivity().getCurrentYear() );
		mTaskGetJurors = new TaskGetJurors( getIFActivity().getCurrentYear(), null, null, getActivity(), useDB, new OnGetJurorTaskListener() );
		setFilterText( mFilterTextView, getIFActivity().getCurrentYear(), null );
		// Tagging the task with the JUROR area lets onPause cancel it.
		mTaskGetJurors.execute( DownloadManager.AreaId.JUROR );
	}


	@Override
	public void onResume()
	{
		super.onResume();
		Log.d( TAG, "onResume" );

		// A load that onPause cancelled before the jurors arrived starts again.
		if( mTaskGetJurors == null && mProgressBar.getVisibility() == View.VISIBLE )
		{
			onViewCreated( getView(), null );
		}

		TrackingHelper.trackScreen( getActivity(), TrackingHelper.Screen.JURORS );
	}


	@Override
	public void onPause()
	{
		super.onPause();
		Log.d( TAG, "onPause" );

		// Downloads of the JUROR area are cancelled before the task. Clearing the field is what
		// onResume later checks.
		DownloadManager.getInstance().cancelTasks( DownloadManager.AreaId.JUROR );

		if( mTaskGetJurors != null )
		{
			mTaskGetJurors.cancel();
			mTaskGetJurors = null;
		}
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d( TAG, "onDestroy" );
		
		// The null check covers a fragment destroyed before any load succeeded.
		if( mJurorViewPagerAdapter != null )
		{
			mJurorViewPagerAdapter.recycle();
			mJurorViewPagerAdapter = null;
		}
	}

	
	//----------------------------------------------------------------------------------------------------
	// LISTENERS
	//----------------------------------------------------------------------------------------------------		
	
	class OnLetterButtonBarListener implements LetterButtonBar.OnLetterChangeListener
	{

		@Override
		public void onStartSwipe()
		{
			// On start swiping letters, show bubble with current letter
			mLetterView.setVisibility( View.VISIBLE );
		}


		@Override
		public void onLetterClick( String aLetter, int aFirstVisiblePerformanceIndex )
		{
			// Hide letter view bubble
			mLetterView.setVisibility(View.GONE);
			
			// Set current juror
			mMainViewPager.setCurrentItem( aFirstVisiblePerformanceIndex );
		}

		@Override
		public void onSwipeLetters( String aLetter, int aFirstVisiblePerformanceIndex )
		{
			// On swiping letters set current letter string
			mLetterViewText.setText( aLetter + aLetter.toLowerCase() );
		}


		@Override
		public void onSwipeInterrupted()
		{
			// Reset current letter
			mLetterViewText.setText( "--" );
			mLetterView.setVisibility(View.GONE);
		}
		
	}
	
	class OnJurorFilterDialogListener implements JurorFilterDialog.OnJurorFilterDialogListener
	{

		@Override
		public void onFilterChanged( int year, Award award, int selectedYearIndex, int selectAwardIndex )
		{
			Log.i( TAG, "OnJurorFilterDialogListener.onFilterChanged( " + year + ", " + award + ", " + selectedYearIndex + ", " + selectAwardIndex + " )" );
			
			mSelectedYearIndex = selectedYearIndex;
			mSelectedAwardIndex = selectAwardIndex;
			setFilterText( mFilterTextView, year, award );

			boolean useDB = AvailabilityHelper.canYearUseDB( getActivity(), year );
			// A year of -1 becomes a null query year and a null award a null id. The award also
			// goes into the listener so the result knows about its group image.
			Integer qYear = (year == -1) ? null : year;
			Integer awardId = (award == null) ? null : award.getId();
			mTaskGetJurors = new TaskGetJurors( qYear, awardId, null, getActivity(), useDB, new OnGetJurorTaskListener(award) );
			mTaskGetJurors.execute( DownloadManager.AreaId.JUROR );

			// Shown until the listener's onSuccess or onError hides it. onResume uses its
			// visibility to detect an interrupted load.
			mProgressBar.setVisibility( View.VISIBLE );
		}

	}

	class OnFilterClickListener implements View.OnClickListener
	{

		@Override
		public void onClick( View v )
		{
			JurorFilterDialog.showDialog( getActivity(), getIFActivity().getAwards(), mSelectedYearIndex, mSelectedAwardIndex, getUseableYears(), new OnJurorFilterDialogListener() );
		}

	}

	class OnGetJurorTaskListener implements DownloadManagerTask.IDownloadManagerTaskCallback<List<Juror>>
	{
		/**
		 * Award the load was filtered by. It is null for the first load or when no award was
		 * picked.
		 */
		private Award award = null;
		
		public OnGetJurorTaskListener() {}
		public OnGetJurorTaskListener( Award award ) { this.award = award; }
		
		/**
		 * True only for a non-null award that has a juror group image.
		 */
		private boolean hasJurorGrouImage()
		{
			return award != null && award.hasJurorGroupImage();
		}

		@Override
		public void onSuccess( List<Juror> values)
		{
			Log.d( TAG, "TaskGetJurors.onSuccess: " + values.size() );

			// Skip if the fragment is no longer attached to an activity
			if( getActivity() != null )
			{
				// register jurors and set them on the view pager
				mLetterButtonBar.registerJurorList( values, hasJurorGrouImage() );
				mJurorViewPagerAdapter = new JurorPagerAdapter( getFragmentManager(), values, award );
				mMainViewPager.setAdapter( mJurorViewPagerAdapter );
	
				// Only a non-empty list is moved to its first page, because an empty adapter has
				// no item 0.
				if( values.size() > 0 )
					mMainViewPager.setCurrentItem( 0 );

				// Hide progressbar
				mProgressBar.setVisibility( View.GONE );

				// Show/Hide no juror found message
				if( values.isEmpty() )
					mNoJurorsFoundView.setVisibility( View.VISIBLE );
				else
					mNoJurorsFoundView.setVisibility( View.INVISIBLE );
			}
		}


		@Override
		public void onError( boolean cancel, boolean noCachedData )
		{
			Log.d( TAG, "TaskGetJurors.onError" );
			if( getActivity() != null )
			{
				// Both flags are ignored. Any error or cancellation removes the pages and empties
				// the letter bar before the spinner is hidden.
				mMainViewPager.setAdapter( null );
				mLetterButtonBar.registerJurorList( new ArrayList<Juror>(), false );
				
				// Hide progressbar
				mProgressBar.setVisibility( View.GONE );
			}
		}
	};
}
