/*
 * Shows favorite entries as a list of images, each with a delete icon that is visible only in
 * delete mode. The adapter works on the caller's list directly, so deleteEntry removes from that
 * list, refreshes the rows, and getEntries then returns the shortened list. Each row loads the
 * entry's first image scaled to 500x500 with the default loader options.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.utils.HelperImage;

import java.util.List;

/**
 * Favorite adapter.
 */
public class FavoriteAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Changed through setEnableDeleteMode, which refreshes every row so all icons appear or
     * disappear together.
     */
    private boolean mEnableDeleteMode = false;

    private List<Entry> mFavoriteEntries;
    private DisplayImageOptions mDisplayImageOptions;


    public FavoriteAdapter(Context c, List<Entry> entries) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
        mFavoriteEntries = entries;
        mDisplayImageOptions = Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT;
    }

    public void setEnableDeleteMode(boolean enable) {
        this.mEnableDeleteMode = enable;
        notifyDataSetChanged();
    }

    public boolean isDeleteModeEnable() {
        return mEnableDeleteMode;
    }

    /**
     * The position must be a valid index. Removal shifts later entries down by one.
     */
    public void deleteEntry(int position) {
        mFavoriteEntries.remove(position);
        notifyDataSetChanged();
    }

    public List<Entry> getEntries() {
        return mFavoriteEntries;
    }

    @Override
    public int getCount() {
        return mFavoriteEntries.size();
    }

    @Override
    public Object getItem(int i) {
        return mFavoriteEntries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the view lookups only for new rows. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(de.brarilin.awards.R.layout.fragment_favorites_item_favorite, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(de.brarilin.awards.R.id.theImageView);
            holder.delete = (ImageView) convertView.findViewById(de.brarilin.awards.R.id.theDeleteIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Entry entry = mFavoriteEntries.get(position);

        // Set on every bind because a recycled row keeps its old visibility.
        if (mEnableDeleteMode) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }

        // Stays empty when the entry has no images, and that empty string is still passed to the
        // loader.
        String imageUri = "";
        if (entry.getImages().size() != 0) {
            imageUri += entry.getImages().get(0);
            imageUri += HelperImage.getScalePath(500, 500, HelperImage.ScaleType.SCALE);
        }
        HelperImage.displayImage(mContext, imageUri, holder.image, mDisplayImageOptions);

        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public ImageView delete;
    }


}
