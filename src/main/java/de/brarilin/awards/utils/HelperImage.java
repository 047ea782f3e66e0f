/*
 * Resolves image URLs to a bundled asset, a previously downloaded file or the remote URL, and
 * hands them to the Universal Image Loader singleton. The target size for loading is read from the
 * width and height query parameters of the URL. getScalePath builds exactly such a query, and
 * those parameters are what getImageSizeFromUrl parses back. Asset and file names come from the
 * hash of the URL without its query, so every size variant of one image maps to the same name.
 */
package de.brarilin.awards.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelperImage {
    @NonNull
    public static final String TAG = HelperImage.class.getSimpleName();

    /**
     * Directory for downloaded images. It must be set through setFilepath before generateLocalPath
     * runs, because that method concatenates onto it.
     */
    private static String sFilepath = null;

    public static String getFilepath() {
        return sFilepath;
    }

    public static void setFilepath(String filepath) {
        HelperImage.sFilepath = filepath;
    }

    public static void loadImage(Context context, String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(getImagePath(context, url), getImageSizeFromUrl(url), listener);
    }

    public static void loadImage(Context context, String url, DisplayImageOptions displayImageOptions, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(getImagePath(context, url), getImageSizeFromUrl(url), displayImageOptions, listener);
    }

    public static void displayImage(Context context, String url, ImageView imageView, DisplayImageOptions options) {
        // The size parsed from the URL becomes the loader's target size; without size parameters
        // the wrapper reports 0x0.
        ImageViewAware imageViewAware = new ImageViewAware(imageView, getImageSizeFromUrl(url));

        Log.d(TAG, "imagesize: "+imageViewAware.getWidth()+"x"+imageViewAware.getHeight());

        ImageLoader.getInstance().displayImage(getImagePath(context, url), imageViewAware, options);
    }

    public static void displayImage(Context context, String url, ImageView imageView, DisplayImageOptions options, SimpleImageLoadingListener simpleImageLoadingListener) {
        ImageViewAware imageViewAware = new ImageViewAware(imageView, getImageSizeFromUrl(url));

        Log.d(TAG, "imagesize: "+imageViewAware.getWidth()+"x"+imageViewAware.getHeight());

        ImageLoader.getInstance().displayImage(getImagePath(context, url), imageViewAware, options, simpleImageLoadingListener);
    }

    @NonNull
    public static String getImagePath(Context context, String url) {
        Log.d(TAG, "getImagePath.url: "+url);

        // A null URL becomes an empty string, so the hashing below still has a string to work on.
        if(url==null) url = "";

        // check if asset image exists
        boolean local = false;
        AssetManager asset = context.getResources().getAssets();
        String path = generateAssetsPath(url);
        try {
            // Opening and closing the asset is only an existence probe; an IOException means it is
            // not bundled.
            asset.open(path).close();

            local = true;
        } catch (IOException e) {
            //file not found
        }

        // Bundled assets win over downloaded files, and if neither exists the URL is returned
        // unchanged.
        if(local) {
            url = "assets://"+path;
        } else if (new File(generateLocalPath(url)).isFile()) {
            // an image downloaded before (favourites, archive, splash) is shown from its file
            url = "file://"+generateLocalPath(url);
        }

        Log.d(TAG, "getImagePath.url.result: " + url);

        return url;
    }
    public enum ScaleType {
        SCALE,
        CROP
    }

    public static String generateLocalPath( String url ) {
        // The query is cut at the first "?", so "a.jpg?width=300" and "a.jpg?width=100" share the
        // same file name: the hash of "a.jpg" plus ".pic".
        return HelperImage.sFilepath.concat("/"+url.split("\\?")[0].hashCode()+".pic");
    }
    public static String generateAssetsPath(String url) {
        return "pics".concat("/"+url.split("\\?")[0].hashCode()+".pic");
    }
    
    private static ImageSize getImageSizeFromUrl(String url) {
      ImageSize imageSize = null;
      
      // A null URL gets a fixed 200x200 size instead of the null returned when no size is found.
      if(url==null) {
          imageSize = new ImageSize(200, 200);
          return imageSize;
      }

      int width = -1;
      int height = -1;

      // get the image size from the requested url
      Pattern wReg = Pattern.compile("width=[0-9]+");
      Pattern hReg = Pattern.compile("height=[0-9]+");
      Pattern nReg = Pattern.compile("[0-9]+");

      // The first "width=" match is taken and its digits are extracted with a second pattern, e.g.
      // "?width=300&height=200" gives 300 and 200.
      Matcher ma = wReg.matcher(url);

      if (ma.find()) {
          ma = nReg.matcher(ma.group());
          if (ma.find()) {
              width = Integer.valueOf(ma.group());
          }
      }

      ma = hReg.matcher(url);

      if (ma.find()) {
          ma = nReg.matcher(ma.group());
          if (ma.find()) {
              height = Integer.valueOf(ma.group());
          }
      }

      // Both values must be positive. A URL with only a width, or with "width=0", yields null, and
      // the loader receives no target size.
      if (width > 0 && height > 0) {
          imageSize = new ImageSize(width, height);
      }
      
      return imageSize;
    }

    @NonNull
    public static String getScalePath(int width, int height, ScaleType scaleType) {
        String scaleMode = "";

        if(scaleType == ScaleType.SCALE) {
            scaleMode = scaleMode + "s";
        } else if(scaleType == ScaleType.CROP) {
            scaleMode = scaleMode + "c";
        }

        // For example, (300, 200, CROP) gives "?width=300&height=200&mode=c". A null scaleType
        // leaves the mode empty.
        return "?width=" + width + "&height=" + height + "&mode=" + scaleMode;
    }
}
