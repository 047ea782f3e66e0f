/*
 * Loads one image through ServiceBitmap, puts it into the given ImageView if that view still
 * exists, and reports to an optional callback. The view is held weakly so a queued load does not
 * keep it alive. The optional title is only stored for the caller to read back.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import de.brarilin.awards.data.services.ServiceBitmap;

import java.lang.ref.WeakReference;

public class TaskGetBitmap extends DownloadManagerTask<Void, Bitmap>
{
	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;

	private boolean mUseDB = false;
	private String mUrl = "0";
	private String mTitle;
	private IDownloadManagerTaskCallback<Bitmap> mCallback;
	/**
	 * If the view has been collected by the time the image arrives, only the callback receives the
	 * bitmap.
	 */
	private final WeakReference<ImageView> mImageViewReference;

	// ---------------------------------------------------------------------

	public TaskGetBitmap(ImageView imageView, String url, Context context, boolean useDB, IDownloadManagerTaskCallback<Bitmap> callback)
	{
		super(context, DownloadManagerTask.PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = callback;
		// new String throws NullPointerException for a null url, so a url is required.
		mUrl = new String(url);
		mImageViewReference = new WeakReference<ImageView>(imageView);
	}

	// ---------------------------------------------------------------------

	public TaskGetBitmap(String title, ImageView imageView, String url, Context context, boolean useDB, IDownloadManagerTaskCallback<Bitmap> callback)
	{	
		this(imageView, url, context, useDB, callback);
		mTitle = title;
	}

	// ---------------------------------------------------------------------

	public String getTitle()
	{
		return mTitle;
	}

	// ---------------------------------------------------------------------

	@Override
	protected Bitmap doInBackground()
	{
		return ServiceBitmap.getBitmap(mUrl, mUseDB, mIsOnline);
	}

	// ---------------------------------------------------------------------

	@Override
	protected void onPostExecute(Bitmap bitmap)
	{
		// Unlike the list tasks, success here is not gated on mIsCancelled: a result posted after
		// a cancel still fills the view and reaches onSuccess.
		super.onPostExecute(bitmap);
		// A failed or cancelled load (null bitmap) goes to onError and leaves the view as it is.
		if (bitmap != null)
		{
			final ImageView imageView = mImageViewReference.get();
			if (imageView != null)
			{
				imageView.setImageBitmap(bitmap);
			}
			if (mCallback != null)
			{
				mCallback.onSuccess(bitmap);
			}
		}
		else if (mCallback != null)
		{
			// Example: offline with useDB false gives onError(false, true); a successful cancel
			// gives onError(true, ...) with the offline flag from execute.
			mCallback.onError(mIsCancelled, !mIsOnline);
		}
	}

}
