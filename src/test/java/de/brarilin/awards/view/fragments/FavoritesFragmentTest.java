/*
 * Drives the app through Robolectric from the start screen to a search for "chair", favourites
 * both result entries from their detail screens, and then checks the favourites screen.
 * favouriteBothChairs walks that whole path and returns the opened FavoritesActivity. The rule
 * starts the BackendServer before each test and stops it after. Assertions read the grid, the
 * favourites in the database and the entry list that IFApplication keeps for the details screen.
 */
package de.brarilin.awards.view.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.brarilin.awards.AppDriver;
import de.brarilin.awards.R;
import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.utils.IFApplication;
import de.brarilin.awards.view.activities.NewBaseMenuActivity;
import de.brarilin.awards.view.activities_new.EntryDetailsActivity;
import de.brarilin.awards.view.activities_new.FavoritesActivity;
import standin.BackendServer;
import standin.BackendServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The favourites from the side menu, filled from the entry details of a search's results. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

	@Rule
	public BackendServerRule server = new BackendServerRule();

	/** The database helper outlives the test; the favourites must not reach the next one. */
	@After
	public void deleteDatabase() {
		DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).debugDeleteDatabase(RuntimeEnvironment.getApplication());
	}

	@Test
	public void entriesFavouritedFromTheirDetailsAppearNewestFirstAndOpenWithoutFavouriteButton() {
		FavoritesActivity favorites = favouriteBothChairs(true);
		GridView grid = (GridView) favorites.findViewById(R.id.theGrid);
		assertEquals(2, grid.getCount());
		for (int i = 0; i < 2; i++) {
			// Every tile must show a drawable even though the server is stopped and both
			// ImageLoader caches were cleared in favouriteBothChairs(true).
			assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.theImageView)).getDrawable());
		}

		// newest first: the tapped 101 is second, the details get the whole list
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		EntryDetailsActivity details = AppDriver.next(favorites);
		// 401 was favourited second, so newest-first puts it at position 0. That makes the tapped
		// 101 position 1, and the details screen still receives both entries in grid order.
		assertEquals(Arrays.asList(401, 101), ids(((IFApplication) RuntimeEnvironment.getApplication()).getDataBypass().getStoredEntryList()));
		// Details opened from the favourites hide the favourite toggle. From search results the
		// intent instead carries arguments.boolean.showfavoritebutton = true.
		assertEquals(View.GONE, details.findViewById(R.id.theFavoritesButton).getVisibility());
	}

	@Test
	public void inDeleteModeATapRemovesTheFavouriteFromTheListAndTheDatabase() {
		FavoritesActivity favorites = favouriteBothChairs(false);
		GridView grid = (GridView) favorites.findViewById(R.id.theGrid);

		// Edit enters delete mode and shows the Check button; the delete icons are checked only
		// after AppDriver.settle.
		favorites.findViewById(R.id.theEditButton).performClick();
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.theCheckButton).getVisibility());
		AppDriver.settle();
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.theDeleteIcon).getVisibility());
		// In delete mode, tapping position 0 (401, the newest) removes it from both the grid and
		// the database instead of opening the details, so no activity is started.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(1, grid.getCount());
		assertEquals(Arrays.asList(101), ids(DatabaseHelper.getInstance(favorites).getFavorites()));
		assertNull(shadowOf(favorites).peekNextStartedActivity());

		// Check ends the delete mode: a tap opens the details again
		favorites.findViewById(R.id.theCheckButton).performClick();
		AppDriver.settle();
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.theDeleteIcon).getVisibility());
		// Once Check has ended delete mode, the same tap opens the details, and the favourite
		// count stays at 1.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppDriver.next(favorites);
		assertEquals(1, DatabaseHelper.getInstance(favorites).getFavorites().size());

		favorites.findViewById(R.id.theEditButton).performClick();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Deleting the last favourite empties the grid and shows the no-favourites info.
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.theNoFavoritesInfo).getVisibility());
	}

	/** Searches "chair" (101, 401), favourites both from their details, opens the favourites (with the server gone, if asked). */
	private static FavoritesActivity favouriteBothChairs(boolean serverGone) {
		NewBaseMenuActivity screen = AppDriver.next(AppDriver.start());
		Activity search = AppDriver.openFromMenu(screen, R.id.btnSearch);
		((EditText) search.findViewById(R.id.theInput)).setText("chair");
		search.findViewById(R.id.theContentContainer).findViewById(R.id.btnSearch).performClick();
		Activity result = AppDriver.next(search);
		// The first two result tiles are 101 and then 401, so 401 is the favourite added last.
		for (int id : new int[] {R.id.theImageView01, R.id.theImageView02}) {
			result.findViewById(id).performClick();
			// screen is reassigned to each details activity, so the favourites are opened from the
			// menu of the last details screen.
			screen = AppDriver.next(result);
			screen.findViewById(R.id.theFavoritesButton).performClick();
			AppDriver.settle();
		}
		if (serverGone) {
			// with the server gone and the image caches empty, only the images stored with them can show
			BackendServer.stop();
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
		return AppDriver.openFromMenu(screen, R.id.btnFavorites);
	}

	/**
	 * Keeps list order, so the assertions check order as well as content.
	 */
	private static List<Integer> ids(List<Entry> entries) {
		List<Integer> ids = new ArrayList<>();
		for (Entry entry : entries) {
			ids.add(entry.getId());
		}
		return ids;
	}
}
