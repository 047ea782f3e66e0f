/*
 * Loads the categories of one award on the download pool and passes them to a callback. The
 * id-only constructor asks for the list sorted by hierarchy. The titled constructor switches that
 * off and keeps the title for getAwardTitle. A non-null list goes to onSuccess and null goes to
 * onError, unless the task was cancelled or has no callback.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceCategories;
import de.brarilin.awards.model.Category;

import java.util.List;

public class TaskGetCategories extends DownloadManagerTask<Void, List<Category>> {

	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;
	private IDownloadManagerTaskCallback<List<Category>> mCallback;
	private int mAwardId;
	private String mAwardTitle;
	private boolean mUseDB = false;
	private boolean withHierarchy = true;

	public TaskGetCategories(int aAwardId, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Category>> aCallback) {
		super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mAwardId = aAwardId;
		mUseDB = useDB;
		mCallback = aCallback;
	}// end of TaskGetCategories()

	public TaskGetCategories(String aAwardTitle, int aAwardId, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Category>> aCallback) {
		this(aAwardId, context, useDB, aCallback);
		mAwardTitle = aAwardTitle;
		// A titled task therefore always uses the unsorted getCategories call.
		withHierarchy = false;
	}// end of TaskGetCategories()

	@Override
	protected List<Category> doInBackground() {
		// Both service calls take the same id, database and online arguments and differ only in
		// the ordering they return.
		return withHierarchy 
			? ServiceCategories.getCategoriesSortByHierarchy(mAwardId, mUseDB, mIsOnline, mContext) 
			: ServiceCategories.getCategories(mAwardId, mUseDB, mIsOnline, mContext);
	}// end of doInBackground()

	protected void onPostExecute(List<Category> res) {
		super.onPostExecute(res);
		if (mCallback != null && mIsCancelled == false) {
			if (res != null) {
				mCallback.onSuccess(res);
			} else {
				// Null covers a service failure, an exception caught in run and the offline
				// short-circuit. For example, offline without useDB gives onError(false, true).
				mCallback.onError(mIsCancelled == true, mIsOnline == false);
			} // end of if
		} // end of if
	} // end of onPostExecute()
	
	public String getAwardTitle() {
		return mAwardTitle;
	} // end of getAwardTitle()

}// end of TaskGetCategories
