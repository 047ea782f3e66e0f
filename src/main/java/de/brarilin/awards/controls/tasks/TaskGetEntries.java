/*
 * Loads a page of entries, either for one category of an award or for one design special. The
 * private constructor sets every field, and each public constructor fixes a mode. The
 * design-special constructor sets the design-special flag and turns the database off, so
 * doInBackground uses the short ServiceEntry.getEntries overload. The titled constructor loads
 * with no page and keeps the title for getCategoryTitle. A non-null list goes to onSuccess, null
 * to onError, and cancelled or callback-less tasks report nothing.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceEntry;
import de.brarilin.awards.model.Entry;

import java.util.List;

public class TaskGetEntries extends DownloadManagerTask<Void, List<Entry>> {

	private static final boolean mShowProgress = false;
	private static final boolean mShowErrorDialog = true;
	private IDownloadManagerTaskCallback<List<Entry>> mCallback;
	private long mCategoryId;
	private String mCategoryTitle;
	private boolean mCategoryIsTrendroot;
	private boolean mCategoryIsSpecialAward;
	private boolean mCategoryIsDesignSpecial;
	private String mTimestamp;
	private Integer mAwardId;
	private boolean mUseDB = false;
	/**
	 * Stays null for the titled constructor and is passed to the service as it is.
	 */
	private Integer mPage = null;

	private TaskGetEntries(long aCategoryId, Integer aAwardId, boolean aCategoryIsTrendroot, boolean aCategoryIsSpecialAward, boolean categoryIsDesignSpecial,
                           String aTimestamp, Integer aPage, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Entry>> aCallback) {
		super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);
		mUseDB = useDB;
		mCallback = aCallback;
		mCategoryId = aCategoryId;
		mTimestamp = aTimestamp;
		mPage = aPage;
		mCategoryIsTrendroot = aCategoryIsTrendroot;
		mCategoryIsSpecialAward = aCategoryIsSpecialAward;
		mAwardId = aAwardId;
		mCategoryIsDesignSpecial = categoryIsDesignSpecial;
	}// end of TaskGetEntries()
	
	public TaskGetEntries(Long aDesignspecialId, Integer aPage, Context context, IDownloadManagerTaskCallback<List<Entry>> aCallback) {
		// The Long id is unboxed to long, so a null id throws NullPointerException. useDB is false
		// here, so an offline device never queues this load.
		this(aDesignspecialId, null, false, false, true, null, aPage, context, false, aCallback);
	} // end of TaskGetEntries()

	public TaskGetEntries(String aCategoryTitle, Integer aAwardId, boolean aCategoryIsTrendroot, boolean aCategoryIsSpecialAward, long aCategoryId,
			String aTimestamp, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Entry>> aCallback) {
		// The category id comes fifth here but first in the delegate. The page is passed as null.
		this(aCategoryId, aAwardId, aCategoryIsTrendroot, aCategoryIsSpecialAward, aTimestamp, null, context, useDB, aCallback);
		mCategoryTitle = aCategoryTitle;
	}// end of TaskGetEntries()

	public TaskGetEntries(long aCategoryId, Integer aAwardId, boolean aCategoryIsTrendroot, boolean aCategoryIsSpecialAward, String aTimestamp, Integer aPage,
			Context context, boolean useDB, IDownloadManagerTaskCallback<List<Entry>> aCallback) {
		// Fixes the design-special flag to false, so this task always takes the category branch.
		this(aCategoryId, aAwardId, aCategoryIsTrendroot, aCategoryIsSpecialAward, false, aTimestamp, aPage, context, useDB, aCallback);
	}// end of TaskGetEntries()

	public String getCategoryTitle() {
		return mCategoryTitle;
	} // end of getCategoryTitle()

	@Override
	protected List<Entry> doInBackground() {
		// Only the category branch receives the timestamp, award id, flags, database and online
		// state.
		return mCategoryIsDesignSpecial 
			? ServiceEntry.getEntries(mCategoryId, mPage, mContext) 
			: ServiceEntry.getEntries(mCategoryId, mAwardId, mCategoryIsTrendroot, mCategoryIsSpecialAward, mTimestamp, mPage, mUseDB, mIsOnline, mContext);
	}// end of doInBackground()

	protected void onPostExecute(List<Entry> res) {
		super.onPostExecute(res);
		// Inside this block mIsCancelled is false, so onError always gets false as its first
		// argument.
		if (mCallback != null && mIsCancelled == false) {
			if (res != null) {
				mCallback.onSuccess(res);
			} else {
				mCallback.onError(mIsCancelled == true, mIsOnline == false);
			} // end of if
		} // end of if
	} // end of onPostExecute()

}// end of TaskGetEntries
