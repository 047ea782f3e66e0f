package de.renvivex.pushpal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.renvivex.pushpal.debug.Logger;
import de.renvivex.pushpal.model.DeviceInfo;
import de.renvivex.pushpal.util.PreferencesHelper;
import de.renvivex.pushpal.web.BackendProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static-only entry point. init must run before the other methods that read the stored settings.
 */
public class PushPal {

    /**
     * name of platform (=name of this sdk)
     */
    public final static String PLATFORM = "AndroidDevices";

    /**
     * for specify PushPal target
     *
     */
    public enum Target {
        /**
         * debug mode
         */
        DEBUG,

        /**
         * release mode
         */
        LIVE
    }

    public enum Endpoint {
        /**
         * Both URLs take two positional format arguments.
         */
        LIVE("https://s1.backend.example/pushpal/1.0/api/%1$s/%2$s"),
        UAT("https://s1.backend.example/pushpal/uat/api/%1$s/%2$s");

        private String url;

        private Endpoint(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * for settings specific for PushPal
     */
    public static class Settings {
        // Manifest Keys for reading Settings
        private static final String KEY_META_MANIFEST_PUSHPAL_GCM_NR = "de.renvivex.pushpal.gcmProjectNumber";
        /**
         * The manifest value carries this prefix, so meta-data keeps it as a string rather than
         * parsing a number. Example: "gcm1234567" becomes "1234567". replace strips every
         * occurrence.
         */
        private static final String KEY_META_MANIFEST_PUSHPAL_GCM_NR_META_PREFIX = "gcm";
        private static final String KEY_META_MANIFEST_PUSHPAL_APPLICATION_KEY = "de.renvivex.pushpal.pushPalApplicationKey";
        
        /**
         * private empty constructor for build own settings directly programmatic instead of read settings from the Manifest
         */
        private Settings(){
            // The final fields must be assigned, so this constructor leaves them null.
            mPushPalApplicationKey = null;
            mGcmProjectNumber = null;
        }

        /**
         * Creates Settings from Manifest, read PushPal Application Key and GCM Number Project from Manifest
         */
        public Settings(Context ctx) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Both meta-data keys must be present in the manifest. appInfo and metaData are
            // dereferenced without checks.
            mPushPalApplicationKey = appInfo.metaData.getString(KEY_META_MANIFEST_PUSHPAL_APPLICATION_KEY);
            String gcmNr = appInfo.metaData.getString(KEY_META_MANIFEST_PUSHPAL_GCM_NR);
            mGcmProjectNumber = gcmNr.replace(KEY_META_MANIFEST_PUSHPAL_GCM_NR_META_PREFIX,"");

        }

        /**
         * Creates Settings from Parameter, without reading Settings from Manifest
         */
        public Settings(String pushPalApplicationKey, String gcmProjectNumber){
            mPushPalApplicationKey = pushPalApplicationKey;
            mGcmProjectNumber = gcmProjectNumber;
        }


        /**
         * pushpal application key
         */
        private final String mPushPalApplicationKey;

        /**
         *  gcm project number (sender id)
         */
        private final String mGcmProjectNumber;

        /**
         *  define if sdk run on debug mode
         */
        private boolean mDebug = false;

        /**
         *  release or debug target
         */
        private Target mTarget = Target.LIVE;

        /**
         *  pushpal endpoint
         */
        private Endpoint mEndpoint = Endpoint.LIVE;

        /**
         * listener for callback events
         */
        private List<SubscriptionListener> mSubscriptionListener;

        /**
         * user id for device subscription
         */
        private String mUserId;

        /**
         * getter
         * @return pushpal application key
         */
        public String getPushPalApplicationKey() {
            return mPushPalApplicationKey;
        }

        /**
         * getter
         * @return gcm project number
         */
        public String getGcmProjectNumber() {
            return mGcmProjectNumber;
        }

        /**
         * getter
         *
         * @return true for debug mode
         */
        public boolean isDebug() {
            return mDebug;
        }

        /**
         * setter
         * @param debug define debug mode
         * @return reference to this instance
         */
        public Settings setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        /**
         * getter
         * @return reference to target enum
         */
        public Target getTarget() {
            return mTarget;
        }

        /**
         * setter for target
         *
         * @param target release or debug environment
         * @return reference to this instance
         */
        public Settings setTarget(Target target) {
            mTarget = target;
            return this;
        }

        /**
         * getter
         * @return reference to endpoint enum
         */
        public Endpoint getEndpoint() {
            return mEndpoint;
        }

        /**
         * setter for endpoint
         *
         * @param endpoint endpoint for pushpal server
         * @return reference to this instance
         */
        public Settings setEndpoint(Endpoint endpoint) {
            mEndpoint = endpoint;
            return this;
        }

        /**
         * adds subscription listeners
         * @param listener to add
         * @return return value of internal add operation of arraylist internally used
         */
        public boolean addRegistrationListener(SubscriptionListener listener) {
            if (mSubscriptionListener == null) {
                mSubscriptionListener = new ArrayList<>();
            }

            return mSubscriptionListener.add(listener);
        }

        /**
         * remove subscription listener
         * @param listener to remove
         * @return return value of internal remove operation of arraylist internally used
         */
        public boolean removeRegistrationListener(SubscriptionListener listener) {
            return mSubscriptionListener != null && mSubscriptionListener.remove(listener);
        }

        /**
         * getter
         *
         * @return returns registered subscription listeners
         */
        public List<SubscriptionListener> getSubscriptionListener() {
            // Returns the live list, or null if no listener was ever added. Callers check for null
            // before iterating.
            return this.mSubscriptionListener;
        }

        /**
         * getter for user id
         *
         * @return user id
         */
        public String getUserId() {
            return mUserId;
        }

        /**
         * setter for user id
         *
         * @param userId user id for device subscription
         * @return reference to this instance
         */
        public Settings setUserId(String userId) {
            this.mUserId = userId;
            return this;
        }
    }

