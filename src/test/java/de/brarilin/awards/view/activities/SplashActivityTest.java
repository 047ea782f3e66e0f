/*
 * Drives the app from SplashActivity to HomeActivity through AppDriver, with the backend provided
 * by BackendServerRule, then inspects Home's award pager, the tablet carousel and the sliding side
 * menu. The tests cover a normal start, a second start in the same process, a start after the
 * backend is stopped, and a Home left and re-entered before its list fills. They also cover award
 * clicks that open CategoriesActivity only for open awards, the menu buttons, and the offline
 * dialog shown when there is no network and no stored data.
 */
package de.brarilin.awards.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import de.brarilin.awards.AppDriver;
import de.brarilin.awards.R;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.view.activities_new.CategoriesActivity;
import de.brarilin.awards.view.activities_new.HomeActivity;
import de.brarilin.awards.view.custom.CarouselParentView;
import de.brarilin.awards.view.custom.CarouselViewGroup;
import de.brarilin.awards.view.custom.ViewPager;
import standin.BackendServer;
import standin.BackendServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, Home with the current year's awards, the side menu. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * JUnit applies the rule around each test, and one test stops the backend partway through.
	 */
	@Rule
	public BackendServerRule server = new BackendServerRule();

	@Test
	public void startReachesHomeWithTheCurrentYearsAwards() {
		Activity splash = AppDriver.start();
		// next follows the splash to the screen it started and returns that screen once it is set
		// up.
		HomeActivity home = AppDriver.next(splash);

		assertTrue(splash.isFinishing());
		// next has already taken Home's start intent, so the splash must not have queued a second
		// screen.
		assertNull(shadowOf(splash).getNextStartedActivity());
		ViewPager pager = (ViewPager) home.findViewById(R.id.theAwardViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		List<String> texts = AppDriver.texts(home.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("2015"));
		assertTrue(texts.toString(), texts.contains("communication design award"));
		// the side menu lists the same awards with their year
		ViewGroup rows = (ViewGroup) home.getSlidingMenu().findViewById(R.id.theAwardPlaceholder);
		assertEquals(3, rows.getChildCount());
		// The menu row shows the award title followed by its year.
		assertEquals("communication design award 2015", ((TextView) rows.getChildAt(1).findViewById(R.id.theTitle)).getText().toString());

		// started again in the same process (as a push or the launcher does), it opens Home once
		Activity again = AppDriver.start();
		AppDriver.next(again);
		// The second splash leads to Home and queues nothing more, so Home is not opened twice.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void withTheServiceDownTheStartReachesHomeWithTheStoredAwards() {
		// The first start stores the awards; the second, with the backend stopped, must show the
		// same three from storage.
		AppDriver.next(AppDriver.start());

		BackendServer.stop();
		HomeActivity home = AppDriver.next(AppDriver.start());
		assertEquals(3, ((ViewPager) home.findViewById(R.id.theAwardViewPager)).getAdapter().getCount());
	}

	@Test
	public void homeLeftBeforeItsAwardsArriveShowsThemOnReturn() {
		Activity splash = AppDriver.start();
		// Waits until the splash has queued Home's intent, so the test can take it before Home's
		// awards are loaded.
		AppDriver.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The predicate tells the helper when the list counts as filled: the pager has an adapter.
		HomeActivity home = AppDriver.leaveAndReturnBeforeTheListFills(HomeActivity.class, shadowOf(splash).getNextStartedActivity(), R.id.theAwardViewPager,
				screen -> ((ViewPager) screen.findViewById(R.id.theAwardViewPager)).getAdapter() != null);
		assertEquals(3, ((ViewPager) home.findViewById(R.id.theAwardViewPager)).getAdapter().getCount());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void startReachesHomeOnATablet() {
		// With these qualifiers the phone pager is absent and the awards sit in a carousel.
		HomeActivity home = AppDriver.next(AppDriver.start());

		assertNull(home.findViewById(R.id.theAwardViewPager));
		CarouselParentView carousel = (CarouselParentView) home.findViewById(R.id.theAwardCarousel);
		assertEquals(3, carousel.getAdapter().getCount());
		assertTrue(((ViewPager) home.findViewById(R.id.theRandomEntriesViewPager)).getAdapter().getCount() > 0);
		List<String> texts = AppDriver.texts(home.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("The award for products."));
		// a drag to the right turns the ring, and on release it snaps the front award back to the front
		ViewGroup front = (ViewGroup) home.findViewById(R.id.reservedCarouselId);
		// Drags from x 100 to x 300 at height 100, then lets 300 ms pass so the snap back can
		// finish; the front child's angle must end at 0.
		drag(front, 100, 300, 100, 300);
		assertEquals(0.0, ((CarouselViewGroup.LayoutParams) front.getChildAt(0).getLayoutParams()).mAngle, 0.0);
		// a tap on the front award (open) opens its categories
		front.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, front.getWidth() / 2f, front.getHeight() / 2f, 0));
		front.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, front.getWidth() / 2f, front.getHeight() / 2f, 0));
		assertEquals(CategoriesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// swiped half a turn, the page of the award with a sponsor shows an award without one, and no logo
		View page = ((ViewGroup) front).getChildAt(0);
		assertNotNull(((ImageView) page.findViewById(R.id.theSponsorLogo)).getDrawable());
		float x = front.getWidth() / 2f;
		front.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, x, 100, 0));
		// Eighteen moves of 100 px each carry the finger 1800 px to the right before it lifts.
		for (int i = 1; i <= 18; i++) {
			front.dispatchTouchEvent(MotionEvent.obtain(1000, 1000 + i * 10, MotionEvent.ACTION_MOVE, x + i * 100, 100, 0));
		}
		front.dispatchTouchEvent(MotionEvent.obtain(1000, 1200, MotionEvent.ACTION_UP, x + 1800, 100, 0));
		AppDriver.settle();
		// After settling, the same page view sits at position 2 and shows an award without a
		// sponsor, so its sponsor logo is hidden.
		assertEquals(2, ((CarouselViewGroup.LayoutParams) page.getLayoutParams()).mPosition);
		assertFalse(page.findViewById(R.id.theSponsorLogo).isShown());
	}

	/** A finger put on the view at (x1, 100), moved to (x2, y2) and lifted there; then ms pass. */
	private static void drag(View view, float x1, float x2, float y2, long ms) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x2, y2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void onlyAnOpenAwardOpensItsCategories() {
		HomeActivity home = AppDriver.next(AppDriver.start());

		// the award pages of the Home pager: award 3 (packaging) has state 0
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.theAwardViewPager);
		// All three award pages are child views of the pager, so each can be clicked in turn.
		assertEquals(3, pager.getChildCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			String title = ((TextView) page.findViewById(R.id.theTitleTextView)).getText().toString();
			page.performClick();
			Intent opened = shadowOf(home).getNextStartedActivity();
			// The packaging award has state 0, and clicking its page starts nothing; every other
			// page opens CategoriesActivity with the award as a parcelable extra whose title
			// matches the page.
			if (title.equals("packaging design award")) {
				assertNull(opened);
			} else {
				assertEquals(CategoriesActivity.class.getName(), opened.getComponent().getClassName());
				assertEquals(title, ((Award) opened.getParcelableExtra("extra.exchange.award")).getTitle(home));
			}
		}

		// the award rows of the side menu
		home.findViewById(R.id.theMenuButton).performClick();
		AppDriver.settle();
		ViewGroup rows = (ViewGroup) home.getSlidingMenu().findViewById(R.id.theAwardPlaceholder);
		// Menu row 2 starts nothing; row 0 closes the menu and opens CategoriesActivity.
		rows.getChildAt(2).performClick();
		AppDriver.settle();
		assertNull(shadowOf(home).getNextStartedActivity());
		rows.getChildAt(0).performClick();
		AppDriver.settle();
		assertEquals(View.GONE, home.getSlidingMenu().getVisibility());
		assertEquals(CategoriesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuOpensClosesAndItsButtonsOpenTheirScreens() {
		HomeActivity home = AppDriver.next(AppDriver.start());
		SlidingMenu menu = home.getSlidingMenu();
		View menuButton = home.findViewById(R.id.theMenuButton);

		menuButton.performClick();
		AppDriver.settle();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The menu icon switches to the red drawable while the menu is open and back to the grey
		// one when it closes; toggling starts no screen.
		assertEquals(R.drawable.if_ico_menu_rot, shadowOf(((ImageView) menuButton).getDrawable()).getCreatedFromResId());
		menuButton.performClick();
		AppDriver.settle();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(R.drawable.if_ico_menu_grau, shadowOf(((ImageView) menuButton).getDrawable()).getCreatedFromResId());
		assertNull(shadowOf(home).getNextStartedActivity());

		menuButton.performClick();
		AppDriver.settle();
		// The Home button closes the menu and starts HomeActivity again, even from Home.
		home.findViewById(R.id.btnHome).performClick();
		AppDriver.settle();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The link view starts an ACTION_VIEW intent with the channel URL as its data.
		home.findViewById(R.id.theBaseMenuYoutubeLinkView).performClick();
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://www.youtube.com/user/sampleChannel", link.getDataString());
	}

	@Test
	public void offlineWithoutAnArchiveTheSplashShowsTheOfflineDialog() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network, and with no awards stored in this test, the splash has
		// nothing to show.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		Activity splash = AppDriver.start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains(splash.getString(R.string.dialog_network_offline_message)));
		// The splash stays open while the dialog is up, and only the positive button finishes it,
		// without starting any screen.
		assertFalse(splash.isFinishing());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.waitUntil(splash::isFinishing);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void offlineTheTurnedSplashShowsTheOfflineDialogAgain() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		Activity splash = AppDriver.start();
		AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
		// Recreating the splash, as a rotation does, must show a new offline dialog instance
		// rather than leave the old one.
		splash.recreate();
		AppDriver.settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(before, dialog);
		assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains(splash.getString(R.string.dialog_network_offline_message)));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
	}
}
