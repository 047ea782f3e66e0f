/*
 * Fetches the number of likes for one entry in the background through ServiceLikes, passing along
 * useDB and the inherited online flag, and delivers the count to the callback.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceLikes;

public class TaskGetLikes extends DownloadManagerTask<Void, Integer> {

	
	private boolean mUseDB = false;
	private IDownloadManagerTaskCallback<Integer> mCallback;
	private Integer mEntryId;

	private final static boolean mShowProgress = false;
	private final static boolean mShowErrorDialog = false;

	public TaskGetLikes(Integer entryId, Context context, boolean useDB, IDownloadManagerTaskCallback<Integer> callback) {
		super(context, PRIORITY_MAINPAGE, false, false, useDB);
		mUseDB = useDB;
		mCallback = callback;
		mEntryId = entryId;
	}

	@Override
	protected Integer doInBackground() {
		return ServiceLikes.getNumberOfLikes(mContext,mEntryId,mUseDB,mIsOnline);
	}

	@Override
	protected void onPostExecute(Integer numOfLikes) {
		super.onPostExecute(numOfLikes);
		if (mCallback != null && !mIsCancelled) {
			if (numOfLikes != null) {
				mCallback.onSuccess(numOfLikes);
			} else {
				mCallback.onError(mIsCancelled,!mIsOnline);
			}
		}
	}

}
