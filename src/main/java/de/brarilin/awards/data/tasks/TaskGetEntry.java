/*
 * Loads a single entry by id through ServiceEntry and reports it to a callback unless cancelled,
 * with useDB also acting as the run-offline flag.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.model.Entry;
import de.brarilin.awards.data.services.ServiceEntry;

public class TaskGetEntry extends DownloadManagerTask<Void, Entry>
{
	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;

	private boolean mUseDB = false;
	private int mEntryId;

	private IDownloadManagerTaskCallback<Entry> mCallback;

	// ---------------------------------------------------------------------

	public TaskGetEntry(Context context, int entryId, boolean useDB, IDownloadManagerTaskCallback<Entry> callback)
	{
		super(context, DownloadManagerTask.PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = callback;
		mEntryId = entryId;
	}

	// ---------------------------------------------------------------------

	@Override
	protected Entry doInBackground()
	{
		return ServiceEntry.getEntry(mEntryId, mUseDB, mIsOnline, mContext);
	}

	// ---------------------------------------------------------------------

	@Override
	protected void onPostExecute(Entry entry)
	{
		super.onPostExecute(entry);
		// Inside this branch mIsCancelled is false, so onError always receives cancelled = false;
		// a null entry, including one from an exception in the service, goes there.
		if (mCallback != null && (!mIsCancelled))
		{
			if (entry != null)
			{
				mCallback.onSuccess(entry);
			}
			else
			{
				mCallback.onError(mIsCancelled, !mIsOnline);
			}

		}
	}

}
