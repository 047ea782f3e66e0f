package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.data.parser.ParserJSONJuror;
import de.brarilin.awards.controls.web.CachedURLConnection;

/**
 * Service class to fetch one {@link de.brarilin.awards.model.Juror}.
 *
 */
public class ServiceJuror {
    
    /** URL for a single juror. */
    private static final String URL_JUROR =
            "http://portal.awards.example/appService/juror/specific?jurorId=%1$d";

    /**
     * Fetch juror: first check which source.
     *
     * @param context application context
     * @param jurorId juror id
     * @param useDB use DB
     * @param isOnline is online
     * @return {@link Juror}
     */
    public static Juror getJuror(final Context context, final Integer jurorId,
            final boolean useDB, final boolean isOnline) {
        // The default Juror is replaced in both branches and never returned.
        Juror result = new Juror();
        if (useDB) {
            result = DatabaseHelper.getInstance(context).getJuror(jurorId, null);
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            // isOnline only picks the cache mode for the request below.
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }
            // jurorId is an Integer formatted with %1$d; a null id formats as the text "null" in
            // the URL.
            String json = CachedURLConnection.getString(String.format(URL_JUROR, jurorId),
                    cacheMode);
            result = ParserJSONJuror.getJurorFromJSON(json);
        }

        return result;
    }

}
