package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.controls.parser.ParserJSONCategory;
import de.brarilin.awards.controls.web.CachedURLConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Service class to fetch a list of {@link Category}.
 *
 */
public class ServiceCategories {

    /** URL for the categories of an award. */
    private static final String URL_CATEGORIES =
            "http://portal.awards.example/appService/categories?awardId=%1$d";

    /**
     * Fetch list of categories: first check which source.
     *
     * @param awardId award id
     * @param useDB use DB
     * @param isOnline is online
     * @param context application context
     * @return list of {@link Category}
     */
    public static List<Category> getCategories(final int awardId, final boolean useDB,
            final boolean isOnline, final Context context) {
        // This empty list is replaced in both branches, so it never reaches the caller.
        List<Category> result = new ArrayList<Category>();
        if (useDB) {
            result = DatabaseHelper.getInstance(context).getCategories(awardId);
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }
            // awardId fills %1$d, e.g. 7 gives ...categories?awardId=7.
            String json = CachedURLConnection.getString(String.format(URL_CATEGORIES, awardId),
                    cacheMode);
            result = ParserJSONCategory.getCategoriesFromJSON(json);
            // The return value is not used, so a change here reaches callers only by changing the
            // list passed in.
            buildHierarchyOnlineData(result);
        }
        
        return result;
    }
    
    /**
     * Pass over the online list; currently returns it unchanged.
     * 
     * @param result flat list
     * @return the same list
     */
    private static List<Category> buildHierarchyOnlineData(final List<Category> result) {
        for (Category item : result) {
            
        }
        return result;
    }

}