    //region private props & members

    private static Settings sSettings;

    private static final String TAG = PushPal.class.getSimpleName();

    /**
     * int request code for google play service availability dialog
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static final Endpoint OVERRIDE_ENDPOINT = null;

        //endregion

    //region private constructor

    /**
     * prevents external instance creation of this class. API methods are only static.
     */
    private PushPal(){}
    //endregion

    //region public API methods


    /**
     * Inits SDK with the given settings.
     * If GCM play service available register device in GCM and with this id in PushPal service backend
     */
    public static void init(Activity activity , Settings settings){
        if(settings == null) {
            Logger.error(TAG, "no settings provided");
            return;
        }

        // Every later call and async callback reads these static settings.
        sSettings           = settings;
        Context context     = activity.getApplicationContext();
        
        // store settings for the pushpal backend api
        PreferencesHelper.storePushPalApplicationKey(context, sSettings.getPushPalApplicationKey());
        // The key and endpoint are persisted before the deactivation check. Push confirmation
        // reads the endpoint from preferences even while registration is skipped.
        PreferencesHelper.storeEndpoint(context, sSettings.getEndpoint());

        // after deactivation by the user the device is only registered again through resubscribeDevice
        if(PreferencesHelper.isDeactivated(activity)){
            Logger.info(TAG,"PushPal was deactivated by the user");
            return;
        }

        if (checkPlayServices(activity)) {
            registerInBackground(context);
        } else {
            Logger.warn(TAG,"No valid Google Play Services APK found.");
        }
    }

    /**
     * resubscribe device at the backend.
     *
     * @param activity any activity to get the context
     */
    public static void resubscribeDevice(Activity activity) {
        if (sSettings == null) {
            Logger.error(TAG, "SDK was not correct initialized");
            return;
        }
        // The flag is cleared before the Play Services check. A missing APK still leaves the
        // device no longer deactivated.
        PreferencesHelper.storeDeactivated(activity, false);
        final Context context = activity.getApplicationContext();

        if (checkPlayServices(activity)) {
            registerInBackground(context);
        } else {
            Logger.warn(TAG, "No valid Google Play Services APK found.");
        }
    }

