/*
 * Shows one award entry as a full-size preview image that, once tapped, shrinks into the gallery
 * slot at the top of a scrolling detail page built from the entry's data. newInstance puts the
 * Entry into the arguments and onCreate reads it back. onCreateView binds the views and prepares a
 * gallery pager with paging switched off, and onViewCreated starts loading the preview image and
 * fills the description container row by row. The image-load callbacks hand the bitmap to the
 * PreviewViewGroup and make it clickable. onClick starts the shrink, onShrinkDone attaches the
 * gallery, and isInPreviewStateAndDoAction and onGrowDone reverse this, with isPreviewState and
 * the global ParentViewPager paging switch tracking which state is shown.
 */
package de.brarilin.awards.view.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.conf.Constants;
import de.brarilin.awards.controls.tasks.DownloadManagerTask;
import de.brarilin.awards.controls.tasks.TaskGetLikes;
import de.brarilin.awards.model.AdditionalProperty;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.JuryStatement;
import de.brarilin.awards.model.Person;
import de.brarilin.awards.model.ScoreCard;
import de.brarilin.awards.utils.AvailabilityHelper;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.utils.TrackingHelper;
import de.brarilin.awards.view.activities.GalleryActivity;
import de.brarilin.awards.view.adapter.EntryGalleryPagerAdapter;
import de.brarilin.awards.view.custom.DeactivatableViewPager;
import de.brarilin.awards.view.custom.ParentViewPager;
import de.brarilin.awards.view.custom.PreviewViewGroup;
import de.brarilin.awards.view.custom.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the preview's click listener, the listener for the main image load and the receiver of
 * the preview's shrink and grow events, so all three paths update the same fields on this
 * instance.
 */
