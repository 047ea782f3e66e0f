/*
 * Shows the jurors as a scrollable list with a letter bar for jumping and a filter bar for
 * choosing year and award. onViewCreated starts a TaskGetJurors for the activity's current year,
 * and OnGetJurorTaskListener later fills the adapter and letter bar, hides the spinner and shows
 * or hides the empty message. A filter change from JurorFilterDialog swaps the award's group image
 * header, updates the filter text and starts a new load. onPause cancels loading and clears
 * mTaskGetJurors, and onResume reads that field together with the spinner's visibility to restart
 * an interrupted load.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetJurors;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.utils.AvailabilityHelper;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities_new.JurorDetailsActivity;
import de.brarilin.awards.view.adapter.JurorListViewAdapter;
import de.brarilin.awards.view.custom.LetterButtonBar;
import de.brarilin.awards.view.dialogs.JurorFilterDialog;

import java.util.ArrayList;
import java.util.List;

public class JurorOverviewFragment extends BaseJurorFragment
{
	private final String TAG = JurorOverviewFragment.class.getSimpleName();
	private TextView	mFilterTextView;
	private View		mFilterButtonView;
	private ListView	mListView;
	private ProgressBar mProgressBar;
	private View		mNoJurorsFoundView;
	private LetterButtonBar	mLetterButtonBar;
	private JurorListViewAdapter mJurorListViewAdapter;
	/**
	 * Current load. onPause sets it to null, and onResume uses that null together with a visible
	 * spinner as the sign of an interrupted load.
	 */
	private TaskGetJurors mTaskGetJurors;
	/**
	 * Positions last chosen in the filter dialog, -1 until a filter is applied. They are handed
	 * back to the dialog so it reopens on the previous choice.
	 */
	private int			mSelectedYearIndex	= -1;
	private int			mSelectedAwardIndex	= -1;
	/**
	 * Image header attached to the list, or null. It is kept so the next filter change can remove
	 * it first, so the list never holds more than one.
	 */
	private ImageView	mHeaderView			= null;


	public static JurorOverviewFragment newInstance()
	{
		JurorOverviewFragment fragment = new JurorOverviewFragment();
		return fragment;
	}


	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		Log.i( TAG, "onCreate" );
	}


	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		Log.i( TAG, "onCreateView" );
		View view = inflater.inflate( R.layout.fragment_juroroverview, container, false );
		mFilterButtonView 	= view.findViewById( R.id.theArchiveBarWrapperView );
		mFilterTextView 	= (TextView) view.findViewById( R.id.theFilterText );
		mLetterButtonBar 	= (LetterButtonBar) view.findViewById( R.id.theLetterButtonBar );
		mProgressBar 	 	= (ProgressBar) view.findViewById( R.id.theProgressBar );
		mListView 		 	= (ListView) view.findViewById( R.id.theListView );
		mNoJurorsFoundView 	= view.findViewById( R.id.theInfoText );
		return view;
	}


	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		Log.i( TAG, "onViewCreated" );

		// The helper decides per year whether the task may read from the database.
		boolean useDB = AvailabilityHelper.canYearUseDB( getActivity(), getIFActivity().getCurrentYear() );
		// The first load uses the current year with a null award id, so no group image header is
		// shown.
		mTaskGetJurors = new TaskGetJurors( getIFActivity().getCurrentYear(), null, null, getActivity(), useDB, new OnGetJurorTaskListener() );
		setFilterText( mFilterTextView, getIFActivity().getCurrentYear(), null );
		// The JUROR area tag lets onPause cancel this download through DownloadManager.
		mTaskGetJurors.execute( DownloadManager.AreaId.JUROR );

		// onResume may call onViewCreated again; setting a listener replaces the previous one
		// instead of adding a second.
		mFilterButtonView.setOnClickListener( new OnFilterClickListener() );
		mListView.setOnItemClickListener( new OnJurorListItemClickListener() );
	}


	@Override
	public void onResume()
	{
		super.onResume();
		Log.i( TAG, "onResume" );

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
		Log.i( TAG, "onPause" );

		// Every download under the JUROR area is stopped first, then the task itself. The field is
		// cleared so onResume can detect the interrupted load.
		DownloadManager.getInstance().cancelTasks( DownloadManager.AreaId.JUROR );

		if( mTaskGetJurors != null )
		{
			mTaskGetJurors.cancel();
			mTaskGetJurors = null;
		}
	}


	/**
	 * Any old header is always removed first. A new one is added only for an award with a juror
	 * group image, so a null award leaves the list without a header.
	 */
	private void setJurorGroupImageListViewHeader( Award award )
	{
		// remove header
		if( mHeaderView != null )
		{
			mListView.removeHeaderView( mHeaderView );
			mHeaderView = null;
		}

		// add header if exists
		if( award != null && award.hasJurorGroupImage() )
		{
			mHeaderView = new ImageView( getActivity() );
			// Full width with adjustViewBounds, so the header's height follows the image's aspect
			// ratio.
			mHeaderView.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT ) );
			mHeaderView.setAdjustViewBounds( true );

			mListView.addHeaderView( mHeaderView );

			// The scale path for a 256 by 256 SCALE request is appended to the award's image URL
			// before the image loads into the header.
			String imgDimensions = HelperImage.getScalePath( 256, 256, HelperImage.ScaleType.SCALE );
			HelperImage.displayImage( getActivity(), award.getJurorGroupImage() + imgDimensions, mHeaderView, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT );
		}
	}

	//----------------------------------------------------------------------------------------------------
	// LISTENERS
	//----------------------------------------------------------------------------------------------------	

	class OnGetJurorTaskListener implements DownloadManagerTask.IDownloadManagerTaskCallback<List<Juror>>
	{
		/**
		 * A new adapter is built from each loaded list. The letter bar receives the same list, and
		 * its letter listener is attached only once data exists.
		 */
		@Override
		public void onSuccess( List<Juror> values)
		{
			Log.d( TAG, "TaskGetJurors.onSuccess: " + values.size() );

			// Skip if the fragment is no longer attached to an activity
			if( getActivity() != null )
			{
				// set jurors for the list view and register them
				mJurorListViewAdapter = new JurorListViewAdapter( getActivity(), values );
				mListView.setAdapter( mJurorListViewAdapter );
				mLetterButtonBar.registerJurorList( values, false );
				mLetterButtonBar.setOnLetterChangeListener( new OnLetterButtonBarListener() );

				// Hide progressbar
				mProgressBar.setVisibility( View.GONE );

				// Show/Hide no juror found message
				if( values.isEmpty() )
					mNoJurorsFoundView.setVisibility( View.VISIBLE );
				else
					mNoJurorsFoundView.setVisibility( View.INVISIBLE );
			}
		}


		/**
		 * Neither flag is consulted. Any failure or cancellation empties the list and letter bar
		 * and stops the spinner, while the no-jurors text keeps its state.
		 */
		@Override
		public void onError( boolean cancel, boolean noCachedData )
		{
			Log.d( TAG, "TaskGetJurors.onError" );
			if( getActivity() != null )
			{
				mListView.setAdapter( null );
				mLetterButtonBar.registerJurorList( new ArrayList<Juror>(), false );
				
				// Hide progressbar
				mProgressBar.setVisibility( View.GONE );
			}
		}
	};


	/**
	 * Both a letter click and a letter swipe move the list to the first position the bar reports
	 * for that letter. Swipe start and interruption need nothing here.
	 */
	class OnLetterButtonBarListener implements LetterButtonBar.OnLetterChangeListener
	{

		@Override
		public void onStartSwipe()
		{

		}


		@Override
		public void onLetterClick( String aLetter, int aFirstVisiblePerformanceIndex )
		{
			mListView.setSelection( aFirstVisiblePerformanceIndex );
		}


		@Override
		public void onSwipeLetters( String aLetter, int aFirstVisiblePerformanceIndex )
		{
			mListView.setSelection( aFirstVisiblePerformanceIndex );
		}


		@Override
		public void onSwipeInterrupted()
		{

		}
	}

	class OnJurorFilterDialogListener implements JurorFilterDialog.OnJurorFilterDialogListener
	{

		/**
		 * A year of -1 becomes a null query year, and a null award becomes a null award id, the
		 * same null the first load passes. For example, year 2016 with no award queries (2016,
		 * null).
		 */
		@Override
		public void onFilterChanged( int year, Award award, int selectedYearIndex, int selectAwardIndex )
		{
			Log.i( TAG, "OnJurorFilterDialogListener.onFilterChanged( " + year + ", " + award + ", " + selectedYearIndex + ", " + selectAwardIndex + " )" );

			// add header view with image if available
			setJurorGroupImageListViewHeader( award );

			// The indexes are stored before loading, so the dialog reopens on this choice even if
			// the load fails.
			mSelectedYearIndex = selectedYearIndex;
			mSelectedAwardIndex = selectAwardIndex;
			setFilterText( mFilterTextView, year, award );

			boolean useDB = AvailabilityHelper.canYearUseDB( getActivity(), year );
			Integer qYear = (year == -1) ? null : year;
			Integer awardId = (award == null) ? null : award.getId();
			mTaskGetJurors = new TaskGetJurors( qYear, awardId, null, getActivity(), useDB, new OnGetJurorTaskListener() );
			mTaskGetJurors.execute( DownloadManager.AreaId.JUROR );

			// The spinner is shown again until onSuccess or onError hides it. onResume reads this
			// visibility to decide on a restart.
			mProgressBar.setVisibility( View.VISIBLE );
		}
	}

	class OnFilterClickListener implements View.OnClickListener
	{
		@Override
		public void onClick( View v )
		{
			// The stored indexes make the dialog open on the last applied year and award, or on -1
			// before any choice.
			JurorFilterDialog.showDialog( getActivity(), getIFActivity().getAwards(), mSelectedYearIndex, mSelectedAwardIndex, getUseableYears(), new OnJurorFilterDialogListener() );
		}
	}

	class OnJurorListItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position, long id )
		{
			Log.d( TAG, "mListView.onItemClick: " + position );
			// A click can arrive after the fragment has left its activity; in that case nothing is
			// started.
			if( getIFActivity() == null ) {
				return;
			}

			// With a header attached, the parent's adapter also counts the header. Position 0 is
			// then the image, whose item is null, and position 1 is the first juror, so the null
			// check below skips header clicks.
			Juror juror = (Juror) parent.getAdapter().getItem( position );
			if( juror != null ) {
				getIFActivity().startActivity( JurorDetailsActivity.getIntent( getIFActivity(), juror ) );
			}
		}
	}
}
