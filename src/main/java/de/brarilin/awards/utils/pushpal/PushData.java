/*
 * Wraps one push message intent: it reads the title and text extras with fallbacks, parses the
 * deeplink extra through DeeplinkData and picks a random request code. generatePendingIntent maps
 * the deeplink type to the intent that a notification tap should start, keyed by that request
 * code.
 */
package de.brarilin.awards.utils.pushpal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.renvivex.pushpal.PushPalIntentService;
import de.brarilin.awards.view.activities.SplashActivity;
import de.brarilin.awards.view.activities_new.CategoriesActivity;
import de.brarilin.awards.view.activities_new.DesignSpecialsActivity;
import de.brarilin.awards.view.activities_new.EntrySingleDetailsActivity;
import de.brarilin.awards.view.activities_new.HomeActivity;

import java.util.Random;

public class PushData {
	private String title;
	private String text;
	private DeeplinkData deeplinkData;
	private int mRequestCode;

	public PushData(Intent pushData) {
		// The time-seeded random int may be negative, and two pushes may draw the same value.
		mRequestCode = new Random(System.currentTimeMillis()).nextInt();

		// parse the GCM message
		if (pushData.hasExtra(PushPalIntentService.EXTRA_TITLE)) {
			title = pushData.getStringExtra(PushPalIntentService.EXTRA_TITLE);
		}
		else {
			// Fallback title when the extra is missing.
			title = "iF Design";
		}
		if (pushData.hasExtra(PushPalIntentService.EXTRA_TEXT)) {
			text = pushData.getStringExtra(PushPalIntentService.EXTRA_TEXT);
		}
		else {
			// Empty text rather than null when the extra is missing.
			text = "";
		}

		// A missing deeplink extra gives null, which parses to type ERROR.
		deeplinkData = DeeplinkData.parseDeeplink(pushData.getStringExtra(PushPalIntentService.EXTRA_DEEP_LINK));
	}

	/**
	 * Create a PendingIntent fitting the deeplink of this push message.
	 */

	public PendingIntent generatePendingIntent(Context context) {

		Intent i = null;
		switch (getDeeplinkData().getType()) {
			case AWARD:
				// In-app targets pass Home followed by the target intent to SplashActivity.
				Intent[] intents = {HomeActivity.getIntent(context), CategoriesActivity.getIntent(context, deeplinkData.getAwardId())};
				i = SplashActivity.getIntent(context, intents);
				break;
			case ENTRY:
				Intent[] intents2 = {HomeActivity.getIntent(context), EntrySingleDetailsActivity.getIntent(context, deeplinkData.getEntryId())};
				i = SplashActivity.getIntent(context, intents2);
				break;
			case DESIGNSPECIAL:
				Intent[] intents3 = {HomeActivity.getIntent(context), DesignSpecialsActivity.getIntent(context)};
				i = SplashActivity.getIntent(context, intents3);
				break;
			case URL:
				String url = deeplinkData.getUrl();
				Uri uri = Uri.parse(url);
				i = new Intent(Intent.ACTION_VIEW);
				i.setData(uri);
				break;
			case ERROR:
				// An unparseable or missing link just opens the splash screen.
				i = SplashActivity.getIntent(context);
				break;
		}

		// FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same
		// request code, so distinct random codes keep each notification's target separate.
		return PendingIntent.getActivity(context, getRequestCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public DeeplinkData getDeeplinkData() {
		return deeplinkData;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

}
