/*
 * Reads two server answers about likes: the like count from a JSON object, and whether a sent like
 * succeeded from the raw response text.
 */
package de.brarilin.awards.controls.parser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONLikes {

    private static final String TAG = ParserJSONLikes.class.getSimpleName();

    public static Integer getNumberOfLikesFromJSON(String responseJsonString) {

        // Null tells the caller the response was not a JSON object; a valid object without
        // "numberOfLikes" yields 0 instead.
        Integer numberOfLikes = null;
        try {
            JSONObject responseJsonObject = new JSONObject(responseJsonString);
            numberOfLikes = responseJsonObject.optInt("numberOfLikes");

        } catch (JSONException e) {
            Log.e(TAG, "Exception:\n", e);
        }
        return numberOfLikes;
    }

    /**
     * Returns whether the server answered the like request with "true".
     */
    public static boolean sendLikeResultFromJSON(String sendLikeResponseString) {
        boolean like = false;
        // Only the exact text "true" counts, so " true" or "TRUE" give false, and a null response
        // throws NullPointerException.
        if (sendLikeResponseString.equals("true")) {
            // must be like
            Log.i(TAG, "sendLike: true");
            like = true;
        } else {
            // This branch never sets the result to true; it only logs the server's "info" message
            // when the response is JSON.
            JSONObject responseJsonObject = null;
            try {
                responseJsonObject = new JSONObject(sendLikeResponseString);
                if (responseJsonObject.has("info")) {
                    Log.i(TAG, "sendLike: " + responseJsonObject.optString("info"));
                }
            } catch (JSONException e) {
                Log.i(TAG, "sendLike: no json");
            }
        }
        return like;
    }

}
