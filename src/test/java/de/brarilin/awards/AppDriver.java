package de.brarilin.awards;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import de.brarilin.awards.controls.tasks.DownloadManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would: starts it from the launcher, follows the
 * screens it opens, lets its background work finish, reads what a screen shows and draws it.
 */
public class AppDriver {

	private static final long TIMEOUT_MS = 60000;

	/** Starts the launcher activity of the app, as a tap on its icon does. */
	public static Activity start() {
		// A frame moves the clock by 1 ms, not a whole frame: else each frame of an endless
		// animation (the entry preview's pan) makes its next one due, and the looper never idles.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		return open(launch);
	}

	/** Waits until the activity starts another one, then opens that one and lets it settle. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		T next = (T) open(shadowOf(from).getNextStartedActivity());
		settle();
		return next;
	}

	/** Opens the screen's side menu, taps one of its buttons and opens the screen that starts. */
	public static <T extends Activity> T openFromMenu(Activity from, int buttonId) {
		from.findViewById(R.id.theMenuButton).performClick();
		settle();
		((SlidingFragmentActivity) from).getSlidingMenu().findViewById(buttonId).performClick();
		settle();
		return next(from);
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens the screen one step at a time until its list (the view listId) is there but not filled
	 * (again if it filled at once), leaves it and returns, and lets it settle.
	 */
	public static <T extends Activity> T leaveAndReturnBeforeTheListFills(Class<T> type, Intent intent, int listId, Predicate<T> filled) {
		ActivityController<T> screen;
		do {
			screen = Robolectric.buildActivity(type, intent).setup();
			while (screen.get().findViewById(listId) == null) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		} while (filled.test(screen.get()));
		screen.pause().resume();
		settle();
		return screen.get();
	}

	/** Runs the main looper, while the app's threads work, until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			sleep(20);
		}
	}

	/** Runs the main looper until the app's downloads are done and nothing moved for a while. */
	public static void settle() {
		final int[] quiet = {0};
		waitUntil(() -> {
			DownloadManager downloads = DownloadManager.getInstance();
			boolean busy = downloads.getActiveCount() > 0 || !downloads.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet[0] = busy ? 0 : quiet[0] + 1;
			return quiet[0] >= 15;
		});
	}

	/** The texts the screen shows (its window and any dialog), in drawing order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity's window into target/app-run/name.png. */
	public static File png(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/app-run/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
