// Stand-in for HockeyApp's crash manager (a crash-report service): there is never a stored crash
// report here, so register() finds none and never calls the listener back.
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {

	public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
		// no crash reports to find or send
	}
}
