/*
 * Loads the list of awards, optionally for one year, through ServiceAwards and hands the outcome
 * to a callback. Because useDB doubles as the run-offline flag, an offline device without database
 * use finishes at once with onError(false, true).
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.model.Award;
import de.brarilin.awards.data.services.ServiceAwards;

import java.util.List;

public class TaskGetAwards extends DownloadManagerTask<Void, List<Award>>
{
	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;

	private boolean mUseDB = false;
	/**
	 * Null unless the year constructor is used; passed to the service unchanged.
	 */
	private Integer mYear;
	private IDownloadManagerTaskCallback<List<Award>> mCallback;

	// ---------------------------------------------------------------------

	public TaskGetAwards(Context context, boolean useDB, IDownloadManagerTaskCallback<List<Award>> callback)
	{
		super(context, DownloadManagerTask.PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = callback;
	}

	// ---------------------------------------------------------------------

	public TaskGetAwards(Context context, Integer year, boolean useDB, IDownloadManagerTaskCallback<List<Award>> callback)
	{	
		this(context, useDB, callback);
		mYear = year;
	}

	// ---------------------------------------------------------------------

	@Override
	protected List<Award> doInBackground()
	{
		return ServiceAwards.getAwards(mYear, mUseDB, mIsOnline, mContext);
	}

	// ---------------------------------------------------------------------

	@Override
	protected void onPostExecute(List<Award> awards)
	{
		super.onPostExecute(awards);
		// Cancelled tasks get no callback at all, neither success nor error, so onError's
		// cancelled argument is false whenever it is reached here.
		if (mCallback != null && (!mIsCancelled))
		{
			if (awards != null)
			{
				mCallback.onSuccess(awards);
			}
			else
			{
				mCallback.onError(mIsCancelled, !mIsOnline);
			}
		}
	}

}
