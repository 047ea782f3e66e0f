/*
 * Loads a list of jurors in the background through ServiceJuror and delivers it to the callback.
 * The four constructors fill different subsets of year, award id and timestamp. Any field a
 * constructor leaves out stays null and is passed on to ServiceJuror as null.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceJuror;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Juror;

import java.util.List;

public class TaskGetJurors extends DownloadManagerTask<Void, List<Juror>> {

    private IDownloadManagerTaskCallback<List<Juror>> mCallback;

    private Integer mYear;
    private String mAwardTitle;
    private String mTimestamp;
    private Integer mAwardId;

    private boolean mUseDB = false;

    private final static boolean mShowProgress = false;
    private final static boolean mShowErrorDialog = true;

    /**
     * Reads the year and English title from the award, so award must not be null. The award id and
     * timestamp stay null. Only this constructor sets the title that getAwardTitle returns.
     */
    public TaskGetJurors(Award award, Context context, boolean useDB,
            IDownloadManagerTaskCallback<List<Juror>> callback) {
        super(context, PRIORITY_MAINPAGE, false, true, useDB);
        mUseDB = useDB;
        mCallback = callback;
        mAwardTitle = award.getTitleEn();
        mYear = award.getYear();
    }



    public TaskGetJurors(Integer year, Integer awardId, String timestamp, Context context,
            boolean useDB, IDownloadManagerTaskCallback<List<Juror>> callback) {
        super(context, PRIORITY_MAINPAGE, false, true, useDB);
        mUseDB = useDB;
        mCallback = callback;
        mTimestamp = timestamp;
        mYear = year;
        mAwardId = awardId;
    }

    public TaskGetJurors(Integer year, String timestamp, Context context, boolean useDB,
            IDownloadManagerTaskCallback<List<Juror>> callback) {
        super(context, PRIORITY_MAINPAGE, false, true, useDB);
        mUseDB = useDB;
        mCallback = callback;
        mTimestamp = timestamp;
        mYear = year;
    }

    /**
     * Delegates to the year-and-timestamp constructor with both values null, so year, award id and
     * timestamp all reach ServiceJuror as null.
     */
    public TaskGetJurors(Context context, boolean useDB,
            IDownloadManagerTaskCallback<List<Juror>> callback) {
        this(null, null, context, useDB, callback);
    }

    @Override
    protected List<Juror> doInBackground() {
        return ServiceJuror.getJurors(mContext, mYear, mAwardId, mTimestamp, mUseDB, mIsOnline);
    }

    @Override
    protected void onPostExecute(List<Juror> jurorsList) {
        super.onPostExecute(jurorsList);
        if (mCallback != null && !mIsCancelled) {
            if (jurorsList != null) {
                mCallback.onSuccess(jurorsList);
            } else {
                mCallback.onError(mIsCancelled, !mIsOnline);
            }
        }
    }

    public String getAwardTitle() {
        return mAwardTitle;
    }
}
