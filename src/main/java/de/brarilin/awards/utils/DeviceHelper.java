/*
 * Gathers device-level helpers: the package's version name and code, a connectivity check, a
 * background check, and two one-button dialogs for offline and network-error cases. Each dialog
 * kind keeps a static Dialog field and, for the timed variants, a static ScheduledTimer field. A
 * new dialog of a kind is shown only while that dialog is gone and, for the timed variants, no
 * timer is pending. Clicking OK clears the dialog field and starts a 15-second timer whose expiry
 * clears the timer field, so the same dialog cannot reappear within that time.
 */
package de.brarilin.awards.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.brarilin.awards.R;

import java.util.List;

public class DeviceHelper {
	
    public static String MOCKED_DEVICE_ID = null;
    
    /**
     * A non-null dialog field means that dialog is on screen, unless its activity is finishing or
     * being recreated (see isGone). It blocks a second one of the same kind.
     */
    private static Dialog mNetworkOfflineDialog;
    private static Dialog mNetworkErrorDialog;
    
    /**
     * Non-null from an OK click on the timed offline dialog until its 15-second timer expires;
     * while set, it blocks showNetworkOfflineDialog.
     */
    private static ScheduledTimer mNetworkOfflineDialogTimer = null;
    /**
     * Same role as the offline timer, but only for the network-error dialog, so the two dialog
     * kinds throttle independently.
     */
    private static ScheduledTimer mNetworkErrorDialogTimer = null;
    
    public static boolean isApplicationSentToBackground = false;

    /** Returns the version name. */
    public static String getVersionName(Context context) {
        // Stays null when the package manager cannot find this package, so callers must handle a
        // null name.
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        return version;
    }

    /** Returns the version code. */
    public static int getVersionCode(Context context) {
        // -1 marks a lookup that failed with NameNotFoundException.
        int version = -1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        return version;
    }

    /** Check internet connection availability. */
    public static boolean isOnline(final Context c) {
        final ConnectivityManager conMgr = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which the return treats as offline. A network that
        // is still connecting already counts as online.
        final NetworkInfo info = conMgr.getActiveNetworkInfo();

        return ((info != null) && (info.isConnectedOrConnecting()));
    }

    /** Shows a pop for info if the network is offline. */
    public static void showNetworkOfflineDialog(final Context context) {
        showNetworkOfflineDialog(context, null);
    }
    
    /**
     * Shares mNetworkOfflineDialog with the timed variant but ignores the timer. It can therefore
     * appear during the 15-second pause after a timed offline dialog was dismissed. Its OK click
     * starts no timer.
     */
    public static void showNetworkOfflineDialogWithoutTimeout(final Context context,final IDialogListener listener){
        if (isGone(mNetworkOfflineDialog) && !((Activity)context).isFinishing()) {
            mNetworkOfflineDialog = DialogFactory.getOneBtnDialog(context, "",
                    context.getString(R.string.dialog_network_offline_message),
                    context.getString(R.string.Ok), new IDialogListener() {
                        @Override
                        public void OnPositiveButtonClick() {
                            // Clearing the field before calling the listener lets the listener
                            // show a new offline dialog at once.
                            mNetworkOfflineDialog = null;
                            if (listener != null) {
                                listener.OnPositiveButtonClick();
                            }
                        }

                        @Override
                        public void OnNeutralButtonClick() {
                        }

                        @Override
                        public void OnNegativeButtonClick() {
                        }
                    });
            // isGone later reads the owner activity, so the owner must be set before the dialog is
            // kept in the field.
            mNetworkOfflineDialog.setOwnerActivity((Activity) context);
            mNetworkOfflineDialog.show();
        }
    }

