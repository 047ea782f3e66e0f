/*
 * Shows a swipeable full-screen gallery of images given by URL, with a title, a back button and a
 * page indicator. Callers build the launch intent with the static getIntent, which packs the URL
 * list, starting index and title into extras. onCreate reads them back under the same keys, hands
 * the URLs to the pager adapter and jumps to the start page. The activity listens to its own
 * pager, so each page selection rewrites the indicator and records the position.
 */
package de.brarilin.awards.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import de.brarilin.awards.R;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.adapter.TouchEntryGalleryPagerAdapter;
import de.brarilin.awards.view.custom.FrutigerTextView;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class GalleryActivity extends Activity implements ViewPager.OnPageChangeListener {

	private final String TAG = GalleryActivity.class.getSimpleName();

	private static final String EXTRA_STRING_IMAGEURL_LIST = "extra.string.imageurl.list";
	private static final String EXTRA_INTEGER_CURRENTITEM = "extra.integer.currentitem";
	private static final String EXTRA_STRING_GALLERYTITLE = "extra.string.gallerytitle";

	private PagerAdapter mGalleryPagerAdapter;
	private GalleryViewPager mViewPager;
	private ImageView mButtonBack;
	private FrutigerTextView mTitle;
	private FrutigerTextView mIndicator;

	private int mCurrentPosition = 0;

	/**
	 * The URL list is copied into an ArrayList because the extra must be one;
	 * FLAG_ACTIVITY_CLEAR_TOP closes the activities above a gallery already running in the task
	 * rather than stacking another one above them.
	 */
	public static Intent getIntent(Context context, String title, int currentItem,
			List<String> imageUrlList) {
		Intent intent = new Intent(context, GalleryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putStringArrayListExtra(EXTRA_STRING_IMAGEURL_LIST, new ArrayList<String>(
				imageUrlList));
		intent.putExtra(EXTRA_INTEGER_CURRENTITEM, currentItem);
		intent.putExtra(EXTRA_STRING_GALLERYTITLE, title);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window feature requests once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery);

		// Initial the UI
		mButtonBack = (ImageView) findViewById(R.id.theBackButton);
		mTitle = (FrutigerTextView) findViewById(R.id.theTitle);
		mIndicator = (FrutigerTextView) findViewById(R.id.theIndicator);
		mViewPager = (GalleryViewPager) findViewById(R.id.theViewPager);
		mViewPager.setOnPageChangeListener(this);

		// Setting up the back button
		mButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Read Bundle and set the extras
		Bundle bundle = getIntent().getExtras();

		if (bundle.containsKey(EXTRA_STRING_IMAGEURL_LIST)) {
			List<String> images = bundle.getStringArrayList(EXTRA_STRING_IMAGEURL_LIST);
			mGalleryPagerAdapter = new TouchEntryGalleryPagerAdapter(this, images);
			mViewPager.setAdapter(mGalleryPagerAdapter);
		}

		// Without this extra the pager stays on its first page and mCurrentPosition keeps its
		// default of 0.
		if (bundle.containsKey(EXTRA_INTEGER_CURRENTITEM)) {
			mCurrentPosition = bundle.getInt(EXTRA_INTEGER_CURRENTITEM);
			mViewPager.setCurrentItem(mCurrentPosition);
		}

		if (bundle.containsKey(EXTRA_STRING_GALLERYTITLE)) {
			String title = bundle.getString(EXTRA_STRING_GALLERYTITLE);
			mTitle.setText(title);
		}

		setIndicator(mCurrentPosition);
        TrackingHelper.trackScreen(this, TrackingHelper.Screen.ENTRY_GALLERY);
    }

	/**
	 * Turns the zero-based position into a one-based counter against the adapter's page count,
	 * e.g. position 2 of five images gives "Bild 3 von 5".
	 */
	private void setIndicator(int position) {
		mIndicator.setText("Bild " + (position + 1) + " von " + mViewPager.getAdapter().getCount());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Runs on every swipe, keeping the indicator and mCurrentPosition in step with the visible
	 * page.
	 */
	@Override
	public void onPageSelected(int position) {
		setIndicator(position);

		mCurrentPosition = position;
	}

}
