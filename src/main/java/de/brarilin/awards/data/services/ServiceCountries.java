package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Country;
import de.brarilin.awards.controls.parser.ParserJSONCountries;
import de.brarilin.awards.controls.web.CachedURLConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Service class to fetch a list of {@link Country}.
 *
 */
public class ServiceCountries {

    /** URL for countries. */
    private static final String URL_COUNTRIES = "http://portal.awards.example/appService/countries";

    /**
     * Fetch list of countries: first check which source.
     *
     * @param context application context
     * @param useDB use DB
     * @param isOnline is online
     * @return list of {@link Country}
     */
    public static List<Country> getCountries(final Context context, final boolean useDB,
            final boolean isOnline) {
        // This empty list is replaced in both branches, so it never reaches the caller.
        List<Country> result = new ArrayList<Country>();
        // Exactly one source is used; isOnline matters only when useDB is false.
        if (useDB) {
            result = DatabaseHelper.getInstance(context).getCountries();
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }
            // The request has no parameters, so online and offline calls use the same URL and
            // differ only by cache mode.
            String json = CachedURLConnection.getString(URL_COUNTRIES, cacheMode);
            result = ParserJSONCountries.getCountriesFromJSON(json);
        }

        return result;
    }

}
