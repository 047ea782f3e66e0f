/*
 * Robolectric tests that open the design specials screen from Home's side menu through
 * JurorsTest.openFromMenu and check the specials list, the entries screen a tapped special opens,
 * and the tablet layout that shows the entries in a pane beside the list. The rule field is
 * applied around every test. One test stops BackendServer after the specials have loaded, so only
 * the entries request fails. The tiles helper unwraps the list's adapter to read how many entries
 * it holds.
 */
package de.brarilin.awards.view.activities_new;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import de.brarilin.awards.AppDriver;
import de.brarilin.awards.R;
import de.brarilin.awards.view.adapter.EntriesOverviewListAdapter;
import standin.BackendServer;
import standin.BackendServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The design specials: their list, a special's entries under its header, an entry's details. */
@RunWith(RobolectricTestRunner.class)
public class DesignSpecialsTest {

	/**
	 * JUnit applies this rule around every test method of the class.
	 */
	@Rule
	public BackendServerRule server = new BackendServerRule();

	@Test
	public void theSpecialsScreenListsTheSpecialsAndATapShowsASpecialsEntries() {
		DesignSpecialsActivity specials = JurorsTest.openFromMenu(R.id.btnDesignSpecials);
		assertEquals(Arrays.asList("Kitchen", "Office"), AppDriver.texts(specials.findViewById(R.id.theDesignSpecialListView)));

		ListView list = (ListView) specials.findViewById(R.id.theDesignSpecialListView);
		// Child 0 at position 0 is "Kitchen", the first special listed above.
		list.performItemClick(list.getChildAt(0), 0, 0);
		DesignSpecialEntriesActivity entries = AppDriver.next(specials);
		ListView tiles = (ListView) entries.findViewById(R.id.theListView);
		List<String> texts = AppDriver.texts(tiles);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Kitchen", "All for the kitchen.")));
		// Kitchen holds two entries; the count is taken from the entries adapter, not from the
		// rows of the list.
		assertEquals(2, tiles(tiles).getEntryCount());
		// the empty next page ended the list: its last row shows entries, not the loading row
		View lastRow = tiles.getChildAt(tiles.getChildCount() - 1);
		assertNotNull(lastRow.findViewById(R.id.theImageView01));

		// The next started activity is read from the entries screen's shadow, so the details
		// screen itself is never built here.
		lastRow.findViewById(R.id.theImageView01).performClick();
		assertEquals(EntryDetailsActivity.class.getName(), shadowOf(entries).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSpecialWhoseEntriesFailToLoadStopsItsSpinner() {
		DesignSpecialsActivity specials = JurorsTest.openFromMenu(R.id.btnDesignSpecials);
		// Stopping the server only now lets the specials list fill, while the entries request for
		// the tapped special fails.
		BackendServer.stop();
		ListView list = (ListView) specials.findViewById(R.id.theDesignSpecialListView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		DesignSpecialEntriesActivity entries = AppDriver.next(specials);
		// GONE rather than INVISIBLE: the spinner must be taken out of the layout once the load
		// has failed.
		assertEquals(View.GONE, entries.findViewById(R.id.theProgressBar).getVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
	public void onATabletTheFirstSpecialShowsBesideTheList() {
		// The smallest-width 600dp landscape qualifiers select the layout that has
		// theEntriesContainer pane.
		DesignSpecialsActivity specials = JurorsTest.openFromMenu(R.id.btnDesignSpecials);
		View pane = specials.findViewById(R.id.theEntriesContainer);
		// The pane shows Kitchen, the first special, before any tap.
		assertTrue(AppDriver.texts(pane).containsAll(Arrays.asList("Kitchen", "All for the kitchen.")));

		ListView list = (ListView) specials.findViewById(R.id.theDesignSpecialListView);
		list.performItemClick(list.getChildAt(1), 1, 0);
		AppDriver.settle();
		// A null next activity shows that the tap swapped the pane's contents instead of starting
		// a screen.
		assertNull(shadowOf(specials).getNextStartedActivity());
		assertTrue(AppDriver.texts(pane).containsAll(Arrays.asList("Office", "Working well.")));
		// Office holds three entries, against Kitchen's two.
		assertEquals(3, tiles((ListView) pane.findViewById(R.id.theListView)).getEntryCount());
	}

	private static EntriesOverviewListAdapter tiles(ListView list) {
		// The cast holds only when the list wraps its adapter in a HeaderViewListAdapter, as it
		// does when it has header or footer views; otherwise it throws ClassCastException.
		return (EntriesOverviewListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
