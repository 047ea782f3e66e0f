/*
 * Loads one juror by id through ServiceJuror and reports it to a callback unless cancelled; useDB
 * doubles as the run-offline flag.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.model.Juror;
import de.brarilin.awards.data.services.ServiceJuror;

public class TaskGetJuror extends DownloadManagerTask<Void, Juror>
{
	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;

	private boolean mUseDB = false;
	private int mJurorId;
	private IDownloadManagerTaskCallback<Juror> mCallback;

	// ---------------------------------------------------------------------

	public TaskGetJuror(int jurorId, Context context, boolean useDB, IDownloadManagerTaskCallback<Juror> callback)
	{
		super(context, DownloadManagerTask.PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = callback;
		mJurorId = jurorId;
	}

	// ---------------------------------------------------------------------

	@Override
	protected Juror doInBackground()
	{
		// The context comes first, then the id, unlike ServiceEntry's argument order.
		return ServiceJuror.getJuror(mContext, mJurorId, mUseDB, mIsOnline);
	}

	// ---------------------------------------------------------------------

	@Override
	protected void onPostExecute(Juror juror)
	{
		super.onPostExecute(juror);
		// A null juror, including one caused by an exception in the service, ends in onError with
		// cancelled = false.
		if (mCallback != null && (!mIsCancelled))
		{
			if (juror != null)
			{
				mCallback.onSuccess(juror);
			}
			else
			{
				mCallback.onError(mIsCancelled, !mIsOnline);
			}

		}
	}

}
