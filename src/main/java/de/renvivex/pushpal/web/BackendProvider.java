package de.renvivex.pushpal.web;

import android.content.Context;

import de.renvivex.pushpal.PushPal;
import de.renvivex.pushpal.debug.Logger;
import de.renvivex.pushpal.model.DeviceInfo;
import de.renvivex.pushpal.util.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls of the PushPal backend. Each one is a POST of a JSON object to
 * {@code String.format(endpoint.getUrl(), applicationKey, operation)}; a 2xx status is success.
 * The calls block, so they run only off the main thread, and a failure is logged and returned as
 * false or null. Operations and bodies:
 * <ul>
 * <li>subscribe: {"token", "platform", "target"[, "userId"]}</li>
 * <li>unsubscribe: {"token", "platform"}</li>
 * <li>device: {"token", "platform"}; the reply is the device record (see DeviceInfo)</li>
 * <li>confirm: {"jobId", "token"}</li>
 * </ul>
 */
public class BackendProvider {

    private static final String TAG = BackendProvider.class.getSimpleName();

    private static final int TIMEOUT_MS = 15000;

    private static final String OPERATION_SUBSCRIBE = "subscribe";
    private static final String OPERATION_UNSUBSCRIBE = "unsubscribe";
    private static final String OPERATION_DEVICE = "device";
    private static final String OPERATION_CONFIRM = "confirm";

    /**
     * Subscribes the device's token; on success the subscription is stored.
     */
    public static boolean subscribeDevice(Context context, String token, PushPal.Settings settings) {
        return subscribe(context, token, settings, null);
    }

    /**
     * Like subscribeDevice, with the settings' user id.
     */
    public static boolean subscribeDeviceWithUserId(Context context, String token, PushPal.Settings settings) {
        return subscribe(context, token, settings, settings.getUserId());
    }

    public static boolean unsubscribeDevice(Context context, String registrationId, PushPal.Settings settings) {
        return post(settings.getEndpoint(), settings.getPushPalApplicationKey(), OPERATION_UNSUBSCRIBE,
                device(registrationId)) != null;
    }

    /**
     * @return the backend's record of the device, null if the call failed
     */
    public static DeviceInfo getDeviceInfo(Context context, String registrationId, PushPal.Settings settings) {
        String reply = post(settings.getEndpoint(), settings.getPushPalApplicationKey(), OPERATION_DEVICE,
                device(registrationId));
        if (reply == null) {
            return null;
        }
        try {
            return new DeviceInfo(new JSONObject(reply));
        } catch (JSONException e) {
            Logger.error(TAG, "invalid device info: " + reply, e);
            return null;
        }
    }

    /**
     * Delivery receipt of the push with the given job id. Uses the stored application key and
     * token, so it works without init in this process.
     */
    public static boolean confirmPush(Context context, String jobId, PushPal.Endpoint endpoint) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("jobId", jobId);
        body.put("token", PreferencesHelper.getRegistrationId(context));
        return post(endpoint, PreferencesHelper.getPushPalApplicationKey(context), OPERATION_CONFIRM,
                body) != null;
    }

    private static boolean subscribe(Context context, String token, PushPal.Settings settings, String userId) {
        Map<String, Object> body = device(token);
        body.put("target", settings.getTarget().name());
        if (userId != null) {
            body.put("userId", userId);
        }
        boolean success = post(settings.getEndpoint(), settings.getPushPalApplicationKey(), OPERATION_SUBSCRIBE,
                body) != null;
        if (success) {
            PreferencesHelper.storeBackendSubscription(context, true);
        }
        return success;
    }

    private static Map<String, Object> device(String token) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("token", token);
        body.put("platform", PushPal.PLATFORM);
        return body;
    }

    /**
     * @return the reply body of a 2xx answer, null on any other answer or error
     */
    private static String post(PushPal.Endpoint endpoint, String applicationKey, String operation,
                               Map<String, Object> body) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(String.format(endpoint.getUrl(), URLEncoder.encode(String.valueOf(applicationKey), "UTF-8"),
                    operation));
            Logger.debug(TAG, "POST " + url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(new JSONObject(body).toString().getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                Logger.warn(TAG, operation + " failed with HTTP " + status);
                return null;
            }
            return read(connection.getInputStream());
        } catch (IOException e) {
            Logger.error(TAG, operation + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
