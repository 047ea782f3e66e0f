/*
 * Shows a spinner view while an image loads through Universal Image Loader and hides it again when
 * loading completes or fails. On failure it can also put a fallback drawable into the target
 * ImageView. A null spinner is allowed, and then only the fallback applies.
 */
package de.brarilin.awards.view.custom;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.Random;

public class HideSpinnerImageLoaderListener extends SimpleImageLoadingListener {

	@SuppressWarnings("unused")
	private final String TAG = HideSpinnerImageLoaderListener.class.getSimpleName() + "-" + new Random().nextInt(100);
	private View mSpinner;
	private Drawable mLoadImageFailedDrawable;

	public HideSpinnerImageLoaderListener(View spinner) {
		mSpinner = spinner;
	}

	/**
	 * Set a drawable which is shown if the image load failed
	 * @return this listener
	 */
	public HideSpinnerImageLoaderListener setOnLoadingFailedImage(Drawable loadImageFailedDrawable) {
		mLoadImageFailedDrawable = loadImageFailedDrawable;
		
		// Returning this lets the setter be chained straight after the constructor.
		return this;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (mSpinner != null) {
			mSpinner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failResaon) {
		if (mSpinner != null) {
			mSpinner.setVisibility(View.GONE);
		}
		
		// The fallback is used only if one was set and the target is an ImageView; any other view
		// keeps its current content.
		if(mLoadImageFailedDrawable != null && view instanceof ImageView) {
			((ImageView)view).setImageDrawable(mLoadImageFailedDrawable);
		}
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (mSpinner != null) {
			mSpinner.setVisibility(View.GONE);
		}
	}

}
