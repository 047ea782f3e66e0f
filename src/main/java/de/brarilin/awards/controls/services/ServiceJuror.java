/*
 * Loads one juror by id, or a list of jurors filtered by year, award and timestamp, from the local
 * database or from the web service's JSON parsed by ParserJSONJuror. Both methods use the
 * force-cached policy unless isOnline selects the standard one. The list query string is built
 * only from the filters that are set.
 */
package de.brarilin.awards.controls.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.parser.ParserJSONJuror;
import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.Juror;

import java.util.ArrayList;
import java.util.List;

public class ServiceJuror {

	private static final String URL_JURORS = "https://service.example/appService/jurors?version=1.3&";
	/**
	 * The web request for a single juror carries only jurorId; year is used only by the database
	 * lookup.
	 */
	private static final String URL_JUROR = "https://service.example/appService/juror/specific?jurorId=%1$d";
	private static final String YEAR = "year=%1$d&";
	private static final String AWARDID = "awardId=%1$d&";
	private static final String TIMESTAMP = "timestamp=%1$s&";

	/**
	 * Get Juror by Id
	 * 
	 * @param context
	 * @param jurorId
	 * @param year
	 * @param useDB
	 * @param isOnline
	 * @return Juror
	 */
	public static Juror getJuror(Context context, Integer jurorId, int year, boolean useDB, boolean isOnline)
	{
		// This placeholder is replaced in both branches.
		Juror result = new Juror();
		if (useDB) 
		{
			result = DatabaseHelper.getInstance(context).getJuror(jurorId, year);
		} 
		else 
		{
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;
			
			String url = String.format(URL_JUROR, jurorId);
			String jsonString = CachedURLConnection.getString(url, policy);
			result = ParserJSONJuror.getJurorFromJSON(jsonString);
		}
		
		return result;
	}

	/**
	 * Get jury list for year
	 * 
	 * @param context
	 * @param year
	 * @param awardId
	 * @param timestamp
	 * @param useDB
	 * @param isOnline
	 * @return List<Juror>
	 */
	public static List<Juror> getJurors(Context context, Integer year, Integer awardId, String timestamp, boolean useDB, boolean isOnline) 
	{
		List<Juror> result = new ArrayList<Juror>();
		if (useDB) 
		{
			// The database branch does not use timestamp.
			result = DatabaseHelper.getInstance(context).getJurors(year, awardId);
		} 
		else 
		{
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;

			String url = URL_JURORS;
			// A year or awardId of -1 is treated like null and adds no filter. Example: year -1
			// and awardId 3 give jurors?version=1.3&awardId=3. With no filters the URL becomes
			// jurors?version=1.3, because the base URL already ends in '&' and that '&' is cut.
			if(year!=null && year!=-1) url = url.concat(String.format(YEAR, year));
			if(awardId!=null && awardId!=-1) url = url.concat(String.format(AWARDID, awardId));
			if(timestamp!=null) url = url.concat(String.format(TIMESTAMP, timestamp));
			if (url.endsWith("&")) url= url.substring(0, url.length()-1);
			String jsonString = CachedURLConnection.getString(url, policy);
			result = ParserJSONJuror.getJurorsFromJSON(jsonString);
		}
		
		return result;
	}
}