    /**
     * Deregisters device from PushPal backend and deletes know push token.
     * Activates the deactivation flag.
     */
    public static void unsubscribeDevice(Context context) {
        if (context == null) {
            Logger.error(TAG, "unsubscribeDevice: Context == null");
            return;
        }
        final String registrationId = PreferencesHelper.getRegistrationId(context);
        // doInBackground runs off the main thread. onPostExecute runs on the main thread, where
        // the listeners are called.
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Uses the static settings, so init must have run first.
                return BackendProvider.unsubscribeDevice(context, registrationId, sSettings);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Local token, subscription flag and deactivation are reset even when the backend
                // call failed.
                PreferencesHelper.storeRegistrationId(context, "");
                PreferencesHelper.storeBackendSubscription(context, false);
                PreferencesHelper.storeDeactivated(context, true);
                if (result) {
                    Logger.debug(TAG, "deregister successful");
                } else {
                    Logger.debug(TAG, "deregister failed!");
                }

                // fire callback event to all subscriptionlistner
                if (sSettings.getSubscriptionListener() != null) {
                    for (SubscriptionListener l : sSettings.getSubscriptionListener()) {
                        l.onDeviceUnsubscribed(result);
                    }
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * getter
     * @return stored settings instance
     */
    public static Settings getSettings(){
        return sSettings;
    }

    /**
     * checks if device has a GCM and Backend subscription
     */
    public static boolean hasValidSubscription(Context context) {
        if (context == null) {
            Logger.error(TAG, "hasValidSubscription: Context == null");
            return false;
        }
        final String registrationId = PreferencesHelper.getRegistrationId(context);
        // Valid means a non-empty stored token and a confirmed backend subscription.
        return (registrationId != null && !registrationId.isEmpty()) && PreferencesHelper.hasSuccessfulBackendSubscription(context);
    }

    /**
     * Get the GCM device token, which is used to register the device to PushPal.
     * The result is an empty string if no context is given.
     *
     * @param context application context
     * @return gcm device token used for registering the device to PushPal
     */
    public static String getRegistrationId(Context context) {
        String registrationId = "";
        if (context == null) {
            Logger.error(TAG, "getRegistrationId: Context == null");
            return registrationId;
        }
        registrationId = PreferencesHelper.getRegistrationId(context);
        return registrationId;
    }

    /**
     * asynchronously queries the PushPal backend for information about the current device
     */
    public static void getRemoteDeviceInfo(final Context context) {
        if (context == null) {
            Logger.error(TAG, "getRemoteDeviceInfo: Context == null");
            return;
        }

        final String registrationId = PreferencesHelper.getRegistrationId(context);
        if (registrationId == null || registrationId.isEmpty()) {
            Logger.error(TAG,"Invalid push token.");
            return;
        }

        new AsyncTask<Void, Boolean, DeviceInfo>() {
            @Override
            protected DeviceInfo doInBackground(Void... params) {
                return BackendProvider.getDeviceInfo(context, registrationId, sSettings);
            }

            @Override
            protected void onPostExecute(DeviceInfo deviceInfo) {
                // callback event to all subscriptionlistener
                if (sSettings.getSubscriptionListener() != null) {
                    for (SubscriptionListener l : sSettings.getSubscriptionListener()) {
                        l.onDeviceInfo(deviceInfo);
                    }
                }

                super.onPostExecute(deviceInfo);
            }
        }.execute();
    }
    
    //endregion

    //region private methods

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private static boolean checkPlayServices(Activity activity) {
        // Any result other than SUCCESS returns false, even when a recoverable-error dialog is
        // shown. Registration is not retried from here.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        boolean has_playService;
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Logger.error(TAG,"This device is not supported.");
            }
            has_playService = false;
        }else{
            has_playService = true;
        }
        return has_playService;
    }


    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID in the application's shared preferences.
     */
    private static void registerInBackground(final Context context) {
        if (context == null) {
            Logger.error(TAG, "registerInBackground: Context == null");
            return;
        }

        Logger.debug(TAG, "registering application on google cloud messaging service");

        new AsyncTask<Context, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Context... params) {
                Context ctx = params[0];
                Boolean success = true;
                try {
                    GoogleCloudMessaging gcm;
                    gcm = GoogleCloudMessaging.getInstance(ctx);

                    // Blocking network call; it must stay off the main thread.
                    String token = gcm.register(sSettings.getGcmProjectNumber());
                    Logger.debug(TAG,"device registered with id: " + token);
                    // An empty token returns early without touching the stored token.
                    if (token.isEmpty()) {
                        return false;
                    }

                    // These reads must come before the token is overwritten, or the change check
                    // below would always see the new token.
                    String oldToken = PreferencesHelper.getRegistrationId(ctx);
                    boolean backendRegistrationSuccessful = PreferencesHelper.hasSuccessfulBackendSubscription(ctx);

                    // persist the new token, it is read again when sent to the backend
                    PreferencesHelper.storeRegistrationId(ctx, token);

                    // The backend is contacted only when the token changed or no earlier backend
                    // subscription succeeded.
                    if (!backendRegistrationSuccessful || !token.equals(oldToken)) {
                        backendRegistrationSuccessful = sendRegistrationIdToBackend(ctx);
                    }

                    success = backendRegistrationSuccessful ? true : false;
                }
                catch (IOException ex) {
                    Logger.error(TAG,"error while registering device",ex);
                    success = false;
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {

                // callback event to all subscriptionlistener
                if (sSettings.getSubscriptionListener() != null) {
                    // Called on the main thread with the combined GCM and backend result.
                    for (SubscriptionListener l : sSettings.getSubscriptionListener()) {
                        l.onDeviceSubscribed(success);
                    }
                }
            }

        }.execute(context);

    }

