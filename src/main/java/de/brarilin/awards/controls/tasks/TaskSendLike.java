/*
 * Sends a like for one entry in the background and reports the outcome to the callback. When the
 * device is offline, the entry id is stored through LikesHelper and success is reported; otherwise
 * the result of ServiceLikes.sendLike decides the outcome.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;
import android.util.Log;

import de.brarilin.awards.controls.services.ServiceLikes;
import de.brarilin.awards.utils.DeviceHelper;
import de.brarilin.awards.utils.LikesHelper;

public class TaskSendLike extends DownloadManagerTask<Void, Boolean> {
	private static final String TAG = TaskSendLike.class.getSimpleName();
	
	private boolean mUseDB = false;
	private IDownloadManagerTaskCallback<Boolean> mCallback;
	private Integer mEntryId;

	private final static boolean mShowProgress = false;
	private final static boolean mShowErrorDialog = false;

	public TaskSendLike(Integer entryId, Context context, boolean useDB, IDownloadManagerTaskCallback<Boolean> callback) {
		super(context, PRIORITY_MAINPAGE, false, false, true);
		Log.i(TAG,"TaskSendLike");
		mUseDB = useDB;
		mCallback = callback;
		mEntryId = entryId;
	}

	@Override
	protected Boolean doInBackground() {
		Boolean result = false;
		Log.i(TAG,"doInBackground");
		// Connectivity is checked here at run time through DeviceHelper rather than by reading the
		// inherited mIsOnline flag, which is still passed to sendLike.
		if (!DeviceHelper.isOnline(mContext)) {
			// offline: remember the entry so the like can be sent later
			LikesHelper.rememberEntryId(mContext, mEntryId);
			result = true;
		} else {
			result = ServiceLikes.sendLike(mEntryId,  mUseDB,  mIsOnline);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Log.i(TAG,"onPostExecute");
		if (mCallback != null && !mIsCancelled) {
			//result == null ||  to avoid nullpointer exception
			if (result == null ||  result == false) {
				mCallback.onError(mIsCancelled,!mIsOnline);
			} else {
				mCallback.onSuccess(result);
			}
		}
	}

}
