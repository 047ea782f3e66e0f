package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.data.parser.ParserJSONEntries;
import de.brarilin.awards.controls.web.CachedURLConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Service class to fetch a list of {@link de.brarilin.awards.model.Entry}.
 *
 */
public class ServiceSearch {

    /** URL for the search. */
    private static final String URL_SEARCH =
            "http://portal.awards.example/appService/search?";

    /** Query. */
    private static final String QUERY = "q=%1$s&";
    
    /** Country. */
    private static final String COUNTRY = "country=%1$s&";

    /** Year. */
    private static final String YEAR = "year=%1$d&";

    /** Is gold string. */
    private static final String GOLD = "gold=%1$s&";

    /** Page. */
    private static final String PAGE = "page=%1$d&";

    /** Language. */
    private static final String LANG = "lang=%1$s&";

    /**
     * Fetch list of entries that match the query: first check which source.
     *
     * @param query query string
     * @param year year
     * @param country country
     * @param isGold is gold
     * @param lang language
     * @param page page
     * @param useDB use DB
     * @param isOnline is online
     * @param context application context
     * @return list of {@link de.brarilin.awards.model.Entry}
     */
    public static List<Entry> getEntries(final String query, final Integer year,
            final String country, final Boolean isGold, final String lang, final Integer page,
            final boolean useDB, final boolean isOnline, final Context context) {

        // This empty list is replaced in both branches, so it never reaches the caller.
        List<Entry> result = new ArrayList<Entry>();
        if (useDB) {
            // The database search uses query, year, isGold and country only; lang and page affect
            // the online request alone.
            result = DatabaseHelper.getInstance(context).search(query, year, isGold, country);
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }

            String url = URL_SEARCH;

            // The query is trimmed, then URL-encoded as UTF-8, e.g. " red chair " becomes
            // q=red+chair. If encoding throws, q is left out and the search runs without it.
            if (query != null) {
                try {
                    url = url.concat(String.format(QUERY, URLEncoder.encode(query.trim(), "utf-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (year != null) {
                url = url.concat(String.format(YEAR, year));
            }
            
            if (country != null) {
                url = url.concat(String.format(COUNTRY, country));
            }

            // gold=1 is added only when isGold is true; false and null both omit the parameter.
            if (isGold != null && isGold) {
                url = url.concat(String.format(GOLD, "1"));
            }

            if (lang != null) {
                url = url.concat(String.format(LANG, lang));
            }

            if (page != null) {
                url = url.concat(String.format(PAGE, page));
            }

            // Strips the '&' ending the last parameter. Example: query "lamp" and page 2, all else
            // null, gives ...search?q=lamp&page=2.
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }

            String json = CachedURLConnection.getString(url, cacheMode);
            result = ParserJSONEntries.getEntriesFromJSON(json, context);
        }

        return result;
    }

}
