/*
 * Two-level list adapter in which each group row is a Category and its children are that
 * category's subcategories. The caller supplies the list through addCategories, which swaps in the
 * reference and notifies the list. Rows then read titles, item counts and checked state straight
 * from the model. Checked rows are drawn in red and the rest in dark gray. Group rows hide their
 * expand indicator when a category has no subcategories.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.model.Category;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AwardCategoryAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty, so counts are zero before addCategories; afterwards it is the caller's list
     * itself, not a copy.
     */
    private List<Category> mListCategories;

    private Context mContext;
    private LayoutInflater mInflator;


    public AwardCategoryAdapter(Context c) {

        // set the context
        mContext = c;

        // the inflater
        mInflator = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListCategories = new ArrayList<>();
    }


    // public methods
    // --------------------------------------------------------------------------------------------

    public void addCategories(List<Category> categories) {
        // Replaces rather than appends; later edits to the caller's list show up the next time
        // rows are drawn.
        mListCategories = categories;
        // Tells the list view to query the counts again and rebind the visible rows.
        notifyDataSetChanged();

    }


    // getGroupView()
    // --------------------------------------------------------------------------------------------
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.fragment_categories_include_menu_item_parent, parent, false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.theText);
            holder.numberOfEntries = (TextView) convertView.findViewById(R.id.theNumberOfEntries);
            holder.groupIndicator = (ImageView) convertView.findViewById(R.id.groupIndicator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Get the right category
        Category catParent = mListCategories.get(groupPosition);

        // calculate if it has a child
        int childCount = 0;
        // Null subcategories count as zero children, here and in getChildrenCount; getChildView is
        // reached only for groups with children.
        if (catParent.getSubCategories() != null) {
            childCount = catParent.getSubCategories().size();
        }

        // The count below becomes a String through "" +, because TextView.setText(int) would treat
        // a bare int as a string resource id.
        holder.text.setText(catParent.getTitle(mContext));

        // number of entries in the category
        holder.numberOfEntries.setText("" + catParent.getNumberOfItems());

        // change the color for checked items
        if (catParent.isChecked()) {
            // The colour is set in both branches because a recycled row may still carry the other
            // colour.
            holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_red));
        } else {
            holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_darkgray));
        }

        // remove the indicator if no subitems
        if (childCount == 0) {
            // E.g. a category with null or empty subcategories gets childCount 0 and no indicator;
            // one with 3 keeps the indicator visible.
            holder.groupIndicator.setVisibility(View.GONE);
        } else {
            holder.groupIndicator.setVisibility(View.VISIBLE);
        }

        // return the prepared convertView
        return convertView;
    }

    // getChildView()
    // --------------------------------------------------------------------------------------------
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // pass the parent for the layout params without attaching to it
            convertView = mInflator.inflate(R.layout.fragment_categories_include_menu_item_child, parent, false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.theText);
            holder.numberOfEntries = (TextView) convertView.findViewById(R.id.theNumberOfEntries);
            holder.shadowTop = (ImageView) convertView.findViewById(R.id.theShadowTop);
            holder.shadowBottom = (ImageView) convertView.findViewById(R.id.theShadowBottom);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Parentcategory
        Category catParent = mListCategories.get(groupPosition);

        // childcount
        int childCount = catParent.getSubCategories().size();

        // get the child category
        Category catChild = catParent.getSubCategories().get(childPosition);

        // set the title
        holder.text.setText(catChild.getTitle(mContext));

        // number of entries
        holder.numberOfEntries.setText("" + catChild.getNumberOfItems());

        // change the color for checked items
        if (catChild.isChecked()) {
            holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_red));
        } else {
            holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_darkgray));
        }

        // gradients at start and end
        if (childPosition == 0) {
            // The first child shows only the top shadow, the last only the bottom, and the others
            // neither; e.g. with 3 children, 0 gets top, 1 none and 2 bottom. A lone child matches
            // the first branch, so it gets the top shadow only.
            holder.shadowTop.setVisibility(View.VISIBLE);
            holder.shadowBottom.setVisibility(View.GONE);
        } else if (childPosition == childCount - 1) {
            holder.shadowTop.setVisibility(View.GONE);
            holder.shadowBottom.setVisibility(View.VISIBLE);
        } else {
            holder.shadowTop.setVisibility(View.GONE);
            holder.shadowBottom.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the subcategory straight from the model; like getChildView, it expects non-null
        // subcategories for that group.
        return mListCategories.get(groupPosition).getSubCategories().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0; hasStableIds returns false, so the list does not use ids to track rows.
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Category> subCategories = mListCategories.get(groupPosition).getSubCategories();
        return subCategories != null ? subCategories.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListCategories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mListCategories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true, so clicks on subcategory rows reach the list's child click listener.
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }


    /**
     * Remove all selected states.
     */
    public void uncheckAll() {
        // Only group-level categories are reset; subcategories keep their checked flags.
        if (mListCategories != null) {
            for (Category c : mListCategories) {
                c.setChecked(false);
            }
        }
    }

    /**
     * Shared by both row types: groupIndicator is set only in group rows, and the shadows only in
     * child rows.
     */
    class ViewHolder {
        public TextView text;
        public TextView numberOfEntries;
        public ImageView groupIndicator;
        public ImageView shadowTop;
        public ImageView shadowBottom;
    }


}
