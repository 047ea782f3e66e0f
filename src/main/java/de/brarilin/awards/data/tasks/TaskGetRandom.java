/*
 * Loads a number of random entries for an award and year in the background and delivers them to a
 * callback. The constructor stores the award id, count and year, and doInBackground forwards them
 * with the DB flag, the inherited online flag and the context to ServiceRandom.getRandom.
 * onPostExecute passes a non-null list to onSuccess and null to onError.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.model.Entry;
import de.brarilin.awards.data.services.ServiceRandom;

import java.util.List;

/**
 * Async task to load random entries.
 */
public class TaskGetRandom extends DownloadManagerTask<Void, List<Entry>> {

    private static final boolean mShowProgress = false;
    private static final boolean mShowErrorDialog = true;
    private boolean mUseDB = false;

    private IDownloadManagerTaskCallback<List<Entry>> mCallback;
    private Integer mAwardId;
    private Integer mCount;
    private Integer mYear;

    public TaskGetRandom(Integer awardId, Integer count, Integer year, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Entry>> callback) {
        super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);

        this.mUseDB = useDB;
        this.mCallback = callback;

        this.mAwardId = awardId;
        this.mCount = count;
        this.mYear = year;
    }

    @Override
    protected List<Entry> doInBackground() {
        return ServiceRandom.getRandom(mAwardId, mCount, mYear, mUseDB, mIsOnline, mContext);
    }

    @Override
    protected void onPostExecute(List<Entry> entries) {
        super.onPostExecute(entries);

        if (mCallback != null && !mIsCancelled) {

            // An empty list is non-null, so it is reported as success, not as an error.
            if (entries != null)
                mCallback.onSuccess(entries);
            else
                mCallback.onError(mIsCancelled, !mIsOnline);
        }
    }
}
