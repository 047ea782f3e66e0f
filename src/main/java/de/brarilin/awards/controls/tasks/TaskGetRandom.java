/*
 * Requests entries for an award id, count and year in the background through ServiceRandom and
 * delivers the list to the callback.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceRandom;
import de.brarilin.awards.model.Entry;

import java.util.List;

public class TaskGetRandom extends DownloadManagerTask<Void, List<Entry>> {

	
	private boolean mUseDB = false;
	private IDownloadManagerTaskCallback<List<Entry>> mCallback;
	private Integer mAwardId;
	private Integer mCount;
	private Integer mYear;

	private final static boolean mShowProgress = false;
	private final static boolean mShowErrorDialog = true;

	/**
	 * All three filters are nullable Integer objects and are passed to ServiceRandom unchanged, in
	 * the order award id, count, year.
	 */
	public TaskGetRandom(Integer awardId, Integer count, Integer year, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Entry>> callback) {
		super(context, PRIORITY_MAINPAGE, false, true, useDB);
		mUseDB = useDB;
		mCallback = callback;
		mAwardId = awardId;
		mCount = count;
		mYear = year;
	}

	@Override
	protected List<Entry> doInBackground() {
		return ServiceRandom.getRandom(mAwardId, mCount, mYear, mUseDB, mIsOnline, mContext);
	}

	@Override
	protected void onPostExecute(List<Entry> entries) {
		super.onPostExecute(entries);
		if (mCallback != null && !mIsCancelled) {
			if (entries != null) {
				mCallback.onSuccess(entries);
			} else {
				mCallback.onError(mIsCancelled,!mIsOnline);
			}
		}
	}

}
