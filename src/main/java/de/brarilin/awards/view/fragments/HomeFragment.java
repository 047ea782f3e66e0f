/*
 * Shows one year's awards and a pager of random entries. In archive mode the year comes from a bar
 * of year buttons instead of the current year. newInstance stores the archive flag and year as
 * arguments, and onCreate reads them back; in archive mode it swaps the given year for the latest
 * other available year, or -1 if there is none. onCreateView picks the award pager or the
 * carousel, depending on which views the layout holds. onViewCreated starts TaskGetAwards and
 * TaskGetRandom, whose callbacks install the adapters and hide the spinners. onPause cancels both
 * loads, and onResume reruns onViewCreated when a cancelled load left data missing.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.brarilin.awards.R;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetAwards;
import de.brarilin.awards.controls.tasks.TaskGetRandom;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.utils.AvailabilityHelper;
import de.brarilin.awards.utils.DeviceHelper;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities_new.CategoriesActivity;
import de.brarilin.awards.view.activities_new.EntryDetailsActivity;
import de.brarilin.awards.view.adapter.AwardCarouselAdapter;
import de.brarilin.awards.view.adapter.AwardPagerAdadpter;
import de.brarilin.awards.view.adapter.RandomEntryPagerAdapter;
import de.brarilin.awards.view.custom.CarouselParentView;
import de.brarilin.awards.view.custom.CarouselViewGroup;
import de.brarilin.awards.view.custom.NumberButtonsBar;
import de.brarilin.awards.view.custom.PageIndicatorView;
import de.brarilin.awards.view.custom.ViewPager;
import de.brarilin.awards.view.custom.ViewPagerIndicator;

import java.util.Collections;
import java.util.List;

public class HomeFragment extends BaseFragment implements
        RandomEntryPagerAdapter.OnRandomEntryClickListener,
        AwardPagerAdadpter.OnAwardPagerEvent,
        NumberButtonsBar.OnYearClickListener,
        CarouselViewGroup.ICurrentItemClick,
        DownloadManagerTask.IDownloadManagerTaskCallback<List<Award>> {

    private final String TAG = HomeFragment.class.getSimpleName();
    private static final String ARGUMENT_BOOLEAN_ARCHIVE = "argument.boolean.archive";
    private static final String ARGUMENT_INTEGER_CURRENTYEAR = "argument.integer.currentyear";
    /**
     * Passed to TaskGetRandom as the number of entries to request for each load.
     */
    private final int RANDOM_ENTRY_COUNT = 25;
    private TaskGetAwards mTaskGetAwards;
    private TaskGetRandom mTaskGetRandom;
    private View mAwardSpinner;
    private View mRandomSpinner;
    private AwardCarouselAdapter mAwardCarouselAdapter;
    private AwardPagerAdadpter mAwardPagerAdadpter;
    private ViewPager mAwardViewPager;
    private ViewPager mRandomEntryViewPager;
    /**
     * Set only after onSuccess has applied the awards to the views. While it is null,
     * onViewCreated and onResume treat the award load as still needed.
     */
    private List<Award> mAwards;
    private RandomEntryPagerAdapter mRandomEntryPagerAdapter;
    private ViewPagerIndicator mViewPagerIndicator;
    private NumberButtonsBar mNumberButtonsBar;
    private CarouselParentView mCaruselParentView;
    /**
     * -1 means there is no year to show. onViewCreated then starts no loads and hides the
     * spinners, and onCreateView leaves the archive header hidden.
     */
    private int mYearToShow;
    /**
     * Filled only in archive mode. It is sorted ascending, and the current year is removed before
     * it is handed to the year buttons.
     */
    private List<Integer> mAvailableYears;
    private boolean mIsArchiv = false;

    public HomeFragment() {
        super();
    }

    /**
     * Same as {@link #newInstance(boolean, int)} with archive set to false
     */
    public static HomeFragment newInstance(int yearToShow) {
        return newInstance(false, yearToShow);
    }

    /**
     * Both values go into the argument bundle, so a re-created fragment finds them again in
     * onCreate. Fragments built any other way have no arguments, and onCreate would fail on them.
     */
    public static HomeFragment newInstance(boolean archive, int yearToShow) {
        HomeFragment newFragment = new HomeFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARGUMENT_BOOLEAN_ARCHIVE, archive);
        arguments.putInt(ARGUMENT_INTEGER_CURRENTYEAR, yearToShow);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsArchiv = getArguments().getBoolean(ARGUMENT_BOOLEAN_ARCHIVE);
        mYearToShow = getArguments().getInt(ARGUMENT_INTEGER_CURRENTYEAR);
        Log.d(TAG, "onCreate.mIsArchiv: " + mIsArchiv);

        if (mIsArchiv) {
            // init archive
            if (DeviceHelper.isOnline(getActivity())) {
                // Online, the list takes every year from the database; offline, it takes only the
                // years getAllArchivedYears returns.
                mAvailableYears = DatabaseHelper.getInstance(getActivity()).getAllYears();
            } else {
                mAvailableYears = DatabaseHelper.getInstance(getActivity()).getAllArchivedYears();
            }
            Log.d(TAG, "onCreate.mAvailableYears.size: " + mAvailableYears.size());

            // remove current year, show the latest remaining one
            Collections.sort(mAvailableYears);
            // Boxing the year makes Java pick remove(Object) instead of remove(int index). With a
            // plain int, the entry at that position would be removed instead of the year itself.
            mAvailableYears.remove(new Integer(mYearToShow));
            Log.d(TAG, "onCreate.mAvailableYears.archive.size: " + mAvailableYears.size());
            // Example: years [2012, 2013, 2014] with current year 2014 leave [2012, 2013], so 2013
            // is shown. If the list was only [2014], it ends up empty and the year becomes -1.
            if (mAvailableYears.size() == 0) {
                mYearToShow = -1;
            } else {
                mYearToShow = mAvailableYears.get(mAvailableYears.size() - 1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        if (mIsArchiv && mYearToShow != -1) {
            view.findViewById(R.id.theArchivContainer).setVisibility(View.VISIBLE);
            mNumberButtonsBar = (NumberButtonsBar) view.findViewById(R.id.theArchivHeader);
            mNumberButtonsBar.setOnYearClickListener(this);
            mNumberButtonsBar.setAviableYears(mAvailableYears);
        }

        mAwardSpinner = view.findViewById(R.id.theAwardSpinner);
        mRandomSpinner = view.findViewById(R.id.theRandomSpinner);
        mViewPagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.theIndicator);
        mAwardViewPager = (ViewPager) view.findViewById(R.id.theAwardViewPager);
        // The layout holds either the award pager or the carousel. The random-entry pager is
        // looked up only in the carousel variant, so in the pager variant mRandomEntryViewPager
        // stays null and no random entries are loaded.
        if (mAwardViewPager != null) {
            mAwardViewPager.setOffscreenPageLimit(2);
            mAwardViewPager.setOnPageChangeListener(mViewPagerIndicator);
        } else {
            mCaruselParentView = (CarouselParentView) view.findViewById(R.id.theAwardCarousel);
            PageIndicatorView pi = (PageIndicatorView) view.findViewById(R.id.theCarouselIndicator);
            mCaruselParentView.setOnCurrentItemListener(pi);
            mRandomEntryViewPager = (ViewPager) view.findViewById(R.id.theRandomEntriesViewPager);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        if (mYearToShow != -1) {
            // AWARDS (again if a pause cancelled the load before its awards arrived)
            if (mTaskGetAwards == null || mAwards == null) {
                // Awards always allow the database; random entries ask AvailabilityHelper whether
                // this year may use it.
                boolean useDB = true;
                mTaskGetAwards = new TaskGetAwards(getActivity(), mYearToShow, useDB, this);
                mTaskGetAwards.execute(DownloadManager.AreaId.AWARD);
            } else {
                // reuse
                if (mAwardCarouselAdapter != null) {
                    // The view was rebuilt while the fragment kept its earlier results, so the
                    // existing adapters are reattached without reloading. Only the adapter that
                    // matches the current layout variant is non-null.
                    mCaruselParentView.setAdapter(mAwardCarouselAdapter);
                    mCaruselParentView.setOnCurrentItemClickListener(this);
                }
                if (mAwardPagerAdadpter != null) {
                    mAwardViewPager.setAdapter(mAwardPagerAdadpter);
                    mViewPagerIndicator.setTotalCount(mAwardPagerAdadpter.getCount());
                }
                mAwardSpinner.setVisibility(View.GONE);
            }

            // RANDOM Entry
            if (mRandomEntryViewPager != null) {
                if (mRandomEntryPagerAdapter == null) {
                    Integer awardId = null;
                    boolean useDB = AvailabilityHelper.canYearUseDB(getActivity(), mYearToShow);

                    mTaskGetRandom = new TaskGetRandom(awardId, RANDOM_ENTRY_COUNT, mYearToShow, getActivity(), useDB, new DownloadManagerTask.IDownloadManagerTaskCallback<List<Entry>>() {
                        @Override
                        public void onSuccess(final List<Entry> entries) {
                            Log.d(TAG, "TaskGetRandom.onSuccess");
                            // The callback can arrive after the fragment has left its activity. In
                            // that case the entries are dropped and the adapter stays null, so a
                            // later onViewCreated loads them again.
                            if (getActivity() != null) {
                                mRandomEntryPagerAdapter = new RandomEntryPagerAdapter(getActivity(), HomeFragment.this, entries);
                                mRandomEntryViewPager.setAdapter(mRandomEntryPagerAdapter);
                                mRandomSpinner.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(boolean isCanceled, boolean isNotCached) {
                            Log.d(TAG, "TaskGetRandom.onSuccess");
                            if (getActivity() != null) {
                                mRandomSpinner.setVisibility(View.GONE);
                            }
                        }
                    });
                    mTaskGetRandom.execute(DownloadManager.AreaId.RANDOM);
                } else {
                    mRandomEntryViewPager.setAdapter(mRandomEntryPagerAdapter);
                    mRandomSpinner.setVisibility(View.GONE);
                }
            }
        } else {
            // With no year nothing is loaded, so the spinners are hidden. The random spinner is
            // null-checked because the layout may not contain it.
            mAwardSpinner.setVisibility(View.INVISIBLE);
            if (mRandomSpinner != null) {
                mRandomSpinner.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        getIFActivity().setActionbarReloadButton(true);

        if (getIFActivity() != null) {
            // The archive shows a fixed title, while the home screen shows the year number.
            if (mIsArchiv) {
                getIFActivity().setActionbarTitle(getResources().getString(R.string.archiv));
            } else {
                getIFActivity().setActionbarTitle("" + mYearToShow);
            }
            getIFActivity().setActionbarReloadButton(true);
        }

        if (mRandomEntryPagerAdapter != null) {
        }

        // Loads that onPause cancelled before their results arrived start again.
        if (mTaskGetAwards != null && mTaskGetAwards.isCancelled() && (mAwards == null || (mRandomEntryViewPager != null && mRandomEntryPagerAdapter == null))) {
            onViewCreated(getView(), null);
        }

        if (mIsArchiv) { // tracking
            TrackingHelper.trackScreen(getActivity(), TrackingHelper.Screen.ARCHIVE);
        } else {
            TrackingHelper.trackScreen(getActivity(), TrackingHelper.Screen.HOME);
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        // Tasks queued in each area through DownloadManager are cancelled, and so are the
        // fragment's own task objects. This keeps callbacks from arriving for a paused screen.
        DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.AWARD);
        if (mTaskGetAwards != null) {
            mTaskGetAwards.cancel();
        }
        DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.RANDOM);
        if (mTaskGetRandom != null) {
            mTaskGetRandom.cancel();
        }
        super.onPause();
    }

    /**
     * gets the current year
     *
     * @return the year shown, or -1 if there is none
     */
    public int getCurrentYear() {
        return mYearToShow;
    }

    @Override
    public void onCurrentItemClick(Object object) {
        if (getIFActivity() != null) {
            // The carousel adapter is built from the award list, so each clicked item is an Award.
            Award award = (Award) object;
            // Only enabled awards open their categories. Clicks on awards in any other state
            // are ignored.
            if (award.getState() == Award.STATE_ENABLED) {
                getActivity().startActivity(CategoriesActivity.getIntent(getActivity(), award));
            }
        }
    }

    @Override
    public void onYearClick(int year) {
        // Starts new award and random loads for the picked year. Their results replace the
        // adapters through the same callbacks used on first load.
        mYearToShow = year;
        boolean useDB = true;
        mTaskGetAwards = new TaskGetAwards(getActivity(), mYearToShow, useDB, this);
        mTaskGetAwards.execute(DownloadManager.AreaId.AWARD);

        if (mRandomEntryViewPager != null) {
            Integer awardId = null;
            boolean useDb = AvailabilityHelper.canYearUseDB(getActivity(), mYearToShow);

            mTaskGetRandom = new TaskGetRandom(awardId, RANDOM_ENTRY_COUNT, mYearToShow, getActivity(), useDb, new DownloadManagerTask.IDownloadManagerTaskCallback<List<Entry>>() {
                @Override
                public void onSuccess(final List<Entry> entries) {
                    if (getActivity() != null) {
                        mRandomEntryPagerAdapter = new RandomEntryPagerAdapter(getActivity(), HomeFragment.this, entries);
                        mRandomEntryViewPager.setAdapter(mRandomEntryPagerAdapter);
                    }
                }

                @Override
                public void onError(boolean isCanceled, boolean isNotCached) {

                }
            });
            mTaskGetRandom.execute(DownloadManager.AreaId.RANDOM);
        }

        if (getIFActivity() != null) {
            // If no archive is stored for the picked year, the activity is asked to show its
            // archive dialog for that year.
            if (DatabaseHelper.getInstance(getIFActivity()).getArchive(year) == null) {
                getIFActivity().showArchiveDialog(year);
            }
        }
    }

    @Override
    public void onRandomEntryClick(List<Entry> entries, int position) {
        if (getIFActivity() != null) {
            // The full list and the clicked position are passed on, so the details screen can page
            // through the same random entries.
            getIFActivity().startActivity(EntryDetailsActivity.getIntent(getIFActivity(), getIFActivity().getDataBypass(), entries, position, true));
        }
    }

    @Override
    public void onAwardClick(Award award) {
        if (getIFActivity() != null) {
            getIFActivity().startActivity(CategoriesActivity.getIntent(getIFActivity(), award));
        }
    }

    @Override
    public void onSuccess(List<Award> awards) {
        Log.d(TAG, "onSuccess.awards:" + awards.size());
        // If the fragment is detached, the awards are dropped and mAwards stays null, so onResume
        // or the next onViewCreated loads them again.
        if (getActivity() != null) {
            if (mCaruselParentView != null) {
                Log.d(TAG, "onSuccess.AwardCarouselAdapter");
                mAwardCarouselAdapter = new AwardCarouselAdapter(getActivity(), awards);
                mCaruselParentView.setAdapter(mAwardCarouselAdapter);
                mCaruselParentView.setOnCurrentItemClickListener(this);
                mCaruselParentView.requestLayout();
            }
            if (mAwardViewPager != null) {
                Log.d(TAG, "onSuccess.AwardPagerAdadpter");
                mAwardPagerAdadpter = new AwardPagerAdadpter(getActivity(), awards);
                mAwardPagerAdadpter.setOnAwardPagerEvent(this);
                mAwardViewPager.setAdapter(mAwardPagerAdadpter);
                mViewPagerIndicator.setTotalCount(mAwardPagerAdadpter.getCount());
            }
            mAwardSpinner.setVisibility(View.GONE);
            // Set last, and only when the adapters were built. A non-null value lets onViewCreated
            // reuse the adapters instead of starting a new load.
            mAwards = awards;
        }
    }

    /**
     * On an award error no views change and mAwards stays null, so the next onViewCreated or
     * resume after a cancel tries the load again.
     */
    @Override
    public void onError(boolean isCanceled, boolean isNotCached) {

    }

}
