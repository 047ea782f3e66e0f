package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.data.parser.ParserJSONEntry;
import de.brarilin.awards.controls.web.CachedURLConnection;

/**
 * Service class to fetch one {@link Entry}.
 *
 */
public class ServiceEntry {

    /** URL for a single entry. */
    private static final String URL_ENTRY = 
            "http://portal.awards.example/appService/entry/specific?entryId=%1$d";

    /**
     * Fetch one entry: first check which source.
     *
     * @param entryId entry id
     * @param useDB use DB
     * @param isOnline is online
     * @param context application context
     * @return {@link Entry}
     */
    public static Entry getEntry(final int entryId, final boolean useDB, final boolean isOnline,
            final Context context) {
        // The new Entry is overwritten in both branches, so the result is whatever the database or
        // the parser returns.
        Entry result = new Entry();
        if (useDB) {
            result = DatabaseHelper.getInstance(context).getEntry(entryId);
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }
            // entryId fills %1$d, e.g. 42 gives ...entry/specific?entryId=42.
            String json = CachedURLConnection.getString(String.format(URL_ENTRY, entryId),
                    cacheMode);
            result = ParserJSONEntry.getEntryFromJSON(json, context);
        }

        return result;
    }
    
}
