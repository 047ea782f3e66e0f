/*
 * Gives static helpers for the app version, connectivity and foreground state, and shows the
 * network offline and network error dialogs. Each dialog method builds a one-button dialog only
 * when the field for its kind is empty or isGone says its activity went away, no timer for that
 * kind is set, and the activity is not finishing. Clicking OK clears the dialog field and, except
 * in the no-timeout variant, starts a 15-second timer whose expiry clears the timer field, so
 * requests within that time are dropped. The offline methods cast the context to Activity, so they
 * need one.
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

/**
 * The dialog and timer fields are static, so at most one offline and one error dialog is open at a
 * time, across all activities. A dialog whose activity is finishing or being recreated no longer
 * counts as open (see isGone).
 */
public class HelperDevice {

    public static String MOCKED_DEVICE_ID = null;

    /**
     * Each field holds the dialog currently shown for its kind and is set to null on OK, which
     * lets the next request show a fresh dialog.
     */
    private static Dialog mNetworkOfflineDialog;
    private static Dialog mNetworkErrorDialog;

    // while a timer is set, the dialog is not shown again after it was dismissed
    private static ScheduledTimer mNetworkOfflineDialogTimer = null;
    private static ScheduledTimer mNetworkErrorDialogTimer = null;

    public static boolean isApplicationSentToBackground = false;


