package de.brarilin.awards.view.activities;

import android.util.Log;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.utils.AvailabilityHelper;
import de.brarilin.awards.utils.DeviceHelper;
import de.brarilin.awards.view.fragments.HomeFragment;

/**
 * Reload handling shared by activities whose year comes from a HomeFragment that the subclass
 * supplies.
 */
public abstract class BasePersistActivity extends NewBaseMenuActivity {

    private static final String TAG = BasePersistActivity.class.getSimpleName();

    @Override
    protected void onActionbarReloadClick() {
        Log.d(TAG, "onActionbarReloadClick");

        // Check and get the current year
        if (getHomeFragment() == null) {
            Log.e(TAG, "HomeFragment is null! Why?");
        } else {
            // The year is read on every click, so the check always uses the year currently shown
            // in the home fragment.
            int year = getHomeFragment().getCurrentYear();

            // Only with network, else inform the user about
            if (DeviceHelper.isOnline(this)) {
                // Check, if there is an archive for the currently selected year
                if (DatabaseHelper.getInstance(this).getArchive(year) == null) {
                    // There is no archive, so show the dialog to update the current data
                    showArchiveDialog(year);
                } else {
                    // There is an working archive for this year, check if data in archive is up to date.
                    boolean isUptodate = AvailabilityHelper.isYearUptodate(this, getAwards(), year);

                    // Tell the user whether an update is needed
                    if (isUptodate) {
                        showNoUpdateNeededDialog();
                    } else {
                        showUpdateNeededDialog(year);
                    }
                }
            } else {
                // Display network error message
                DeviceHelper.showNetworkOfflineDialogWithoutTimeout(this, null);
            }
        }
    }

    /**
     * May return null. The reload click then only logs an error and shows no dialog.
     */
    protected abstract HomeFragment getHomeFragment();


}
