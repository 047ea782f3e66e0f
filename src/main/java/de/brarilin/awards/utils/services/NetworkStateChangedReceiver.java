/*
 * Turns connectivity-change broadcasts into an online/offline callback through one shared receiver
 * instance. A caller registers getInstance() with the filter from getIntentFilter() and sets a
 * listener; each broadcast then reports DeviceHelper.isOnline for the given context, and
 * broadcasts arriving while no listener is set are ignored.
 */
package de.brarilin.awards.utils.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.brarilin.awards.utils.DeviceHelper;

public class NetworkStateChangedReceiver extends BroadcastReceiver {

    // MEMBERS =========================================================================================================

    private static NetworkStateChangedReceiver mThis = null;

    /**
     * Only one listener is kept: setting another replaces it, and null turns callbacks off.
     */
    private OnNetworkStateChangedListener mOnNetworkStateChangedListener;

    // METHODS =========================================================================================================

    public void setOnNetworkStateChangedListener(OnNetworkStateChangedListener aListener) {
        mOnNetworkStateChangedListener = aListener;
    }

    // CONSTRUCTORS ====================================================================================================

    private NetworkStateChangedReceiver() {
    }

    // GETTER / SETTER =================================================================================================

    public static NetworkStateChangedReceiver getInstance() {
        // Created on first use; later calls return the same receiver, so one listener serves every
        // registration of it.
        if (NetworkStateChangedReceiver.mThis == null) {
            NetworkStateChangedReceiver.mThis = new NetworkStateChangedReceiver();
        }
        return NetworkStateChangedReceiver.mThis;
    }

    // OTHER METHODS ===================================================================================================

    @Override
    public void onReceive(Context aContext, Intent aIntent) {

        if (mOnNetworkStateChangedListener != null) {

            // The broadcast's extras are not read; the state is queried again when the broadcast
            // arrives, and that result is passed on.
            if (DeviceHelper.isOnline(aContext)) {
                mOnNetworkStateChangedListener.onNetworkStateChanged(true);
            } else {
                mOnNetworkStateChangedListener.onNetworkStateChanged(false);
            }

        }
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // This literal is the value of ConnectivityManager.CONNECTIVITY_ACTION.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        return filter;
    }

    // INNER CLASSES ===================================================================================================

    public  interface OnNetworkStateChangedListener {
        void onNetworkStateChanged(boolean aIsOnline);
    }
}
