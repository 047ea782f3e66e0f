/*
 * Returns the countries from the local database or, when useDB is false, from the web service's
 * JSON parsed by ParserJSONCountries. isOnline selects the standard cache policy instead of the
 * force-cached one.
 */
package de.brarilin.awards.controls.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.parser.ParserJSONCountries;
import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.Country;

import java.util.ArrayList;
import java.util.List;

public class ServiceCountries 
{

	private static final String URL_COUNTRIES = "https://service.example/appService/countries";

	/**
	 * Get countries
	 * @param context
	 * @param useDB
	 * @param isOnline
	 * @return List<Country>
	 */
	public static List<Country> getCountries(Context context, boolean useDB, boolean isOnline) 
	{
		// Both branches replace this empty list, so the caller gets whatever the database helper
		// or the parser returns.
		List<Country> countryList = new ArrayList<Country>();
		
		if (useDB) 
		{
			countryList = DatabaseHelper.getInstance(context).getCountries();
		} 
		else 
		{
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;
			

			String jsonString = CachedURLConnection.getString(URL_COUNTRIES, policy);
			countryList = ParserJSONCountries.getCountriesFromJSON(jsonString);	
		}
		
		return countryList;
	}
}
