/*
 * Feeds an expandable list of categories built from one flat group list. addCategories sorts
 * categories into three runs: normal ones first, then special-award categories after a spacer
 * item, then trend-root categories after a "TREND ROOTS" header. A run is added only if it holds
 * at least one category. Header items carry no category and never expand. Category groups expand
 * into their sub categories. getGroupTypeCount and getGroupType split rows into header and
 * category types, so recycled views reach only rows of their own type. Checked state lives on the
 * Category objects, which the rows color red, and uncheckAll clears it.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseExpandableListAdapter {

    private final static String TAG = CategoryAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mInflator;

    /**
     * Flat group list. Each entry is either a header or spacer with no category, or a top-level
     * category.
     */
    private List<CategoryAdapterItem> mCategoryAdapterItems;


    /**
     * CONSTRUCTORS
     */

    public CategoryAdapter(Context aContext) {
        mContext = aContext;
        mInflator = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mCategoryAdapterItems = new ArrayList<CategoryAdapterItem>();
    }


    /**
     * MISCS
     */



    public void addCategories(List<Category> aCategories) {


        List<CategoryAdapterItem> normalCategories = new ArrayList<CategoryAdapterItem>();
        List<CategoryAdapterItem> specialCategories = new ArrayList<CategoryAdapterItem>();
        List<CategoryAdapterItem> trendrootCategories = new ArrayList<CategoryAdapterItem>();

        // Each run starts with its own header: a titled header for trend roots and a title-less
        // spacer for special awards.
        trendrootCategories.add(new CategoryAdapterItem("TREND ROOTS"));
        specialCategories.add(new CategoryAdapterItem());

        // add items to category lists
        for (Category catMain : aCategories) {

            // add trend categories to following category list (end)
            if (catMain.isTrendRoot()) {
                trendrootCategories.add(new CategoryAdapterItem(catMain));
                continue;
            }

            // add special award categories to following category list (end)
            if (catMain.isSpecialAward()) {
                specialCategories.add(new CategoryAdapterItem(catMain));
                continue;
            }

            normalCategories.add(new CategoryAdapterItem(catMain));
        }

        // add final list to adapter items
        mCategoryAdapterItems.addAll(normalCategories);

        // each list already holds its header item
        final int EMPTY_LIST_COUNT = 1;

        // add special categories
        if (specialCategories.size() > EMPTY_LIST_COUNT)
            mCategoryAdapterItems.addAll(specialCategories);

        // add trend categories
        if (trendrootCategories.size() > EMPTY_LIST_COUNT)
            mCategoryAdapterItems.addAll(trendrootCategories);


        notifyDataSetChanged();

    }


    /**
     * OVERRIDES
     */




    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        Log.i(TAG, "getGroupView: " + groupPosition + " (" + isExpanded + ")");

        CategoryAdapterItem categoryAdapterItem = mCategoryAdapterItems.get(groupPosition);

        // header
        if (categoryAdapterItem.isHeader()) {

            // A spacer is a new Space with a fixed minimum height; titled headers inflate the
            // header layout. Neither reuses convertView, so each call builds a new header view.
            if (categoryAdapterItem.isSpaceItem()) {
                Space space = new Space(mContext);
                space.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.award_menu_header_spacing_more));
                convertView = space;
            } else {
                convertView = mInflator.inflate(R.layout.fragment_categories_include_menu_item_header, parent, false);
            }

        }

        // main category
        else {

            ViewHolderParent holder;
            // Category rows reuse convertView through the holder stored in its tag. The view type
            // split keeps header views from arriving here.
            if (convertView == null) {

                convertView = mInflator.inflate(R.layout.fragment_categories_include_menu_item_parent, parent, false);

                holder = new ViewHolderParent();

                holder.text = (TextView) convertView.findViewById(R.id.theText);
                holder.numberOfEntries = (TextView) convertView.findViewById(R.id.theNumberOfEntries);
                holder.groupIndicator = (ImageView) convertView.findViewById(R.id.groupIndicator);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderParent) convertView.getTag();
            }

            // get item
            Category catParent = categoryAdapterItem.getCategory();

            holder.text.setText(catParent.getTitle(mContext));
            // Shows the entry count as plain text.
            holder.numberOfEntries.setText("" + catParent.getNumberOfItems());


            // text color
            if (catParent.isChecked()) {
                holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_red));
            } else {
                holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_darkgray));
            }

            // group indicator
            int childCount = catParent.getSubCategories() != null ? catParent.getSubCategories().size() : 0;
            if (childCount == 0) {
                holder.groupIndicator.setVisibility(View.GONE);
            } else {
                holder.groupIndicator.setVisibility(View.VISIBLE);


                // When expanded, the indicator is tinted red and turned upside down. Collapsing
                // clears the tint and rotation, since a recycled view may still carry them.
                if (isExpanded) {
                    holder.groupIndicator.setColorFilter(mContext.getResources().getColor(R.color.ifd_red));
                    holder.groupIndicator.setRotation(180);
                } else {
                    holder.groupIndicator.setColorFilter(null);
                    holder.groupIndicator.setRotation(0);
                }


            }





        }


        return convertView;
    }




    @Override
    public Object getGroup(int groupPosition) {
        return mCategoryAdapterItems.get(groupPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        // Every group shares id 0; hasStableIds reports false.
        return 0L;
    }

    @Override
    public int getGroupCount() {
        return mCategoryAdapterItems.size();
    }

    @Override
    public int getGroupTypeCount() {
        // Two group view types: 0 for headers and spacers, 1 for categories.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {

        return mCategoryAdapterItems.get(groupPosition).isHeader() ? 0 : 1;

    }




    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        Log.i(TAG, "getChildView: " + groupPosition + ":" + childPosition);

        ViewHolderChild holder;
        if (convertView == null) {

            convertView = mInflator.inflate(R.layout.fragment_categories_include_menu_item_child, parent, false);
            holder = new ViewHolderChild();

            holder.text = (TextView) convertView.findViewById(R.id.theText);
            holder.numberOfEntries = (TextView) convertView.findViewById(R.id.theNumberOfEntries);

            holder.shadowTop = (ImageView) convertView.findViewById(R.id.theShadowTop);
            holder.shadowBottom = (ImageView) convertView.findViewById(R.id.theShadowBottom);

            holder.divider = convertView.findViewById(R.id.theItemDivider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        // get children number
        Category catParent = mCategoryAdapterItems.get(groupPosition).getCategory();
        // There is no null check here; it relies on getChildrenCount having reported children,
        // which needs a non-null list.
        int childCount = catParent.getSubCategories().size();

        // get item
        Category catChild = catParent.getSubCategories().get(childPosition);
        holder.text.setText(catChild.getTitle(mContext));
        holder.numberOfEntries.setText(catChild.getNumberOfItemsAsString());


        // text color
        if (catChild.isChecked()) {
            holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_red));
        } else {
            holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_darkgray));
        }


        // shadows
        if (childPosition == 0) {

            holder.shadowTop.setVisibility(View.VISIBLE);
            holder.shadowBottom.setVisibility(childCount == 1 ? View.VISIBLE : View.GONE);
            holder.divider.setVisibility(View.VISIBLE);

        } else if (childPosition == childCount-1) {

            holder.shadowTop.setVisibility(View.GONE);
            holder.shadowBottom.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);

        } else {

            holder.shadowTop.setVisibility(View.GONE);
            holder.shadowBottom.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);

        }


        return convertView;
    }



    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same lookup as getChildView: the group's category, then its sub category at
        // childPosition.
        return mCategoryAdapterItems.get(groupPosition).getCategory().getSubCategories().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CategoryAdapterItem catAdapterItem = mCategoryAdapterItems.get(groupPosition);
        // Headers report zero children, so they never expand; a null sub-category list counts as
        // zero children, as in getGroupView.
        return catAdapterItem.isHeader() || catAdapterItem.getCategory().getSubCategories() == null ? 0 : catAdapterItem.getCategory().getSubCategories().size();
    }




    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        Log.i(TAG, "onGroupCollapsed: " + groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        Log.i(TAG, "onGroupExpanded: " + groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are all 0, so they cannot be stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }





    /**
     * MISCS
     */

    public void uncheckAll() {

        for (CategoryAdapterItem item : mCategoryAdapterItems) {
            if (!item.isHeader()) {
                Category catParent = item.getCategory();
                catParent.setChecked(false);

                if (catParent.hasSubCategories()) {
                    for (Category catChild : catParent.getSubCategories()) {
                        catChild.setChecked(false);
                    }
                }

            }
        }

    }





    /**
     * HOLDER
     */

    public class ViewHolderParent {
        public TextView text;
        public TextView numberOfEntries;
        public View divider;
        public ImageView groupIndicator;
    }

    /**
     * Views of a sub-category row, including the shadows that mark where the block of children
     * starts and ends.
     */
    public class ViewHolderChild {
        public TextView text;
        public TextView numberOfEntries;
        public View divider;
        public ImageView shadowTop;
        public ImageView shadowBottom;
    }






    /**
     * ADAPTER ITEM
     */

    public class CategoryAdapterItem {

        private Category mCategory;
        private String mHeaderTitle;

        /**
         * Builds a spacer: no category and no title.
         */
        CategoryAdapterItem() { }

        CategoryAdapterItem(String aHeaderTitle) {
            mHeaderTitle = aHeaderTitle;
        }

        CategoryAdapterItem(Category aCategory) {
            mCategory = aCategory;
        }

        public boolean isHeader() {
            return mCategory == null;
        }

        public boolean isSpaceItem() {
            return mHeaderTitle == null;
        }

        public Category getCategory() {
            return mCategory;
        }

        public String getHeaderTitle() {
            return mHeaderTitle;
        }
    }




}
