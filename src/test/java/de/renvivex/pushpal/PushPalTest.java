/*
 * Tests PushPal's device subscription against the BackendServer, which the rule starts before each
 * test and stops after. init subscribes the device, and the server records it by app key and
 * token. A push handled by PushPalIntentService then confirms its job id to the server. The init
 * helper registers a listener that appends each subscription result to mSubscribed, then polls the
 * main looper until a result arrives.
 */
package de.renvivex.pushpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.renvivex.pushpal.model.DeviceInfo;
import de.renvivex.pushpal.util.PreferencesHelper;
import standin.BackendServer;
import standin.BackendServerRule;

@RunWith(RobolectricTestRunner.class)
public class PushPalTest {

	// the keys SplashActivity.initPushPal passes
	private static final String APP_KEY = "YOUR_PUSHPAL_APP_KEY";

	@Rule
	public BackendServerRule server = new BackendServerRule();

	private final List<Boolean> mSubscribed = new ArrayList<>();

	/**
	 * A public static concrete subclass gives Robolectric a service class to build and create.
	 */
	public static class PushService extends PushPalIntentService {
	}

	@Test
	public void initSubscribesFreshInstallAndPushIsConfirmed() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		init(activity);

		assertTrue(PushPal.hasValidSubscription(activity));
		String token = PushPal.getRegistrationId(activity);
		JSONObject device = BackendServer.start().pushDevice(APP_KEY, token);
		assertTrue(device.getBoolean("subscribed"));
		assertEquals(PushPal.PLATFORM, device.getString("platform"));
		assertEquals("LIVE", device.getString("target"));

		// a push arrives: the service confirms its job id, with the endpoint init stored
		Intent push = new Intent().putExtra(PushPalIntentService.EXTRA_JOB_ID, "job-17");
		Robolectric.buildIntentService(PushService.class, push).create().handleIntent();
		device = BackendServer.start().pushDevice(APP_KEY, token);
		assertEquals("job-17", device.getJSONArray("confirmedJobs").getString(0));
	}

	@Test
	public void failedSubscriptionIsRetriedOnNextInit() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BackendServer.stop();
		init(activity);
		// With the server down the listener receives false, and no valid subscription is kept.
		assertEquals(Boolean.FALSE, mSubscribed.get(0));
		assertFalse(PushPal.hasValidSubscription(activity));

		// same token as before, but the subscription was not stored, so it is sent again
		BackendServer.start();
		// mSubscribed is cleared so that get(0) reads the result of the second init, not the
		// first.
		mSubscribed.clear();
		init(activity);
		assertEquals(Boolean.TRUE, mSubscribed.get(0));
		assertTrue(PreferencesHelper.hasSuccessfulBackendSubscription(activity));
	}

	/** PushPal.init with SplashActivity's settings; waits for the subscription's result. */
	private void init(Activity activity) throws InterruptedException {
		PushPal.Settings settings = new PushPal.Settings(APP_KEY, "YOUR_PUSH_SENDER_ID");
		settings.setDebug(true);
		settings.setTarget(PushPal.Target.LIVE);
		settings.setEndpoint(PushPal.Endpoint.LIVE);
		settings.addRegistrationListener(new Listener() {
			@Override
			public void onDeviceSubscribed(boolean success) {
				mSubscribed.add(success);
			}
		});
		PushPal.init(activity, settings);
		// Up to 500 rounds of a 20 ms sleep plus a main-looper idle, so at least 10 s, stopping at
		// the first result. If nothing arrives, the caller's get(0) throws.
		for (int i = 0; i < 500 && mSubscribed.isEmpty(); i++) {
			idle();
		}
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(20);
		// Runs the tasks posted to the main looper, which is where the listener's callback is
		// delivered.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Ignores every callback; the anonymous subclass in init overrides only onDeviceSubscribed.
	 */
	private static class Listener implements SubscriptionListener {
		@Override
		public void onDeviceSubscribed(boolean success) {
		}

		@Override
		public void onDeviceUnsubscribed(boolean success) {
		}

		@Override
		public void onDeviceInfo(DeviceInfo deviceInfo) {
		}
	}
}
