/*
 * Loads the jurors of one award in the background and hands the list to a callback. A constructor
 * fixes the year, award id and timestamp, and doInBackground passes them with the DB flag and the
 * inherited context and online flag to ServiceJurors.getJurors. onPostExecute sends a non-null
 * list to onSuccess and null to onError, and reports nothing when the task is cancelled or has no
 * callback.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.data.services.ServiceJurors;

import java.util.List;

/**
 * Async task to load the jurors of an award.
 */
public class TaskGetJurors extends DownloadManagerTask<Void, List<Juror>> {

    private static final boolean mShowProgress = false;
    private static final boolean mShowErrorDialog = true;

    private boolean mUseDB = false;

    private IDownloadManagerTaskCallback<List<Juror>> mCallback;
    private Integer mAwardId;
    private String mTimestamp;
    private Integer mYear;

    private String mAwardTitle;

    /**
     * Takes the id, English title and year from the award; the timestamp stays null, so the
     * service receives null for it.
     */
    public TaskGetJurors(Award award, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Juror>> callback) {
        super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);

        this.mUseDB = useDB;
        this.mCallback = callback;
        
        this.mAwardId = award.getId();
        this.mAwardTitle = award.getTitleEn();
        this.mYear = award.getYear();
    }

    public TaskGetJurors(Integer year, Integer awardId, String timestamp, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Juror>> callback) {
        super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);

        this.mUseDB = useDB;
        this.mCallback = callback;

        this.mAwardId = awardId;
        this.mTimestamp = timestamp;
        this.mYear = year;
    }

    /**
     * Delegates with a null year and a null timestamp; mAwardTitle is never set on this path, so
     * getAwardTitle returns null for tasks built this way.
     */
    public TaskGetJurors(Integer awardId, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Juror>> callback) {

        this(null, awardId, null, context, useDB, callback);
    }


    @Override
    protected List<Juror> doInBackground() {
        return ServiceJurors.getJurors(mContext, mYear, mAwardId, mTimestamp, mUseDB, mIsOnline);
    }

    @Override
    protected void onPostExecute(List<Juror> jurorsList) {
        super.onPostExecute(jurorsList);
        if (mCallback != null && !mIsCancelled) {

            if (jurorsList != null)
                mCallback.onSuccess(jurorsList);

                // Executed when a network or db error occured.
            else
                mCallback.onError(mIsCancelled, !mIsOnline);
        }
    }

    public String getAwardTitle() {
        return mAwardTitle;
    }
}
