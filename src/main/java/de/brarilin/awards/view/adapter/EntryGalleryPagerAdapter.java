/*
 * Pages through an entry's images at full width, one page per URL, each page inflating an image
 * view with a progress spinner. Page 0 can show a drawable handed over through
 * setFirstImageDrawable and skip its download. Every other page loads a 500x500 scaled image, and
 * a listener hides the spinner and shows a grey placeholder with a no-connection text if loading
 * fails. The page view itself serves as the key object, so isViewFromObject compares identity and
 * destroyItem removes that view.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.custom.HideSpinnerImageLoaderListener;
import de.brarilin.awards.view.custom.LoadImageFailedDrawable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class EntryGalleryPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mImageURLs;

    /**
     * Held weakly so the adapter does not keep the drawable alive. Once it is collected, get()
     * returns null, and page 0 downloads its image like the other pages.
     */
    private Reference<Drawable> mFirstImageDrawableRef = null;
    /**
     * Built once in the constructor and shared by the loading listeners of all pages.
     */
    private LoadImageFailedDrawable mLoadImageFailedDrawable;


    public EntryGalleryPagerAdapter(Context c, List<String> imageURLs) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
        mImageURLs = imageURLs;
        String infoText = c.getResources().getString(de.brarilin.awards.R.string.warning_no_dataconnection_images);
        int textSize = c.getResources().getDimensionPixelSize(de.brarilin.awards.R.dimen.font_size_20);
        mLoadImageFailedDrawable = new LoadImageFailedDrawable(Color.LTGRAY, Color.BLACK, infoText, textSize);
    }

    /**
     * Only affects page 0 when that page is instantiated afterwards. A page that already exists
     * keeps what it shows.
     */
    public void setFirstImageDrawable(Drawable drawable) {
        mFirstImageDrawableRef = new WeakReference<Drawable>(drawable);
    }


    @Override
    public float getPageWidth(int position) {
        // Each page fills the full pager width.
        return 1.0f;
    }

    @Override
    public int getCount() {
        return mImageURLs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the key, so identity is the match.
        return o == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(de.brarilin.awards.R.layout.fragment_entry_details_item_galleryimage, container, false);
        ImageView imageView = (ImageView) view.findViewById(de.brarilin.awards.R.id.theImageView);
        ProgressBar spinner = (ProgressBar) view.findViewById(de.brarilin.awards.R.id.theProgressBar);

        // Page 0 skips the loader and hides its spinner at once, while its drawable is still there.
        Drawable firstImageDrawable = (mFirstImageDrawableRef != null) ? mFirstImageDrawableRef.get() : null;
        if (position == 0 && firstImageDrawable != null) {
            imageView.setImageDrawable(firstImageDrawable);
            spinner.setVisibility(View.GONE);
        } else {
            String imageUri = mImageURLs.get(position);
            // Appends a 500x500 scale suffix to the stored URL before loading.
            imageUri += HelperImage.getScalePath(500, 500, HelperImage.ScaleType.SCALE);
            HideSpinnerImageLoaderListener loadingListener = new HideSpinnerImageLoaderListener(spinner);
            loadingListener.setOnLoadingFailedImage(mLoadImageFailedDrawable);
            HelperImage.displayImage(mContext, imageUri, imageView, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_ENTRY_DETAILS, loadingListener);
        }

        // The view must be added to the container before it is returned, or the pager has nothing
        // to show for this position.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
