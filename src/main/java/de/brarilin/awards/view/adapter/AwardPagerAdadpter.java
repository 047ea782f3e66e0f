/*
 * Shows one pager page per award, sorted by the award's own ordering, each page 80% of the pager
 * width so the next page peeks in. The constructor sorts the given list in place and draws, once
 * per award, a random index into that award's image list. mRandoms runs parallel to mAwards by
 * position, so instantiateItem can show the same image each time a page is rebuilt. Pages of
 * enabled awards forward taps to the listener set through setOnAwardPagerEvent. Pages of other
 * awards get a visible overlay and no click listener.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.utils.HelperImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AwardPagerAdadpter extends PagerAdapter {

    /**
     * Log tag taken from the class's simple name.
     */
    private final String TAG = AwardPagerAdadpter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Award> mAwards;

    /**
     * Chosen image index per award, at the same position as the award in mAwards.
     */
    private List<Integer> mRandoms;

    /**
     * Read at click time, so a listener set after pages exist still receives clicks.
     */
    private OnAwardPagerEvent mCallback;


    public interface OnAwardPagerEvent {
        public void onAwardClick(Award aAward);
    }

    public AwardPagerAdadpter(Context aContext, List<Award> aAwards) {
        mContext = aContext;
        mInflater = LayoutInflater.from(mContext);

        mAwards = aAwards;
        // Sorts the caller's list itself, so the caller sees the new order too.
        Collections.sort(mAwards);

        // pick a random image index per award
        mRandoms = new ArrayList<Integer>();
        Random random = new Random();
        for (Award award: mAwards) {

            // A null image list counts as no images, as in instantiateItem.
            int imageCount = award.getImages() != null ? award.getImages().size() : 0;

            // Logs the indices picked so far and the current award's image count.
            Log.d(TAG, Arrays.toString(mRandoms.toArray()) + " / " + imageCount);

            // For 3 images, nextInt(3) yields 0, 1 or 2. Awards without images store 0 so
            // positions stay aligned.
            if (imageCount > 0)
                mRandoms.add(random.nextInt(imageCount));
            else
                mRandoms.add(0);
        }

    }


    public void setOnAwardPagerEvent(OnAwardPagerEvent aListener) {
        mCallback  = aListener;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 0.8 of the pager width.
        return(0.8f);
    }

    @Override
    public int getCount() {
        return(mAwards.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return(object == view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final Award award = mAwards.get(position);


        View view = mInflater.inflate(R.layout.fragment_home_item_award, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.theImage);
        ImageView logoView = (ImageView) view.findViewById(R.id.theLogo);
        ImageView sponsorLogoView = (ImageView) view.findViewById(R.id.theSponsorLogo);
        TextView titleTextView = (TextView) view.findViewById(R.id.theTitleTextView);
        View disableView = view.findViewById(R.id.theDisableView);
        View noImageInfoTextView = view.findViewById(R.id.theInfoText);


        // name
        titleTextView.setText(award.getTitle(mContext));


        int displayW = AppSettings.getScreenWidthPx(mContext);
        int displayH = AppSettings.getScreenHeightPx(mContext);

        // image
        if (award.getImages() != null && award.getImages().size() > 0) {

            // Uses the index fixed in the constructor rather than a new random pick.
            String imageUri = award.getImages().get(mRandoms.get(position));

            // Builds a scale suffix from the screen size and appends it to the image URI.
            String size = HelperImage.getScalePath(displayW, displayH, HelperImage.ScaleType.SCALE);

            imageUri += size;

            HelperImage.displayImage(mContext, imageUri, imageView, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT);

            Log.d(TAG, "Award: " + award.getId() + ", image: " + mRandoms.get(position) + ", iv: " + imageView + ", uri: " + imageUri);

            noImageInfoTextView.setVisibility(View.GONE);


        } else {
            // With no image, a light gray background and an info text stand in for the picture.
            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.ifd_lightestgray));
            noImageInfoTextView.setVisibility(View.VISIBLE);
        }


        // sponsor logo
        if (award.hasSponsorImage1()) {

            String size = HelperImage.getScalePath(400, 400, HelperImage.ScaleType.SCALE);
            String sponsorImageLogoUri = award.getSponsorImage1();
            sponsorImageLogoUri += size;

            HelperImage.displayImage(mContext, sponsorImageLogoUri, sponsorLogoView, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT);
        }


        // logo
        String size = HelperImage.getScalePath(200, 200, HelperImage.ScaleType.SCALE);
        // The award logo is always requested, with a 200 by 200 scale suffix.
        HelperImage.displayImage(mContext, award.getAwardLogo()+ size, logoView, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT);

        // disable view
        if (award.getState() == Award.STATE_ENABLED) {
            // Only enabled awards become clickable; for other states the overlay is shown instead.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null)
                        mCallback.onAwardClick(award);
                }
            });

            disableView.setVisibility(View.GONE);
        } else {
            disableView.setVisibility(View.VISIBLE);
        }



        container.addView(view);

        return(view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, using the returned object as the view.
        container.removeView((View)object);
    }
}
