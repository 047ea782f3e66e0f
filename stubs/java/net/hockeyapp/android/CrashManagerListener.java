// Stand-in for HockeyApp's crash manager callbacks; the app overrides all of them.
package net.hockeyapp.android;

public abstract class CrashManagerListener {

	public String getStringForResource(int resourceID) {
		return null;
	}

	public boolean ignoreDefaultHandler() {
		return false;
	}

	public void onNewCrashesFound() {
	}

	public void onConfirmedCrashesFound() {
	}

	public void onCrashesSent() {
	}

	public void onCrashesNotSent() {
	}

	public void onUserDeniedCrashes() {
	}
}
