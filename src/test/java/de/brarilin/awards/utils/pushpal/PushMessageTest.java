package de.brarilin.awards.utils.pushpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.brarilin.awards.AppDriver;
import de.brarilin.awards.R;
import de.brarilin.awards.view.activities.SplashActivity;
import de.brarilin.awards.view.activities_new.CategoriesActivity;
import de.brarilin.awards.view.activities_new.DesignSpecialsActivity;
import de.brarilin.awards.view.activities_new.EntrySingleDetailsActivity;
import de.brarilin.awards.view.activities_new.HomeActivity;
import de.renvivex.pushpal.PushPal;
import standin.BackendServer;
import standin.BackendServerRule;

/** Push messages, as the push service delivers them, end on the screen their link names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Rule
	public BackendServerRule server = new BackendServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachLinkOpensItsScreen() throws Exception {
		// the app has run once, so the device is subscribed with the push backend
		AppDriver.next(AppDriver.start());

		Activity categories = tap(push("job-1", "award=1"));
		assertEquals(CategoriesActivity.class, categories.getClass());
		assertTrue(AppDriver.texts(categories.getWindow().getDecorView()).contains("product design award 2015"));

		Activity entry = tap(push("job-2", "entry=101"));
		assertEquals(EntrySingleDetailsActivity.class, entry.getClass());
		assertTrue(entry.findViewById(R.id.theFavoritesButton).isShown());
		entry.findViewById(R.id.theShareButton).performClick();
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Chair One"));

		assertEquals(DesignSpecialsActivity.class, tap(push("job-3", "designspecial")).getClass());
		assertEquals(HomeActivity.class, tap(push("job-4", "no link")).getClass());

		// a web link opens the browser directly
		Intent web = shadowOf(push("job-5", "url=https://www.example.com/news").contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.example.com/news", web.getDataString());

		// each message was confirmed to the push backend
		JSONObject device = BackendServer.start().pushDevice("YOUR_PUSHPAL_APP_KEY", PushPal.getRegistrationId(app));
		assertEquals("[\"job-1\",\"job-2\",\"job-3\",\"job-4\",\"job-5\"]", device.getJSONArray("confirmedJobs").toString());
	}

	/** Sends a message to the app's receiver as the push service does; returns the notification it shows. */
	private Notification push(String jobId, String link) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("JobId", jobId).putExtra("Headline", "News").putExtra("Text", "Read more").putExtra("Link", link);
		// the push service holds the permission the receiver asks of its sender
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
		app.sendOrderedBroadcast(message, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.cancelAll();
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("News", shadowOf(notification).getContentTitle());
		assertEquals("Read more", shadowOf(notification).getContentText());
		return notification;
	}

	/** Taps the notification: the splash starts, then opens Home and the message's screen on top of it. */
	private Activity tap(Notification notification) throws Exception {
		notification.contentIntent.send();
		Intent splash = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		Activity screen = AppDriver.next(Robolectric.buildActivity(SplashActivity.class, splash).setup().get());
		Intent below = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), (below == null ? screen.getIntent() : below).getComponent().getClassName());
		return screen;
	}
}
