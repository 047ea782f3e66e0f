/*
 * Reads the saved favorites through ServiceFavorites and hands them to a callback unless
 * cancelled.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.model.Entry;
import de.brarilin.awards.data.services.ServiceFavorites;

import java.util.List;

public class TaskGetFavorites extends DownloadManagerTask<Void, List<Entry>>
{
	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = false;

	private IDownloadManagerTaskCallback<List<Entry>> mCallback;

	// ---------------------------------------------------------------------

	public TaskGetFavorites(Context context, IDownloadManagerTaskCallback<List<Entry>> callback)
	{
		// PRIORITY_DB puts it ahead of network loads in the queue; runOffline true lets it run
		// without a connection, and with the error dialog off, failures surface only through
		// onError.
		super(context, DownloadManagerTask.PRIORITY_DB, mShowProgress, mShowErrorDialog, true);
		mCallback = callback;
	}

	// ---------------------------------------------------------------------

	@Override
	protected List<Entry> doInBackground()
	{
		return ServiceFavorites.getFavorites(mContext);
	}

	// ---------------------------------------------------------------------

	@Override
	protected void onPostExecute(List<Entry> entries)
	{
		super.onPostExecute(entries);
		if (mCallback != null && (!mIsCancelled))
		{
			if (entries != null)
			{
				mCallback.onSuccess(entries);
			}
			else
			{
				// The offline flag reflects the connectivity check in execute, even though
				// getFavorites is not given it.
				mCallback.onError(mIsCancelled, !mIsOnline);
			}
		}
	}

}
