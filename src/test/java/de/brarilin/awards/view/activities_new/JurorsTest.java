/*
 * Robolectric tests of the jurors screens: the overview list and its details, the year and award
 * filter dialog, the letter bar that jumps through the list, the tablet swiper, and the database
 * query that picks jurors by year and award. The openFromMenu helper is shared with the other
 * screen tests of this package. Filter and touchLetter drive the UI as a user would and settle the
 * app after each step, so later assertions see the reloaded list. The names helper skips header
 * views before it casts items to Juror. The last test uses DatabaseHelper directly, without any
 * screen.
 */
package de.brarilin.awards.view.activities_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.brarilin.awards.AppDriver;
import de.brarilin.awards.R;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.view.custom.LetterButtonBar;
import de.brarilin.awards.view.custom.ViewPager;
import de.brarilin.awards.view.fragments.JurorGroupImageFragment;
import standin.BackendServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jurors: overview with letter bar and filter, details, and the tablet's swiper. */
@RunWith(RobolectricTestRunner.class)
public class JurorsTest {

	@Rule
	public BackendServerRule server = new BackendServerRule();

	/** Starts the app and opens a screen with a button of Home's side menu. */
	static <T extends Activity> T openFromMenu(int buttonId) {
		// T is inferred from the caller's assignment, so asking for the wrong screen type fails
		// with a ClassCastException at the call site.
		return AppDriver.openFromMenu(AppDriver.next(AppDriver.start()), buttonId);
	}

