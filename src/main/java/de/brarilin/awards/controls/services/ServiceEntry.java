/*
 * Fetches one entry by id, or a page of entries filtered by category, award, timestamp and the
 * trendroot, special-award or design-special flags. The data comes from the local database or from
 * the web service. The list overloads all delegate to the ten-argument getEntries, which builds
 * the query string from whichever filters are set. Web responses are parsed by ParserJSONEntry
 * with the given context.
 */
package de.brarilin.awards.controls.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.parser.ParserJSONEntry;
import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.Entry;

import java.util.ArrayList;
import java.util.List;

public class ServiceEntry {

	private static final String URL_ENTRY = "https://service.example/appService/entry/specific?entryId=%1$d";
	/**
	 * Each parameter fragment ends in '&' so fragments can be appended one after another; one
	 * trailing '&' is cut off once the URL is built.
	 */
	private static final String URL_ENTRIES = "https://service.example/appService/entries?";
	private static final String CATEGORY = "categoryId=%1$d&";
	private static final String AWARDID = "awardId=%1$d&";
	private static final String PAGE = "page=%1$d&";
	private static final String TIMESTAMP = "timestamp=%1$s&";
	private static final String TRENDROOT = "categoryIsTrendroot=%1$d&";
	private static final String SPECIALAWARD = "categoryIsSpecialAward=%1$d&";
	private static final String DESIGNSPECIAL = "categoryIsDesignSpecial=%1$d&";
	

	/**
	 * Get an entry by its id
	 * @param idEntry
	 * @param context
	 * @param isOnline
	 * @return Entry
	 */
	public static Entry getEntry(int idEntry, boolean useDB,boolean isOnline, Context context) {
		// This placeholder is replaced in both branches.
		Entry result = new Entry();
		if (useDB) 
		{
			result = DatabaseHelper.getInstance(context).getEntry(idEntry);
		} 
		else 
		{
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;
			
			String url = String.format(URL_ENTRY, idEntry);
			String jsonString = CachedURLConnection.getString(url, policy);
			result = ParserJSONEntry.getEntryFromJSON(jsonString, context);
		}
		return result;
	}

	/**
	 * Gets all entries for a design Special
	 * @param designSpecialId
	 * @param page
	 * @param context
	 * @return
	 */
	public static List<Entry> getEntries(Long designSpecialId, Integer page, Context context){
		// The design-special id is sent as the categoryId parameter. useDB is false and isOnline
		// is true, so this always goes to the web with the standard policy.
		return getEntries(designSpecialId, null, false, false, true, null, page, false, true, context);
	}
	
	public static List<Entry> getEntries(Long categoryId, Integer awardId, boolean isTrendroot, boolean isSpecialAward, String timestamp, Integer page, boolean useDB, boolean isOnline, Context context) {
		// Delegates with isDesignSpecial set to false.
		return getEntries(categoryId, awardId, isTrendroot, isSpecialAward, false, timestamp, page, useDB, isOnline, context);
	}
	
	public static List<Entry> getEntries(Long categoryId, Integer awardId, boolean isTrendroot, boolean isSpecialAward, boolean isDesignSpecial, String timestamp, Integer page, boolean useDB, boolean isOnline, Context context) {
		List<Entry> result = new ArrayList<Entry>();
		if (useDB) 
		{
			// The database path has no paging: only page 1 (or no page) returns rows, other pages
			// return an empty list. awardId, timestamp and isDesignSpecial are not used here.
			if(page == null || page == 1){
				result = DatabaseHelper.getInstance(context).getEntries(categoryId, page, isTrendroot, isSpecialAward);
			}
		} 
		else 
		{
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;

			// Example: categoryId 5, page 2 and isTrendroot true give
			// entries?categoryId=5&page=2&categoryIsTrendroot=1 once the final '&' is dropped.
			String url = URL_ENTRIES;
			if(categoryId!=null) url = url.concat(String.format(CATEGORY, categoryId));
			// The timestamp string is placed into the query as given.
			if(timestamp!=null) url = url.concat(String.format(TIMESTAMP, timestamp));
			if(page!=null) url = url.concat(String.format(PAGE, page));
			if(isTrendroot) url = url.concat(String.format(TRENDROOT, 1));
			if(isSpecialAward) url = url.concat(String.format(SPECIALAWARD, 1));
			if(awardId!=null) url = url.concat(String.format(AWARDID, awardId));
			if(isDesignSpecial) url = url.concat(String.format(DESIGNSPECIAL, 1));
			// With no filters set, the URL ends in '?' rather than '&', so it is left unchanged.
			if (url.endsWith("&")) url= url.substring(0, url.length()-1);
			String jsonString = CachedURLConnection.getString(url, policy);
			result = ParserJSONEntry.getEntriesFromJSON(jsonString, context);
		}
		
		return result;
	}
	
}
