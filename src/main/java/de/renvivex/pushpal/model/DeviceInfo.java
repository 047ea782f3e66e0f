/*
 * Reads the reply once, in the constructor, into final fields. A missing key becomes null or
 * false, and a missing or non-array "confirmedJobs" leaves the list empty. toString prints every
 * field.
 */
package de.renvivex.pushpal.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's record of a device, as its "device" call answers it.
 */
public class DeviceInfo {

    public final String token;
    public final String platform;
    public final String target;
    public final String userId;
    public final boolean subscribed;
    /**
     * job ids of the pushes this device confirmed
     */
    public final List<String> confirmedJobs = new ArrayList<>();

    public DeviceInfo(JSONObject json) {
        token = json.optString("token", null);
        platform = json.optString("platform", null);
        target = json.optString("target", null);
        // With org.json, optString turns an explicit JSON null into the text "null"; the isNull
        // check makes it a real null.
        userId = json.isNull("userId") ? null : json.optString("userId", null);
        // False when the key is missing or holds no boolean value.
        subscribed = json.optBoolean("subscribed");
        JSONArray jobs = json.optJSONArray("confirmedJobs");
        for (int i = 0; jobs != null && i < jobs.length(); i++) {
            confirmedJobs.add(jobs.optString(i));
        }
    }

    @Override
    public String toString() {
        return "DeviceInfo{token=" + token + ", platform=" + platform + ", target=" + target
                + ", userId=" + userId + ", subscribed=" + subscribed + ", confirmedJobs=" + confirmedJobs + "}";
    }
}
