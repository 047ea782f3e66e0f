// Stand-in for the SponsorPay SDK (an ad service): start() only logs.
package com.sponsorpay;

import android.app.Activity;
import android.util.Log;

public class SponsorPay {

	private static final String TAG = SponsorPay.class.getSimpleName();

	public static void start(String appId, String userId, String securityToken, Activity activity) {
		Log.d(TAG, "start (no ad service here): " + appId);
	}
}