    /** Shows a pop for info if the network is offline. */
    public static void showNetworkOfflineDialog(final Context context,
            final IDialogListener listener) {
        // Four conditions must all hold: no offline dialog on screen, no pending timer, a context
        // that is an Activity, and an activity that is not finishing. Otherwise the call does
        // nothing.
        if (isGone(mNetworkOfflineDialog) && mNetworkOfflineDialogTimer == null
                && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            mNetworkOfflineDialog = DialogFactory.getOneBtnDialog(context, "",
                    context.getString(R.string.dialog_network_offline_message),
                    context.getString(R.string.Ok), new IDialogListener() {
                        @Override
                        public void OnPositiveButtonClick() {
                            mNetworkOfflineDialog = null;
                            // start a timer of 15 seconds to wait for the next
                            // dialog
                            mNetworkOfflineDialogTimer = new ScheduledTimer(
                                    (Activity) context,
                                    15000,
                                    false,
                                    new ScheduledTimer.IScheduledTimerCallback() {

                                        @Override
                                        public void onTimerExpires() {
                                            mNetworkOfflineDialogTimer = null;
                                        }
                                    });
                            // The timer is started before the listener runs. Any offline dialog
                            // the listener asks for is therefore suppressed for 15 seconds.
                            mNetworkOfflineDialogTimer.start();

                            if (listener != null) {
                                listener.OnPositiveButtonClick();
                            }
                        }

                        @Override
                        public void OnNeutralButtonClick() {
                        }

                        @Override
                        public void OnNegativeButtonClick() {
                        }
                    });
            mNetworkOfflineDialog.setOwnerActivity((Activity) context);
            mNetworkOfflineDialog.show();
        }
    }

    public static void showNetworkErrorDialog(final Context context) {
        showNetworkErrorDialog(context, null);
    }

    public static void showNetworkErrorDialog(final Context context,
            final IDialogListener listener) {
        // Uses only the error-dialog fields, so an offline dialog on screen does not stop an error
        // dialog and vice versa.
        if (context instanceof Activity && isGone(mNetworkErrorDialog)
                && mNetworkErrorDialogTimer == null
                && !((Activity) context).isFinishing()) {
            mNetworkErrorDialog = DialogFactory.getOneBtnDialog(context, "",
                    context.getString(R.string.dialog_network_error_message),
                    context.getString(R.string.Ok), new IDialogListener() {
                        @Override
                        public void OnPositiveButtonClick() {
                            mNetworkErrorDialog = null;
                            // start a timer of 15 seconds to wait for the next
                            // dialog
                            mNetworkErrorDialogTimer = new ScheduledTimer(
                                    (Activity) context,
                                    15000,
                                    false,
                                    new ScheduledTimer.IScheduledTimerCallback() {

                                        @Override
                                        public void onTimerExpires() {
                                            mNetworkErrorDialogTimer = null;
                                        }
                                    });
                            mNetworkErrorDialogTimer.start(); 

                            if (listener != null) {
                                listener.OnPositiveButtonClick();
                            }
                        }

                        @Override
                        public void OnNeutralButtonClick() {
                        }

                        @Override
                        public void OnNegativeButtonClick() {
                        }
                    });
            mNetworkErrorDialog.setOwnerActivity((Activity) context);
            mNetworkErrorDialog.show();
        }

    }

    /**
     * A dialog goes with its activity when that finishes or is recreated (turned), without a
     * click on OK; its field then no longer blocks the next dialog.
     */
    private static boolean isGone(Dialog dialog) {
        // A null field means no dialog of this kind is tracked. Otherwise the dialog counts as
        // gone once its owner activity is finishing or changing configuration, since it will not
        // receive an OK click.
        return dialog == null || dialog.getOwnerActivity().isFinishing()
                || dialog.getOwnerActivity().isChangingConfigurations();
    }

    /** Reports whether application is in background process or not. */
	public static boolean isApplicationSentToBackground(final Context context) {
		// The app's own process tells it: it is in the background unless its importance is
		// foreground (the task list holds only the app's own tasks on current platforms).
		boolean isBackground = false;		
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null; the method then reports foreground.
		if (processes != null) {
		    for (ActivityManager.RunningAppProcessInfo process : processes) {
		        // Only processes named after the package are considered, and any of them below
		        // foreground importance marks the app as in the background.
		        if (process.processName.equals(context.getPackageName())
		                && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		            isBackground = true;
		        }
		    }
		}
		return isBackground;
	}
}
