// Stand-in for Google Play services analytics' tracker: logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private static final String TAG = Tracker.class.getSimpleName();

	private String mAppVersion;
	private String mScreenName;

	public void setAppVersion(String version) {
		mAppVersion = version;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.d(TAG, "hit (not sent): " + hit + ", screen=" + mScreenName + ", version=" + mAppVersion);
	}
}
