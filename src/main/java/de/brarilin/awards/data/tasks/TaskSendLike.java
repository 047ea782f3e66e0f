/*
 * Sends a like for one entry in the background and reports the outcome to a callback.
 * doInBackground calls ServiceLikes.sendLike with the entry id, the DB flag and the inherited
 * online flag, and onPostExecute turns the Boolean into either onSuccess or onError.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.data.services.ServiceLikes;

/**
 * Async task to send a like for a given entry
 */
public class TaskSendLike extends DownloadManagerTask<Void, Boolean> {

    private static final boolean mShowProgress = false;
    private static final boolean mShowErrorDialog = false;

    private boolean mUseDB = false;

    private IDownloadManagerTaskCallback<Boolean> mCallback;
    private Integer mEntryId;

    public TaskSendLike(Integer entryId, Context context, boolean useDB, IDownloadManagerTaskCallback<Boolean> callback) {
        super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);

        this.mUseDB = useDB;
        this.mCallback = callback;
        this.mEntryId = entryId;
    }

    @Override
    protected Boolean doInBackground() {
        return ServiceLikes.sendLike(mEntryId, mUseDB, mIsOnline);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (mCallback != null && !mIsCancelled) {
            // Both null and false go to onError, so onSuccess only ever receives true.
            if (result != null && result)
                mCallback.onSuccess(result);
            else
                mCallback.onError(mIsCancelled, !mIsOnline);
        }
    }
}
