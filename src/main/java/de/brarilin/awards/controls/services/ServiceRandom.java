/*
 * Returns random entries, optionally limited by award, count and year, from the local database or
 * from the web service's JSON parsed by ParserJSONEntry.
 */
package de.brarilin.awards.controls.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.parser.ParserJSONEntry;
import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.Entry;

import java.util.List;

public class ServiceRandom {

	private static final String URL_RANDOM = "https://service.example/appService/random?version=1.3&";
	private static final String COUNT = "count=%1$d&";
	private static final String YEAR = "year=%1$d&";
	private static final String AWARD = "awardId=%1$d&";


	/**
	 * Get random entries
	 */
	public static List<Entry> getRandom(Integer awardId, Integer count, Integer year, boolean useDB, boolean isOnline, Context context) {
		List<Entry> result;
		if (useDB) 
		{
			result = DatabaseHelper.getInstance(context).getRandomEntries(awardId, count, year);
		} 
		else 
		{
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;

			String url = URL_RANDOM;
			// Each filter that is set appends a parameter ending in '&'. Example: count 10, year
			// null and awardId 2 give random?version=1.3&count=10&awardId=2. The base URL ends in
			// '&' too, so with no filters the cut leaves just version=1.3.
			if(count!=null) url = url.concat(String.format(COUNT, count));
			if(year!=null) url = url.concat(String.format(YEAR, year));
			if(awardId!=null) url = url.concat(String.format(AWARD, awardId));
			
			if (url.endsWith("&")) url= url.substring(0, url.length()-1);
			
			String jsonString = CachedURLConnection.getString(url, policy);
			result = ParserJSONEntry.getEntriesFromJSON(jsonString, context);
		}
		
		return result;
	}


}
