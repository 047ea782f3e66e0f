/*
 * Shows a swipeable pager of entry detail pages, one child fragment per entry, opened at a chosen
 * position. onCreate takes the entry list from the hosting activity's stored list, and takes the
 * start position and favorite-button flag from the arguments. onViewCreated then builds the
 * adapter and selects the start page, or closes the activity when no list is stored. Each page
 * selection updates the action bar title and favorite icon from a database lookup and records a
 * preview event. The remaining public methods read or act on the page the pager currently shows.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.brarilin.awards.R;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.adapter.EntriesDetailFragmentPagerAdapter;
import de.brarilin.awards.view.custom.ViewPager;

import java.util.List;

public class EntriesDetailSwiperFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	private final String TAG = EntriesDetailSwiperFragment.class.getSimpleName();

	private static final String ARGUMENT_EXCHANGE_ENTRY_LIST = "arguments.exchange.entry.list";
	private static final String ARGUMENT_INT_CURRENTPOSITION = "arguments.int.currentposition";
	private static final String ARGUMENT_BOOLEAN_SHOWFAVORITEBUTTON = "arguments.boolean.showfavoritebutton";

    private List<Entry> mEntries;
    private EntriesDetailFragmentPagerAdapter mEntriesDetailFragmentPagerAdapter = null;
    private ViewPager mViewPager;

    /**
     * Index into mEntries of the selected page. It starts from the arguments, onPageSelected keeps
     * it in step, and onResume reads it to restore the action bar title.
     */
    private int mCurrentPosition;

    /**
     * Overwritten in onCreate from the arguments, so the default true only holds until then.
     */
    private boolean mShowFavoriteButton = true;

	/**
	 * Only the position and the favorite-button flag go into the arguments. The list is read in
	 * onCreate from the activity's stored entry list, so it must be stored there before this
	 * fragment is created.
	 */
	public static EntriesDetailSwiperFragment newInstance(List<Entry> entries, int currentPosition, boolean showFavoriteButton) {
		EntriesDetailSwiperFragment fragment = new EntriesDetailSwiperFragment();
        Bundle args = new Bundle();
		args.putInt(ARGUMENT_INT_CURRENTPOSITION, currentPosition);
		args.putBoolean(ARGUMENT_BOOLEAN_SHOWFAVORITEBUTTON, showFavoriteButton);
        
        fragment.setArguments(args);
		return fragment;
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        Bundle args = getArguments();
        // A null list here makes onViewCreated finish the activity instead of building the pager.
        mEntries = getIFActivity().getDataBypass().getStoredEntryList();
        mCurrentPosition = args.getInt(ARGUMENT_INT_CURRENTPOSITION);
        mShowFavoriteButton = args.getBoolean(ARGUMENT_BOOLEAN_SHOWFAVORITEBUTTON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_entries_swiper, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.theViewPager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        if(mEntries == null){
            getActivity().finish();
        } else {
            mViewPager.setOnPageChangeListener(this);
            mEntriesDetailFragmentPagerAdapter = new EntriesDetailFragmentPagerAdapter(getChildFragmentManager());
            mEntriesDetailFragmentPagerAdapter.addEntries(mEntries);
            mViewPager.setAdapter(mEntriesDetailFragmentPagerAdapter);
            // Position 0 is applied by calling onPageSelected directly, so the first page also
            // gets its title, favorite icon and tracking event. Other positions go through
            // setCurrentItem and the page-change listener set above.
            if(mCurrentPosition == 0){
                onPageSelected(0);
            } else {
                mViewPager.setCurrentItem(mCurrentPosition);
            }
        }
    }

    @Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
        // Without a stored list onViewCreated has already closed the activity.
        if(getIFActivity() != null && mEntries != null){
            // mCurrentPosition must be a valid index into mEntries here. After swiping it holds
            // the last selected page, so the title matches the page shown when the fragment
            // resumes.
            getIFActivity().setActionbarTitle(mEntries.get(mCurrentPosition).getAwardTitle());
            getIFActivity().setActionbarFavoritesAndShareButton(mShowFavoriteButton, true);
        }
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // While the fragment is detached, nothing happens, and mCurrentPosition also stays
        // unchanged.
        if(getIFActivity() != null){
            mCurrentPosition = position;
            Entry entry = mEntriesDetailFragmentPagerAdapter.getEntry(position);
            Log.d(TAG, "Current selected entry (" + entry.getId() + ") is fav.? " + entry.isFavorite());

            long start = System.currentTimeMillis();
            // The icon follows the database state, not the entry's own flag, which is only logged
            // above. The lookup runs on the calling thread, and its duration is logged.
            boolean isFav = DatabaseHelper.getInstance(getActivity()).isFavorite(entry.getId());
            long end = System.currentTimeMillis();
            Log.d(TAG, "Request fav. state from DB time: " + (end - start) + "ms");
            getIFActivity().setActionbarFavoriteIcon(isFav);
            getIFActivity().setActionbarTitle(entry.getAwardTitle());
            TrackingHelper.trackEvent(getActivity(), TrackingHelper.Category.ENTRY, TrackingHelper.Action.PREVIEW, "" + entry.getId());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Returns true when the adapter holds no fragment for the current page. Otherwise that page
     * fragment's isInPreviewStateAndDoAction gives the answer.
     */
    public boolean canPerformBackPress(){
        EntryDetailFragment edf = mEntriesDetailFragmentPagerAdapter.getFragment(mViewPager.getCurrentItem());
        return edf == null ? true : edf.isInPreviewStateAndDoAction();
    }

    public void refreshCurrentVisibleEntryFragmentLikeView()
    {
        // Requires the pager to be set up and the adapter to hold a fragment for the current page.
        EntryDetailFragment edf = mEntriesDetailFragmentPagerAdapter.getFragment(mViewPager.getCurrentItem());
        edf.refreshLikeView();
    }

    public Entry getCurrentVisibleEntry()
    {
        // Indexes mEntries, the same list the adapter was filled with, by the pager's current
        // item.
        return mEntries.get(mViewPager.getCurrentItem());
    }
}
