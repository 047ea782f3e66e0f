/*
 * Loads the award list, optionally for one year, on the download pool and reports it to a
 * callback. doInBackground gets from ServiceAwards a wrapper with the list and an
 * old-server-version flag. onPostExecute first tells an ExtendedAwardTaskListener about an old
 * version, then calls onSuccess or onError. useDB is passed as the base task's runOffline, so a
 * database-backed load still runs while offline.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceAwards;
import de.brarilin.awards.model.Award;

import java.util.List;

public class TaskGetAwards extends DownloadManagerTask<Void, List<Award>> {

	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;
	private Integer mYear;
	private IDownloadManagerTaskCallback<List<Award>> mCallback;
	private boolean mUseDB = false;
	private boolean isOldVersion = false;

	public TaskGetAwards(Context context, boolean useDB, IDownloadManagerTaskCallback<List<Award>> aCallback) {
		super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = aCallback;
	}// end of TaskGetAwards()

	/**
	 * Without this constructor mYear stays null, and that null is passed on to ServiceAwards.
	 */
	public TaskGetAwards(Context context, Integer year, boolean useDB, IDownloadManagerTaskCallback<List<Award>> aCallback) {
		this(context, useDB, aCallback);
		mYear = year;
	}// end of TaskGetAwards()

	@Override
	protected List<Award> doInBackground() {
		ServiceAwards.AwardResponseWrapper responseWrapper = ServiceAwards.getAwards(mYear, mUseDB, mIsOnline, mContext);
		List<Award> awardList = responseWrapper.getAwardList();
		// Set on the worker thread and read later in onPostExecute, after the handler message is
		// delivered.
		isOldVersion = responseWrapper.isInfoOldServerVersion();

		return awardList;
	}// end of doInBackground()

	protected void onPostExecute(List<Award> res) {
		super.onPostExecute(res);
		// A cancelled task, or one whose callback was cleared by cancelCallback, reports nothing.
		// Because of this check, onError's first argument below is always false.
		if (mCallback != null && mIsCancelled == false) {
			if (mCallback instanceof ExtendedAwardTaskListener && isOldVersion) {
				((ExtendedAwardTaskListener) mCallback).onOldVersionDetected();
			}
			if (res != null) {
				mCallback.onSuccess(res);
			} else {
				mCallback.onError(mIsCancelled == true, mIsOnline == false);
			} // end of if
		} // end of if
	} // end of onPostExecute()

	/**
	 * Detaches the listener only; the download itself keeps running.
	 */
	public void cancelCallback() {
		mCallback = null;
	}
	
	public static interface ExtendedAwardTaskListener extends IDownloadManagerTaskCallback<List<Award>>{
		void onOldVersionDetected();
	}

}// end of TaskGetAwards
