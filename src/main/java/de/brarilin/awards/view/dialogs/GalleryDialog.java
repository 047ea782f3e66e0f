/*
 * Shows images in a full-screen dialog without a title bar, paged by the custom ViewPager, with a
 * counter line and a back button that closes the dialog. The images and start page must be given
 * through setGallery or setGalleryAdapter before the dialog is first shown, because onCreate hands
 * the stored adapter and position to the pager. After that, each page change reported to
 * onPageSelected rewrites the counter.
 */
package de.brarilin.awards.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;

import de.brarilin.awards.R;
import de.brarilin.awards.view.adapter.EntryGalleryPagerAdapter;
import de.brarilin.awards.view.custom.FrutigerTextView;
import de.brarilin.awards.view.custom.ViewPager;

import java.util.List;

public class GalleryDialog extends Dialog implements ViewPager.OnPageChangeListener {
    private ImageView mButtonBack;
    private FrutigerTextView mTitle;
    private FrutigerTextView mIndicator;
    private ViewPager mViewPager;
    private PagerAdapter mGalleryPagerAdapter;
    private int mCurrentPosition;

    public GalleryDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);
    }

    /**
     * Wraps the image addresses in an EntryGalleryPagerAdapter; the position is zero-based.
     */
    public void setGallery(List<String> anImageUrls, int aCurrentPosition) {
        mGalleryPagerAdapter = new EntryGalleryPagerAdapter(getContext(), anImageUrls);
        mCurrentPosition = aCurrentPosition;
    }

    public void setGalleryAdapter(PagerAdapter anAdapter, int aCurrentPosition) {
        mGalleryPagerAdapter = anAdapter;
        mCurrentPosition = aCurrentPosition;
    }

    public void setGalleryTitle(String title) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gallery);
        mButtonBack = (ImageView)findViewById(R.id.theBackButton);
        mTitle = (FrutigerTextView)findViewById(R.id.theTitle);
        mIndicator = (FrutigerTextView)findViewById(R.id.theIndicator);
        mViewPager = (ViewPager)findViewById(R.id.theViewPager);
        // The adapter is set before setCurrentItem so the start position refers to existing pages.
        // The listener is attached only afterwards, so the counter for the start page is written
        // directly at the end.
        mViewPager.setAdapter(mGalleryPagerAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.setOnPageChangeListener(this);

        //listener
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aV) {
                dismiss();
            }
        });
        setIndicator(mCurrentPosition);
    }

    private void setIndicator(int aPosition) {
        // The shown number is one-based while the position is zero-based: position 0 of 5 images
        // gives "Bild 1 von 5".
        mIndicator.setText("Bild " + (aPosition + 1) + " von " + mViewPager.getAdapter().getCount());
    }

    @Override
    public void onPageScrolled(int aPosition, float aPositionOffset, int aPositionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int aPosition) {
        setIndicator(aPosition);
    }

    @Override
    public void onPageScrollStateChanged(int aState) {

    }
}