	/** Opens the filter dialog, picks a year and an award by their index and applies them. */
	private static void filter(Activity screen, int yearIndex, int awardIndex) {
		screen.findViewById(R.id.theArchiveBarWrapperView).performClick();
		// Settling lets the filter DialogFragment be added, so findFragmentByTag finds it on the
		// next line.
		AppDriver.settle();
		AlertDialog dialog = (AlertDialog) ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("JurorFilterDialog")).getDialog();
		NumberPicker years = (NumberPicker) dialog.findViewById(R.id.theYearNumberPicker);
		// Index 0 stands for all years, 1 for 2015 and 2 for 2014, which is how the tests'
		// yearIndex arguments map to years.
		assertEquals("[All, 2015, 2014]", Arrays.toString(years.getDisplayedValues()));
		years.setValue(yearIndex);
		((NumberPicker) dialog.findViewById(R.id.theAwardNumberPicker)).setValue(awardIndex);
		// Pressing the positive button applies both pickers; settling lets the list reload before
		// the caller checks it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
	}

	/** A finger put down on a letter of the bar and lifted there. */
	private static void touchLetter(LetterButtonBar bar, String letter) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			TextView button = (TextView) bar.getChildAt(i);
			if (button.getText().toString().equals(letter)) {
				// getLeft and getTop are relative to the bar, so this is the button's centre in
				// the bar's own coordinates; for example, left 40 and width 20 give x = 50.
				float x = button.getLeft() + button.getWidth() / 2f, y = button.getTop() + button.getHeight() / 2f;
				// Down at time 0 and up at 10 ms at the same point, so no move happens between
				// them.
				bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
				bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
				AppDriver.settle();
				return;
			}
		}
		// Reached only when no child's text equals the letter.
		throw new AssertionError("no letter " + letter);
	}

	private static List<String> texts(Activity activity) {
		return AppDriver.texts(activity.getWindow().getDecorView());
	}

	@Test
	public void overviewListsTheCurrentYearsJurorsAndATapShowsTheJurorsDetails() {
		JurorOverviewActivity overview = openFromMenu(R.id.btnJuror);

		List<String> texts = texts(overview);
		// Only the 2015 jurors are listed; YUKI TANAKA is the single 2014 juror, as the filter
		// test shows.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("All awards 2015", "ANNA MÜLLER", "MARCO ROSSI", "JOHN SMITH")));
		assertFalse(texts.toString(), texts.contains("YUKI TANAKA"));
		assertEquals(3, ((ListView) overview.findViewById(R.id.theListView)).getCount());

		ListView list = (ListView) overview.findViewById(R.id.theListView);
		// Position 2 is the third juror, John Smith.
		list.performItemClick(list.getChildAt(2), 2, 0);
		JurorDetailsActivity details = AppDriver.next(overview);
		texts = texts(details);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("John Smith", "product design award 2015\n", "Architect from London.")));
		// John Smith has a first image and no second one
		assertEquals(View.VISIBLE, details.findViewById(R.id.theFirstImageContainer).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.theSecondImageContainer).getVisibility());
	}

	@Test
	public void jurorsLeftBeforeTheyArriveLoadOnReturn() {
		HomeActivity home = AppDriver.next(AppDriver.start());
		home.findViewById(R.id.theMenuButton).performClick();
		AppDriver.settle();
		home.getSlidingMenu().findViewById(R.id.btnJuror).performClick();
		AppDriver.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		JurorOverviewActivity overview = AppDriver.leaveAndReturnBeforeTheListFills(JurorOverviewActivity.class, shadowOf(home).getNextStartedActivity(), R.id.theListView,
				screen -> ((ListView) screen.findViewById(R.id.theListView)).getAdapter() != null);
		assertEquals(3, ((ListView) overview.findViewById(R.id.theListView)).getCount());
	}

	@Test
	public void filterByAwardAndYearNarrowsTheListAndShowsTheGroupImage() {
		JurorOverviewActivity overview = openFromMenu(R.id.btnJuror);
		ListView list = (ListView) overview.findViewById(R.id.theListView);

		// 2015, product design award: its two jurors under the award's jury group image
		filter(overview, 1, 1);
		assertTrue(texts(overview).contains("product design award 2015"));
		// The one header is the jury group image, which is why child 0 is an ImageView.
		assertEquals(1, list.getHeaderViewsCount());
		assertTrue(list.getChildAt(0) instanceof ImageView);
		assertEquals(Arrays.asList("Müller", "Smith"), names(list));

		// 2014, all awards: its one juror, no group image
		filter(overview, 2, 0);
		assertTrue(texts(overview).contains("All awards 2014"));
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals(Arrays.asList("Tanaka"), names(list));
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// Starting at the header count skips the group image, so only Juror items are cast.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			names.add(((Juror) list.getItemAtPosition(i)).getName());
		}
		return names;
	}

	@Test
	@Config(qualifiers = "w320dp-h250dp")
	public void aLetterJumpsToTheFirstJurorOfThatLetter() {
		JurorOverviewActivity overview = openFromMenu(R.id.btnJuror);
		ListView list = (ListView) overview.findViewById(R.id.theListView);
		LetterButtonBar letters = (LetterButtonBar) overview.findViewById(R.id.theLetterButtonBar);
		assertEquals(0, list.getFirstVisiblePosition());

		touchLetter(letters, "R");
		// R lands on Marco Rossi at position 1, and M goes back to the first juror at position 0.
		assertEquals(1, list.getFirstVisiblePosition());
		assertEquals("MARCO ROSSI", ((TextView) list.getChildAt(0).findViewById(R.id.theName)).getText().toString());
		touchLetter(letters, "M");
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void onATabletTheSwiperPagesThroughTheJurorsWithTheGroupImageFirst() {
		JurorSwipeActivity swiper = openFromMenu(R.id.btnJuror);
		ViewPager pager = (ViewPager) swiper.findViewById(R.id.theViewPager);
		LetterButtonBar letters = (LetterButtonBar) swiper.findViewById(R.id.theAlphabeticScroller);
		// Three pages for the three 2015 jurors.
		assertEquals(3, pager.getAdapter().getCount());
		touchLetter(letters, "S");
		// S lands on page 2, John Smith.
		assertEquals(2, pager.getCurrentItem());
		// a swipe over the letters that is cancelled hides the letter bubble it showed
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, swiper.findViewById(R.id.theLetterView).getVisibility());
		// The cancel comes after the down at the same point, which showed the letter bubble;
		// cancelling must hide it.
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		assertEquals(View.GONE, swiper.findViewById(R.id.theLetterView).getVisibility());

		filter(swiper, 1, 1);
		// After filtering, two jurors plus the group image page again make three pages, and the
		// pager starts back at page 0.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof JurorGroupImageFragment);
		touchLetter(letters, "S");
		// With the group image at page 0, Smith is still at page 2, after Müller at page 1.
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void theDatabaseKeepsAnAwardsJurorsForAllYears() {
		DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		Award award = new Award();
		award.setId(1);
		award.setYear(2015);
		db.createOrUpdateAward(award);
		for (int id = 1; id <= 2; id++) {
			Juror juror = new Juror();
			juror.setId(id);
			juror.setName("Juror " + id);
			juror.setFirstName("A");
			juror.setYear(2015);
			// Juror 1 belongs to award 1, and juror 2 to no award.
			juror.setAwards(new ArrayList<>(id == 1 ? Arrays.asList(award) : new ArrayList<Award>()));
			db.createOrUpdateJuror(juror);
		}

		// getJurors(year, awardId): 2015 with award 1 gives juror 1 only.
		assertEquals(1, db.getJurors(2015, 1).size());
		// A null year and a year of -1 both give award 1's juror, so neither value limits by year.
		assertEquals(1, db.getJurors(null, 1).size());
		assertEquals(1, db.getJurors(-1, 1).size());
		// With no year and no award, both jurors are returned, including juror 2 without an award.
		assertEquals(2, db.getJurors(null, null).size());
		// Removes the database this test filled, through the same application context.
		db.debugDeleteDatabase(RuntimeEnvironment.getApplication());
	}
}
