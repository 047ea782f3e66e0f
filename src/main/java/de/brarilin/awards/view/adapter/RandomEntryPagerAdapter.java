/*
 * Supplies the pages of a ViewPager from a list of entries. Each page shows the entry's first
 * image, requested as a square of a fixed item height, with a spinner until loading ends. getCount
 * and instantiateItem read the same list, and a tap passes that whole list and the tapped index to
 * an optional listener. Pages are attached in instantiateItem and detached in destroyItem, and the
 * page view itself serves as the page key.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.custom.HideSpinnerImageLoaderListener;

import java.util.List;

public class RandomEntryPagerAdapter extends PagerAdapter {

    // Attributes
    private List<Entry> mRandomEntries;
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private OnRandomEntryClickListener mCallback;


    // Constructor
    public RandomEntryPagerAdapter(Context context, OnRandomEntryClickListener listener, List<Entry> randomEntries) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mRandomEntries = randomEntries;
        this.mCallback = listener;
        this.mImageLoader = ImageLoader.getInstance();
    }


    /*
     * ViewPager method overrides
     */

    @Override
    public int getCount() {
        return mRandomEntries.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a page to its key.
        return object == view;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a tenth of the pager width, so about ten thumbnails are visible side by
        // side.
        return 0.1F;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Entry randomEntry = mRandomEntries.get(position);

        View view = mInflater.inflate(R.layout.fragment_home_item_randomentry, container, false);

        ImageView iv = (ImageView) view.findViewById(R.id.theImageView);
        ProgressBar spinner = (ProgressBar) view.findViewById(R.id.theProgressBar);


        // Integer-Wert nötig
        int entryHeight = (int) mContext.getResources().getDimension(R.dimen.home_random_viewpager_item_height);
        // Bild-URL laden + Bild anzeigen
        String url = "";
        if (randomEntry.hasImages()) {
            // The query asks for a square of the item height in pixels; e.g. a height of 120
            // appends "?width=120&height=120&mode=c" to the first image URL.
            url = randomEntry.getImages().get(0) + "?width=" + entryHeight + "&height=" + entryHeight + "&mode=c";
        }
        HelperImage.displayImage(mContext, url, iv, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT, new HideSpinnerImageLoaderListener(spinner));


        // OnClick-Listener setzen
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    // position is captured as a final parameter, so the index reported is the one
                    // the page was created for.
                    mCallback.onRandomEntryClick(mRandomEntries, position);
                }
            }
        });


        // The adapter attaches the page itself; the same view is returned as the key that
        // destroyItem later removes.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * The receiver gets the full list together with the clicked index rather than the clicked
     * entry alone.
     */
    public interface OnRandomEntryClickListener {
        public void onRandomEntryClick(List<Entry> entries, int clickedEntryIndex);
    }

}
