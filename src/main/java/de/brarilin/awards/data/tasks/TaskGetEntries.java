/*
 * Loads the entries of one category through ServiceEntries, optionally narrowed by a timestamp and
 * a page, and reports them to a callback unless cancelled. The three constructors all lead into
 * the first, leaving any unspecified timestamp or page as null. The category title is only stored
 * for the caller. As in the other list tasks, useDB doubles as the run-offline flag.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.model.Entry;
import de.brarilin.awards.data.services.ServiceEntries;

import java.util.List;

public class TaskGetEntries extends DownloadManagerTask<Void, List<Entry>>
{
	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;

	private boolean mUseDB = false;
	private int mCategoryId;
	/**
	 * Null when the short constructor is used or none is given; passed to the service as is.
	 */
	private String mTimestamp;
	/**
	 * Only the full constructor sets a page; the other two pass null.
	 */
	private Integer mPage;
	private String mCategoryTitle;
	private IDownloadManagerTaskCallback<List<Entry>> mCallback;

	// ---------------------------------------------------------------------

	public TaskGetEntries(int categoryId, String timestamp, Integer page, Context context, boolean useDB,
			IDownloadManagerTaskCallback<List<Entry>> callback)
	{
		super(context, DownloadManagerTask.PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = callback;
		mCategoryId = categoryId;
		mTimestamp = timestamp;
		mPage = page;
	}

	// ---------------------------------------------------------------------

	public TaskGetEntries(int categoryId, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Entry>> callback)
	{
		// Plain load of the category: no timestamp, no page, no title.
		this(categoryId, null, null, context, useDB, callback);
	}

	// ---------------------------------------------------------------------

	public TaskGetEntries(String categoryTitle, int categoryId, String timestamp, Context context, boolean useDB,
			IDownloadManagerTaskCallback<List<Entry>> callback)
	{
		// The page stays null here.
		this(categoryId, timestamp, null, context, useDB, callback);
		mCategoryTitle = categoryTitle;
	}

	// ---------------------------------------------------------------------

	public String getCategoryTitle()
	{
		return mCategoryTitle;
	}

	// ---------------------------------------------------------------------

	@Override
	protected List<Entry> doInBackground()
	{
		return ServiceEntries.getEntries(mCategoryId, mTimestamp, mPage, mUseDB, mIsOnline, mContext);
	}

	// ---------------------------------------------------------------------

	@Override
	protected void onPostExecute(List<Entry> entries)
	{
		super.onPostExecute(entries);
		// Cancelled tasks get no callback; a null list maps to onError with the offline flag from
		// execute's connectivity check.
		if (mCallback != null && (!mIsCancelled))
		{
			if (entries != null)
			{
				mCallback.onSuccess(entries);
			}
			else
			{
				mCallback.onError(mIsCancelled, !mIsOnline);
			}
		}
	}

}
