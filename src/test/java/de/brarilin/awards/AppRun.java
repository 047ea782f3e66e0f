package de.brarilin.awards;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServerRule;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in and the app at its launcher activity,
 * follows it to the Home screen and opens the side menu there; for each screen it prints the
 * texts shown and saves a picture under target/app-run/. -Dqualifiers=sw600dp-land runs it as a
 * tablet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Rule
	public BackendServerRule server = new BackendServerRule();

	private int mScreen = 0;

	@Test
	public void run() throws Exception {
		useQualifiers(System.getProperty("qualifiers", ""));

		Activity splash = AppDriver.start();
		AppDriver.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
		report(splash, "");
		if (shadowOf(splash).peekNextStartedActivity() == null) {
			return;
		}
		Activity home = AppDriver.next(splash);
		report(home, "");
		home.findViewById(R.id.theMenuButton).performClick();
		AppDriver.settle();
		report(home, "-menu");
	}

	/** Applies the run's qualifiers; a smallest width alone gets a screen of that size (16:10). */
	private static void useQualifiers(String qualifiers) {
		if (qualifiers.isEmpty()) {
			return;
		}
		RuntimeEnvironment.setQualifiers(qualifiers);
		Configuration c = RuntimeEnvironment.getApplication().getResources().getConfiguration();
		int small = c.smallestScreenWidthDp, large = small * 16 / 10;
		if (Math.min(c.screenWidthDp, c.screenHeightDp) < small) {
			boolean land = c.orientation == Configuration.ORIENTATION_LANDSCAPE;
			RuntimeEnvironment.setQualifiers("+w" + (land ? large : small) + "dp-h" + (land ? small : large) + "dp");
		}
	}

	private void report(Activity activity, String suffix) throws Exception {
		String name = ++mScreen + "-" + activity.getClass().getSimpleName() + suffix;
		System.out.println("== " + name + " (" + activity.getString(R.string.device_type) + ")");
		for (String text : AppDriver.texts(activity.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   dialog:");
			for (String text : AppDriver.texts(dialog.getWindow().getDecorView())) {
				System.out.println("   " + text);
			}
		}
		System.out.println("   picture: " + AppDriver.png(activity, name).getPath());
	}
}
