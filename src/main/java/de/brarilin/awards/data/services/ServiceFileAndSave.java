package de.brarilin.awards.data.services;

import de.brarilin.awards.controls.web.CachedURLConnection;

/**
 * Service class to fetch a file and save it locally.
 *
 */
public class ServiceFileAndSave {

    /**
     * Fetch one file and save.
     *
     * @param url url to fetch the file from
     * @param destFile destination file name
     * @param useDB use DB
     * @param isOnline is online
     * @return result of the download, -1 when useDB is set
     */
    public static Long getFileAndSave(final String url, final String destFile,
            final boolean useDB, final boolean isOnline) {
        Long result;
        // -1 means nothing was downloaded, because files have no database source. Callers must not
        // read it as a download result.
        if (useDB) {
            //no db involved here
            result = new Long(-1);
        } else {
            // cache mode of CachedURLConnection for online / offline use
            int cacheMode;
            if (isOnline) {
                cacheMode = CachedURLConnection.CACHE_TYPE_STD;
            } else {
                cacheMode = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
            }
            // Only cacheMode varies with connectivity; url and destFile are passed through as
            // given.
            result = CachedURLConnection.getFile(url, destFile, cacheMode, false, 60000);
        }
        
        return result;
    }

}
