package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.data.parser.ParserJSONJurors;
import de.brarilin.awards.controls.web.CachedURLConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Service class to fetch a list of {@link Juror}.
 *
 */
public class ServiceJurors {

    /** URL for jurors. */
    private static final String URL_JURORS = "http://portal.awards.example/appService/jurors?";

    /** Year string. */
    private static final String YEAR = "year=%1$d&";

    /** Award id string. */
    private static final String AWARD = "awardId=%1$d&";

    /** Timestamp string. */
    private static final String TIMESTAMP = "timestamp=%1$s&";

    /**
     * Fetch list of jurors: first check which source.
     *
     * @param context application context
     * @param year year
     * @param awardId award id
     * @param timestamp time stamp
     * @param useDB use DB
     * @param isOnline is online
     * @return list of {@link Juror}
     */
    public static List<Juror> getJurors(final Context context, final Integer year,
            final Integer awardId, final String timestamp, final boolean useDB,
            final boolean isOnline) {
        // This empty list is replaced in both branches, so it never reaches the caller.
        List<Juror> result = new ArrayList<Juror>();
        if (useDB) {
            // The database query takes year and awardId; timestamp is used only online.
            result = DatabaseHelper.getInstance(context).getJurors(year, awardId);
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }

            // Parameters are appended in the order year, awardId, timestamp, each ending in '&'.
            String url = URL_JURORS;
            if (year != null) {
                url = url.concat(String.format(YEAR, year));
            }
            if (awardId != null) {
                url = url.concat(String.format(AWARD, awardId));
            }
            if (timestamp != null) {
                url = url.concat(String.format(TIMESTAMP, timestamp));
            }
            
            // Removes the last '&'. Example: year null, awardId 3, timestamp null gives
            // ...jurors?awardId=3. With no parameters the URL keeps its trailing '?'.
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }

            String json = CachedURLConnection.getString(url, cacheMode);
            result = ParserJSONJurors.getJurorsFromJSON(json);
        }

        return result;
    }

}
