package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.controls.parser.ParserJSONAwards;
import de.brarilin.awards.controls.web.CachedURLConnection;

import java.util.List;

/**
 * Service class to fetch a list of {@link Award}.
 *
 */
public class ServiceAwards {

    /** URL for final awards. */
    private static final String URL_AWARDS = "http://portal.awards.example/appService/awards";

    /**
     * Fetch awards: first check which source.
     *
     * @param year year
     * @param useDB use DB
     * @param isOnline is online
     * @param context application context
     * @return list of {@link Award}
     */
    public static List<Award> getAwards(final Integer year, final boolean useDB,
            final boolean isOnline, final Context context) {
        // Exactly one source is used: the database when useDB is set, otherwise the awards URL
        // through CachedURLConnection. isOnline only picks the cache mode.
        List<Award> result;
        if (useDB) {
            // A null year loads every award from the database; any other value filters by that
            // year.
            if (year == null) {
                result = DatabaseHelper.getInstance(context).getAwards();
            } else {
                result = DatabaseHelper.getInstance(context).getAwardsForYear(year);
            }
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }
            // The year is not part of the request, so the online list is never filtered by it.
            String json = CachedURLConnection.getString(URL_AWARDS, cacheMode);
            result = ParserJSONAwards.getAwardsFromJSON(json);
        }

        return result;
    }

}
