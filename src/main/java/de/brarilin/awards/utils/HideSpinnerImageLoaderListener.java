package de.brarilin.awards.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.Random;

/**
 * This Simple Listener shows a spinner view while loading and hides it after the picture is loaded or loading failed.
 * 
 */
public class HideSpinnerImageLoaderListener extends SimpleImageLoadingListener {

	/**
	 * The random suffix 0-99 tells instances apart in log output.
	 */
	private final String TAG = HideSpinnerImageLoaderListener.class.getSimpleName() + "-" + new Random().nextInt(100);
	private View mSpinner;

	/**
	 * HideSpinnerImageLoaderListener
	 * 
	 * @param View
	 *            pSpinner
	 */
	public HideSpinnerImageLoaderListener(final View pSpinner) {
		super();
		mSpinner = pSpinner;
	}

	/**
	 * With a null spinner, every callback does nothing.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (mSpinner != null) {
			mSpinner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The spinner is hidden on failure as well, so it does not stay visible after an error.
		if (mSpinner != null) {
			mSpinner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (mSpinner != null) {
			mSpinner.setVisibility(View.GONE);
		}

	}

}