    /**
     * async callback and send gcm device id to backend for registration /
     * registered user devices at backend
     */
    private static void sendToBackendInBackground(final Context ctx) {
        // Like the backend step of registerInBackground, but it catches every exception and skips
        // GCM registration.
        if (ctx == null) {
            Logger.error(TAG, "sendToBackendInBackground: Context == null");
            return;
        }
        new AsyncTask<Context, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Context... params) {

                Context ctx = params[0];
                boolean success = true;

                try {
                    success = sendRegistrationIdToBackend(ctx);
                } catch (Exception ex) {
                    Logger.error(TAG, "error on registration in backend", ex);
                    success = false;
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // callback event to all subscriptionlistener
                if (sSettings.getSubscriptionListener() != null) {
                    for (SubscriptionListener l : sSettings.getSubscriptionListener()) {
                        l.onDeviceSubscribed(result);
                    }
                }
            }
        }.execute(ctx);
    }

    private static boolean sendRegistrationIdToBackend(Context ctx) {
        if (ctx == null) {
            Logger.error(TAG, "sendRegistrationIdToBackend: Context == null");
            return false;
        }

        boolean result;

        // The token comes from preferences, which is why registerInBackground stores it before
        // calling this.
        final String token = PreferencesHelper.getRegistrationId(ctx);
        // An empty or null token is only logged. The subscribe call below still runs with it.
        if(token == null || token.isEmpty()){
            Logger.warn(TAG,"Invalid push token.");
        }

        // check if user id is filled. If yes use subscription with user id
        if (sSettings.getUserId() != null && !sSettings.getUserId().isEmpty()) {
            result = BackendProvider.subscribeDeviceWithUserId(ctx, token, sSettings);
        } else {
            result = BackendProvider.subscribeDevice(ctx, token, sSettings);
        }

        return result;
    }

    //endregion
}
