package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.data.parser.ParserJSONEntries;
import de.brarilin.awards.controls.web.CachedURLConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Service class to fetch a list of {@link de.brarilin.awards.model.Entry}.
 *
 */
public class ServiceEntries {

    /** URL for entries. */
    private static final String URL_ENTRIES = 
            "http://portal.awards.example/appService/entries?";

    /** Category id. */
    private static final String CATEGORY = "categoryId=%1$d&";

    /** Timestamp. */
    private static final String TIMESTAMP = "timestamp=%1$s&";
    
    /** Page. */
    private static final String PAGE = "page=%1$d&";

    /**
     * Fetch list of entries: first check which source.
     *
     * @param categoryId category id
     * @param timestamp time stamp
     * @param page page
     * @param useDB use DB
     * @param isOnline is online
     * @param context application context
     * @return list of {@link de.brarilin.awards.model.Entry}
     */
    public static List<Entry> getEntries(final Integer categoryId, final String timestamp,
            final Integer page, final boolean useDB, final boolean isOnline, final Context context) {

        // This empty list is replaced in both branches, so it never reaches the caller.
        List<Entry> result = new ArrayList<Entry>();
        if (useDB) {
            // Only categoryId and page reach the database query; timestamp is used online only.
            result = DatabaseHelper.getInstance(context).getEntries(Long.valueOf(categoryId), page, false, false);
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }
            // Each non-null parameter appends "name=value&", in the order category, timestamp,
            // page.
            String url = URL_ENTRIES;
            
            if (categoryId != null) {
                url = url.concat(String.format(CATEGORY, categoryId));
            }
            if (timestamp != null) {
                url = url.concat(String.format(TIMESTAMP, timestamp));
            }
            if (page != null) {
                url = url.concat(String.format(PAGE, page));
            }
            // Drops the '&' after the last parameter. Example: categoryId 12, timestamp null, page
            // 2 gives ...entries?categoryId=12&page=2. With all three null the URL stays
            // ...entries? and nothing is trimmed.
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
            String json = CachedURLConnection.getString(url, cacheMode);
            result = ParserJSONEntries.getEntriesFromJSON(json, context);
        }

        return result;
    }

}
