package de.renvivex.pushpal;

import android.app.IntentService;
import android.content.Intent;

import de.renvivex.pushpal.util.PreferencesHelper;
import de.renvivex.pushpal.web.BackendProvider;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code PushPalBroadcastReceiver} holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public abstract class PushPalIntentService extends IntentService {

    private static final String TAG = PushPalIntentService.class.getSimpleName();

    /**
     * Payload keys expected in the push intent extras.
     */
    public static final String EXTRA_JOB_ID = "JobId";
    public static final String EXTRA_TITLE = "Headline";
    public static final String EXTRA_TEXT = "Text";
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_DEEP_LINK = "Link";

    public PushPalIntentService() {
        // IntentService handles intents one at a time on a worker thread with this name.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only pushes with a job id are confirmed. The endpoint comes from preferences, not the
        // static settings, so this works even when init has not run in this process.
        if(intent != null && intent.hasExtra(EXTRA_JOB_ID)) {
            BackendProvider.confirmPush(getApplicationContext(),
                    intent.getExtras().getString(EXTRA_JOB_ID),
                    PreferencesHelper.getEndpoint(getApplicationContext()));
        }
    }
}
