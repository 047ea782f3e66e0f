/*
 * Static accessors over one private SharedPreferences file, each key with its own getter and store
 * method. Writes use apply(), so they reach memory at once and disk later, and a read right after
 * a store sees the new value. When nothing is stored the getters give a null application key, the
 * LIVE endpoint, not deactivated, an empty token and no backend subscription.
 */
package de.renvivex.pushpal.util;

import android.content.Context;
import android.content.SharedPreferences;

import de.renvivex.pushpal.PushPal;

/**
 * The SDK's stored state: application key, endpoint, GCM token, backend subscription and the
 * user's deactivation.
 */
public class PreferencesHelper {

    /**
     * Renaming the file or any key below makes the values already stored on installed devices
     * unreachable.
     */
    private static final String PREFS_NAME = "de.renvivex.pushpal";
    private static final String KEY_APPLICATION_KEY = "pushpal.application.key";
    private static final String KEY_ENDPOINT = "pushpal.endpoint";
    private static final String KEY_DEACTIVATED = "pushpal.deactivated";
    private static final String KEY_REGISTRATION_ID = "pushpal.registration.id";
    private static final String KEY_BACKEND_SUBSCRIPTION = "pushpal.backend.subscription";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void storePushPalApplicationKey(Context context, String applicationKey) {
        getPreferences(context).edit().putString(KEY_APPLICATION_KEY, applicationKey).apply();
    }

    public static String getPushPalApplicationKey(Context context) {
        return getPreferences(context).getString(KEY_APPLICATION_KEY, null);
    }

    public static void storeEndpoint(Context context, PushPal.Endpoint endpoint) {
        // Stored as the enum constant's name; getEndpoint turns it back into the constant with
        // valueOf.
        getPreferences(context).edit().putString(KEY_ENDPOINT, endpoint.name()).apply();
    }

    /**
     * @return the stored endpoint, LIVE if none was stored
     */
    public static PushPal.Endpoint getEndpoint(Context context) {
        // valueOf throws IllegalArgumentException if the stored name matches no constant, for
        // example after a constant is renamed.
        return PushPal.Endpoint.valueOf(getPreferences(context).getString(KEY_ENDPOINT, PushPal.Endpoint.LIVE.name()));
    }

    public static boolean isDeactivated(Context context) {
        return getPreferences(context).getBoolean(KEY_DEACTIVATED, false);
    }

    public static void storeDeactivated(Context context, boolean deactivated) {
        getPreferences(context).edit().putBoolean(KEY_DEACTIVATED, deactivated).apply();
    }

    /**
     * @return the GCM token, "" if none was stored
     */
    public static String getRegistrationId(Context context) {
        // BackendProvider.confirmPush sends this value as its token, so with no stored token it
        // posts the empty default.
        return getPreferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void storeRegistrationId(Context context, String registrationId) {
        getPreferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
    }

    public static boolean hasSuccessfulBackendSubscription(Context context) {
        return getPreferences(context).getBoolean(KEY_BACKEND_SUBSCRIPTION, false);
    }

    /**
     * BackendProvider.subscribe writes true here after a successful subscribe call.
     */
    public static void storeBackendSubscription(Context context, boolean subscribed) {
        getPreferences(context).edit().putBoolean(KEY_BACKEND_SUBSCRIPTION, subscribed).apply();
    }
}
