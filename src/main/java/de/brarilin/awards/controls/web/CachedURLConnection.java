package de.brarilin.awards.controls.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import de.brarilin.awards.conf.AppSettings;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Handles web requests with support for automatic caching functionality
 */
public class CachedURLConnection {
    /**
     * Class.toString() gives "class " followed by the full class name, so log entries carry that
     * prefix.
     */
    private static final String TAG = CachedURLConnection.class.toString();
    private static final String REPORT_TAG = "Exception:\n";
    private static final long CACHE_SIZE = 30 * 1024 * 1024; // 30MiB
    /**
     * Seconds, as max-stale expects: 2 × 7 × 24 × 60 × 60 = 1,209,600, so a cached entry up to two
     * weeks past expiry may still be served.
     */
    private static final long MAX_STALE_TIME = 2 * 7 * 24 * 60 * 60; // 2 weeks
    /**
     * 2 × 60 × 1000 = 120,000 ms, used as the read timeout by overloads without an explicit
     * timeout.
     */
    private static final int TIMEOUT_MILLIS_STD = 2 * 60 * 1000;
    /**
     * Powers of two, but every request compares cacheType with ==, so a combined value such as 2 |
     * 8 adds no Cache-Control header, just like CACHE_TYPE_STD.
     */
    public static final int CACHE_TYPE_STD = 1;
    public static final int CACHE_TYPE_NOCACHE = 2;
    public static final int CACHE_TYPE_FORCE_VALIDATION = 4;
    public static final int CACHE_TYPE_FORCE_CACHED = 8;
    private static File mHttpCacheDir = null;

    public static String vAuthCookie = null;

    /**
     * Initializes the caching engine
     */
    public static void initCache(Context mContext) {
        File internalCacheDir = mContext.getCacheDir();
        File externalCacheDir = mContext.getExternalCacheDir();
        // modes:
        // 0 = auto; 1 = intern; 2 = extern
        int mode = AppSettings.getInteger(mContext, "app.pref.cache.location", 0);
        // check if extern cache location is set, but no storage is present
        if (mode == 2) {
            // External storage is configured but getExternalCacheDir returned null, so the setting
            // falls back to auto and is saved, and the next start measures again.
            if (externalCacheDir == null) {
                mode = 0;
                AppSettings.setInteger(mContext, "app.pref.cache.location", mode);
            }
        }
        // Auto mode writes the chosen location (1 or 2) back to the setting, so free space is
        // measured only until renewCache resets it to 0.
        switch (mode) {
            case 0:
                long internalFreeSpace;
                long externalFreeSpace;
                // retrieve free space of internal storage container
                StatFs internalStatFs = new StatFs(internalCacheDir.getPath());
                // Both factors are cast to long before multiplying; 4096-byte blocks times
                // 1,000,000 blocks is 4,096,000,000, past the int range.
                internalFreeSpace = (long) internalStatFs.getBlockSize() * (long) internalStatFs.getAvailableBlocks();

                // retrieve free space of external storage container
                externalFreeSpace = 0;
                if (externalCacheDir != null) {
                    StatFs externalStatFs = new StatFs(externalCacheDir.getPath());
                    externalFreeSpace = (long) externalStatFs.getBlockSize() * (long) externalStatFs.getAvailableBlocks();
                }

                // use external storage for the cache if the internal storage is too small and the external one has more free space
                if ((internalFreeSpace < CACHE_SIZE) && (externalFreeSpace > internalFreeSpace)) {
                    mHttpCacheDir = externalCacheDir;
                    AppSettings.setInteger(mContext, "app.pref.cache.location", 2);
                    break;
                }
                // if the free space of the internal storage is large enough or larger than the one on the external storage
                // use internal storage as the store location
                mHttpCacheDir = internalCacheDir;
                AppSettings.setInteger(mContext, "app.pref.cache.location", 1);
                break;
            case 1:
                mHttpCacheDir = internalCacheDir;
                break;
            // externalCacheDir is non-null here, because mode 2 with no external directory was turned
            // into mode 0 above.
            case 2:
                mHttpCacheDir = externalCacheDir;
                break;
        }

        mHttpCacheDir = new File(mHttpCacheDir, "http");
        if (!mHttpCacheDir.exists()) {
            mHttpCacheDir.mkdirs();
        }
        Log.d(CachedURLConnection.class.toString(), "CacheDir:" + mHttpCacheDir.getAbsolutePath());
        // An install failure is only logged; requests then run without an installed response
        // cache.
        try {
            // SDK 13 and up ships android.net.http.HttpResponseCache; older devices use the
            // integralblue library, which is installed, fetched, flushed and deleted through the
            // same calls here.
            if (Build.VERSION.SDK_INT > 12) {
                HttpResponseCache.install(mHttpCacheDir, CACHE_SIZE);
            } else {
                com.integralblue.httpresponsecache.HttpResponseCache.install(mHttpCacheDir, CACHE_SIZE);
            }
        } catch (Exception e) {
            log(TAG, REPORT_TAG, e);
        }
    }

