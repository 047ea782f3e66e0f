/*
 * Lists the categories of one award in an expandable list and shows the entries of the category
 * the user picks. The categories arrive through a TaskGetCategories started in onViewCreated, with
 * AvailabilityHelper deciding whether the database may be used, and the adapter is built only in
 * its success callback. A null mAwardMenuAdapter therefore means "not loaded yet" to onCreateView,
 * onViewCreated, onResume and the headline click. A choice either replaces a nested
 * CategoryEntriesFragment in the entries container or opens EntriesActivity, depending on whether
 * that container is in the layout.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetCategories;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.utils.AvailabilityHelper;
import de.brarilin.awards.view.adapter.AwardMenuAdapter;
import de.brarilin.awards.view.activities_new.EntriesActivity;
import de.brarilin.awards.view.custom.FrutigerTextView;

import java.util.ArrayList;
import java.util.List;

public class AwardCategoriesFragment extends BaseWrapperFrament implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private final String TAG = AwardCategoriesFragment.class.getSimpleName();
    private static final String ARGUMENTS_EXCHANGE_AWARD = "arguments.exchange.award";
    private ExpandableListView mExpandableListView;
    private Animation mFadeInAnimation;
    private RelativeLayout mMainLayout;
    private AwardMenuAdapter mAwardMenuAdapter;
    private TaskGetCategories mTaskGetCategories;
    private Award mAward;
    private RelativeLayout mEntriesContainer;
    /**
     * The entries pane in the entries container is kept across view rebuilds, so it is reused
     * rather than made again.
     */
    private CategoryEntriesFragment mCategoryEntriesFragment;
    private FrutigerTextView mHeadlineAll;

    public AwardCategoriesFragment() {

    }
    public AwardCategoriesFragment(Award anAward) {
        mAward = anAward;
        // The arguments bring the award back when the system makes the fragment again.
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENTS_EXCHANGE_AWARD, anAward);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the award without checking the arguments for null, so the fragment needs the award
        // argument that the award constructor sets.
        mAward = getArguments().getParcelable(ARGUMENTS_EXCHANGE_AWARD);
        mFadeInAnimation = new AlphaAnimation(0f, 1f);
        mFadeInAnimation.setDuration(400);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_award, container, false);
        mMainLayout = (RelativeLayout) view.findViewById(R.id.theMainLayout);
        mExpandableListView = (ExpandableListView)view.findViewById(R.id.theListView);
        mExpandableListView.setOnChildClickListener(this);
        mExpandableListView.setOnGroupClickListener(this);

        // When the view is rebuilt while the fragment lives on, the adapter kept in the field
        // refills the list without a new fetch.
        if (mAwardMenuAdapter != null) {
            mExpandableListView.setAdapter(mAwardMenuAdapter);
            mExpandableListView.startAnimation(mFadeInAnimation);
        }
        mEntriesContainer = (RelativeLayout)view.findViewById(R.id.theEntriesContainer);

        // Whether the inflated layout has the entries container decides whether category choices
        // show entries here or open EntriesActivity.
        if (mEntriesContainer != null) {
            //set width of layout 66%
            int displayW = AppSettings.getInteger(getActivity(), "app.display.width", 0);
            // Uses 66% of the display width kept in the app settings: 1200 gives 792, and a
            // missing setting gives 0.
            mEntriesContainer.getLayoutParams().width = (int)(displayW * 0.66f);

            if (mCategoryEntriesFragment == null) {
                // A null category makes the first pane load random entries of the award.
                mCategoryEntriesFragment = new CategoryEntriesFragment(mAward, null);
            }
            // Added without a back-stack entry, so the back button does not return to the initial
            // pane.
            startFragment(mCategoryEntriesFragment, R.id.theEntriesContainer);
        }

        mHeadlineAll = (FrutigerTextView) view.findViewById(R.id.theCategoryAll);
        mHeadlineAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aV) {
                // Selecting "all" clears every category check and marks the headline red instead.
                // Before the categories have arrived, it does nothing.
                if (mAwardMenuAdapter != null) {
                    mAwardMenuAdapter.uncheckAll();
                    mAwardMenuAdapter.notifyDataSetChanged();
                    mHeadlineAll.setTextColor(getResources().getColor(R.color.ifd_red));
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Categories are fetched only while no adapter exists. The adapter is created in the
        // success callback.
        if (mAwardMenuAdapter == null) {
            boolean useDB = AvailabilityHelper.canAwardUseDB(getActivity(), mAward);
            // The task is kept in a field so that onPause can cancel it and onResume can tell that
            // it was cancelled.
            mTaskGetCategories = new TaskGetCategories(mAward.getId(), getActivity(), useDB, new DownloadManagerTask.IDownloadManagerTaskCallback<List<Category>>() {
                @Override
                public void onSuccess(List<Category> categories) {
                    mAwardMenuAdapter = new AwardMenuAdapter(getActivity());
                    mAwardMenuAdapter.addCategories(categories);
                    mExpandableListView.setAdapter(mAwardMenuAdapter);
                    mExpandableListView.startAnimation(mFadeInAnimation);
                }

                @Override
                public void onError(boolean isCanceled, boolean isNotCached) {

                }
            });
            mTaskGetCategories.execute(DownloadManager.AreaId.CATEGORIES);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch that onPause cancelled before the categories arrived starts again.
        if (mAwardMenuAdapter == null && mTaskGetCategories != null && mTaskGetCategories.isCancelled()) {
            onViewCreated(getView(), null);
        }
        if (getIFActivity() != null) {
            // The action bar title is the award title, a space and the award year.
            getIFActivity().setActionbarTitle(mAward.getTitle(getActivity()) + " " + mAward.getYear());
            getIFActivity().hideActionbarButtons();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels both the area's queued tasks and this fragment's own task. If no adapter arrived
        // yet, onResume starts a new fetch.
        DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.CATEGORIES);
        if (mTaskGetCategories != null) {
            mTaskGetCategories.cancel();
        }
    }

    /**
     * Clicklistener for Groups
     * @param parent
     * @param v
     * @param groupPosition
     * @param id
     * @return false if group is expandable, true otherwise
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group click moves the selection away from the "all" headline by turning it back to
        // dark gray.
        mHeadlineAll.setTextColor(getResources().getColor(R.color.ifd_darkgray));
        Category cat = (Category) mAwardMenuAdapter.getGroup(groupPosition);
        // Unchecking everything before checking this one leaves only this category marked.
        mAwardMenuAdapter.uncheckAll();
        cat.setChecked(true);
        mAwardMenuAdapter.notifyDataSetChanged();
        // A group without subcategories acts as a leaf: its entries are shown and true is
        // returned, so the list does not expand it. A group with subcategories returns false and
        // lets the list expand or collapse it, leaving the entries pane unchanged until a child is
        // chosen.
        boolean doExcecuteListClick = (cat.getSubCategories() == null);
        if (doExcecuteListClick) {
            showSelectedCategorie(cat);
        }
        return doExcecuteListClick;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        mHeadlineAll.setTextColor(getResources().getColor(R.color.ifd_darkgray));
        Category cat = (Category) mAwardMenuAdapter.getChild(groupPosition, childPosition);
        mAwardMenuAdapter.uncheckAll();
        cat.setChecked(true);
        mAwardMenuAdapter.notifyDataSetChanged();
        // Child clicks always show that subcategory's entries and always consume the click.
        showSelectedCategorie(cat);
        return true;
    }

    private void showSelectedCategorie(Category aCategory) {
        // With an entries container, the new pane replaces the old one and goes on the back stack,
        // so back returns to the previous pane. Without one, EntriesActivity opens for the award
        // and category.
        if (mEntriesContainer != null) {
            mCategoryEntriesFragment = new CategoryEntriesFragment(mAward, aCategory);
            startFragment(mCategoryEntriesFragment, R.id.theEntriesContainer, true);
        } else {
            getIFActivity().startActivity(EntriesActivity.getIntent(getIFActivity(), mAward, aCategory));
        }
    }

    /**
     * Collects a view and all its descendants breadth-first, using unvisited as a queue taken from
     * the front. The result lists the root, then its direct children in order, then their
     * children. A view that is not a ViewGroup ends its branch.
     */
    private List<View> getAllChildrenBFS(View v) {
        List<View> visited = new ArrayList<View>();
        List<View> unvisited = new ArrayList<View>();
        unvisited.add(v);

        while (!unvisited.isEmpty()) {
            View child = unvisited.remove(0);
            visited.add(child);
            if (!(child instanceof ViewGroup)) continue;
            ViewGroup group = (ViewGroup) child;
            final int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) unvisited.add(group.getChildAt(i));
        }

        return visited;
    }
}
