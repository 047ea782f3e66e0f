/*
 * Fetches the like count of one entry in the background and reports it to a callback.
 * doInBackground asks ServiceLikes using the inherited context and online flag, and onPostExecute
 * sends a non-null count to onSuccess and null to onError, skipping both when cancelled or without
 * a callback.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.data.services.ServiceLikes;

/**
 * Async task to get the number of likes for a given entry
 */
public class TaskGetLikes extends DownloadManagerTask<Void, Integer> {

    private static final boolean mShowProgress = false;
    private static final boolean mShowErrorDialog = false;

    private boolean mUseDB = false;

    private IDownloadManagerTaskCallback<Integer> mCallback;
    private Integer mEntryId;


    public TaskGetLikes(Integer entryId, Context context, boolean useDB, IDownloadManagerTaskCallback<Integer> callback) {
        super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);

        this.mUseDB = useDB;
        this.mCallback = callback;
        this.mEntryId = entryId;
    }

    @Override
    protected Integer doInBackground() {
        return ServiceLikes.getNumberOfLikes(mContext, mEntryId, mUseDB, mIsOnline);
    }

    @Override
    protected void onPostExecute(Integer numOfLikes) {
        super.onPostExecute(numOfLikes);

        // A count of 0 is non-null, so it still counts as success.
        if (mCallback != null && !mIsCancelled) {
            if (numOfLikes != null)
                mCallback.onSuccess(numOfLikes);
            else
                mCallback.onError(mIsCancelled, !mIsOnline);
        }
    }
}
