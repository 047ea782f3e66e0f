package de.brarilin.awards.view.activities_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.brarilin.awards.AppDriver;
import de.brarilin.awards.R;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.services.ServiceLikes;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.view.activities.GalleryActivity;
import de.brarilin.awards.view.adapter.EntriesOverviewListAdapter;
import standin.BackendServer;
import standin.BackendServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An award's categories, a category's entries, an entry's details, favourite, share and gallery. */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

	@Rule
	public BackendServerRule server = new BackendServerRule();

	/**
	 * A test leaves its screens open; their endless preview animations would stay in the animation
	 * list shared by the next test, whose animations then never get a frame.
	 */
	@After
	public void clearAnimations() {
		ValueAnimator.clearAllAnimations();
	}

	@Test
	public void categoryOpensItsEntriesAndAScrollLoadsTheNextPage() {
		CategoriesActivity categories = openCategories();
		assertEquals(Arrays.asList("All", "Product", "5", "Best material", "1", "TREND ROOTS", "i", "Sustainability", "2"),
				AppDriver.texts(categories.findViewById(R.id.theMainLayout)));

		EntriesActivity entries = openFurniture(categories);
		assertEquals(11L, ((Category) entries.getIntent().getParcelableExtra("extra.exchange.category")).getId().longValue());
		// the stand-in pages by 3: the first page fits the screen, so the list's end is in
		// sight and the next page is asked for; scrolled down to the loading row after the
		// fourth entry, the empty third page ends the list
		assertEquals(4, tiles(entries).getEntryCount());
		ListView list = (ListView) entries.findViewById(R.id.theListView);
		list.scrollListBy(list.getHeight());
		AppDriver.settle();
		assertEquals(2, tiles(entries).getCount());
	}

	@Test
	public void aCategoryOfOneEntryShowsItWhileTheNextPageLoads() {
		CategoriesActivity categories = openCategories();
		ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.theListView);
		list.performItemClick(list.getChildAt(2), 2, 0);
		AppDriver.waitUntil(() -> shadowOf(categories).peekNextStartedActivity() != null);
		EntriesActivity entries = Robolectric.buildActivity(EntriesActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
		// the first row that shows holds the entry, with the loading row after it
		AppDriver.waitUntil(() -> entries.findViewById(R.id.theListView) != null && ((ListView) entries.findViewById(R.id.theListView)).getChildCount() > 0);
		View tile = ((ListView) entries.findViewById(R.id.theListView)).getChildAt(0).findViewById(R.id.theImageView01);
		assertNotNull(tile);
		assertEquals(View.VISIBLE, tile.getVisibility());
	}

	@Test
	public void categoriesLeftBeforeTheyArriveLoadOnReturn() {
		HomeActivity home = AppDriver.next(AppDriver.start());
		home.findViewById(R.id.theMenuButton).performClick();
		AppDriver.settle();
		((ViewGroup) home.getSlidingMenu().findViewById(R.id.theAwardPlaceholder)).getChildAt(0).performClick();
		AppDriver.settle();
		CategoriesActivity categories = AppDriver.leaveAndReturnBeforeTheListFills(CategoriesActivity.class, shadowOf(home).getNextStartedActivity(), R.id.theListView,
				screen -> ((ExpandableListView) screen.findViewById(R.id.theListView)).getExpandableListAdapter() != null);
		assertTrue(AppDriver.texts(categories.findViewById(R.id.theMainLayout)).contains("Product"));
	}

	@Test
	public void entriesLeftBeforeTheyArriveLoadOnReturn() {
		CategoriesActivity categories = openCategories();
		ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.theListView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppDriver.settle();
		list.performItemClick(list.getChildAt(1), 1, 0);
		EntriesActivity entries = AppDriver.leaveAndReturnBeforeTheListFills(EntriesActivity.class, shadowOf(categories).getNextStartedActivity(), R.id.theListView,
				screen -> tiles(screen).getEntryCount() > 0);
		assertEquals(4, tiles(entries).getEntryCount());
	}

	@Test
	public void aCategoryWhoseEntriesFailToLoadStopsItsSpinner() {
		CategoriesActivity categories = openCategories();
		BackendServer.stop();
		assertEquals(View.GONE, openFurniture(categories).findViewById(R.id.theProgressBar).getVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
	public void onATabletTheEntriesShowBesideTheCategories() {
		CategoriesActivity categories = openCategories();
		// first the award's random entries, then those of the tapped category, in the same screen
		assertTrue(tiles(categories).getEntryCount() >= 5);
		ExpandableListView list = (ExpandableListView) ((View) categories.findViewById(R.id.theCategoryAll).getParent()).findViewById(R.id.theListView);
		list.performItemClick(list.getChildAt(2), 2, 0);
		AppDriver.settle();
		assertNull(shadowOf(categories).getNextStartedActivity());
		assertEquals(1, tiles(categories).getEntryCount());

		list.performItemClick(list.getChildAt(3), 3, 0);
		AppDriver.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains(categories.getString(R.string.trendroot_info_text)));
	}

	@Test
	public void entryDetailsShowTheirTextsAndLikes() {
		EntryDetailsActivity details = openDetails();
		List<String> texts = AppDriver.texts(details.getWindow().getDecorView());
		for (String text : new String[] {"\"Clear and light.\"", "Chair One", "12", "Furniture", "Best material", "Sustainability",
				"Sedie Srl\nMilano, Italy", "PRIZE MONEY EUR 5000", "A chair made from one piece of wood.", "Oak", "Idea: 90 %", "\"Very well made.\"\n"}) {
			assertTrue(text + " in " + texts, texts.contains(text));
		}

		details.findViewById(R.id.theShareButton).performClick();
		Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Have a look at this entry: \nChair One\nhttps://service.example/en/entry/101", share.getStringExtra(Intent.EXTRA_TEXT));

		// back first grows the preview back over the details, then leaves
		details.onBackPressed();
		idle();
		assertFalse(details.isFinishing());
		assertEquals(View.INVISIBLE, details.findViewById(R.id.theDetailPage).getVisibility());
		details.onBackPressed();
		assertTrue(details.isFinishing());
	}

	@Test
	public void theNextEntryShowsItsThreeScoreCards() {
		ViewGroup pages = (ViewGroup) openDetails().findViewById(R.id.theViewPager);
		List<String> legends = new ArrayList<>();
		for (int i = 0; i < pages.getChildCount(); i++) {
			legends.add(((TextView) pages.getChildAt(i).findViewById(R.id.theLegendText3)).getText().toString());
		}
		assertTrue(legends.toString(), legends.contains("Price: 50 %"));
	}

	@Test
	public void detailsWhoseEntryListIsGoneClose() {
		EntriesActivity entries = openFurniture(openCategories());
		((ListView) entries.findViewById(R.id.theListView)).getChildAt(0).findViewById(R.id.theImageView01).performClick();
		// as after the app's process was made again: the entry list kept in memory is gone
		entries.getDataBypass().setStoredEntryList(null);
		EntryDetailsActivity details = Robolectric.buildActivity(EntryDetailsActivity.class, shadowOf(entries).getNextStartedActivity()).setup().get();
		AppDriver.settle();
		assertTrue(details.isFinishing());
	}

	@Test
	public void favouritingStoresTheEntryAndRaisesItsLikes() throws Exception {
		EntryDetailsActivity details = openDetails();
		details.findViewById(R.id.theFavoritesButton).performClick();
		AppDriver.settle();

		DatabaseHelper db = DatabaseHelper.getInstance(details);
		assertTrue(db.isFavorite(101));
		assertTrue(AppDriver.texts(details.getWindow().getDecorView()).contains("13"));
		assertEquals(13, ServiceLikes.getNumberOfLikes(details, 101, false, true).intValue());
		for (String url : db.getEntry(101).getImages()) {
			assertTrue(url, new File(HelperImage.generateLocalPath(url)).exists());
		}

		// unfavoured and favoured again, it sends no second like
		details.findViewById(R.id.theFavoritesButton).performClick();
		assertFalse(db.isFavorite(101));
		details.findViewById(R.id.theFavoritesButton).performClick();
		AppDriver.settle();
		assertTrue(db.isFavorite(101));
		assertEquals(13, ServiceLikes.getNumberOfLikes(details, 101, false, true).intValue());
	}

	@Test
	public void theGalleryOpensAtTheTappedImage() {
		EntryDetailsActivity details = openDetails();
		ViewPager pager = (ViewPager) details.findViewById(R.id.theViewPagerPhone);
		pager.setCurrentItem(1, false);
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		idle();

		GalleryActivity gallery = AppDriver.next(details);
		assertEquals(1, ((ViewPager) gallery.findViewById(R.id.theViewPager)).getCurrentItem());
		assertEquals(Arrays.asList("Bild 2 von 3", "Chair One"), AppDriver.texts(gallery.getWindow().getDecorView()));
	}

	/** Opens the first award of the side menu. */
	private static CategoriesActivity openCategories() {
		HomeActivity home = AppDriver.next(AppDriver.start());
		home.findViewById(R.id.theMenuButton).performClick();
		AppDriver.settle();
		((ViewGroup) home.getSlidingMenu().findViewById(R.id.theAwardPlaceholder)).getChildAt(0).performClick();
		AppDriver.settle();
		return AppDriver.next(home);
	}

	/** Expands "Product" and taps its first sub-category, "Furniture". */
	private static EntriesActivity openFurniture(CategoriesActivity categories) {
		ExpandableListView list = (ExpandableListView) categories.findViewById(R.id.theListView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppDriver.settle();
		// sub-categories show their title in the app's language, as their parents do
		assertTrue(AppDriver.texts(list).contains("Furniture"));
		// the expanded list draws its dividers under the group and between the sub-categories
		View window = categories.getWindow().getDecorView();
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		list.performItemClick(list.getChildAt(1), 1, 0);
		return AppDriver.next(categories);
	}

	/** Opens the first Furniture entry and taps its preview, which reveals the details. */
	private static EntryDetailsActivity openDetails() {
		EntriesActivity entries = openFurniture(openCategories());
		((ListView) entries.findViewById(R.id.theListView)).getChildAt(0).findViewById(R.id.theImageView01).performClick();
		EntryDetailsActivity details = AppDriver.next(entries);
		View preview = details.findViewById(R.id.thePreview);
		// the preview takes a tap once its image is loaded and shown (at least 50 ms after the start)
		AppDriver.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return preview.hasOnClickListeners();
		});
		preview.performClick();
		idle();
		return details;
	}

	private static EntriesOverviewListAdapter tiles(Activity activity) {
		View pane = activity.findViewById(R.id.theEntriesContainer);
		return (EntriesOverviewListAdapter) ((ListView) (pane != null ? pane : activity.getWindow().getDecorView()).findViewById(R.id.theListView)).getAdapter();
	}

	/** Lets the preview's animations and the app's work run their time. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppDriver.settle();
	}
}
