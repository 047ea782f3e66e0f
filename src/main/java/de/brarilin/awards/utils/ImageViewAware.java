/*
 * Adapts an ImageView to the image loader's ImageAware interface, reporting a fixed target size
 * from a given ImageSize rather than the view's measured size. The view is held only weakly, so
 * every view access first checks whether it has been collected.
 */
package de.brarilin.awards.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.L;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ImageViewAware implements ImageAware {
    private final String TAG = ImageViewAware.class.getSimpleName();

    private ImageSize mImageSize;
    /**
     * A weak reference keeps pending loads from holding the view alive; after collection, setters
     * return false and isCollected returns true.
     */
    private Reference<ImageView> mImageViewRef;

    public ImageViewAware(ImageView imageView, ImageSize imageSize) {
        Log.d(TAG, "ImageViewAware");

        mImageViewRef = new WeakReference<ImageView>(imageView);
        mImageSize = imageSize;
    }

    @Override
    public int getWidth() {
        Log.d(TAG, "getWidth");

        // Without an ImageSize both dimensions are reported as 0.
        if(mImageSize==null) {
            return 0;
        } else {
            return mImageSize.getWidth();
        }
    }

    @Override
    public int getHeight() {
        Log.d(TAG, "getHeight");

        if(mImageSize==null) {
            return 0;
        } else {
            return mImageSize.getHeight();
        }
    }

    @Override
    public ViewScaleType getScaleType() {
        ImageView imageView = mImageViewRef.get();
        if (imageView != null) {
            ViewScaleType viewScaleType = ViewScaleType.fromImageView(imageView);
            Log.d(TAG, "getScaleType: "+viewScaleType.toString());

            return viewScaleType;
        }

        // Null once the view has been collected.
        return null;
    }

    @Override
    public View getWrappedView() {
        return mImageViewRef.get();
    }

    @Override
    public boolean isCollected() {
        return mImageViewRef.get() == null;
    }

    @Override
    public int getId() {
        ImageView imageView = mImageViewRef.get();
        // Identifies the target by the view's hash, falling back to this wrapper's own hash after
        // collection.
        return imageView == null ? super.hashCode() : imageView.hashCode();
    }

    /**
     * Reads an int field of ImageView by reflection and returns it only if it lies strictly
     * between 0 and Integer.MAX_VALUE. Any other value, or any reflection failure, returns 0;
     * failures are logged.
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(object);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
            L.e(e);
        }
        return value;
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        ImageView imageView = mImageViewRef.get();
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            return true;
        }
        return false;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        ImageView imageView = mImageViewRef.get();
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
            return true;
        }
        return false;
    }
}
