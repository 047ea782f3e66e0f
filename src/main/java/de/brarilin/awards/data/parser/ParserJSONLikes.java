/*
 * Reads the like count from a server reply and answers the like-sending request without inspecting
 * the reply.
 */
package de.brarilin.awards.data.parser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONLikes {

    /**
     * Returns null only when the text is not a JSON object. A missing or non-numeric numberOfLikes
     * gives 0.
     */
    public static Integer getNumberOfLikesFromJSON(String jsonString) {
        Integer numberOfLikes = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            numberOfLikes = jsonObject.optInt("numberOfLikes");
        } catch (JSONException e) {
            Log.e(ParserJSONLikes.class.toString(), "Exception:\n", e);
        }
        return numberOfLikes;
    }

    // The response is not evaluated; a like always counts as saved.
    public static Boolean sendLikeResultFromJSON(String jsonString) {
        return true;
    }

}
