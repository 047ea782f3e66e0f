package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.data.parser.ParserJSONLikes;
import de.brarilin.awards.controls.web.CachedURLConnection;

/**
 * Service class for the likes of a {@link de.brarilin.awards.model.Entry}.
 *
 */
public class ServiceLikes {

    /** URL for the number of likes. */
    private static final String URL_GET_LIKES =
            "http://portal.awards.example/appService/numberOfLikes?entryId=%1$d";

    /** URl to send a like. */
    private static final String URL_SEND_LIKE = "http://portal.awards.example/appService/liked?entryId=%1$d";

    /**
     * Fetch the number of likes: first check which source.
     *
     * @param context application context
     * @param entryId entry id
     * @param useDB use DB
     * @param isOnline is online
     * @return number of likes
     */
    public static Integer getNumberOfLikes(final Context context, final Integer entryId,
            final boolean useDB, final boolean isOnline) {
        // The initial 0 is overwritten in both branches, so it is never returned as a fallback.
        Integer result = 0;
        if (useDB) {
            // Reads the like count stored on the Entry loaded by id.
            result = DatabaseHelper.getInstance(context).getEntry(entryId).getNumberOfLikes();
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }
            // entryId fills %1$d, e.g. 42 gives ...numberOfLikes?entryId=42.
            String json = CachedURLConnection.getString(
                    String.format(URL_GET_LIKES, entryId), cacheMode);
            result = ParserJSONLikes.getNumberOfLikesFromJSON(json);
        }

        return result;
    }

    /**
     * Send a like: no DB necessary here.
     *
     * @param entryId entry it
     * @param useDB use DB
     * @param isOnline is online
     * @return true = success, null when useDB is set
     */
    public static Boolean sendLike(final Integer entryId, final boolean useDB,
            final boolean isOnline) {
        // Stays null when useDB is set, so callers get null, not false, when no request is made.
        Boolean result = null;
        if (useDB) {
            //no db involved here
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            // Sending a like goes through the same cached getString as a fetch, so the cache mode
            // applies to it as well.
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }
            String json = CachedURLConnection.getString(
                    String.format(URL_SEND_LIKE, entryId), cacheMode);
            result = ParserJSONLikes.sendLikeResultFromJSON(json);
        }

        return result;
    }

}
