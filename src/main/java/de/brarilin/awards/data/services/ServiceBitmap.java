package de.brarilin.awards.data.services;

import android.graphics.Bitmap;

import de.brarilin.awards.controls.web.CachedURLConnection;

/**
 * Service class to fetch a {@link Bitmap}.
 *
 */
public class ServiceBitmap {

    /**
     * Fetch a bitmap: first check which source.
     *
     * @param url url to fetch the bitmap from
     * @param useDB use DB
     * @param isOnline is online
     * @return {@link Bitmap}
     */
    public static Bitmap getBitmap(final String url, final boolean useDB,
            final boolean isOnline) {
        // Stays null when useDB is set, since bitmaps have no database source, so callers must
        // handle a null result.
        Bitmap result = null;
        if (useDB) {
            //no db involved here
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            // isOnline only chooses between the standard and the force-cached mode. Both still go
            // through CachedURLConnection.
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }
            result = CachedURLConnection.getBitmap(url, cacheMode);
        }
        
        return result;
    }

}
