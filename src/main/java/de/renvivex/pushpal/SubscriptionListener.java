package de.renvivex.pushpal;

import de.renvivex.pushpal.model.DeviceInfo;

/**
 * Callbacks for the results of the backend calls; PushPal calls them on the main thread.
 */
public interface SubscriptionListener {

    void onDeviceSubscribed(boolean success);

    void onDeviceUnsubscribed(boolean success);

    /**
     * @param deviceInfo the backend's record of this device, null if the query failed
     */
    void onDeviceInfo(DeviceInfo deviceInfo);
}
