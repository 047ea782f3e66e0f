/*
 * Fetches one juror for a given id and year in the background through ServiceJuror, passing along
 * useDB and the inherited online flag, and delivers the result to the callback.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceJuror;
import de.brarilin.awards.model.Juror;

public class TaskGetJuror extends DownloadManagerTask<Void, Juror> {

	
	private boolean mUseDB = false;
	private IDownloadManagerTaskCallback<Juror> mCallback;
	private int mYear;
	private int mJurorId;

	private final static boolean mShowProgress = false;
	private final static boolean mShowErrorDialog = true;

	public TaskGetJuror(int jurorId, int year, Context context, boolean useDB, IDownloadManagerTaskCallback<Juror> callback) {
		super(context, PRIORITY_MAINPAGE, false, true, useDB);
		mUseDB = useDB;
		mCallback = callback;
		mJurorId = jurorId;
		mYear = year;
	}

	@Override
	protected Juror doInBackground() {
		return ServiceJuror.getJuror(mContext,mJurorId,mYear,mUseDB,mIsOnline);
	}

	@Override
	protected void onPostExecute(Juror juror) {
		super.onPostExecute(juror);
		if (mCallback != null && !mIsCancelled) {
			if (juror != null) {
				mCallback.onSuccess(juror);
			} else {
				mCallback.onError(mIsCancelled,!mIsOnline);
			}
		}
	}

}
