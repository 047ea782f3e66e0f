/*
 * Loads the country list on the download pool and hands it to a callback, with onSuccess for a
 * non-null list and onError for null. Nothing is reported after a cancel or without a callback.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceCountries;
import de.brarilin.awards.model.Country;

import java.util.List;

public class TaskGetCountries extends DownloadManagerTask<Void, List<Country>> {

	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;
	private IDownloadManagerTaskCallback<List<Country>> mCallback;
	private boolean mUseDB = false;

	public TaskGetCountries(Context context, boolean useDB, IDownloadManagerTaskCallback<List<Country>> aCallback) {
		// useDB doubles as runOffline, so without it an offline device never queues the load.
		super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = aCallback;
	}// end of TaskGetCountries()

	@Override
	protected List<Country> doInBackground() {
		return ServiceCountries.getCountries(mContext, mUseDB, mIsOnline);
		
	}// end of doInBackground()

	protected void onPostExecute(List<Country> res) {
		super.onPostExecute(res);
		// Inside this block mIsCancelled is false, so onError is told that the task was not
		// cancelled.
		if (mCallback != null && mIsCancelled == false) {
			if (res != null) {
				mCallback.onSuccess(res);
			} else {
				mCallback.onError(mIsCancelled == true, mIsOnline == false);
			} // end of if
		} // end of if
	} // end of onPostExecute()

}// end of TaskGetCountries
