/*
 * Feeds an expandable list with categories as groups and each category's sub-categories as
 * children. addCategories swaps in the data and tells the list to redraw, after which the list
 * pulls counts and row views from the overridden methods. Group rows show title, item count, a
 * color for the checked state, and an indicator that is hidden when there are no children. Child
 * rows add a top shadow on the first child and a bottom shadow on the last one. Rows are recycled
 * through a ViewHolder stored as each view's tag.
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

public class AwardMenuAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflator;
    /**
     * Starts as an empty list so getGroupCount returns 0 before addCategories is called;
     * addCategories stores the caller's list reference rather than a copy.
     */
    private List<Category> mListCategories;

    public AwardMenuAdapter(Context c) {
        mContext = c;
        // The inflater is fetched once here and reused for both the group and the child row
        // layouts.
        mInflator = (LayoutInflater) c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
        mListCategories = new ArrayList<Category>(); // set empty list
    }

    public void addCategories(List<Category> categories) {
        this.mListCategories = categories;
        // Makes the attached list re-query group and child counts and rebind visible rows with the
        // new list.
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in the tag; recycled rows skip the lookups and
        // read the holder back.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.fragment_award_include_menu_item_parent, parent, false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.theText);
            holder.numberOfEntries = (TextView) convertView.findViewById(R.id.theNumberOfEntries);
            holder.groupIndicator = (ImageView) convertView.findViewById(R.id.groupIndicator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Category catParent = mListCategories.get(groupPosition);
        // A null sub-category list counts as zero children, here and in getChildrenCount; getChild
        // and getChildView are reached only for groups with children.
        int childCount = 0;
        if (catParent.getSubCategories() != null) {
            childCount = catParent.getSubCategories().size();
        }

        holder.text.setText(catParent.getTitle(mContext));
        // Concatenating with an empty string turns the count into text, e.g. 5 becomes "5".
        holder.numberOfEntries.setText(catParent.getNumberOfItems() + "");

        // Checked categories get red text and unchecked ones dark gray; both branches set a color
        // because a recycled row may still carry the other one.
        if (catParent.isChecked()) {
            holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_red));
        } else {
            holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_darkgray));
        }

        // no children - remove gorup indicator
        if (childCount == 0)
            holder.groupIndicator.setVisibility(View.GONE);
        else
            holder.groupIndicator.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.fragment_award_include_menu_item_child, parent, false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.theText);
            holder.numberOfEntries = (TextView) convertView.findViewById(R.id.theNumberOfEntries);
            holder.shadowTop = (ImageView) convertView.findViewById(R.id.theShadowTop);
            holder.shadowBottom = (ImageView) convertView.findViewById(R.id.theShadowBottom);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Category catParent = mListCategories.get(groupPosition);
        int childCount = catParent.getSubCategories().size();
        Category catChild = catParent.getSubCategories().get(childPosition);
        holder.text.setText(catChild.getTitle(mContext));
        holder.numberOfEntries.setText(catChild.getNumberOfItems() + "");

        if (catChild.isChecked()) {
            holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_red));
        } else {
            holder.text.setTextColor(parent.getContext().getResources().getColor(R.color.ifd_darkgray));
        }

        // With 3 children, position 0 shows only the top shadow, position 2 only the bottom, and
        // position 1 neither; with a single child, position 0 takes the first branch, so only the
        // top shadow appears.
        if (childPosition == 0) {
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
        return mListCategories.get(groupPosition).getSubCategories().get(childPosition);
    }

    /**
     * Every child id is 0 and hasStableIds returns false, so the list cannot use ids to tell rows
     * apart.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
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

    /**
     * Only delegates to the base class; no state of this adapter changes on collapse or expand.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child row can be selected.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Clears only the top-level categories, so sub-categories keep their checked state; no change
     * notification is sent, so row colors update only when the rows are next rebound.
     */
    public void uncheckAll() {
        for (Category cat : mListCategories) {
            cat.setChecked(false);
        }
    }

    /**
     * Group rows fill text, numberOfEntries and groupIndicator; child rows fill text,
     * numberOfEntries and both shadows; the fields that a row type does not use stay null.
     */
    class ViewHolder {
        public ImageView groupIndicator;
        public ImageView shadowTop;
        public ImageView shadowBottom;
        public TextView text;
        public TextView numberOfEntries;
    }

}
