/*
 * Shows an award's categories in an expandable list and sends a selection to that category's
 * entries. onCreate reads the Award from the arguments. onViewCreated fetches categories through
 * TaskGetCategories, keeps those with items and builds the CategoryAdapter, which stays in a field
 * so onCreateView can reattach it when the view is made again. When the layout has an entries
 * container, an EntriesFragment is hosted beside the list at two-thirds of the screen width;
 * otherwise a click opens EntriesActivity. onPause cancels the fetch, and onResume starts it again
 * if no categories had arrived by then.
 */
package de.brarilin.awards.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.controls.tasks.DownloadManager;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetCategories;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities_new.EntriesActivity;
import de.brarilin.awards.view.adapter.CategoryAdapter;
import de.brarilin.awards.view.adapter.OnSingleGroupExpandWrapperListener;
import de.brarilin.awards.view.custom.FrutigerTextView;
import de.brarilin.awards.view.dialogs.TrendrootInfoDialog;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends BaseWrapperFrament {

    private static final String TAG = CategoriesFragment.class.getSimpleName();

    /**
     * Key under which newInstance stores the Award and onCreate reads it back, so both must use
     * the same string.
     */
    private static final String ARGUMENTS_EXCHANGE_AWARD = "arguments.exchange.award";

    private RelativeLayout mEntriesContainer;

    private ExpandableListView mExpandableListView;

    private RelativeLayout mMainLayout;

    private FrutigerTextView mHeadlineAll;

    /**
     * Null until the category fetch succeeds; onCreateView, onViewCreated, onResume and the "All"
     * headline all test it before use.
     */
    private CategoryAdapter mAwardCategoryAdapter;
    /**
     * One fade-in shared by the first load and by reattaching; it is built in onCreate so it
     * exists before onCreateView runs.
     */
    private Animation mFadeInAnimation;

    private Award mAward;
    /**
     * Survives view recreation, so the whole-award entries fragment is reused;
     * showSelectedCategorie replaces it with one for a single category.
     */
    private EntriesFragment mEntriesFragment;
    /**
     * Kept so onPause can cancel it and onResume can ask whether it was cancelled.
     */
    private TaskGetCategories mTaskGetCategories;

    /**
     * onCreate reads the award from the arguments without a null check, so instances are built
     * here, where those arguments get set.
     */
    public static CategoriesFragment newInstance(Award award) {

        CategoriesFragment fragment = new CategoriesFragment();

        // bundle arguments
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENTS_EXCHANGE_AWARD, award);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get arguments / exchange data
        mAward = getArguments().getParcelable(ARGUMENTS_EXCHANGE_AWARD);

        // Fades from fully transparent to opaque over 400 ms.
        mFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        mFadeInAnimation.setDuration(400L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        mMainLayout = (RelativeLayout) view.findViewById(R.id.theMainLayout);

        OnCategoryClickListener onCategoryClickListener = new OnCategoryClickListener();

        mExpandableListView = ((ExpandableListView) view.findViewById(R.id.theListView));
        mExpandableListView.setOnChildClickListener(onCategoryClickListener);
        mExpandableListView.setOnGroupClickListener(onCategoryClickListener);

        // After a view recreation the adapter from the earlier view is still in the field, so it
        // is shown at once; onViewCreated then skips the fetch.
        if (mAwardCategoryAdapter != null) {
            mExpandableListView.setAdapter(mAwardCategoryAdapter);

            mExpandableListView.startAnimation(mFadeInAnimation);
        }

        mExpandableListView.setOnGroupExpandListener(new OnSingleGroupExpandWrapperListener(mExpandableListView));

        // category: "Alle" headline (x-tra entry)
        mHeadlineAll = ((FrutigerTextView) view.findViewById(R.id.theCategoryAll));
        // Clears every category check and turns the headline red, marking the whole award as
        // selected; before categories load it does nothing.
        mHeadlineAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAwardCategoryAdapter != null) {
                    mAwardCategoryAdapter.uncheckAll();
                    mAwardCategoryAdapter.notifyDataSetChanged();

                    mHeadlineAll.setTextColor(getResources().getColor(R.color.ifd_red));
                }
            }
        });

        // fragment / container for entries
        mEntriesContainer = (RelativeLayout) view.findViewById(R.id.theEntriesContainer);
        // The container is only in the layout that shows entries beside the list; its width is 66%
        // of the screen, truncated, e.g. 1280 px gives 844.8, stored as 844.
        if (mEntriesContainer != null) {
            int displayW = AppSettings.getScreenWidthPx(getActivity());
            mEntriesContainer.getLayoutParams().width = (int)(displayW * 0.66f);

            // show entries of whole awards
            if (mEntriesFragment == null) {
                // A null category asks EntriesFragment for the entries of the whole award.
                mEntriesFragment = EntriesFragment.newInstance(mAward, null);
            }
            startFragment(mEntriesFragment, R.id.theEntriesContainer);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set title for tablet view
        getIFActivity().setActionbarTitle(mAward.getTitle(getActivity()) + " " + mAward.getYear());

        // The sponsor banner is set up inside this branch as well, so it only runs on the path
        // that starts a fetch.
        if (mAwardCategoryAdapter == null) {
            // The award id is narrowed from its boxed value to an int for the task.
            mTaskGetCategories = new TaskGetCategories(mAward.getId().intValue(), getActivity(), true, new DownloadManagerTask.IDownloadManagerTaskCallback<List<Category>>() {
                @Override
                public void onSuccess(final List<Category> categories) {
                    Log.i(TAG, "TaskGetCategories.onSuccess");

                    // async task might be running when Fragment
                    // containing ListView has been changed
                    if (CategoriesFragment.this.getActivity() == null)
                        return;

                    // Categories with zero items are dropped, e.g. counts 3, 0 and 5 leave two
                    // groups in the list.
                    List<Category> filteredcategoryList = new ArrayList<Category>();
                    for (Category category : categories) {
                        if (category.getNumberOfItems() > 0) {
                            filteredcategoryList.add(category);
                        }
                    }

                    mAwardCategoryAdapter = new CategoryAdapter(getActivity());
                    mAwardCategoryAdapter.addCategories(filteredcategoryList);

                    // mExpandableListView is the list found in the latest onCreateView, so the
                    // adapter goes onto the current view.
                    mExpandableListView.setAdapter(mAwardCategoryAdapter);
                    mExpandableListView.startAnimation(mFadeInAnimation);
                }

                @Override
                public void onError(boolean isCanceled, boolean isNotCached) {
                    // Only logged: the adapter stays null and the list stays empty, and onResume
                    // retries only a task that was cancelled.
                    Log.i(TAG, "TaskGetCategories.onError");
                }
            });
            // The same area id that onPause hands to DownloadManager.cancelTasks.
            mTaskGetCategories.execute(DownloadManager.AreaId.CATEGORIES);

            if (mAward.hasSponsorImage2()) {
                ImageView sponsorLogoView = (ImageView) view.findViewById(R.id.theSponsorBanner);
                sponsorLogoView.setVisibility(View.VISIBLE);

                // A 400 by 400 scale path is appended to the sponsor image URL.
                String logoUriSize = HelperImage.getScalePath(400, 400, HelperImage.ScaleType.SCALE);
                HelperImage.displayImage(getActivity(), mAward.getSponsorImage2() + logoUriSize, sponsorLogoView, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch that onPause cancelled before the categories arrived starts again.
        if (mAwardCategoryAdapter == null && mTaskGetCategories != null && mTaskGetCategories.isCancelled()) {
            // Running onViewCreated again with the current view and no saved state builds a new
            // task and fetches, because the adapter is still null.
            onViewCreated(getView(), null);
        }
        TrackingHelper.trackScreen(getActivity(), TrackingHelper.Screen.CATEGORIES);
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop categories task if in progress
        DownloadManager.getInstance().cancelTasks(DownloadManager.AreaId.CATEGORIES);
        if (mTaskGetCategories != null) {
            mTaskGetCategories.cancel();
        }
    }

    /**
     * Handles both group and child clicks; each click greys the "All" headline and leaves exactly
     * one category checked.
     */
    class OnCategoryClickListener implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            // reset "All" Category
            mHeadlineAll.setTextColor(getResources().getColor(R.color.ifd_darkgray));

            // Groups are CategoryAdapterItem wrappers; one of them may be a header that opens an
            // info dialog instead of selecting.
            CategoryAdapter.CategoryAdapterItem adapterItem = (CategoryAdapter.CategoryAdapterItem) mAwardCategoryAdapter.getGroup(groupPosition);

            // group item being the header view
            if (adapterItem.isHeader()) {
                TrendrootInfoDialog dialog = new TrendrootInfoDialog();
                // Passes true on phones and false on tablets, i.e. the negation of isTablet.
                dialog.setArguments(AppSettings.isTablet(getIFActivity()) ? false : true);
                dialog.show(getChildFragmentManager(), TrendrootInfoDialog.class.getSimpleName());
            }

            // default category
            else {
                Category cat = adapterItem.getCategory();
                // Clearing every check first keeps only the clicked category marked.
                mAwardCategoryAdapter.uncheckAll();
                cat.setChecked(true);
                mAwardCategoryAdapter.notifyDataSetChanged();

                // A category without subcategories is shown at once, and returning true consumes
                // the click so the group does not expand.
                if (!cat.hasSubCategories()) {
                    showSelectedCategorie(cat);
                    return true;
                }
            }

            // Returning false for header items and for categories with subcategories leaves the
            // list's default group click behaviour in place.
            return false;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            // reset "All" Category
            mHeadlineAll.setTextColor(getResources().getColor(R.color.ifd_darkgray));

            // Children come back from the adapter as Category objects.
            final Category childCat = (Category) mAwardCategoryAdapter.getChild(groupPosition, childPosition);

            // reset previous items' selections
            mAwardCategoryAdapter.uncheckAll();
            childCat.setChecked(true);
            mAwardCategoryAdapter.notifyDataSetChanged();

            showSelectedCategorie(childCat);
            // The click is consumed once the entries are shown.
            return true;
        }

        /**
         * With the side container, the entries fragment in it is replaced; without it, a separate
         * EntriesActivity is started for the same award and category.
         */
        private void showSelectedCategorie(Category category) {
            // fragment view (tablets)
            if (mEntriesContainer != null) {

                // show entries of selected category
                mEntriesFragment = EntriesFragment.newInstance(mAward, category);
                startFragment(mEntriesFragment, R.id.theEntriesContainer);
            }
            // smartphones
            else {
                // show entries
                getIFActivity().startActivity(EntriesActivity.getIntent(getIFActivity(), mAward, category));
            }
        }
    }

    private List<View> getAllChildrenBFS(View v) {
        List<View> visited = new ArrayList<View>();
        List<View> unvisited = new ArrayList<View>();
        unvisited.add(v);

        while (!unvisited.isEmpty()) {
            View child = unvisited.remove(0);
            visited.add(child);

            if (!(child instanceof ViewGroup)) continue;

            ViewGroup group = (ViewGroup) child;

            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++)
                unvisited.add(group.getChildAt(i));
        }

        return visited;
    }
}
