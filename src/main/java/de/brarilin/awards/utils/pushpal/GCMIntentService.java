/*
 * Handles each incoming push intent. The PushPal base class processes the message first; then a
 * PushData is built from the same intent and a high-priority, auto-cancelling status bar
 * notification is posted, whose tap opens the deeplink target. Completing the wakeful intent at
 * the end releases the wake lock taken on delivery. dumpIntent only logs the intent's extras.
 */
package de.brarilin.awards.utils.pushpal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import de.renvivex.pushpal.PushPalIntentService;
import de.brarilin.awards.R;

import java.util.Iterator;
import java.util.Set;

public class GCMIntentService extends PushPalIntentService {

	private static final String TAG = GCMIntentService.class.getSimpleName();
	
	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent); // pass msg to the PushPal library

		Log.i(TAG, "onHandleIntent");

		PushData ifPushData = new PushData(intent);

		// The random request code serves as both the notification id and the PendingIntent request
		// code, so each push normally gets its own notification and its own tap target.
		sendNotification(ifPushData.getRequestCode(), ifPushData.getTitle(), ifPushData.getText(), ifPushData.generatePendingIntent(this));

		// This must run last; if it is skipped, the wake lock stays held after handling.
		GCMBroadcastReceiver.completeWakefulIntent(intent); // release the WakeLock
	}

	// set msg as new notification to status bar
	private void sendNotification(int requestCode, String title, String description, PendingIntent contentIntent) {
		Log.i(TAG, "sendNotification");

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		Notification notification = builder
		.setContentTitle(title).setContentText(description)
				.setSmallIcon(R.drawable.ic_launcher)
				.setPriority(Notification.PRIORITY_HIGH)
				.setContentIntent(contentIntent)
				.setAutoCancel(true).build();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already in use would replace that notification.
		notificationManager.notify(requestCode, notification);
	}

	public void dumpIntent(Intent i) {
		StringBuilder sb = new StringBuilder();

		Bundle bundle = i.getExtras();
		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();
				// Each extra is written as "[key - value]"; with no extras the log reads just
				// "EXTRA: ".
				sb.append("[").append(key).append(" - ").append(bundle.get(key)).append("]");
			}
		}
		Log.i(TAG, "EXTRA: " + sb.toString());
	}
}
