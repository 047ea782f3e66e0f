/*
 * Loads the country list through ServiceCountries and reports it to a callback unless cancelled. A
 * null result, an offline start without database use, or an exception in the service each end in
 * onError.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.model.Country;
import de.brarilin.awards.data.services.ServiceCountries;

import java.util.List;

public class TaskGetCountries extends DownloadManagerTask<Void, List<Country>>
{
	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;

	private boolean mUseDB = false;
	private IDownloadManagerTaskCallback<List<Country>> mCallback;

	// ---------------------------------------------------------------------

	public TaskGetCountries(Context context, boolean useDB, IDownloadManagerTaskCallback<List<Country>> callback)
	{
		super(context, DownloadManagerTask.PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = callback;
	}

	// ---------------------------------------------------------------------

	@Override
	protected List<Country> doInBackground()
	{
		// Argument order differs from the other services: the context comes first.
		return ServiceCountries.getCountries(mContext, mUseDB, mIsOnline);
	}

	// ---------------------------------------------------------------------

	@Override
	protected void onPostExecute(List<Country> countries)
	{
		super.onPostExecute(countries);
		// Inside this branch mIsCancelled is false, so onError always receives cancelled = false
		// here.
		if (mCallback != null && (!mIsCancelled))
		{
			if (countries != null)
			{
				mCallback.onSuccess(countries);
			}
			else
			{
				mCallback.onError(mIsCancelled, !mIsOnline);
			}
		}
	}

}
