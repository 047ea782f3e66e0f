package de.renvivex.pushpal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM message and hands it, with a wake lock held, to the service named by
 * getServiceClass(). That service releases the lock through completeWakefulIntent().
 */
public abstract class PushPalBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), getServiceClass().getName());
        startWakefulService(context, intent.setComponent(service));
        setResultCode(Activity.RESULT_OK);
    }

    public abstract Class<?> getServiceClass();
}