    /**
     * Returns the app version name
     *
     * @param pContext
     * @return Version Name
     */
    public static String getVersionName(Context pContext) {
        // Stays null when the package manager throws NameNotFoundException, which is swallowed.
        String result = null;
        try {
            PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Returns the app version code
     *
     * @param pContext
     * @return Version Code
     */
    public static int getVersionCode(Context pContext) {
        // -1 is returned when the package lookup throws NameNotFoundException.
        int result = -1;

        try {
            PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            result = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Check if there is any connectivity.
     *
     * @param pContext
     * @return true if device is online, false otherwise
     */
    public static boolean isOnline(Context pContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo gives null, which counts as offline; a
        // network that is still connecting counts as online.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Delegates with no listener, so OK only clears the dialog and starts the cooldown.
     */
    public static void showNetworkOfflineDialog(final Context pContext) {
        showNetworkOfflineDialog(pContext, null);
    }

    public static void showNetworkOfflineDialogWithoutTimeout(final Context pContext, final IDialogListener listener) {
        // Unlike showNetworkOfflineDialog this ignores mNetworkOfflineDialogTimer and starts none
        // on OK, so it can show during a cooldown and leaves no cooldown behind.
        if (isGone(mNetworkOfflineDialog) && !((Activity) pContext).isFinishing()) {
            mNetworkOfflineDialog = DialogFactory.getOneBtnDialog(pContext, "", pContext.getString(R.string.dialog_network_offline_message),
                    pContext.getString(R.string.Ok),
                    new IDialogListener() {

                        @Override
                        public void OnPositiveButtonClick() {
                            mNetworkOfflineDialog = null;

                            if (listener != null) {
                                listener.OnPositiveButtonClick();
                            }
                        }

                        @Override
                        public void OnNegativeButtonClick() {
                        }

                        @Override
                        public void OnNeutralButtonClick() {
                        }
                    });

            mNetworkOfflineDialog.setOwnerActivity((Activity) pContext);
            mNetworkOfflineDialog.show();
        }
    }

    public static void showNetworkOfflineDialog(final Context pContext, final IDialogListener listener) {


        // All three guards must pass: the previous offline dialog is gone, no cooldown timer is
        // set, and the activity is not finishing.
        if (isGone(mNetworkOfflineDialog) && mNetworkOfflineDialogTimer == null && !((Activity) pContext).isFinishing()) {
            mNetworkOfflineDialog = DialogFactory.getOneBtnDialog(pContext, "", pContext.getString(R.string.dialog_network_offline_message),
                    pContext.getString(R.string.Ok),
                    new IDialogListener() {

                        @Override
                        public void OnPositiveButtonClick() {
                            mNetworkOfflineDialog = null;
                            // One-shot timer of 15000 ms on this activity; until it fires and
                            // nulls the field, the guard above rejects new offline dialogs.
                            // Example: OK at 0 s, a call at 10 s is ignored, a call at 16 s shows
                            // the dialog again.
                            mNetworkOfflineDialogTimer = new ScheduledTimer(((Activity) pContext), 15000, false, new ScheduledTimer.IScheduledTimerCallback() {
                                @Override
                                public void onTimerExpires() {
                                    mNetworkOfflineDialogTimer = null;
                                }
                            });
                            // The internal cooldown starts before the caller's listener runs, so a
                            // show request made from that listener is already blocked.
                            mNetworkOfflineDialogTimer.start();

                            if (listener != null) {
                                listener.OnPositiveButtonClick();
                            }
                        }

                        @Override
                        public void OnNegativeButtonClick() {
                        }

                        @Override
                        public void OnNeutralButtonClick() {
                        }
                    });

            // The owner must be set before show, because isGone calls getOwnerActivity on this
            // dialog without a null check.
            mNetworkOfflineDialog.setOwnerActivity((Activity) pContext);
            mNetworkOfflineDialog.show();
        }
    }

    public static void showNetworkErrorDialog(final Context pContext) {
        showNetworkErrorDialog(pContext, null);
    }

    public static void showNetworkErrorDialog(final Context pContext, final IDialogListener listener) {
        // Same guards as the offline path, plus an instanceof check, so a context that is not an
        // Activity shows nothing.
        if ( (pContext instanceof Activity) && isGone(mNetworkErrorDialog) && mNetworkErrorDialogTimer == null && !((Activity) pContext).isFinishing()) {
            mNetworkErrorDialog = DialogFactory.getOneBtnDialog(pContext, "", pContext.getString(R.string.dialog_network_error_message),
                    pContext.getString(R.string.Ok),
                    new IDialogListener() {

                        @Override
                        public void OnPositiveButtonClick() {
                            mNetworkErrorDialog = null;
                            // Its own 15-second cooldown, separate from the offline one, so an
                            // error dialog can still appear while the offline cooldown runs.
                            mNetworkErrorDialogTimer = new ScheduledTimer(((Activity) pContext), 15000, false, new ScheduledTimer.IScheduledTimerCallback() {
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
                        public void OnNegativeButtonClick() {
                        }

                        @Override
                        public void OnNeutralButtonClick() {
                        }
                    });

            mNetworkErrorDialog.setOwnerActivity((Activity) pContext);
            mNetworkErrorDialog.show();
        }
    }

    /**
     * A dialog goes with its activity when that finishes or is recreated (turned), without a
     * click on OK; its field then no longer blocks the next dialog.
     */
    private static boolean isGone(Dialog dialog) {
        // The null test short-circuits, so getOwnerActivity is only called on a dialog these
        // methods created with an owner set.
        return dialog == null || dialog.getOwnerActivity().isFinishing()
                || dialog.getOwnerActivity().isChangingConfigurations();
    }

    /**
     * Check if Application was sent to background
     *
     * @param pContext
     */
    public static boolean isApplicationSentToBackground(final Context pContext) {
        ActivityManager am = (ActivityManager) pContext.getSystemService(Activity.ACTIVITY_SERVICE);
        // Asks for the app's own process (the task list holds only the app's own tasks on current
        // platforms). The result is true when its importance is not foreground.
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();

        boolean result = false;

        // getRunningAppProcesses can return null, which leaves the result false, as if in
        // foreground.
        if (processInfo != null) {

            // The loop does not stop early; any matching process entry that is not foreground sets
            // true, and no match leaves false.
            for (ActivityManager.RunningAppProcessInfo process : processInfo) {
                if (process.processName.equals(pContext.getPackageName())
                        && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    result = true;
                }
            }
        }

        return result;
    }


}
