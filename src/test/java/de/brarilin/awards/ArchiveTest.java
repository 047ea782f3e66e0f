package de.brarilin.awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.model.backend.ArchiveState;
import de.brarilin.awards.utils.services.ArchiveDownloaderService;
import de.brarilin.awards.view.activities_new.ArchiveActivity;
import de.brarilin.awards.view.adapter.EntriesOverviewListAdapter;
import standin.BackendServer;
import standin.BackendServerRule;

/** The offline archive: a past year downloaded from the Archive screen, then used without network. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

	@Rule
	public BackendServerRule server = new BackendServerRule();

	/**
	 * The Robolectric application; the database helper is fetched with it in both tests and in the
	 * cleanup.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** The database helper outlives the test; the archived year must not reach the next one. */
	@After
	public void deleteDatabase() {
		DatabaseHelper.getInstance(app).debugDeleteDatabase(app);
	}

	@Test
	public void downloadedYearIsShownOffline() throws Exception {
		// Starts from the launcher, follows the first screen to the next, then opens Archive from
		// that screen's side menu.
		ArchiveActivity archive = AppDriver.openFromMenu(AppDriver.next(AppDriver.start()), R.id.btnArchiv);

		// 2014 has no archive: its year button offers the download, too little free space stops it
		ViewGroup years = (ViewGroup) archive.findViewById(R.id.theArchivHeader);
		assertEquals(Arrays.asList("2014"), AppDriver.texts(years));
		years.getChildAt(0).performClick();
		AppDriver.settle();
		// No StatFs figures are registered yet at this point, so the free-space check after Yes
		// fails.
		clickYes();
		assertEquals(archive.getString(R.string.synch_memory_warning), message(ShadowAlertDialog.getLatestAlertDialog()));

		// the reload button offers it too; Cancel in the progress dialog stops the service, nothing is stored
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
		ServiceController<ArchiveDownloaderService> run = reloadAndDownload(archive);
		ShadowDialog.getLatestDialog().findViewById(R.id.theCancelButton).performClick();
		// The cancel shows up as a stop request from the activity; Robolectric only records that
		// request, so destroy() below ends the service the test built.
		assertEquals(ArchiveDownloaderService.class.getName(), shadowOf(archive).getNextStoppedService().getComponent().getClassName());
		run.destroy();
		AppDriver.settle();
		DatabaseHelper db = DatabaseHelper.getInstance(app);
		assertNull(db.getArchive(2014));

		// a download that runs through: the progress dialog turns into the success dialog
		ServiceController<ArchiveDownloaderService> download = reloadAndDownload(archive);
		// Polls until the service calls stopSelf, which ends the download; destroy then runs its
		// teardown as the system would.
		AppDriver.waitUntil(() -> shadowOf(download.get()).isStoppedBySelf());
		download.destroy();
		AppDriver.settle();
		assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(archive.getString(R.string.sync_success)));
		assertNotNull(db.getArchive(2014));
		// Checks that the download wrote image files to disk, not only database rows, for one
		// entry and for the first 2014 juror.
		Entry entry = db.getEntry(401);
		assertTrue(new File(db.getImagePath(entry.getImages().get(0))).isFile());
		List<Juror> jurors = db.getJurors(2014, null);
		assertTrue(!jurors.isEmpty() && new File(jurors.get(0).getMainImage().getLocalFilename()).isFile());
		// the stored year is up to date; once an award changed since, the reload offers the update
		archive.findViewById(R.id.theReloadButton).performClick();
		assertEquals(archive.getString(R.string.sync_not_needed), message(ShadowAlertDialog.getLatestAlertDialog()));
		Award award = db.getAwardsForYear(2014).get(0);
		// Stores an archive state whose time is one less than the award's lastChanged, so the
		// award reads as newer than the archive.
		db.createOrUpdateArchiveState(new ArchiveState(2014, award, award.getLastChanged() - 1));
		archive.findViewById(R.id.theReloadButton).performClick();
		assertEquals(String.format(archive.getString(R.string.synch_update), 2014), message(ShadowAlertDialog.getLatestAlertDialog()));

		// network off: the app starts from the archive and a 2014 category lists its entries
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity offlineHome = AppDriver.next(AppDriver.start());
		assertTrue(AppDriver.texts(offlineHome.getWindow().getDecorView()).contains("2014"));
		assertNull(shadowOf(offlineHome).getNextStartedService());
		((ViewGroup) offlineHome.findViewById(R.id.theAwardViewPager)).getChildAt(0).performClick();
		Activity categories = AppDriver.next(offlineHome);
		ExpandableListView list = categories.findViewById(R.id.theListView);
		// Expands the first group, then opens its first child; click() maps each packed position
		// to the flat row that a tap needs.
		click(list, ExpandableListView.getPackedPositionForGroup(0));
		click(list, ExpandableListView.getPackedPositionForChild(0, 0));
		Activity entries = AppDriver.next(categories);
		ListView tiles = entries.findViewById(R.id.theListView);
		assertEquals(2, ((EntriesOverviewListAdapter) tiles.getAdapter()).getEntryCount());
	}

	@Test
	public void aFailedDownloadShowsItsErrorAndNoLongerKeepsTheScreenOn() {
		ArchiveActivity archive = AppDriver.openFromMenu(AppDriver.next(AppDriver.start()), R.id.btnArchiv);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);

		BackendServer.stop();
		ServiceController<ArchiveDownloaderService> download = reloadAndDownload(archive);
		AppDriver.waitUntil(() -> shadowOf(download.get()).isStoppedBySelf());
		download.destroy();
		AppDriver.settle();
		assertEquals(archive.getString(R.string.sync_proceed), message(ShadowAlertDialog.getLatestAlertDialog()));
		// The mask keeps only the keep-screen-on bit, and 0 means it is cleared.
		assertEquals(0, archive.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** Reload, Yes: the progress dialog shows and the service the app started runs, as its host would run it. */
	private static ServiceController<ArchiveDownloaderService> reloadAndDownload(Activity archive) {
		archive.findViewById(R.id.theReloadButton).performClick();
		clickYes();
		assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(archive.getString(R.string.general_cancel)));
		Intent service = shadowOf(archive).getNextStartedService();
		// The app passes the years as a string array extra under "serviceParamsIn"; here it must
		// hold exactly 2014.
		assertEquals(Arrays.asList("2014"), Arrays.asList(service.getStringArrayExtra("serviceParamsIn")));
		// create() and then startCommand(0, 1) repeat what the system does on the service's first
		// start, with the intent the activity asked for.
		return Robolectric.buildService(ArchiveDownloaderService.class, service).create().startCommand(0, 1);
	}

	/** Clicks a group or child row of the list, as a tap does. */
	private static void click(ExpandableListView list, long packedPosition) {
		// getChildAt counts only the rows on screen, so the flat position is shifted by the first
		// visible one: flat 3 with first visible 0 gives child 3.
		int position = list.getFlatListPosition(packedPosition);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		AppDriver.settle();
	}

	private static void clickYes() {
		// Answers whichever alert dialog the previous step opened last.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
	}

	private static String message(AlertDialog dialog) {
		// Reads the framework's message view inside the AlertDialog.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
