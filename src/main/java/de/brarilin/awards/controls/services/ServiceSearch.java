/*
 * Searches entries by text, year, country, gold flag, language and page, through the local
 * database or the web service. The database path answers only the first page. The web path builds
 * a query string from the parameters that are set and parses the JSON with ParserJSONEntry.
 */
package de.brarilin.awards.controls.services;

import android.content.Context;
import android.util.Log;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.parser.ParserJSONEntry;
import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.Entry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ServiceSearch {

	private static final String URL_SEARCH = "https://service.example/appService/search?version=1.3&";
	private static final String COUNTRY = "country=%1$s&";
	private static final String GOLD = "gold=%1$s&";
	private static final String PAGE = "page=%1$d&";
	private static final String YEAR = "year=%1$d&";
	private static final String LANG = "lang=%1$s&";
	private static final String QUERY = "q=%1$s&";
	private static final String TAG = ServiceSearch.class.getSimpleName();

	public static List<Entry> getEntries(String query, Integer year, String country, Boolean gold, String lang, Integer page, boolean useDB, boolean isOnline, Context context){
		List<Entry> result = new ArrayList<Entry>();
		if (useDB) 
		{
			Log.i(TAG, "getEntries::page="+page);
			// The database search has no paging: a null page or page 1 returns results, other
			// pages return the empty list. lang is not used here.
			if(page == null || page.intValue()==1){
				result = DatabaseHelper.getInstance(context).search(query, year, gold, country);
			}
		} 
		else 
		{
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;

			String url = URL_SEARCH;
			if(query!=null) try {
				// The query is trimmed and then UTF-8 encoded. If encoding throws, the stack trace
				// is printed, q is left out, and the request goes ahead without it.
				url = url.concat(String.format(QUERY, URLEncoder.encode(query.trim(), "utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(year!=null) url = url.concat(String.format(YEAR, year));
			if(country!=null) url = url.concat(String.format(COUNTRY, country));
			// Both false and null leave the gold parameter out; only true sends gold=1.
			if(gold!=null && gold == true) url = url.concat(String.format(GOLD, "1"));
			if(lang!=null) url = url.concat(String.format(LANG, lang));
			if(page!=null) url = url.concat(String.format(PAGE, page));
			// The base URL ends in '&', so this cut also applies when no parameter is set.
			if (url.endsWith("&")) url= url.substring(0, url.length()-1);
			
			String jsonString = CachedURLConnection.getString(url, policy);
			result = ParserJSONEntry.getEntriesFromJSON(jsonString, context);
		}
		return result;
	}
}
