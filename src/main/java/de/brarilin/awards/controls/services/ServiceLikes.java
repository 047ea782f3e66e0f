package de.brarilin.awards.controls.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.parser.ParserJSONLikes;
import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.Entry;

public class ServiceLikes 
{

	private static final String URL_SEND_LIKE      = "https://service.example/appService/liked?entryId=%1$d";
	private static final String URL_GET_LIKES = "https://service.example/appService/numberOfLikes?entryId=%1$d";

	
	/**
	 * Get number of people who liked an entry
	 * 
	 * @param context the context
	 * @param entryId  the entry id
	 * @param useDB if FALSE, data is loaded over web. If TRUE, data is loaded from local database
	 * @param isOnline selects the cache type used when useDB is FALSE
	 * @return Integer - the number of likes
	 */
	public static Integer getNumberOfLikes(Context context, Integer entryId, boolean useDB, boolean isOnline) 
	{
		// Both branches replace this 0 with the stored or the parsed count.
		Integer likes = Integer.valueOf(0);
		if (useDB) 
		{
			// The database path reads the count stored with the entry instead of asking the
			// server.
			Entry entry = DatabaseHelper.getInstance(context).getEntry(entryId);
			likes = entry.getNumberOfLikes();
		} 
		else 
		{
			
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;
		
			String url = String.format(URL_GET_LIKES, entryId);
			String jsonString = CachedURLConnection.getString(url, policy);
			likes = ParserJSONLikes.getNumberOfLikesFromJSON(jsonString);
		}
		
		return likes;
	}
	
	/**
	 * Send like from the device
	 */
	public static Boolean sendLike(Integer entryId, boolean useDB, boolean isOnline)
	{
		// Three outcomes: null means nothing was sent because useDB is set; otherwise the parser's
		// answer is returned.
		Boolean likeResult = false;
		
		if (useDB) 
		{
			return null;
		} 
		else 
		{
			
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;
		
			// Sending a like is a plain GET to the liked URL with the entry id.
			String url = String.format(URL_SEND_LIKE, entryId);
			String jsonString = CachedURLConnection.getString(url, policy);
			likeResult = ParserJSONLikes.sendLikeResultFromJSON(jsonString);
		}
			
		return likeResult;
	}
}