    /**
     * Renew the cache, wipe out old data + re-initialize it
     */
    public static void renewCache(Context mContext) {
        try {
            if (Build.VERSION.SDK_INT > 12) {
                HttpResponseCache httpCache = HttpResponseCache.getInstalled();
                if (httpCache != null) {
                    httpCache.delete();
                    // The location is reset to auto only when a cache was installed and deleted,
                    // so the initCache call below picks internal or external storage anew.
                    AppSettings.setInteger(mContext, "app.pref.cache.location", 0);
                }
            } else {
                com.integralblue.httpresponsecache.HttpResponseCache httpCache = com.integralblue.httpresponsecache.HttpResponseCache.getInstalled();
                if (httpCache != null) {
                    httpCache.delete();
                    AppSettings.setInteger(mContext, "app.pref.cache.location", 0);
                }
            }
        } catch (IOException e) {
            log(TAG, REPORT_TAG, e);
        }
        // Runs even when deletion failed or no cache was installed.
        initCache(mContext);
    }

    /**
     * Flushes the cache to the filesystem
     */
    private static void flushCache() {
        if (Build.VERSION.SDK_INT > 12) {
            HttpResponseCache httpCache = HttpResponseCache.getInstalled();
            if (httpCache != null) {
                httpCache.flush();
            }
        } else {
            com.integralblue.httpresponsecache.HttpResponseCache httpCache = com.integralblue.httpresponsecache.HttpResponseCache.getInstalled();
            if (httpCache != null) {
                httpCache.flush();
            }
        }
    }

    public static String getString(String urlAddress, int cacheType) {
        return getString(urlAddress, cacheType, true, TIMEOUT_MILLIS_STD, false, true, null);
    }

    public static String getString(String urlAddress, int cacheType, boolean useProxy) {
        return getString(urlAddress, cacheType, useProxy, TIMEOUT_MILLIS_STD, false, true, null);
    }

    public static String getString(String urlAddress, int cacheType, boolean useProxy, boolean getVAuthCode, boolean useVAuthCode, Context context) {
        return getString(urlAddress, cacheType, useProxy, TIMEOUT_MILLIS_STD, getVAuthCode, useVAuthCode, context);
    }

