/*
 * Downloads the file at a URL to a local path in the background through ServiceFileAndSave and
 * passes the returned number to the callback. The title is stored only so callers can read it back
 * through getTitle.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;
import android.util.Log;

import de.brarilin.awards.controls.services.ServiceFileAndSave;

public class TaskGetFileAndSave extends DownloadManagerTask<Void, Long> {
	private static final String TAG = TaskGetFileAndSave.class.getSimpleName();
	private boolean mUseDB = false;
	private IDownloadManagerTaskCallback<Long> mCallback;
	private String mUrl = "0";
	private String mLocal = "0";

	private final static boolean mShowProgress = false;
	private final static boolean mShowErrorDialog = false;
	private String mTitle;

    public TaskGetFileAndSave(String url, String local, String title, Context context,
            boolean useDB, IDownloadManagerTaskCallback<Long> callback) {
        super(context, PRIORITY_MAINPAGE, false, false, false);
        Log.i(TAG, "TaskGetFileAndSave.url: " + url);
        Log.i(TAG, "TaskGetFileAndSave.path: " + local);
        mUseDB = useDB;
        mCallback = callback;
        // new String throws a NullPointerException when url or local is null, so both must be set.
        mUrl = new String(url);
        mLocal = new String(local);
        mTitle = title;
    }

    @Override
    protected Long doInBackground() {
        return ServiceFileAndSave.getFileAndSave(mUrl, mLocal, mUseDB, mIsOnline);
    }
    
    public String getTitle() {
        return mTitle;
    }

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
        if (result != null && result > 0) {
			if (mCallback != null && !mIsCancelled) {
        		mCallback.onSuccess(result);
        	}
        } else {
    		if (mCallback != null) {
    			mCallback.onError(mIsCancelled,!mIsOnline);
    		}
        }
	}
}
