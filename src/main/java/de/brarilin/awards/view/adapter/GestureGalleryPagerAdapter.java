/*
 * Pages through a list of image URLs, one full-width page each, inflating an image view with a
 * spinner. Each image loads scaled to 500x500, and HideSpinnerImageLoaderListener hides that
 * page's spinner. The page view is the key object, so isViewFromObject compares identity and
 * destroyItem removes the same view from the container.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.custom.HideSpinnerImageLoaderListener;

import java.util.List;

/**
 * Gallery adapter with gestures support.
 */
public class GestureGalleryPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mImageURLs;


    public GestureGalleryPagerAdapter(Context c, List<String> imageURLs) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
        mImageURLs = imageURLs;
    }


    @Override
    public float getPageWidth(int position) {
        return 1.0f;
    }

    @Override
    public int getCount() {
        return mImageURLs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return o == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(de.brarilin.awards.R.layout.fragment_entry_details_item_galleryimage, container, false);
        ImageView imageView = (ImageView) view.findViewById(de.brarilin.awards.R.id.theImageView);
        ProgressBar spinner = (ProgressBar) view.findViewById(de.brarilin.awards.R.id.theProgressBar);

        // Every page, including the first, is fetched through the image loader.
        String imageUri = mImageURLs.get(position);
        imageUri += HelperImage.getScalePath(500, 500, HelperImage.ScaleType.SCALE);
        HelperImage.displayImage(mContext, imageUri, imageView, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_ENTRY_DETAILS, new HideSpinnerImageLoaderListener(spinner));

        // The view is added before it is returned, so the pager can match it to this position.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
