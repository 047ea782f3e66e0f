package de.brarilin.awards.controls.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import de.brarilin.awards.controls.services.ServiceBitmap;

import java.lang.ref.WeakReference;

/**
 * Shown on the given ImageView and reported through the callback. runOffline is useDB.
 */
public class TaskGetBitmap extends DownloadManagerTask<Void, Bitmap> {

	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;
	private IDownloadManagerTaskCallback<Bitmap> mCallback;
	private boolean mUseDB = false;
	private String mUrl = "0";
	private String mTitle;
	private final WeakReference<ImageView> mImageViewReference;

	public TaskGetBitmap(ImageView aImageView, String aUrl, Context context, boolean useDB, IDownloadManagerTaskCallback<Bitmap> aCallback) {
		super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = aCallback;
		// Throws NullPointerException when aUrl is null.
		mUrl = new String(aUrl);
		// Held weakly so that a pending download does not keep the view alive.
		mImageViewReference = new WeakReference<ImageView>(aImageView);
	}// end of TaskGetBitmap()

	public TaskGetBitmap(String aTitle, ImageView aImageView, String aUrl, Context context, boolean useDB, IDownloadManagerTaskCallback<Bitmap> aCallback) {
		this(aImageView, aUrl, context, useDB, aCallback);
		mTitle = aTitle;
	}// end of TaskGetBitmap()
	
	public String getTitle() {
		return mTitle;
	} // end of getTitle()

	@Override
	protected Bitmap doInBackground() {
		return ServiceBitmap.getBitmap(mUrl, mUseDB, mIsOnline);
	}// end of doInBackground()

	protected void onPostExecute(Bitmap res) {
		super.onPostExecute(res);
		// A null bitmap (failure, offline or cancel) goes to onError and leaves the view as it is.
		if (res != null) {
			final ImageView imageView = mImageViewReference.get();
			if ( imageView != null ) {
				imageView.setImageBitmap(res);
			}
			if(mCallback != null){
				mCallback.onSuccess(res);
			}
		} else {
			if (mCallback != null) {
				mCallback.onError(mIsCancelled == true, mIsOnline == false);
			} // end of if
		}
	} // end of onPostExecute()

}// end of TaskGetBitmap
