/*
 * Shows one download progress notification under a fixed ID and updates it in place.
 * showNotification must run first, because setProgress and finish use the manager, builder and
 * context it stores in static fields.
 */
package de.brarilin.awards.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import de.brarilin.awards.R;

public class HelperNotification {

	private static final int ID = 1337;

	private static NotificationManager mNotifyManager;
	private static NotificationCompat.Builder mBuilder;
	private static Context mContext;

	/**
	 * showNotification
	 * 
	 *
	 * @param Context
	 *            pContext
	 */
	public static void showNotification(final Context pContext) {

		mContext = pContext;
		mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setContentTitle(mContext.getString(R.string.notification_download_headline)).setContentText(mContext.getString(R.string.notification_download_message))
				.setSmallIcon(R.drawable.if_logo_if);

		// Max 1 with progress 0 shows an empty determinate bar until the first setProgress.
		mBuilder.setProgress(1, 0, false);
		mBuilder.setContentInfo("0%");
		mNotifyManager.notify(ID, mBuilder.build());

	}

	public static void setProgress(final int pProgress, final int pMax) {
		mBuilder.setProgress(pMax, pProgress, false);
		// Rounds the percentage half up by adding 0.5 and truncating: 1 of 3 gives 33.8, shown as
		// 33%, and 2 of 3 gives 67.2, shown as 67%.
		mBuilder.setContentInfo(String.valueOf((int) ((double) pProgress / pMax * 100 + 0.5f)) + "%");
		mNotifyManager.notify(ID, mBuilder.build());

	}

	public static void finish(final String pTitle) {
		// Max and progress 0 remove the bar, and the text switches to the finished message.
		mBuilder.setProgress(0, 0, false);
		mBuilder.setContentText(mContext.getString(R.string.notification_download_message_finished));
		mBuilder.setContentInfo("100%");
		mNotifyManager.notify(ID, mBuilder.build());

	}

}
