/*
 * Feeds a carousel of awards in which each position has an image page from getView and an overlay
 * text page from getOverLayView, the CarouselParentView.IOverlayContent hook. The constructor
 * sorts the awards and fixes one image index per award in randomImageList. That list runs parallel
 * to mAwards and getView reads it by position. Both view methods reuse inflated views through a
 * holder stored as the view's tag. Each sets every visibility it touches on every call, so a
 * recycled view carries no visibility over from its previous award.
 */
package de.brarilin.awards.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.utils.HelperFont;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.custom.CarouselParentView;
import de.brarilin.awards.view.custom.HideSpinnerImageLoaderListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AwardCarouselAdapter extends BaseAdapter implements CarouselParentView.IOverlayContent {

    private final String TAG = AwardCarouselAdapter.class.getSimpleName();

    /**
     * Replaced in the constructor by the caller's own list, not a copy; its order and size must
     * stay in step with randomImageList.
     */
    private List<Award> mAwards = new ArrayList<>();
    private List<SpannableStringBuilder> mSpannableStringBuilderList = new ArrayList<>();
    private List<Integer> randomImageList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private GestureDetector mGestureDetector;


    public AwardCarouselAdapter(Context c, List<Award> awards) {
        mContext = c;
        mInflater = LayoutInflater.from(c);

        // Sorts the caller's list in place, so Award must be Comparable and the caller sees the
        // new order too.
        Collections.sort(awards);
        mAwards = awards;

        // pick a random image index for every award
        for (int i=0; i<mAwards.size(); i++) {
            // One image index per award, chosen once so a recycled or revisited page keeps the
            // same picture. random*size gives 0..size-1; e.g. 3 images: [0,3) truncates to 0, 1 or
            // 2. With 0 images, or a null image list, it gives 0, which getView never uses.
            List<String> images = mAwards.get(i).getImages();
            randomImageList.add((int) (0 + (Math.random() * ((images != null ? images.size() : 0)-1 - 0 + 1))));
        }
    }

    // getCount()
    // ----------------------------------------------------------------------------------------
    @Override
    public int getCount() {
        // Size of the award list; each position is one carousel page.
        return mAwards.size();
    }

    // getItem()
    // ----------------------------------------------------------------------------------------
    @Override
    public Object getItem(int position) {
        // Returns the Award itself; callers cast it from Object.
        return mAwards.get(position);
    }

    // getItemId()
    // ----------------------------------------------------------------------------------------
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list order changes.
        return position;
    }

    // getView()
    // ----------------------------------------------------------------------------------------
    /**
     * Called when new items needs to be rendered.
     * The system provides a convertView here if an item is reusable.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;


        // If no reusable convertView is provided,
        // we inflate a new view from XML
        // ====================================================================================
        if (convertView == null) {

            // New view: the holder looks up each child once and is stored as the tag, so later
            // calls skip findViewById.
            holder = new ViewHolder();

            // fragment_home_carousel_image
            // ------------------------------------------------------------------------------------
            convertView = mInflater.inflate(R.layout.fragment_home_carousel_image, parent, false);
            holder.image    = (ImageView)       convertView.findViewById(R.id.theImageView);
            holder.spinner  = convertView.findViewById(R.id.theProgressbarWrapper);
            holder.title    = (TextView)        convertView.findViewById(R.id.theTitleTextView);
            holder.sponsor  = (ImageView)       convertView.findViewById(R.id.theSponsorLogo);
            holder.disable  = convertView.findViewById(R.id.theDisableView);
            holder.noimage  = convertView.findViewById(R.id.theInfoText);

            convertView.setTag(holder);
        }
        else {
            // Reused view: its tag holds the holder set above, so the convertView passed in must
            // have been made by this method.
            holder = (ViewHolder) convertView.getTag();

        }

        // update the values to the convertView (new or reused)
        // ------------------------------------------------------------------------------------
        Award award = mAwards.get(position);

        // Screen size in pixels feeds getScalePath, whose suffix is appended to the image URL.
        int displayW = AppSettings.getScreenWidthPx(mContext);
        int displayH = AppSettings.getScreenHeightPx(mContext);

        String url = "";

        // A null or empty image list takes the else branch, which colours the image background and
        // shows the info text instead.
        if(award.getImages()!= null && award.getImages().size() > 0) {
            // Uses the index fixed in the constructor for this position; e.g. with 3 images and a
            // stored index of 2, the third URL is taken.
            url = award.getImages().get(randomImageList.get(position)) + HelperImage.getScalePath(displayW, displayH, HelperImage.ScaleType.SCALE);
            // Hidden on every call that has images, since a recycled page may have shown it.
            holder.noimage.setVisibility(View.GONE);
        }
        else {
            holder.image.setBackgroundColor(mContext.getResources().getColor(R.color.ifd_lightestgray));
            Log.d(TAG, "Award: " + award.getId() + " has no images!");
            holder.noimage.setVisibility(View.VISIBLE);
        }

        // Runs for both branches, with the spinner wrapper handed to the listener.
        HelperImage.displayImage(mContext, url, holder.image, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT, new HideSpinnerImageLoaderListener(holder.spinner));

        // Sponsorimage
        if (award.hasSponsorImage1()) {
            // Logos use a fixed 400 by 400 scale path, not the screen size.
            String logoUriSize = HelperImage.getScalePath(400, 400, HelperImage.ScaleType.SCALE);
            HelperImage.displayImage(mContext, award.getSponsorImage1() + logoUriSize, holder.sponsor, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT);
            holder.sponsor.setVisibility(View.VISIBLE);
        }
        else {
            // A recycled page may still hold the logo of the award it showed before.
            holder.sponsor.setVisibility(View.GONE);
        }

        // disable View
        if(award.getState() == Award.STATE_ENABLED){
            // Any state other than STATE_ENABLED shows the disable view; INVISIBLE keeps its
            // layout space while it is hidden.
            holder.disable.setVisibility(View.INVISIBLE);
        }
        else {
            holder.disable.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    // class ViewHolder
    // --------------------------------------------------------------------------------------------
    /**
     * This class holds the needed views from the inflated XML layout (under getView()).
     */
    class ViewHolder {
        public ImageView image;
        public TextView  title;
        public TextView  info;
        public ImageView sponsor;
        public View spinner;
        public View disable;
        public View noimage;
    }

    @Override
    public View getOverLayView(int position, View convertView, ViewGroup parent) {
        ViewHolderOverlay holder = null;

        if (convertView == null) {

            // Overlay views use their own holder type, so a convertView here must have been made
            // by this method; one from getView would fail the cast in the else branch.
            holder = new ViewHolderOverlay();

            // fragment_home_carousel_info
            // ------------------------------------------------------------------------------------
            convertView = mInflater.inflate(R.layout.fragment_home_carousel_info, parent, false);
            holder.title    = (TextView)        convertView.findViewById(R.id.theAwardTitleTextView);
            holder.info  = (TextView)        convertView.findViewById(R.id.theDescriptionTextView);
            holder.disable  = convertView.findViewById(R.id.theDisableView);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolderOverlay) convertView.getTag();

        }

        // update the values to the convertView (new or reused)
        // ------------------------------------------------------------------------------------
        Award award = mAwards.get(position);

        // Title
        holder.title.setText(award.getTitle(mContext));

        // Info
        holder.info.setText(HelperFont.getSpansedString(mContext, award.getDescription(mContext)));

        // disable View
        if(award.getState() == Award.STATE_ENABLED){
            // Same rule as on the image page, so both layers of a disabled award show their
            // disable view together.
            holder.disable.setVisibility(View.INVISIBLE);
        }
        else {
            holder.disable.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    // class ViewHolderOverlay
    // --------------------------------------------------------------------------------------------
    /**
     * This class holds the needed views from the inflated XML layout (under getOverLayView()).
     */
    class ViewHolderOverlay {
        public TextView  title;
        public TextView  info;
        public View disable;
    }

}
