/*
 * Loads the categories of one award through ServiceCategories and passes them to a callback unless
 * the task was cancelled. useDB also serves as the run-offline flag, so without it an offline
 * device gets onError(false, true) straight from execute. The award title is only stored for the
 * caller.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.model.Category;
import de.brarilin.awards.data.services.ServiceCategories;

import java.util.List;

public class TaskGetCategories extends DownloadManagerTask<Void, List<Category>>
{
	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;

	private boolean mUseDB = false;
	/**
	 * Sent to the service on every load; both constructors set it.
	 */
	private int mAwardId;
	private String mAwardTitle;
	private IDownloadManagerTaskCallback<List<Category>> mCallback;

	// ---------------------------------------------------------------------

	public TaskGetCategories(int awardId, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Category>> callback)
	{
		super(context, DownloadManagerTask.PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mAwardId = awardId;
		mUseDB = useDB;
		mCallback = callback;
	}

	// ---------------------------------------------------------------------

	public TaskGetCategories(String awardTitle, int awardId, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Category>> callback)
	{	
		this(awardId, context, useDB, callback);
		mAwardTitle = awardTitle;
	}

	// ---------------------------------------------------------------------

	public String getAwardTitle()
	{
		return mAwardTitle;
	}

	// ---------------------------------------------------------------------

	@Override
	protected List<Category> doInBackground()
	{
		// mIsOnline was sampled in execute before queueing, not at the moment this runs.
		return ServiceCategories.getCategories(mAwardId, mUseDB, mIsOnline, mContext);
	}

	// ---------------------------------------------------------------------

	@Override
	protected void onPostExecute(List<Category> categories)
	{
		super.onPostExecute(categories);
		// A null list, whether returned by the service or caused by a thrown exception, becomes
		// onError; cancelled tasks hear nothing.
		if (mCallback != null && (!mIsCancelled))
		{
			if (categories != null)
			{
				mCallback.onSuccess(categories);
			}
			else
			{
				mCallback.onError(mIsCancelled, !mIsOnline);
			}
		}
	}

}