    /**
     * Returns the reply of a given url-address
     *
     * @param urlAddress full http url of the service to connnect to
     * @param cacheType  type of cache behaviour (std=1, noCache=2, forceValidation=4, useCacheEvenIfStale=8)
     * @param useProxy   set to true if proxy services should be used
     */
    public static String getString(String urlAddress, int cacheType, boolean useProxy, int timeoutMillis, boolean getVAuthCode, boolean useVAuthCode, Context context) {
        Log.d(CachedURLConnection.class.toString(), "request: " + urlAddress);

        HttpURLConnection urlCon = null;
        URL url;
        String ret = null;
        try {
            url = new URL(urlAddress);
            urlCon = (HttpURLConnection) url.openConnection();
            urlCon.setReadTimeout(timeoutMillis);
            urlCon.setRequestProperty("Accept-Encoding", "identity");
            // set cache-control value
            if (cacheType == CACHE_TYPE_NOCACHE) {
                urlCon.addRequestProperty("Cache-Control", "no-cache");
            } else if (cacheType == CACHE_TYPE_FORCE_VALIDATION) {
                // max-age=0 makes the cache revalidate with the server before it uses a stored
                // entry.
                urlCon.addRequestProperty("Cache-Control", "max-age=0");
            } else if (cacheType == CACHE_TYPE_FORCE_CACHED) {
                urlCon.addRequestProperty("Cache-Control", "max-stale=" + String.valueOf(MAX_STALE_TIME));
            }

            // Thread.interrupted() also clears the interrupt flag, so a caller checking it
            // afterwards sees it unset. The return runs inside try, so finally still disconnects.
            if (Thread.interrupted()) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlCon.getInputStream()), 1024);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Checked once per line; returning here leaves ret null, so nothing is flushed.
                if (Thread.interrupted()) {
                    return null;
                }
                stringBuilder.append(line);
            }
            reader.close();
            ret = stringBuilder.toString();
        } catch (Exception e) {
            log(TAG, REPORT_TAG, e);
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
        }
        // The cache is flushed only after a complete read, so entries from this response are
        // written to the filesystem.
        if (ret != null) {
            flushCache();
        }
        Log.d(CachedURLConnection.class.toString(), "response: " + ret);
        return ret;
    }

    public static String getStringFromPost(String urlAddress, String urlParameter, int cacheType) {
        return getStringFromPost(urlAddress, urlParameter, cacheType, TIMEOUT_MILLIS_STD);
    }

    /**
     * Returns the reply of a given post url-address
     *
     * @param urlAddress    full http url of the service to connnect to
     * @param urlParameter  post parameter for the given url-address
     * @param cacheType     type of cache behaviour (std=1, noCache=2, forceValidation=4, useCacheEvenIfStale=8)
     * @param timeoutMillis read timeout in milliseconds
     */
    public static String getStringFromPost(String urlAddress, String urlParameter, int cacheType, int timeoutMillis) {
        URL url = null;
        HttpURLConnection urlCon = null;
        String ret = null;

        try {
            try {
                url = new URL(urlAddress);
            } catch (Exception e) {
                log(TAG, REPORT_TAG, e);
                return null;
            }
            urlCon = (HttpURLConnection) url.openConnection();
            urlCon.setReadTimeout(timeoutMillis);
            // add request parameter
            urlCon.setRequestMethod("POST");
            urlCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // urlParameter must already be URL-encoded ASCII: the length counts bytes in the
            // default charset while writeBytes writes one byte per char. A null parameter throws
            // here and the method returns null.
            urlCon.setRequestProperty("Content-Length", "" + Integer.toString(urlParameter.getBytes().length));

            urlCon.setDoInput(true);
            urlCon.setDoOutput(true);
            // set cache-control value
            if (cacheType == CACHE_TYPE_NOCACHE) {
                urlCon.addRequestProperty("Cache-Control", "no-cache");
            } else if (cacheType == CACHE_TYPE_FORCE_VALIDATION) {
                urlCon.addRequestProperty("Cache-Control", "no-cache");
            } else if (cacheType == CACHE_TYPE_FORCE_CACHED) {
                urlCon.addRequestProperty("Cache-Control", "max-stale=" + String.valueOf(MAX_STALE_TIME));
            }

            if (Thread.interrupted()) {
                return null;
            }
            // The body must be written and closed before getInputStream, which sends the request
            // and reads the reply.
            DataOutputStream outputWriter = new DataOutputStream(urlCon.getOutputStream());
            outputWriter.writeBytes(urlParameter);
            outputWriter.flush();
            outputWriter.close();

            if (Thread.interrupted()) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlCon.getInputStream()), 1024);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (Thread.interrupted()) {
                    return null;
                }
                stringBuilder.append(line);
            }
            reader.close();
            ret = stringBuilder.toString();
        } catch (Exception e) {
            log(TAG, REPORT_TAG, e);
            return null;
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
        }

        if (ret != null) {
            flushCache();
        }
        return ret;
    }

    public static Bitmap getBitmap(String urlAddress, int cacheType) {
        return getBitmap(urlAddress, cacheType, TIMEOUT_MILLIS_STD);
    }

    /**
     * Returns the reply of a given url-address
     *
     * @param urlAddress    full http url of the image to connnect to
     * @param cacheType     type of cache behaviour (std=1, noCache=2, forceValidation=4, useCacheEvenIfStale=8)
     * @param timeoutMillis read timeout in milliseconds
     */
    public static Bitmap getBitmap(String urlAddress, int cacheType, int timeoutMillis) {
        URL url = null;
        HttpURLConnection urlCon = null;
        Bitmap picBM = null;

        try {
            try {
                url = new URL(urlAddress);
            } catch (Exception e) {
                log(TAG, REPORT_TAG, e);
                return null;
            }
            urlCon = (HttpURLConnection) url.openConnection();
            urlCon.setReadTimeout(timeoutMillis);
            // set cache-control value
            if (cacheType == CACHE_TYPE_NOCACHE) {
                urlCon.addRequestProperty("Cache-Control", "no-cache");
            } else if (cacheType == CACHE_TYPE_FORCE_VALIDATION) {
                urlCon.addRequestProperty("Cache-Control", "no-cache");
            } else if (cacheType == CACHE_TYPE_FORCE_CACHED) {
                urlCon.addRequestProperty("Cache-Control", "max-stale=" + String.valueOf(MAX_STALE_TIME));
            }

            if (Thread.interrupted()) {
                return null;
            }
            InputStream cbIn = new CancelableBufferedInputStream(urlCon.getInputStream());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;                     //Disable Dithering mode
            options.inPurgeable = true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
            options.inInputShareable = true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
            options.inTempStorage = new byte[8 * 1024];   //Allocate some temporal memory for decoding
            // No density scaling, so the bitmap keeps the pixel size of the downloaded image.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; // Set Format to ARGB to keep transparency
            // decodeStream returns null for data it cannot decode; then nothing is flushed and
            // null is returned.
            picBM = BitmapFactory.decodeStream(cbIn, null, options);
        } catch (Exception e) {
            log(TAG, REPORT_TAG, e);
            return null;
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
        }

        if (picBM != null) {
            flushCache();
        }
        return picBM;
    }

    /**
     * Fetches a zip file from the given url address and caches it right there
     *
     * @param urlAddress    full http url of the zip file to connnect to
     * @param cacheType     type of cache behaviour (std=1, noCache=2, forceValidation=4, useCacheEvenIfStale=8)
     * @param timeoutMillis read timeout in milliseconds
     */
    public static String getZip(String urlAddress, int cacheType, int timeoutMillis) {
        // The body is read into a buffer that is thrown away; reading it through the installed
        // cache is what stores it. Returns null on interruption or failure, else "Success".
        URL url = null;
        HttpURLConnection urlCon = null;
        boolean flushCache = false;
        try {
            try {
                url = new URL(urlAddress);
            } catch (Exception e) {
                log(TAG, REPORT_TAG, e);
                return null;
            }
            urlCon = (HttpURLConnection) url.openConnection();
            urlCon.setReadTimeout(timeoutMillis);
            // set cache-control value
            if (cacheType == CACHE_TYPE_NOCACHE) {
                urlCon.addRequestProperty("Cache-Control", "no-cache");
            } else if (cacheType == CACHE_TYPE_FORCE_VALIDATION) {
                urlCon.addRequestProperty("Cache-Control", "no-cache");
            } else if (cacheType == CACHE_TYPE_FORCE_CACHED) {
                urlCon.addRequestProperty("Cache-Control", "max-stale=" + String.valueOf(MAX_STALE_TIME));
            }

            if (Thread.interrupted()) {
                return null;
            }
            InputStream in = new BufferedInputStream(urlCon.getInputStream());

            byte[] buf = new byte[1024];
            long cnt = 0;

            while (in.read(buf) != -1) {
                if (Thread.interrupted()) {
                    return null;
                }
                // cnt counts read calls of up to 1024 bytes, not bytes.
                Log.i("Cache-Info", "Download Zip:" + String.valueOf(cnt));
                cnt++;
            }
            flushCache = true;
        } catch (Exception e) {
            log(TAG, REPORT_TAG, e);
            return null;
        } finally {
            if (urlCon != null) {
                urlCon.disconnect();
            }
        }
        if (flushCache) {
            flushCache();
        }
        return "Success";
    }

    /**
     * Uses Apache HttpClient, so the HttpResponseCache installed for HttpURLConnection does not
     * take part. The response is logged but its body is not read, and each call shuts down its own
     * connection manager.
     */
    public static void sendRequest(String url) {
        final DefaultHttpClient httpClient = getClient();
        final HttpParams mHttpParams = httpClient.getParams();
        // 10 s to connect and 15 s between packets.
        HttpConnectionParams.setConnectionTimeout(mHttpParams, 10000);
        HttpConnectionParams.setSoTimeout(mHttpParams, 15000);
        // Turns expect-continue on for this client, overriding the false set in getClient.
        HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
        final HttpGet httpGet = new HttpGet(url);

        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(httpGet);
        } catch (Exception e) {
            log(TAG, REPORT_TAG, e);
        }
        if (httpResponse != null) {
            Log.d(CachedURLConnection.class.toString(), "response: " + httpResponse.toString());
        }
        httpClient.getConnectionManager().shutdown();
    }

    /**
     * Each call builds a new client with its own thread-safe connection manager; sendRequest shuts
     * that manager down after use.
     */
    public static DefaultHttpClient getClient() {
        HttpParams mHttpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(mHttpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(mHttpParams, "utf-8");
        mHttpParams.setBooleanParameter("http.protocol.expect-continue", false);

        // registers schemes for both http and https
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(mHttpParams, schemeRegistry);
        return new DefaultHttpClient(cm, mHttpParams);
    }

    private static void log(String clazzName, String message, Exception e) {
        Log.e(clazzName, message, e);
    }

    /**
     * Download a file from the given url
     *
     * @param urlAddress    full http url of the service to connnect to
     * @param filePath      full local file path
     * @param cacheType     type of cache behaviour (std=1, noCache=2, forceValidation=4, useCacheEvenIfStale=8)
     * @param useProxy      set to true if proxy services should be used
     * @param timeoutMillis read timeout in milliseconds
     * @return the number of byte written to the outputstream
     */
    public static long getFile(String urlAddress, String filePath, int cacheType, boolean useProxy, int timeoutMillis) {
        Log.d(CachedURLConnection.class.toString(), "request: " + urlAddress);

        HttpURLConnection urlCon = null;
        URL url = null;
        long returnSize = -1;
        InputStream in = null;
        OutputStream out = null;

        try {
            try {
                url = new URL(urlAddress);
            } catch (Exception e) {
                log(TAG, REPORT_TAG, e);
                return returnSize; // return -1;
            }
            urlCon = (HttpURLConnection) url.openConnection();
            urlCon.setReadTimeout(timeoutMillis);
            // Asks for an uncompressed body, so the byte count returned matches the bytes the
            // server sends.
            urlCon.setRequestProperty("Accept-Encoding", "identity");
            // set cache-control value
            if (cacheType == CACHE_TYPE_NOCACHE) {
                urlCon.addRequestProperty("Cache-Control", "no-cache");
            } else if (cacheType == CACHE_TYPE_FORCE_VALIDATION) {
                urlCon.addRequestProperty("Cache-Control", "max-age=0");
            } else if (cacheType == CACHE_TYPE_FORCE_CACHED) {
                urlCon.addRequestProperty("Cache-Control", "max-stale=" + String.valueOf(MAX_STALE_TIME));
            }

            if (Thread.interrupted()) {
                return returnSize; // return -1;
            }
            long total = 0;
            int bufferSize = 4 * 1024;

            urlCon.getContentLength();
            in = urlCon.getInputStream();
            out = new FileOutputStream(filePath);

            byte data[] = new byte[bufferSize];
            int count;
            while ((count = in.read(data)) != -1) {
                total += count;
                out.write(data, 0, count);
            }

            returnSize = total;
        } catch (Exception e) {
            log(TAG, REPORT_TAG, e);
            returnSize = -1;
            return returnSize;
        } finally {
            // The connection is disconnected before the streams close; an IOException while
            // closing is only logged and does not change returnSize.
            try {
                if (urlCon != null) {
                    urlCon.disconnect();
                }
                if (in != null)
                    in.close();
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                log(TAG, REPORT_TAG, e);
            }
        }

        // A zero-length download is not flushed.
        if (returnSize > 0) {
            flushCache();
        }
        Log.d(CachedURLConnection.class.toString(), "response written, " + String.valueOf(returnSize) + "bytes@ " + filePath);
        return returnSize;
    }
}
