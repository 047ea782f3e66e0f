/*
 * Lays out award entries as a thumbnail grid by packing them into rows, where each row inflates
 * one template from a repeating cycle and each template holds a fixed number of image slots. The
 * constructor picks the tablet cycle (nine templates of 5, 4 or 3 slots) or the phone cycle (two
 * templates of 3). getCount and getLayoutCount turn the entry count into a row count, and getView
 * works out each row's first entry index by summing the slot counts of all earlier rows. While the
 * loading bar is shown, one indicator row is appended after the entry rows. Taps on a thumbnail go
 * to OnEntryClickListener with the whole entry list and the tapped index.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.custom.BorderImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntriesOverviewListAdapter extends BaseAdapter {

    private static final String TAG = EntriesOverviewListAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Refers to one of the two arrays below. A row's position modulo this array's length picks its
     * template, so the templates repeat in order.
     */
    private LayoutPart[] mLayoutParts;
    /**
     * One pass through this cycle covers 36 images in nine rows. Three rows share one layout
     * resource, but they still get separate view types because the view type is the index in this
     * array, not the resource.
     */
    private final LayoutPart[] mLayoutPartsTablet = new LayoutPart[]{
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_tablet_01, 5),
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_tablet_02, 4),
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_tablet_03_06_09, 3),
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_tablet_04, 5),
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_tablet_05, 4),
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_tablet_03_06_09, 3),
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_tablet_07, 5),
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_tablet_08, 4),
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_tablet_03_06_09, 3)
    };

    private final LayoutPart[] mLayoutPartsPhone = new LayoutPart[]{
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_phone_01, 3),
            new LayoutPart(R.layout.fragment_awardentries_item_layoutpart_phone_02, 3)
    };

    /**
     * Indexed by slot within a row. There are five ids, which is the largest slot count any
     * template here declares, so no template may declare more than five.
     */
    private final int[] mImageViewIds = new int[]{
            R.id.theImageView01, R.id.theImageView02, R.id.theImageView03, R.id.theImageView04, R.id.theImageView05
    };

    /**
     * Parallel to mImageViewIds: slot i's gold badge sits over the image at the same slot.
     */
    private final int[] mGoldImageViewIds = new int[]{
            R.id.theGoldImageView01, R.id.theGoldImageView02, R.id.theGoldImageView03, R.id.theGoldImageView04, R.id.theGoldImageView05
    };

    /**
     * Starts true, so the indicator row appears as soon as the first entries arrive.
     */
    private boolean mShowLoadingBar = true;
    private List<Entry> mEntries = new ArrayList<>();
    private OnEntryClickListener mOnEntryClickListener;
    /**
     * Maps an award id to the base URL of its gold logo. getView reads it directly for gold
     * entries, so it has to be set before such entries are bound.
     */
    private HashMap<Integer, String> mGoldLogoUrls;

    public EntriesOverviewListAdapter(Context c, boolean isTablet) {
        mContext = c;
        mInflater = LayoutInflater.from(c);

        if (isTablet) {
            mLayoutParts = mLayoutPartsTablet;
        } else {
            mLayoutParts = mLayoutPartsPhone;
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        mOnEntryClickListener = listener;
    }

    public void showLoadingBarItem(boolean show) {
        mShowLoadingBar = show;
        notifyDataSetChanged();
    }

    public void setGoldLogoUrlMap(HashMap<Integer, String> goldUrls) {
        mGoldLogoUrls = goldUrls;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so a later addEntries appends to
     * that same list.
     */
    public void setEntries(List<Entry> entries) {
        Log.d(TAG, "setEntries");
        mEntries = entries;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the current list must be modifiable.
     */
    public void addEntries(List<Entry> entries) {
        Log.d(TAG, "addEntries");
        mEntries.addAll(entries);
        notifyDataSetChanged();
    }

    /**
     * Whole rows are not selectable. Taps are handled only by the per-image click listeners set in
     * getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        // Extra row for the loading indicator, added only when entries exist.
        int offset = 0;
        // The loading bar takes a row of its own after the entries' rows, and only when entries
        // exist. With no entries the count is 0, so no indicator row appears. Example: phone, 4
        // entries need 2 rows of 3, plus the indicator row makes 3.
        if (mShowLoadingBar && mEntries.size() > 0) {
            offset = 1;
        }
        return getLayoutCount(mLayoutParts, mEntries.size()) + offset;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    /**
     * Steps through the template cycle and subtracts each row's capacity until no entries are
     * left, so the last row may be only partly filled. Example on phone with 7 entries: 7 becomes
     * 4, then 1, then -2, which gives three rows. Zero entries give zero rows.
     */
    public int getLayoutCount(LayoutPart[] layoutParts, int imageCount) {
        int layoutCount = 0;
        int currentLayoutPart = 0;
        int entryCount = imageCount;
        while (entryCount > 0) {
            entryCount -= layoutParts[currentLayoutPart].imageCount;
            layoutCount++;
            if (++currentLayoutPart >= layoutParts.length) {
                currentLayoutPart = 0;
            }
        }
        return layoutCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's template, not an entry.
        return mLayoutParts[position % mLayoutParts.length];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int layoutPosition, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView(" + layoutPosition + "/" + getCount());

        // The last row becomes the indicator while the bar is shown. With no entries getCount is
        // 0, so no row reaches this check.
        if ((getCount() - 1) == layoutPosition && mShowLoadingBar) {
            convertView = mInflater.inflate(R.layout.fragment_awardentries_item_layoutpart_indicator, parent, false);
        } else {
            ViewHolder holder;
            final LayoutPart layoutPart = (LayoutPart) getItem(layoutPosition);
            // Reuse depends on the list handing back only views of the same type from
            // getItemViewType, so the holder's arrays match this template's slot count.
            if (convertView == null) {
                convertView = mInflater.inflate(layoutPart.layoutRes, parent, false);
                holder = new ViewHolder();
                holder.images = new BorderImageView[layoutPart.imageCount];
                holder.gold = new ImageView[layoutPart.imageCount];
                for (int i = 0; i < layoutPart.imageCount; i++) {
                    holder.images[i] = (BorderImageView) convertView.findViewById(mImageViewIds[i]);
                    holder.gold[i] = (ImageView) convertView.findViewById(mGoldImageViewIds[i]);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Sums the capacities of all earlier rows to get this row's first entry index. Example
            // on tablet: row 2 starts at 5 + 4 = 9. The cost grows linearly with the position.
            int imageOffset = 0;
            for (int i = 0; i < layoutPosition; i++) {
                LayoutPart part = mLayoutParts[i % mLayoutParts.length];
                imageOffset += part.imageCount;
            }
            for (int i = 0; i < layoutPart.imageCount; i++) {
                // Resets every slot first, because a recycled view may still show the previous
                // row's images and badges.
                holder.images[i].setVisibility(View.INVISIBLE);
                holder.gold[i].setVisibility(View.INVISIBLE);

                int nextPos = imageOffset + i;
                Log.d(TAG, "nextPos < mEntries.size(): " + nextPos + " < " + mEntries.size());
                // The last row can have fewer entries than slots, and the leftover slots stay
                // hidden.
                if (nextPos < mEntries.size()) {
                    Entry entry = mEntries.get(imageOffset + i);
                    holder.images[i].setVisibility(View.VISIBLE);
                    holder.images[i].setDrawBorder(false);
                    String url = entry.getFirstImageUrl();
                    // The 400x400 crop suffix is appended only when the entry has images.
                    // Otherwise the first image URL is passed on unchanged.
                    if (entry.hasImages()) {
                        url += HelperImage.getScalePath(400, 400, HelperImage.ScaleType.CROP);
                    }
                    Log.d(TAG, "load: " + url);

                    HelperImage.displayImage(mContext, url, holder.images[i], Constants.UNIVERSAL_IMAGELOADER_OPTIONS_ENTRIES_OVERVIEW);

                    // Copied into a final local so the anonymous listener can capture it. The
                    // listener reads mEntries at click time, so it passes whatever list is current
                    // then.
                    final int finalPosition = imageOffset + i;
                    holder.images[i].setClickable(true);
                    holder.images[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnEntryClickListener != null) {
                                mOnEntryClickListener.onEntryClick(mEntries, (finalPosition));
                            }
                        }
                    });

                    if (entry.isGoldAward()) {
                        Log.d(TAG, "Entry " + entry.getId() + " is gold!");
                        holder.gold[i].setVisibility(View.VISIBLE);
                        // Looks up the logo by the entry's award id and loads it scaled to
                        // 200x200.
                        String goldUrl = mGoldLogoUrls.get(entry.getAwardId());
                        goldUrl += HelperImage.getScalePath(200, 200, HelperImage.ScaleType.SCALE);
                        Log.d(TAG, "Gold URL from award " + entry.getAwardId() + ": " + goldUrl);
                        HelperImage.displayImage(mContext, goldUrl, holder.gold[i], Constants.UNIVERSAL_IMAGELOADER_OPTIONS_ENTRIES_OVERVIEW);
                    }
                } else {
                    holder.images[i].setVisibility(View.INVISIBLE);
                    holder.gold[i].setVisibility(View.INVISIBLE);
                }
            }
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The indicator row gets type mLayoutParts.length, one past the template indices, which is
        // the extra type counted by getViewTypeCount. Example on phone: the templates are types 0
        // and 1, and the indicator is type 2.
        return (mShowLoadingBar && getEntryCount() > 0 && (getCount() - 1) == position) ? mLayoutParts.length : position % mLayoutParts.length;
    }

    @Override
    public int getViewTypeCount() {
        return mLayoutParts.length + 1;
    }

    class ViewHolder {
        public BorderImageView[] images;
        public ImageView[] gold;
    }

    /**
     * Pairs a layout resource with the number of image slots it contains. That number sets the
     * row's capacity and how many view ids are looked up.
     */
    public static class LayoutPart {
        private int layoutRes;
        private int imageCount;

        public LayoutPart(int layoutRes, int imageCount) {
            this.layoutRes = layoutRes;
            this.imageCount = imageCount;
        }

    }

    /**
     * Receives the full entry list and the absolute index of the tapped entry within it.
     */
    public interface OnEntryClickListener {
        public void onEntryClick(List<Entry> entries, int position);
    }

}
