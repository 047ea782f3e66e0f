package de.brarilin.awards.controls.parser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONLikes {

    private static final String TAG = ParserJSONLikes.class.getSimpleName();

    /**
     * Returns null only when the response is not a JSON object. A missing numberOfLikes key gives
     * 0.
     */
    public static Integer getNumberOfLikesFromJSON(String responseJsonString) {

        Integer nol = null;
        try {
            JSONObject entryJsonObject = new JSONObject(responseJsonString);
            nol = entryJsonObject.optInt("numberOfLikes");

        } catch (JSONException e) {
            Log.e(TAG, "Exception:\n", e);
        }
        return nol;
    }

    /**
     * Returns whether the server answered the like request with "true".
     */
    public static boolean sendLikeResultFromJSON(String sendLikeResponseString) {
        boolean like = false;
        // The response must not be null. Only the exact body "true" counts as a like. A JSON reply
        // is only logged and gives false.
        if (sendLikeResponseString.equals("true")) {
            // must be like
            Log.i(TAG, "sendLike: true");
            like = true;
        } else {
            JSONObject entryJsonObject = null;
            try {
                entryJsonObject = new JSONObject(sendLikeResponseString);
                if (entryJsonObject.has("info")) {
                    Log.i(TAG, "sendLike: " + entryJsonObject.optString("info"));
                }
            } catch (JSONException e) {
                Log.i(TAG, "sendLike: no json");
            }
        }
        return like;
    }

}
