/*
 * Feeds a touch gallery pager with one image page per URL in the list. The constructor builds a
 * single failure drawable holding a warning text, and every page's loading listener is handed that
 * same instance. setPrimaryItem records the visible page's image view as the GalleryViewPager's
 * current view. Pages are added and removed by the adapter itself, with the view as the page key.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.custom.HideSpinnerImageLoaderListener;
import de.brarilin.awards.view.custom.LoadImageFailedDrawable;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

public class TouchEntryGalleryPagerAdapter extends BasePagerAdapter {

    // Attributes
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mImageURLs;
    private LoadImageFailedDrawable mLoadImageFailedDrawable;


    // Constructor
    public TouchEntryGalleryPagerAdapter(Context context, List<String> imageURLs) {
        // The base adapter also receives the context and URL list; this class keeps its own
        // references for instantiateItem.
        super(context, imageURLs);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mImageURLs = imageURLs;
        // LoadImageFailedDrawable
        String infoText = context.getResources().getString(R.string.warning_no_dataconnection_images);
        // getDimensionPixelSize converts the dimension to whole pixels for the drawable's text
        // size.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_20);
        // One drawable is built here and shared by all pages instead of one per page.
        this.mLoadImageFailedDrawable = new LoadImageFailedDrawable(Color.LTGRAY, Color.BLACK, infoText, textSize);
    }


    /*
     * ViewPager method overrides
     */

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // After the base handling, the container is cast to GalleryViewPager and the page's image
        // view to TouchImageView, so both casts fail if the adapter or layout is used with other
        // types.
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).mCurrentView = (TouchImageView) ((View)object).findViewById(R.id.theImageView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.activity_gallery_item_galleryimage, container, false);
        // Held as ImageView here, but setPrimaryItem casts the same id to TouchImageView, so the
        // layout must provide a TouchImageView under it.
        ImageView imageView = (ImageView) view.findViewById(R.id.theImageView);
        ProgressBar spinner = (ProgressBar) view.findViewById(R.id.theProgressBar);

        String imageUri = mImageURLs.get(position);
        HideSpinnerImageLoaderListener loadingListener = new HideSpinnerImageLoaderListener(spinner);
        loadingListener.setOnLoadingFailedImage(mLoadImageFailedDrawable);
        HelperImage.displayImage(mContext, imageUri, imageView, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_ENTRY_DETAILS, loadingListener);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

}
