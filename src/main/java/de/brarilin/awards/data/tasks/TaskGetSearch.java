/*
 * Runs an entry search in the background and delivers one page of results to a callback. Both
 * constructors fill the same six query fields, either from a SearchParams object or from separate
 * arguments. doInBackground hands these fields, with the DB flag, the inherited online flag and
 * the context, to ServiceSearch.getEntries. onPostExecute calls onSuccess for a non-null list and
 * onError for null, and skips both when cancelled or when no callback was given.
 */
package de.brarilin.awards.data.tasks;

import android.content.Context;

import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.SearchParams;
import de.brarilin.awards.data.services.ServiceSearch;

import java.util.List;

/**
 * Async task to search entries.
 */
public class TaskGetSearch extends DownloadManagerTask<Void, List<Entry>> {

    private static final boolean mShowProgress = false;
    private static final boolean mShowErrorDialog = true;
    private boolean mUseDB = false;

    // Parameters
    private IDownloadManagerTaskCallback<List<Entry>> mCallback;
    private String mQuery;
    private Integer mYear;
    private String mCountryShort;
    /**
     * The second constructor's primitive argument is autoboxed into this field, so on that path it
     * is never null.
     */
    private Boolean mIsGold;
    private String mLang;
    private Integer mPage;


    public TaskGetSearch(SearchParams searchParams, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Entry>> callback) {
        super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);

        this.mUseDB = useDB;
        this.mCallback = callback;

        this.mQuery = searchParams.getSearchString();
        this.mYear = searchParams.getYear();
        this.mCountryShort = searchParams.getCountry();
        this.mIsGold = searchParams.isGoldAward();
        this.mLang = searchParams.getLang();
        this.mPage = searchParams.getPage();
    }

    public TaskGetSearch(String query, Integer year, String countryShort, boolean isGold, String lang, Integer page, Context context, boolean useDB, IDownloadManagerTaskCallback<List<Entry>> callback) {
        super(context, PRIORITY_MAINPAGE, mShowProgress, mShowErrorDialog, useDB);

        this.mUseDB = useDB;
        this.mCallback = callback;

        this.mQuery = query;
        this.mYear = year;
        this.mCountryShort = countryShort;
        this.mIsGold = isGold;
        this.mLang = lang;
        this.mPage = page;
    }



    @Override
    protected List<Entry> doInBackground() {
        return ServiceSearch.getEntries(mQuery, mYear, mCountryShort, mIsGold, mLang, mPage, mUseDB, mIsOnline, mContext);
    }

    @Override
    protected void onPostExecute(List<Entry> entries) {
        super.onPostExecute(entries);
        if (mCallback != null && !mIsCancelled) {

            // An empty result page is still a non-null list and counts as success; the first
            // onError argument is always false here because of the cancel check above.
            if (entries != null)
                mCallback.onSuccess(entries);

                // Executed when a network or db error occured.
            else
                mCallback.onError(mIsCancelled, !mIsOnline);
        }
    }
}