public class EntryDetailFragment extends BaseFragment implements View.OnClickListener,
		ImageLoadingListener, PreviewViewGroup.OnPreviewEvent {

	/**
	 * Key under which newInstance stores the Entry and onCreate reads it; both sides must use the
	 * same key or onCreate gets null.
	 */
	private static final String ARGUMENTS_EXCHANGE_ENTRY = "arguments.exchange.entry";

	private String TAG = EntryDetailFragment.class.getSimpleName();

	/**
	 * Likes counter in the product row; it is assigned only in onViewCreated, so refreshLikeView
	 * must not run before that.
	 */
	private TextView mLikesView;

	/**
	 * Read once from the arguments in onCreate; every later lifecycle method and callback
	 * dereferences it.
	 */
	private Entry mEntry;
	private FrameLayout mRootLayout;
	private FrameLayout mLoadingPanel;
	private ScrollView mScrollView;
	/**
	 * Hidden while the preview covers the screen; onClick shows it before the shrink starts and
	 * onGrowDone hides it again.
	 */
	private View mDetailPage;
	private LinearLayout mDescriptionContainer;

	/**
	 * Holds the tablet or phone pager, whichever the inflated layout contains; its paging stays
	 * off until onShrinkDone.
	 */
	private DeactivatableViewPager mGalleryViewPager;
	private RelativeLayout mGalleryParent;
	private ViewPagerIndicator mIndicator;
	/**
	 * Created in onCreateView but attached to the pager only in onShrinkDone, so the gallery pages
	 * are not built while the preview is showing.
	 */
	private EntryGalleryPagerAdapter mGalleryPagerAdapter;

	private ImageView mPreviewGoldAwardLogo;
	private ImageView mLogoImageView;
	/**
	 * Both are set only when the entry has a video URL; onLoadingComplete then reuses the preview
	 * bitmap as the video thumbnail and hides the spinner.
	 */
	private ImageView mVideoPreview;
	private View mVideoSpinner;
	/**
	 * Starts true because the fragment opens with the preview covering the page; onShrinkDone sets
	 * it false, and isInPreviewStateAndDoAction and onGrowDone set it true again.
	 */
	private boolean isPreviewState = true;
	/**
	 * Visible bounds of the gallery pager in root-layout coordinates, recomputed by calcTargetRect
	 * before each shrink or grow.
	 */
	private Rect mTargetRect = new Rect();
	private PreviewViewGroup mPreviewViewGroup;
	private RelativeLayout mPreviewInfos;
	/**
	 * Taken just before the preview image load starts, so onLoadingComplete can measure how long
	 * the load took.
	 */
	private long startLoadingImageTimestamp;

	public EntryDetailFragment() {
	}

	/**
	 * Static constructor.
	 *
	 * @param entry Will be stored as Argument.
	 * @return <code>new EntryDetailFragment</code>.
	 */
	public static EntryDetailFragment newInstance(Entry entry) {
		final EntryDetailFragment fragment = new EntryDetailFragment();

		// set exchange data as parcelable to initialize the object within onCreate()
		final Bundle args = new Bundle();
		args.putParcelable(ARGUMENTS_EXCHANGE_ENTRY, entry);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, "onSaveInstanceState");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// getArguments() returns a bundle only if the fragment was created through newInstance;
		// otherwise this line throws.
		mEntry = getArguments().getParcelable(ARGUMENTS_EXCHANGE_ENTRY);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		final View view = inflater.inflate(R.layout.fragment_entry_details, container, false);

		mRootLayout = (FrameLayout) view.findViewById(R.id.theRootLayout);
		mScrollView = (ScrollView) view.findViewById(R.id.theScrollView);
		mDetailPage = view.findViewById(R.id.theDetailPage);
		mLoadingPanel = (FrameLayout) view.findViewById(R.id.theLoadingPanel);

		mPreviewViewGroup = (PreviewViewGroup) view.findViewById(R.id.thePreview);
		// The preview is given the root layout as its viewport, which is also the layout whose
		// offset calcTargetRect subtracts.
		mPreviewViewGroup.setViewPortRootLayout(mRootLayout);
		mPreviewViewGroup.setOnPreviewEventListener(this);
		mPreviewInfos = (RelativeLayout) view.findViewById(R.id.thePreviewInfos);
		mPreviewGoldAwardLogo = (ImageView) view.findViewById(R.id.thePreviewGoldAwardLogo);

		mIndicator = (ViewPagerIndicator) view.findViewById(R.id.theIndicator);

		// Only the tablet layout has this pager, inside a gallery parent; on phones the lookup
		// returns null, the phone pager is used instead and mGalleryParent stays null.
		mGalleryViewPager = (DeactivatableViewPager) view.findViewById(R.id.theViewPagerTablet);
		if(mGalleryViewPager != null) {
			mGalleryParent = (RelativeLayout) view.findViewById(R.id.theGalleryParent);
		} else {
			mGalleryViewPager = (DeactivatableViewPager) view.findViewById(R.id.theViewPagerPhone);
		}
		// The indicator listens to page changes so its marker follows the current gallery page.
		mGalleryViewPager.setOnPageChangeListener(mIndicator);
		// Paging starts disabled so swipes cannot move the gallery while the preview still covers
		// it.
		mGalleryViewPager.setPagingEnabled(false);
		mGalleryViewPager.setOnTapListener(new DeactivatableViewPager.OnTapListener() {

			@Override
			public void onTap() {
				// A tap opens the full-screen gallery at the page shown here, passing the product
				// title and all image URLs of the entry.
				String title = mEntry.getProduct(getActivity());
				int position = mGalleryViewPager.getCurrentItem();
				List<String> imageUrlList = mEntry.getImages();
				startActivity(GalleryActivity.getIntent(getActivity(), title, position, imageUrlList));
			}
		});
		mGalleryPagerAdapter = new EntryGalleryPagerAdapter(getActivity(), mEntry.getImages());

		//entry details:
		mDescriptionContainer = (LinearLayout) view.findViewById(R.id.theDescriptionContainer);


		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d(TAG, "onViewCreated");
		final LayoutInflater inflater = LayoutInflater.from(getActivity());

		// get scale image url
		int displayW = AppSettings.getScreenWidthPx(getActivity());
		// The scale suffix is added only when the entry has images and both screen sizes are
		// non-zero; otherwise the first image URL is loaded unchanged and a warning is logged.
		int displayH = AppSettings.getScreenHeightPx(getActivity());
		String url = mEntry.getFirstImageUrl();
		if(mEntry.hasImages() && displayH != 0 && displayW != 0) {
			url += HelperImage.getScalePath(displayW, displayH, HelperImage.ScaleType.SCALE);
		}
		else {
			Log.w(TAG, "onViewCreated.Entry: " + mEntry.getId() + " has no images!");
		}
		Log.d(TAG, "onResume: preview-url=" + url);

		// load image with our framework
		startLoadingImageTimestamp = System.currentTimeMillis();
		// Passing this as listener routes the result to onLoadingComplete or onLoadingFailed
		// below.
		HelperImage.loadImage(getActivity(), url, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT, this);

		if(mEntry.isGoldAward()) {
			// The gold header shows the first jury statement in quotes; because of this the jury
			// section further down starts at index 1 for gold entries.
			ViewStub goldAwardStub = (ViewStub) view.findViewById(R.id.theHeaderGoldStub);
			View goldAwardView = goldAwardStub.inflate();

			((TextView) goldAwardView.findViewById(R.id.theTitle)).setText(getString(R.string.entry_jurystatement));
			if(mEntry.getJuryStatement().size() > 0) {
				((TextView) goldAwardView.findViewById(R.id.theText)).setText(
						"\"" + mEntry.getJuryStatement().get(0).getFullText(getActivity()) + "\"");
			}

			// load logo image
			mLogoImageView = (ImageView) goldAwardView.findViewById(R.id.theGoldAwardLogo);
			// The logo URL comes from the hosting activity by award id; the loaded bitmap goes
			// into both the preview logo and the header logo, and only while the fragment is still
			// attached.
			final String goldLogoUrl = getIFActivity().getAwardGoldLogo(mEntry.getAwardId());
			Log.d(TAG, "goldLogoUrl: " + goldLogoUrl);
			HelperImage.loadImage(getActivity(), goldLogoUrl, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Log.d(TAG, "onLoadingComplete: " + imageUri);
					if(getActivity() != null) {
						Log.d(TAG, "onLoadingComplete.getActivity != null");
						mPreviewGoldAwardLogo.setImageBitmap(loadedImage);
						mLogoImageView.setImageBitmap(loadedImage);
					}
				}
			});
		}

		// from here entry-data
		if(mEntry.isStudentAward()) {
			// The student header shows the winner comment and up to four winner images, each
			// requested at a 200 by 200 scale.
			ViewStub studentAwardStub = (ViewStub) view.findViewById(R.id.theHeaderStudentStub);
			View studentAwardView = studentAwardStub.inflate();

			TextView winnerComment = (TextView) studentAwardView.findViewById(R.id.theText);
			ImageView winnerImage1 = (ImageView) studentAwardView.findViewById(R.id.theWinnerImage1);
			ImageView winnerImage2 = (ImageView) studentAwardView.findViewById(R.id.theWinnerImage2);
			ImageView winnerImage3 = (ImageView) studentAwardView.findViewById(R.id.theWinnerImage3);
			ImageView winnerImage4 = (ImageView) studentAwardView.findViewById(R.id.theWinnerImage4);

			winnerComment.setText(mEntry.getWinnerComment());

			if(mEntry.getWinnerImages() != null) {
				final int imageCount = mEntry.getWinnerImages().size();
				String imgDimensions = HelperImage.getScalePath(200, 200, HelperImage.ScaleType.SCALE);

				Log.i(TAG, "mEntry.getWinnerImages().size()=" + imageCount);
				// With no winner images the whole image container is hidden.
				if(imageCount > 0) {
					HelperImage.displayImage(getActivity(), mEntry.getWinnerImages().get(0) + imgDimensions, winnerImage1, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT);
				}
				else {
					studentAwardView.findViewById(R.id.theImageContainer).setVisibility(View.GONE);
				}
				if(imageCount > 1) {
					HelperImage.displayImage(getActivity(), mEntry.getWinnerImages().get(1) + imgDimensions, winnerImage2, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT);
				}
				else {
					// Unfilled slots are GONE on tablets and INVISIBLE on phones, where they keep
					// their space; with two images, slots 1 and 2 are filled and slots 3 and 4 are
					// hidden.
					winnerImage2.setVisibility(AppSettings.isTablet(getIFActivity()) ? View.GONE : View.INVISIBLE);
				}
				if(imageCount > 2) {
					HelperImage.displayImage(getActivity(), mEntry.getWinnerImages().get(2) + imgDimensions, winnerImage3, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT);
				}
				else {
					winnerImage3.setVisibility(AppSettings.isTablet(getIFActivity()) ? View.GONE : View.INVISIBLE);
				}
				if(imageCount > 3) {
					HelperImage.displayImage(getActivity(), mEntry.getWinnerImages().get(3) + imgDimensions, winnerImage4, Constants.UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT);
				}
				else {
					winnerImage4.setVisibility(AppSettings.isTablet(getIFActivity()) ? View.GONE : View.INVISIBLE);
				}
			}
		}

		// Student-award entries take every row title from getStringDefault and ask for country
		// names with "en", while other entries use getString and pass null.
		View descView = inflater.inflate(R.layout.fragment_entry_details_item_content_text, mDescriptionContainer, false);
		((TextView) descView.findViewById(R.id.theTitle)).setText(mEntry.isStudentAward() ? getStringDefault(R.string.entry_product) : getString(R.string.entry_product));
		((TextView) descView.findViewById(R.id.theText)).setText(mEntry.getProduct(getActivity()));
		mLikesView = (TextView) descView.findViewById(R.id.theLikes);
		// The likes task runs in the background; on success it updates the view and the entry's
		// count only while still attached, and on error the view keeps its layout text.
		final boolean useDB = AvailabilityHelper.canEntryUseDB(getActivity(), mEntry.getId());
		new TaskGetLikes(mEntry.getId(), getActivity(), useDB, new DownloadManagerTask.IDownloadManagerTaskCallback<Integer>() {

			@Override
			public void onSuccess(Integer integer) {
				Log.d(TAG, "TaskGetLikes.onSuccess: " + integer + "(Entry:" + mEntry.getId() + ")");
				if(getActivity() != null) {
					mLikesView.setText(integer.toString());
					mEntry.setNumberOfLikes(integer);
				}
			}

			@Override
			public void onError(boolean isCanceled, boolean isNotCached) {
			}
		}).execute();
		// Only this row shows the likes count and hand icon; the other rows inflated from the same
		// layout leave them at their layout default.
		descView.findViewById(R.id.theLikes).setVisibility(View.VISIBLE);
		descView.findViewById(R.id.theLikeHand).setVisibility(View.VISIBLE);

		mDescriptionContainer.addView(descView);

		// The category row is added only when the entry reports a category.
		if(mEntry.hasInCategory()) {
			descView = inflater.inflate(R.layout.fragment_entry_details_item_content_text, mDescriptionContainer, false);
			((TextView) descView.findViewById(R.id.theTitle)).setText(mEntry.isStudentAward() ? getStringDefault(R.string.entry_category) : getString(R.string.entry_category));
			((TextView) descView.findViewById(R.id.theText)).setText(mEntry.getCategoryTitle(getActivity()));
			mDescriptionContainer.addView(descView);
		}

		// Each special award gets its own row, using the prize-money layout.
		if(mEntry.getSpecialAwards() != null && mEntry.getSpecialAwards().size() > 0) {
			for(Category category : mEntry.getSpecialAwards()) {
				TextView specialAwardTextView = (TextView) inflater.inflate(R.layout.fragment_entry_details_item_content_pricemoney, mDescriptionContainer, false);
				specialAwardTextView.setText(category.getTitle(getActivity()));
				mDescriptionContainer.addView(specialAwardTextView);
			}
		}

		// The trend row is skipped when there is no trend object, when its id is -1 or when its
		// title is empty.
		if(mEntry.getInTrendroot() != null && mEntry.getInTrendroot().getId() != -1) {
			//ignore Trendroots with id -1 or empty titles
			if(!mEntry.getInTrendroot().getTitle(getActivity()).equals("")) {
				descView = inflater.inflate(R.layout.fragment_entry_details_item_content_text, mDescriptionContainer, false);
				((TextView) descView.findViewById(R.id.theTitle)).setText(mEntry.isStudentAward() ? getStringDefault(R.string.entry_trendroot) : getString(R.string.entry_trendroot));
				((TextView) descView.findViewById(R.id.theText)).setText(mEntry.getInTrendroot().getTitle(getActivity()));
				mDescriptionContainer.addView(descView);
			}
		}

		// Universities are separated by a blank line, and each gives its persons, a blank line,
		// then "city, country"; two universities give "A\n\nCity, Country\n\nB\n\nCity, Country".
		if(mEntry.getUniversities() != null && mEntry.getUniversities().size() > 0) {
			descView = inflater.inflate(R.layout.fragment_entry_details_item_content_text, mDescriptionContainer, false);
			((TextView) descView.findViewById(R.id.theTitle)).setText(mEntry.isStudentAward() ? getStringDefault(R.string.detail_university) : getString(R.string.detail_university));
			String university = "";
			for(Person person : mEntry.getUniversities()) {
				if(!university.isEmpty()) {
					university += "\n\n";
				}
				university += person.getPersons();
				university += "\n\n" + person.getCity() + ", " + person.getCountry().getCountryFromShort(mEntry.isStudentAward() ? "en" : null);
			}
			((TextView) descView.findViewById(R.id.theText)).setText(university);
			mDescriptionContainer.addView(descView);
		}

		// Each producer adds its company on one line followed by "city, country".
		if(mEntry.getProducers() != null && mEntry.getProducers().size() > 0) {
			descView = inflater.inflate(R.layout.fragment_entry_details_item_content_text, mDescriptionContainer, false);
			((TextView) descView.findViewById(R.id.theTitle)).setText(mEntry.isStudentAward() ? getStringDefault(R.string.entry_producer) : getString(R.string.entry_producer));
			String producer = "";
			for(Person person : mEntry.getProducers()) {
				producer += person.getCompany() + "\n";
				producer += person.getCity() + ", " + person.getCountry().getCountryFromShort(mEntry.isStudentAward() ? "en" : null);
			}
			((TextView) descView.findViewById(R.id.theText)).setText(producer);
			mDescriptionContainer.addView(descView);
		}

		// For student awards the persons come before the company, otherwise the company comes
		// first; empty fields are skipped and "city, country" follows.
		if(mEntry.getDesigners() != null && mEntry.getDesigners().size() > 0) {
			descView = inflater.inflate(R.layout.fragment_entry_details_item_content_text, mDescriptionContainer, false);
			((TextView) descView.findViewById(R.id.theTitle)).setText(mEntry.isStudentAward() ? getStringDefault(R.string.entry_design) : getString(R.string.entry_design));
			String designer = "";
			for(Person person : mEntry.getDesigners()) {
				if(mEntry.isStudentAward())    //different sorting for student award
				{
					if(!person.getPersons().equals("")) {
						designer += person.getPersons() + "\n";
					}
					if(!person.getCompany().equals("")) {
						designer += person.getCompany() + "\n";
					}
				}
				else {
					if(!person.getCompany().equals("")) {
						designer += person.getCompany() + "\n";
					}
					if(!person.getPersons().equals("")) {
						designer += person.getPersons() + "\n";
					}
				}
				designer += person.getCity() + ", " + person.getCountry().getCountryFromShort(mEntry.isStudentAward() ? "en" : null);
			}
			((TextView) descView.findViewById(R.id.theText)).setText(designer);
			mDescriptionContainer.addView(descView);
		}

		if(mEntry.getPriceMoney() > 0) {
			TextView priceMoneyTextView = (TextView) inflater.inflate(R.layout.fragment_entry_details_item_content_pricemoney, mDescriptionContainer, false);
			// The amount is cut to an int, so 1500.75 appears as "PRIZE MONEY EUR 1500".
			priceMoneyTextView.setText("PRIZE MONEY EUR " + ((int) mEntry.getPriceMoney()));
			mDescriptionContainer.addView(priceMoneyTextView);
		}

		// equals needs a non-null video URL; an empty URL means no video row.
		if(!mEntry.getVideoUrl().equals("")) {
			descView = inflater.inflate(R.layout.fragment_entry_details_item_content_text, mDescriptionContainer, false);
			mVideoSpinner = descView.findViewById(R.id.theViewSpinner);
			((TextView) descView.findViewById(R.id.theTitle)).setText(mEntry.isStudentAward() ? getStringDefault(R.string.entry_video) : getString(R.string.entry_video));
			// The video row hides its text and shows a button that opens the URL through
			// ACTION_VIEW; its thumbnail stays empty with a spinner until the preview image
			// arrives.
			descView.findViewById(R.id.theText).setVisibility(View.GONE);
			final String videoURI = mEntry.getVideoUrl();
			descView.findViewById(R.id.theVideoButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoURI));
					startActivity(browserIntent);
				}
			});
			descView.findViewById(R.id.theVideoButton).setVisibility(View.VISIBLE);
			mVideoPreview = (ImageView) descView.findViewById(R.id.theVideoImage);
			mDescriptionContainer.addView(descView);
		}

		// The description row is added for every entry, and its text is parsed as HTML.
		descView = inflater.inflate(R.layout.fragment_entry_details_item_content_text, mDescriptionContainer, false);
		((TextView) descView.findViewById(R.id.theTitle)).setText(mEntry.isStudentAward() ? getStringDefault(R.string.entry_description) : getString(R.string.entry_description));
		((TextView) descView.findViewById(R.id.theText)).setText(Html.fromHtml(mEntry.getDescription(getActivity())));    //<br> tags will be shown as newline
		mDescriptionContainer.addView(descView);

		// Additional properties use their English title and value whatever the entry type, with
		// the title shown in capitals.
		if(!mEntry.getAdditionalProperties().isEmpty()) {
			for(int i = 0; i < mEntry.getAdditionalProperties().size(); i++) {
				descView = inflater.inflate(R.layout.fragment_entry_details_item_content_additional, mDescriptionContainer, false);
				AdditionalProperty additionalProperty = mEntry.getAdditionalProperties().get(i);
				TextView propertyTitle = (TextView) descView.findViewById(R.id.theTitle);
				propertyTitle.setAllCaps(true);
				TextView propertyValue = (TextView) descView.findViewById(R.id.thePropertyValue);
				propertyTitle.setText(additionalProperty.getTitleEn());
				propertyValue.setText(additionalProperty.getValueEn());
				mDescriptionContainer.addView(descView);
			}
		}

		// The five legend rows show cards 0 to 4; a row without a card stays empty.
		if(!mEntry.getScoreCards().isEmpty()) {
			// The score section is a radar chart plus the legend text rows, added only when the
			// entry has score cards.
			descView = inflater.inflate(R.layout.fragment_entry_details_item_content_score, mDescriptionContainer, false);

			((TextView) descView.findViewById(R.id.theTitle)).setText(getString(R.string.entry_scorecard));

			// The chart is static: no touch, no drag deceleration, no description and no built-in
			// legend, because the legend rows below replace it.
			RadarChart chart = (RadarChart) descView.findViewById(R.id.scorecard_spider_chart);
			chart.setDescription(null);
			chart.setTouchEnabled(false);
			chart.setDragDecelerationEnabled(false);
			chart.getLegend().setEnabled(false);
			chart.setWebColor(getResources().getColor(R.color.ifd_lightgray));

			chart.setWebLineWidth(5F);

			// The radial axis is fixed from 0 to 100 with hidden labels, so a score of 75 reaches
			// three quarters of the radius.
			final YAxis yAxis = chart.getYAxis();
			yAxis.setStartAtZero(true);
			yAxis.setAxisMaxValue(100f);
			yAxis.setDrawLabels(false);


			final XAxis xAxis = chart.getXAxis();
			xAxis.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/FrutigerNeueLTPro-Regular.otf"));
			xAxis.setTextSize(18F);

			final List<ScoreCard> scoreCards = mEntry.getScoreCards();

			ArrayList<String> xValues = new ArrayList<String>();
			ArrayList<com.github.mikephil.charting.data.Entry> yValues = new ArrayList<com.github.mikephil.charting.data.Entry>();
			for(int i = 0; i < scoreCards.size(); i++) {
				ScoreCard card = scoreCards.get(i);
				// Axis labels are 1-based numbers padded with two spaces on each side, so the
				// third card is labelled "  3  ", matching the legend rows.
				xValues.add("  " + String.valueOf(i + 1) + "  ");
				// Each chart point is the card's score at the card's x index in the list.
				yValues.add(new com.github.mikephil.charting.data.Entry(card.getScore(), scoreCards.indexOf(card)));
			}
			RadarDataSet dataSet = new RadarDataSet(yValues, "scores");

			ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();

			dataSet.setDrawFilled(true);
			// Alpha 255 makes the filled area fully opaque.
			dataSet.setFillAlpha(255);
			dataSet.setColor(getResources().getColor(R.color.ifd_red));

			final ValueFormatter valueFormatter = new ValueFormatter() {
				@Override
				public String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
					// The value is rounded to a whole number with a percent sign, so 82.6 is drawn
					// as "83 %".
					return String.format("%.0f %%", value);
				}
			};

			dataSet.setValueFormatter(valueFormatter);
			dataSet.setValueTextSize(15F);

			sets.add(dataSet);

			final RadarData data = new RadarData(xValues, sets);
			data.setValueTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/FrutigerNeueLTPro-Regular.otf"));

			chart.setData(data);

			((TextView) descView.findViewById(R.id.theLegendText1)).setText(String.format(getString(R.string.entry_scorecard_legend), scoreCards.get(0).getCriterium(), scoreCards.get(0).getScore()));
			if(scoreCards.size() > 1) ((TextView) descView.findViewById(R.id.theLegendText2)).setText(String.format(getString(R.string.entry_scorecard_legend), scoreCards.get(1).getCriterium(), scoreCards.get(1).getScore()));
			if(scoreCards.size() > 2) ((TextView) descView.findViewById(R.id.theLegendText3)).setText(String.format(getString(R.string.entry_scorecard_legend), scoreCards.get(2).getCriterium(), scoreCards.get(2).getScore()));
			if(scoreCards.size() > 3) ((TextView) descView.findViewById(R.id.theLegendText4)).setText(String.format(getString(R.string.entry_scorecard_legend), scoreCards.get(3).getCriterium(), scoreCards.get(3).getScore()));
			if(scoreCards.size() > 4) ((TextView) descView.findViewById(R.id.theLegendText5)).setText(String.format(getString(R.string.entry_scorecard_legend), scoreCards.get(4).getCriterium(), scoreCards.get(4).getScore()));

			mDescriptionContainer.addView(descView);
		}

		// For gold entries statement 0 is already in the header, so this section needs at least
		// two statements; a gold entry with one statement gets no jury row.
		int startIndex = mEntry.isGoldAward() ? 1 : 0;
		if(mEntry.getJuryStatement() != null && mEntry.getJuryStatement().size() > startIndex) {
			descView = inflater.inflate(R.layout.fragment_entry_details_item_content_text, mDescriptionContainer, false);
			((TextView) descView.findViewById(R.id.theTitle)).setText(mEntry.isStudentAward() ? getStringDefault(R.string.entry_jurystatement) : getString(R.string.entry_jurystatement));
			String statements = "";
			//catch case that only Gold Jury Statement is available
			for(int i = startIndex; i < mEntry.getJuryStatement().size(); i++) {
				String fullText;
				if(mEntry.isStudentAward()) {
					fullText = mEntry.getJuryStatement().get(i).getFullTextEn();
				}
				else {
					fullText = mEntry.getJuryStatement().get(i).getFullText(getActivity());
				}

				// Empty statements are skipped, and each remaining one is quoted and ends with a
				// newline; student entries use the English text.
				if(!fullText.equals("")) {
					statements += "\"" + fullText + "\"" + "\n";
				}
			}
			((TextView) descView.findViewById(R.id.theText)).setText(statements);
			mDescriptionContainer.addView(descView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Running preview animations are stopped and the reference is dropped as the fragment is
		// destroyed.
		if(mPreviewViewGroup != null) {
			mPreviewViewGroup.stopAnimations();
			mPreviewViewGroup = null;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
	}

	/**
	 * Returns true and does nothing when the preview is already showing; otherwise it makes the
	 * preview visible, starts growing it back from the gallery bounds and returns false to show
	 * that it acted. The flag is set to true at once, before onGrowDone runs.
	 */
	public boolean isInPreviewStateAndDoAction() {
		boolean result = true;

		if(!isPreviewState) {
			mPreviewViewGroup.setVisibility(View.VISIBLE);
			calcTargetRect();
			mPreviewViewGroup.startGrow(mTargetRect);
			isPreviewState = true;
			result = false;
		}

		return result;
	}

	public boolean isPreviewState() {
		return isPreviewState;
	}

	/**
	 * Shows the count stored in the entry, which the likes task sets on success; it needs
	 * onViewCreated to have run first.
	 */
	public void refreshLikeView() {
		mLikesView.setText(String.valueOf(mEntry.getNumberOfLikes()));
	}

	//################# IMAGE LOADING:
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Log.d(TAG, "onLoadingFailed");
		// On failure the preview gets a grey background but still becomes clickable, so the
		// details can be opened without an image.
		if(getActivity() != null) {
			// if onLoadingFailed, because e.g. of network connection problems, show grey background and don't place image
			mPreviewViewGroup.setBackgroundColor(getResources().getColor(R.color.ifd_lightestgray));
			mPreviewViewGroup.setOnClickListener(this);
			mLoadingPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
		Log.d(TAG, "onLoadingComplete: " + (System.currentTimeMillis() - startLoadingImageTimestamp));
		// take at least minDelay ms before starting the preview animation
		final long minDelay = 50;
		// The animation starts no sooner than 50 ms after the load began: a 20 ms load waits
		// another 30 ms, and a 120 ms load gives -70, which is clamped to 0.
		long delayDelta = minDelay - (System.currentTimeMillis() - startLoadingImageTimestamp);
		if(delayDelta < 0) {
			delayDelta = 0;
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getActivity() != null) {
					// Runs only while attached: the bitmap goes to the preview and, if there is a
					// video row, to its thumbnail; then the preview animates, becomes clickable
					// and the loading panel is hidden.
					mPreviewViewGroup.setBitmap(loadedImage);
					mPreviewViewGroup.startPreviewAnimation();
					mPreviewViewGroup.setOnClickListener(EntryDetailFragment.this);
					if(mVideoPreview != null) {
						mVideoPreview.setImageBitmap(loadedImage);
						mVideoSpinner.setVisibility(View.GONE);
					}
					mLoadingPanel.setVisibility(View.GONE);
				}
			}
		}, delayDelta);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		Log.d(TAG, "onLoadingCancelled");
	}

	//################# PREVIEW GROW/SHRINK ANIMATION
	private void calcTargetRect() {

		Rect target = new Rect();
		Point offset = new Point();
		// The gallery pager's visible bounds are read in window coordinates, then shifted into
		// root-layout coordinates.
		mGalleryViewPager.getGlobalVisibleRect(target, offset);
		Log.d(TAG, "getGlobalVisibleRect: " + target.toShortString() + ", offset: " + offset.toString());

		// calc offset of root layout:
		Point rootOffset = new Point();
		// Example: a pager at global (0,300) inside a root at global (0,75) gives a target top of
		// 225.
		mRootLayout.getGlobalVisibleRect(new Rect(), rootOffset);
		Log.d(TAG, "rootOffset: " + rootOffset.toString());

		// applying root offset, since entry detail once started at position (0,0) doesn't necessarily has to
		target.offset(-rootOffset.x, -rootOffset.y);
		Log.d(TAG, "getGlobalVisibleRect + root offset: " + target.toShortString());

		mTargetRect = target;
		Log.d(TAG, "=>mTargetRect+offset: " + mTargetRect.toShortString());
	}

	@Override
	public void onClick(View v) {
		// The detail page is shown before the shrink so it is already in place under the shrinking
		// preview.
		mDetailPage.setVisibility(View.VISIBLE);
		//disable parent viewpager
		ParentViewPager.enableGlobalPaging(false);

		//do animate, so prevent clicking for a while
		mPreviewViewGroup.setOnClickListener(null);

		calcTargetRect();
		// The preview texts are hidden so only the image shrinks into the target rectangle.
		mPreviewInfos.setVisibility(View.GONE);
		mPreviewViewGroup.startShrink(mTargetRect);
	}

	@Override
	public void onShrinkDone() {
		// Reusing the preview's drawable as the first gallery image avoids loading it again once
		// the adapter is attached.
		isPreviewState = false;

		if(mPreviewViewGroup.hasPreviewDrawable()) {
			mGalleryPagerAdapter.setFirstImageDrawable(mPreviewViewGroup.getPreviewDrawable());
		}

		// The adapter is attached and paging enabled only now; the indicator count comes from the
		// adapter, and the flag set above makes the preview hide each time.
		mGalleryViewPager.setAdapter(mGalleryPagerAdapter);
		//enable gallery paging
		mGalleryViewPager.setPagingEnabled(true);
		mIndicator.setTotalCount(mGalleryPagerAdapter.getCount());
		if(!isPreviewState) {
			mPreviewViewGroup.setVisibility(View.INVISIBLE);
		}
		// tracking:
		TrackingHelper.trackEvent(getActivity(), TrackingHelper.Category.ENTRY, TrackingHelper.Action.DETAIL, "" + mEntry.getId());
	}

	/*================ PreviewViewGroup.OnPreviewEvents ===================*/
	@Override
	public void onGrowDone() {
		// Returns to the preview state: gallery paging off, preview clickable again, global paging
		// back on, the page scrolled to the top, the preview texts shown and the detail page
		// hidden.
		isPreviewState = true;
		mGalleryViewPager.setPagingEnabled(false);
		mPreviewViewGroup.setOnClickListener(this);
		ParentViewPager.enableGlobalPaging(true);

		//scroll to top
		mScrollView.scrollTo(0, 0);

		mPreviewInfos.setVisibility(View.VISIBLE);
		mDetailPage.setVisibility(View.INVISIBLE);
		// tracking:
		TrackingHelper.trackEvent(getActivity(), TrackingHelper.Category.ENTRY, TrackingHelper.Action.PREVIEW, "" + mEntry.getId());
	}
}
