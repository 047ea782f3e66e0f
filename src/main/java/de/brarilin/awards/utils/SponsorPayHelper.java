/*
 * Starts the SponsorPay SDK for an activity with fixed app, user and token constants.
 */
package de.brarilin.awards.utils;

import android.app.Activity;
import android.util.Log;

import com.sponsorpay.SponsorPay;

public class SponsorPayHelper {
    private final static String TAG = SponsorPayHelper.class.getSimpleName();

    private final static String APP_ID = "YOUR_SPONSORPAY_APP_ID";
    private final static String USER_ID = null;
    private final static String SECURITY_TOKEN = null;

    public static void startSP(Activity activity) {
        Log.d(TAG, "startSP");

        try {
            SponsorPay.start(APP_ID, USER_ID, SECURITY_TOKEN, activity);
        } catch (RuntimeException err) {
            Log.d(TAG, err.getLocalizedMessage());
        }

    }
}
