/*
 * Decides whether awards, years and entries may be read from the local database instead of the
 * network. Offline the answer is always yes. Online it depends on what DatabaseHelper has stored
 * and, for awards, on whether the stored archive state is at least as recent as the award's last
 * change.
 */
package de.brarilin.awards.utils;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.backend.ArchiveState;

import java.util.List;

public class AvailabilityHelper {

	/**
	 * Loads every award from the database and checks the requested year against that list.
	 */
	public static boolean isYearUptodate(Context context, int year) {
		List<Award> awards = DatabaseHelper.getInstance(context).getAwards();
		return isYearUptodate(context, awards, year);
	}

	/**
	 * Only awards of the given year are checked, so an empty list or one with no award of that
	 * year yields true. An award counts as current when its archive state exists and its
	 * lastUpdate is not below lastChanged: 150 against 150 passes, 100 against 150 fails.
	 */
	public static boolean isYearUptodate(Context context, List<Award> awards,
			int year) {
		boolean awardsUptodate = true;

		for (Award award : awards) {
			if (award.getYear() != year)
				continue;

			ArchiveState archiveState = DatabaseHelper.getInstance(context)
					.getArchiveState(award, year);
			// A missing state sets false but keeps looping, while a stale one stops the loop;
			// either way the result stays false.
			if (archiveState == null) {
				awardsUptodate = false;
			} else if (archiveState.getLastUpdate() < award.getLastChanged()) {
				awardsUptodate = false;
				break;
			}
		}

		return awardsUptodate;
	}

	public static boolean canYearUseDB(Context context, int year) {
		// Online, a year may use the database only if an archive for it is stored.
		return !DeviceHelper.isOnline(context)
				|| DatabaseHelper.getInstance(context).getArchive(year) != null;
	}

	public static boolean canAwardUseDB(Context context, Award award) {
		// offline: the database is always used
		boolean afterArchived = true;
		boolean archivedIsUptodate = true;

		// Online, both conditions must hold: the award's year is among the archived years, and its
		// archive state is not older than its last change.
		if (DeviceHelper.isOnline(context)) {
			afterArchived = DatabaseHelper.getInstance(context)
					.getAllArchivedYears().contains(award.getYear());

			ArchiveState archiveState = DatabaseHelper.getInstance(context)
					.getArchiveState(award, award.getYear());
			if (archiveState == null) {
				archivedIsUptodate = false;
			} else if (archiveState.getLastUpdate() < award.getLastChanged()) {
				archivedIsUptodate = false;
			} else {
				archivedIsUptodate = true;
			}
		}

		return afterArchived && archivedIsUptodate;
	}

	/**
	 * Offline, the database is always used. Online, it is used only when an entry with this id is
	 * stored.
	 */
	public static boolean canEntryUseDB(Context context, int entrieId) {
        return !DeviceHelper.isOnline(context)
                || DatabaseHelper.getInstance(context).getEntry(entrieId) != null;
	}

}
