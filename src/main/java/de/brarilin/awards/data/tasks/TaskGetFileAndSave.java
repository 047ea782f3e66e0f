/*
 * Fetches a file from a url via ServiceFileAndSave, which also receives a local path, and reports
 * the returned Long to a callback; this task never shows a dialog.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.data.services.ServiceFileAndSave;

public class TaskGetFileAndSave extends DownloadManagerTask<Void, Long>
{
	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = false;

	private boolean mUseDB = false;
	private String mUrl = "0"; // url
	private String mLocal = "0"; // local file path
	private String mTitle;
	private IDownloadManagerTaskCallback<Long> mCallback;

	// ---------------------------------------------------------------------

	public TaskGetFileAndSave(String url, String local, String title, Context context, boolean useDB, IDownloadManagerTaskCallback<Long> callback)
	{
		// runOffline is false whatever useDB is, so an offline device always ends in
		// onError(false, true) without anything being queued.
		super(context, DownloadManagerTask.PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, false);
		mUseDB = useDB;
		mCallback = callback;
		mUrl = new String(url);
		mLocal = new String(local);
		mTitle = title;
	}

	// ---------------------------------------------------------------------

	@Override
	protected Long doInBackground()
	{
		return ServiceFileAndSave.getFileAndSave(mUrl, mLocal, mUseDB, mIsOnline);
	}

	// ---------------------------------------------------------------------

	public String getTitle()
	{
		return mTitle;
	}

	// ---------------------------------------------------------------------

	@Override
	protected void onPostExecute(Long result)
	{
		super.onPostExecute(result);

		// Only a positive result counts as success; null, 0 or a negative value goes to onError,
		// which, unlike onSuccess, is called even for a cancelled task, e.g. onError(true, false)
		// after a cancel while online.
		if (result != null && result > 0)
		{
			if (mCallback != null && (!mIsCancelled))
			{
				mCallback.onSuccess(result);
			}
		}
		else
		{
			if (mCallback != null)
			{
				mCallback.onError(mIsCancelled, !mIsOnline);
			}
		}
	}

}
