/*
 * Exercises the search screen opened from the side menu against the BackendServer catalogue, which
 * the rule starts before each test and stops after. It covers the text, country, year and gold
 * filters, the empty and failed results, the tablet two-pane layout, and the offline path that
 * falls back to archived years in the database. Each search types into the input and taps the
 * form's own button. Results are read by tapping the first tile and reading the entry list that
 * IFApplication hands to the details screen, which holds every result in order. choose drives the
 * pickers, and dialogMessage reads and then dismisses the newest alert.
 */
package de.brarilin.awards.view.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.brarilin.awards.AppDriver;
import de.brarilin.awards.R;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.backend.Archive;
import de.brarilin.awards.utils.IFApplication;
import de.brarilin.awards.view.activities_new.EntryDetailsActivity;
import de.brarilin.awards.view.activities_new.SearchActivity;
import de.brarilin.awards.view.activities_new.SearchResultActivity;
import standin.BackendServer;
import standin.BackendServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search from the side menu, against the stand-in's catalogue (stubs/server/data). */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

	@Rule
	public BackendServerRule server = new BackendServerRule();

	/** The database helper outlives the test; the archived year and the favourite must not reach the next one. */
	@After
	public void deleteDatabase() {
		DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).debugDeleteDatabase(RuntimeEnvironment.getApplication());
	}

	@Test
	public void textAndCountryListTheMatchingEntriesAndTheGoldBoxNarrowsThem() {
		SearchActivity search = openSearch();
		// "a" is in the texts of all entries; from Germany are 101, 103 (not gold), 202 and 401
		// (2014): two pages of the stand-in's three
		choose(search, R.id.btnCountry, "Germany");
		// The list item reads "Germany", but the field shows "DEUTSCHLAND".
		assertEquals("DEUTSCHLAND", text(search, R.id.theCountryText));
		SearchResultActivity result = search(search, "a");
		assertEquals(Arrays.asList(101, 103, 202, 401), openedIds(result));

		// The filters stay set on the search screen between searches, so ticking gold removes only
		// 103, the one German match without gold.
		search.findViewById(R.id.theGoldAwardCheckBox).performClick();
		assertEquals(Arrays.asList(101, 202, 401), openedIds(search(search, "a")));

		// "#" (All) lifts the country filter again
		choose(search, R.id.btnCountry, "All");
		assertEquals(Arrays.asList(101, 401), openedIds(search(search, "chair")));
	}

	@Test
	public void theYearListStartsWithAllAndAnEmptyResultShowsTheNoResultsText() {
		SearchActivity search = openSearch();
		search.findViewById(R.id.btnYear).performClick();
		// The latest dialog is the picker the button just opened, and its first item must be the
		// All string.
		AlertDialog years = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(search.getString(R.string.search_all), years.getListView().getAdapter().getItem(0));
		choose(search, R.id.btnYear, "2014");
		assertEquals("2014", text(search, R.id.theYearText));

		// the lamp (105) is from 2015
		SearchResultActivity result = search(search, "lamp");
		// With no match, the results screen shows the no-results text and hides the progress bar.
		assertEquals(search.getString(R.string.search_noresults), text(result, R.id.theInfoText));
		assertEquals(View.GONE, result.findViewById(R.id.theProgressBar).getVisibility());
		// Choosing the All item lifts the year filter again, so the 2015 lamp is found.
		choose(search, R.id.btnYear, search.getString(R.string.search_all));
		assertEquals(Arrays.asList(105), openedIds(search(search, "lamp")));
	}

	@Test
	public void aSearchWhoseResultsFailToLoadStopsItsSpinner() {
		SearchActivity search = openSearch();
		// The server stops after the search screen is open, so only the results request fails.
		BackendServer.stop();
		assertEquals(View.GONE, search(search, "chair").findViewById(R.id.theProgressBar).getVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void onATabletTheResultsFillTheRightPane() {
		SearchActivity search = openSearch();
		ViewGroup pane = (ViewGroup) search.findViewById(R.id.theEntriesContainer);
		// In the sw600dp-land configuration the results fill theEntriesContainer of the same
		// activity, so no new activity may be queued after either search.
		for (String text : new String[] {"a", "chair"}) {
			((EditText) search.findViewById(R.id.theInput)).setText(text);
			searchButton(search).performClick();
			AppDriver.settle();
			assertNull(shadowOf(search).peekNextStartedActivity());
		}
		// a new search starts again at the first page of results
		assertEquals(Arrays.asList(101, 401), openedIds(pane, search));
	}

	@Test
	public void offlineItSearchesTheArchiveAndWithoutOneSaysSo() {
		// the first "chair" (101) is stored as a favourite, then the device goes offline
		SearchActivity search = openSearch();
		SearchResultActivity result = search(search, "chair");
		result.findViewById(R.id.theImageView01).performClick();
		EntryDetailsActivity details = AppDriver.next(result);
		details.findViewById(R.id.theFavoritesButton).performClick();
		AppDriver.settle();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		search = openSearch(details);
		// Opening the search while offline first shows the local-content notice, which
		// dialogMessage confirms.
		assertEquals(search.getString(R.string.search_popup_local_content), dialogMessage());
		searchButton(search).performClick();
		// With no archived year, searching offline shows only the offline alert and starts no
		// results screen.
		assertEquals(search.getString(R.string.search_popup_offline), dialogMessage());
		assertNull(shadowOf(search).peekNextStartedActivity());

		// with an archived year it searches the database
		DatabaseHelper.getInstance(search).createOrUpdateArchive(new Archive(2015));
		// The search is opened again after the archive is created, and only then searched.
		search = openSearch(search);
		assertEquals(Arrays.asList(101), openedIds(search(search, "chair")));
	}

	private static SearchActivity openSearch() {
		return openSearch(AppDriver.next(AppDriver.start()));
	}

	/** Opens the search from the side menu of the given screen. */
	private static SearchActivity openSearch(Activity from) {
		return AppDriver.openFromMenu(from, R.id.btnSearch);
	}

	/** Taps the year or country button and the item of its list that shows the label. */
	private static void choose(Activity search, int button, String label) {
		search.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The year picker is an AlertDialog with its own list; the country picker is a dialog
		// whose list has the id R.id.theListView.
		ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : (ListView) dialog.findViewById(R.id.theListView);
		for (int i = 0; i < list.getCount(); i++) {
			// The match is by equals, so the adapter items must be the label strings themselves,
			// such as "2014" or "Germany".
			if (label.equals(list.getAdapter().getItem(i))) {
				// No view is passed; the click reaches the list's item click listener with the
				// position as its id.
				list.performItemClick(null, i, i);
				AppDriver.settle();
				return;
			}
		}
		// An unlisted label fails the test instead of leaving the filter unchanged.
		throw new AssertionError(label + " not listed");
	}

	private static SearchResultActivity search(SearchActivity search, String text) {
		((EditText) search.findViewById(R.id.theInput)).setText(text);
		searchButton(search).performClick();
		return AppDriver.next(search);
	}

	/** The search form's button (the side menu's search button has the same id). */
	private static View searchButton(Activity search) {
		return search.findViewById(R.id.theContentContainer).findViewById(R.id.btnSearch);
	}

	private static List<Integer> openedIds(Activity result) {
		// On the results screen the tiles sit inside R.id.theListView.
		return openedIds(result.findViewById(R.id.theListView), result);
	}

	/** Taps the first result tile; the details screen it opens gets the whole list of results. */
	private static List<Integer> openedIds(View results, Activity activity) {
		results.findViewById(R.id.theImageView01).performClick();
		// getNextStartedActivity consumes the intent, so the next call within the same test sees
		// only a later start.
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(EntryDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Details opened from search results must offer the favourite button.
		assertTrue(details.getBooleanExtra("arguments.boolean.showfavoritebutton", false));
		List<Integer> ids = new ArrayList<>();
		for (Entry entry : ((IFApplication) RuntimeEnvironment.getApplication()).getDataBypass().getStoredEntryList()) {
			ids.add(entry.getId());
		}
		return ids;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		AppDriver.settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// The message is read first; the positive button is then clicked to dismiss the alert so
		// the flow can go on.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message;
	}
}
