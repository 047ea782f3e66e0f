package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.data.parser.ParserJSONEntries;
import de.brarilin.awards.controls.web.CachedURLConnection;

import java.util.List;

/**
 * Service class to fetch a list of random {@link de.brarilin.awards.model.Entry}.
 *
 */
public class ServiceRandom {

    /** URL for random entries. */
    private static final String URL_RANDOM =
            "http://portal.awards.example/appService/random?";

    /** Count string. */
    private static final String COUNT = "count=%1$d&";

    /** Award id string. */
    private static final String AWARD = "awardId=%1$d&";

    /** Year string. */
    private static final String YEAR = "year=%1$d&";

    /**
     * Fetch list of entries that are random: first check which source.
     *
     * @param awardId award id
     * @param count how many
     * @param year year
     * @param useDB use DB
     * @param isOnline is online
     * @param context application context
     * @return list of {@link de.brarilin.awards.model.Entry}
     */
    public static List<Entry> getRandom(final Integer awardId, final Integer count,
            final Integer year, final boolean useDB, final boolean isOnline,
            final Context context) {
        // Assigned in both branches, so no default list is needed.
        List<Entry> result;
        if (useDB) {
            // The database call takes awardId, count and year in that order, which differs from
            // the URL parameter order below.
            result = DatabaseHelper.getInstance(context).getRandomEntries(awardId, count, year);
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }

            // Parameters are appended as count, year, awardId, each ending in '&'.
            String url = URL_RANDOM;

            if (count != null) {
                url = url.concat(String.format(COUNT, count));
            }
            if (year != null) {
                url = url.concat(String.format(YEAR, year));
            }
            if (awardId != null) {
                url = url.concat(String.format(AWARD, awardId));
            }

            // Removes the final '&'. Example: count 5, year null, awardId 2 gives
            // ...random?count=5&awardId=2. With every argument null the URL ends in '?'.
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }

            String json = CachedURLConnection.getString(url, cacheMode);
            result = ParserJSONEntries.getEntriesFromJSON(json, context);
        }
        return result;
    }

}
