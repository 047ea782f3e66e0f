/*
 * Loads one entry by id on the download pool and passes it to a callback, with onSuccess for
 * non-null and onError for null. Nothing is reported after a cancel or when there is no callback.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceEntry;
import de.brarilin.awards.model.Entry;

public class TaskGetEntry extends DownloadManagerTask<Void, Entry> {

	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;
	private IDownloadManagerTaskCallback<Entry> mCallback;
	private int mEntryId;
	private boolean mUseDB = false;

	public TaskGetEntry(Context context, int aEntryId, boolean useDB, IDownloadManagerTaskCallback<Entry> aCallback) {
		// useDB also becomes runOffline, which lets a database read run while the device is
		// offline.
		super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = aCallback;
		mEntryId = aEntryId;
	}// end of TaskGetEntry()

	@Override
	protected Entry doInBackground() {
		// mIsOnline is the value taken when execute started, not rechecked on the worker thread.
		return ServiceEntry.getEntry(mEntryId, mUseDB, mIsOnline, mContext);
	}// end of doInBackground()

	protected void onPostExecute(Entry res) {
		super.onPostExecute(res);
		if (mCallback != null && mIsCancelled == false) {
			if (res != null) {
				mCallback.onSuccess(res);
			} else {
				mCallback.onError(mIsCancelled == true, mIsOnline == false);
			} // end of if
		} // end of if
	} // end of onPostExecute()

}// end of TaskGetEntry
