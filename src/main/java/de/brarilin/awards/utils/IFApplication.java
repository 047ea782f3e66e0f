/*
 * Custom Application that configures the Universal Image Loader singleton with a weak-reference
 * memory cache. It then initialises CachedURLConnection's cache when the process starts, before
 * any activity uses image loading. It also holds a lazily created DataBypass, one per application
 * instance, that lets components pass a list of entries through memory.
 */
package de.brarilin.awards.utils;

import android.app.Application;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.Entry;

import java.util.List;

public class IFApplication extends Application {
    private DataBypass mDataBypass;

    public IFApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ImageLoaderConfiguration imageLoaderConfig
                = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .build();

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader singleton must be initialised here before any HelperImage call uses
        // ImageLoader.getInstance().
        imageLoader.init(imageLoaderConfig);

        CachedURLConnection.initCache(this);
    }

    public DataBypass getDataBypass() {
        if(mDataBypass == null) {
            mDataBypass = new DataBypass();
        }

        return mDataBypass;
    }

    /**
     * Inner class tied to this application. The stored list is passed by reference and may be null
     * until someone sets it.
     */
    public class DataBypass {
        private List<Entry> storedEntryList;

        public List<Entry> getStoredEntryList() {
            return storedEntryList;
        }

        public void setStoredEntryList(List<Entry> storedEntryList) {
            this.storedEntryList = storedEntryList;
        }
    }
}
