/*
 * Loads the design specials on the download pool and passes the list to a callback. The database
 * is never used, so an offline device skips the download entirely. The second constructor lets the
 * caller turn off both the offline and the network error dialogs.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceDesignSpecials;
import de.brarilin.awards.model.DesignSpecial;

import java.util.List;

public class TaskGetDesignSpecials extends DownloadManagerTask<Void, List<DesignSpecial>> {

	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;
	/**
	 * Sent as runOffline. Offline, the base execute calls onPostExecute(null) directly, which
	 * reaches onError(false, true) here.
	 */
	private static final boolean mUseDB = false;
	private IDownloadManagerTaskCallback<List<DesignSpecial>> mCallback;

	public TaskGetDesignSpecials(Context context, IDownloadManagerTaskCallback<List<DesignSpecial>> aCallback) {
		super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, mUseDB);
		mCallback = aCallback;
	}// end of TaskGetDesignSpecials()
	
	public TaskGetDesignSpecials(Context context, boolean showErrorDialog, IDownloadManagerTaskCallback<List<DesignSpecial>> aCallback) {
		super(context, PRIORITY_MAINPAGE, mShowProgress, showErrorDialog, mUseDB);
		mCallback = aCallback;
	}// end of TaskGetDesignSpecials()

	@Override
	protected List<DesignSpecial> doInBackground() {
		// Unlike the other loaders, this call receives no database, online or context arguments.
		return ServiceDesignSpecials.getDesignSpecials();
	}// end of doInBackground()

	protected void onPostExecute(List<DesignSpecial> res) {
		super.onPostExecute(res);
		if (mCallback != null && mIsCancelled == false) {
			if (res != null) {
				mCallback.onSuccess(res);
			} else {
				// Online, a null result means the service gave nothing or threw an exception,
				// which gives onError(false, false).
				mCallback.onError(mIsCancelled == true, mIsOnline == false);
			} // end of if
		} // end of if
	} // end of onPostExecute()

}// end of TaskGetDesignSpecials
