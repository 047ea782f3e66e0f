/*
 * Turns each push intent into a tapped-to-open status-bar notification. The base class first
 * confirms the push to the backend when a JobId extra is present; then a non-empty extras bundle
 * becomes a notification, and the wake lock is released last. Subclasses supply the intents it
 * opens: one resolved from the message's link, and a default.
 */
package de.renvivex.pushpal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import de.renvivex.pushpal.debug.Logger;

import java.util.Random;

public abstract class DefaultIntentService extends PushPalIntentService {

    public static final String TAG = DefaultIntentService.class.getSimpleName();

    /**
     * Gives each notification's pending intent its own request code, so FLAG_UPDATE_CURRENT rarely
     * overwrites an earlier notification's target.
     */
    private final Random mRnd = new Random();

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs the backend delivery confirmation before any notification work.
        super.onHandleIntent(intent);
        Logger.debug(TAG, "receiving intent");
        for (String key : intent.getExtras().keySet()) {
            Logger.debug(TAG, key + " + " + intent.getExtras().get(key));
        }
        Bundle extras = intent.getExtras();
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            sendNotification(extras);

            Logger.info(TAG, "Received: " + extras.toString());
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        PushPalBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Put the message into a notification and post it.
     */
    private void sendNotification(Bundle extras) {
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent target = null;
        {
            // Only a non-empty link is resolved; otherwise target stays null and the default
            // target is used below.
            String deepLink = extras.getString(EXTRA_DEEP_LINK);
            if (deepLink != null && !deepLink.isEmpty())
                target = getDeepLinkTargetsOnNotification(deepLink);
        }


        PendingIntent contentIntent;
        if (target != null) {
            // NEW_TASK lets the activity start from outside an activity context, and CLEAR_TOP
            // reuses an existing instance of it.
            target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent = PendingIntent.getActivity(this, mRnd.nextInt(),
                    target, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Logger.error(TAG, "Deep link target not found! using default target");
            contentIntent = PendingIntent.getActivity(this, mRnd.nextInt(),
                    getDefaultTargetOnNotification(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Stays -1 when the lookup fails, so the check below skips setting a small icon.
        int icon = -1;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(
                    getApplicationContext().getPackageName(), 0);
            icon = info.icon;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "application package name not found", e);
        } catch (NullPointerException e) {
            Logger.error(TAG, "application icon not found", e);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        if(icon > 0) {
            builder.setSmallIcon(icon);
        }

        builder
                .setContentTitle(extras.getString(EXTRA_TITLE))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(extras.getString(EXTRA_TEXT)))
                .setContentText(extras.getString(EXTRA_TEXT))
                .setContentIntent(contentIntent);

        // The cast applies before the modulo, keeping the low 32 bits; e.g. 4294967296 ms casts to
        // 0 and is bumped to 1.
        int messageId = (int)System.currentTimeMillis() % Integer.MAX_VALUE;
        if(messageId == 0) {
            messageId++;
        }

        Notification note = builder.build();
        // Removes the notification once the user taps it.
        note.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(messageId, note);
    }

    /**
     * A null result makes the default target be used instead.
     */
    public abstract Intent getDeepLinkTargetsOnNotification(String url);

    public abstract Intent getDefaultTargetOnNotification();
}
