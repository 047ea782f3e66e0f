/*
 * Loads the stored favorites in the background through ServiceFavorites and passes the list to the
 * callback when the task ends.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceFavorites;
import de.brarilin.awards.model.Entry;

import java.util.List;

public class TaskGetFavorites extends DownloadManagerTask<Void, List<Entry>> {
	
	private IDownloadManagerTaskCallback<List<Entry>> mCallback;
	private final static boolean mShowProgress = false;
	private final static boolean mShowErrorDialog = false;

	public TaskGetFavorites(Context context, IDownloadManagerTaskCallback<List<Entry>> callback) {
		super(context, PRIORITY_DB, false, false, true);
		mCallback = callback;
	}

	@Override
	protected List<Entry> doInBackground() {
		return ServiceFavorites.getFavorites(mContext);
	}

	@Override
	protected void onPostExecute(List<Entry> favoriteList) {
		super.onPostExecute(favoriteList);
		if (mCallback != null && !mIsCancelled) {
			if (favoriteList != null) {
				mCallback.onSuccess(favoriteList);
			} else {
				mCallback.onError(mIsCancelled,!mIsOnline);
			}
		}

	}
}
