/*
 * Holds shared, immutable image loader option sets. Each is built once when the class is loaded
 * and reused by every caller. All five cache in memory and on disc. They differ only in whether
 * the target view is cleared before a load and whether bitmaps are decoded as RGB_565.
 */
package de.brarilin.awards.conf;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for the image loader, one per kind of screen.
 */
public class Constants {

    public static final DisplayImageOptions UNIVERSAL_IMAGELOADER_OPTIONS_DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    /**
     * Resetting the view before loading clears an image left from an earlier load, so a reused
     * view does not show a stale picture while the new one arrives.
     */
    public static final DisplayImageOptions UNIVERSAL_IMAGELOADER_OPTIONS_ENTRY_DETAILS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * RGB_565 stores two bytes per pixel instead of four and drops transparency, which halves
     * bitmap memory.
     */
    public static final DisplayImageOptions UNIVERSAL_IMAGELOADER_OPTIONS_ENTRIES_OVERVIEW = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static final DisplayImageOptions UNIVERSAL_IMAGELOADER_OPTIONS_FAVORITES_PHONE = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static final DisplayImageOptions UNIVERSAL_IMAGELOADER_OPTIONS_JUROR = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();
}
