/*
 * Runs an entry search in the background through ServiceSearch and delivers the matching entries
 * to the callback. The query, year, country code, gold flag, language and page come either as
 * separate arguments or from a SearchParams object. Both constructors fill the same fields, and
 * all of them are forwarded together with useDB and the inherited online flag.
 */
package de.brarilin.awards.controls.tasks;

import android.content.Context;

import de.brarilin.awards.controls.services.ServiceSearch;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.SearchParams;

import java.util.List;

public class TaskGetSearch extends DownloadManagerTask<Void, List<Entry>> {
	
	
	private boolean mUseDB = false;
	private IDownloadManagerTaskCallback<List<Entry>> mCallback;
	private String mQuery;
	private Integer mYear;
	private Boolean mIsGold;
	private String mCountryShort;
	private String mLang;
	private Integer mPage;

	private final static boolean mShowProgress = false;
	private final static boolean mShowErrorDialog = true;

	
	/**
	 * isGold is a primitive boolean that is boxed into mIsGold, so this constructor never leaves
	 * the gold filter null.
	 */
	public TaskGetSearch(String query, Integer year, String countryShort, boolean isGold, String lang, Integer page, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Entry>> callback) {
		super(context, PRIORITY_MAINPAGE, false, true, useDB);
		mUseDB = useDB;
		mCallback = callback;
		mQuery = query;
		mYear = year;
		mCountryShort = countryShort;
		mIsGold = isGold;
		mLang = lang;
		mPage = page;
	}
	
	/**
	 * searchParams must not be null, since every search field is read from it here.
	 */
	public TaskGetSearch(SearchParams searchParams, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Entry>> callback) {
		super(context, PRIORITY_MAINPAGE, false, true, useDB);
		mUseDB = useDB;
		mCallback = callback;
		mQuery = searchParams.getSearchString();
		mYear = searchParams.getYear();
		mCountryShort = searchParams.getCountry();
		mIsGold = searchParams.isGoldAward();
		mLang = searchParams.getLang();
		mPage = searchParams.getPage();
	}

	@Override
	protected List<Entry> doInBackground() {
		return ServiceSearch.getEntries(mQuery,mYear,mCountryShort,mIsGold,mLang,mPage,mUseDB,mIsOnline,mContext);
	}

	@Override
	protected void onPostExecute(List<Entry> entries) {
		super.onPostExecute(entries);
		if (mCallback != null && !mIsCancelled) {
			if (entries != null) {
				mCallback.onSuccess(entries);
			} else {
				mCallback.onError(mIsCancelled,!mIsOnline);
			}
		}
	}

}
