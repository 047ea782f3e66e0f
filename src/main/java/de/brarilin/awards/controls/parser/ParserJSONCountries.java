/*
 * Turns the text of a JSON array of country objects into Country models. getCountriesFromJSON
 * walks the array by index and hands each element to getCountry, which copies three string fields.
 * Any parse failure is logged and ends the walk.
 */
package de.brarilin.awards.controls.parser;

import android.util.Log;

import de.brarilin.awards.model.Country;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONCountries {

	/**
	 * Never returns null. On a JSONException, the countries parsed before the failing element are
	 * returned.
	 */
	public static List<Country> getCountriesFromJSON(String jsonString) {
        final List<Country> countryArrayList = new ArrayList<Country>();

        try {
            // If the text is not a JSON array, this throws at once and the empty list is returned.
            final JSONArray countriesJsonArray = new JSONArray(jsonString);

            for (int i = 0; i < countriesJsonArray.length(); i++) {
                // getJSONObject throws when an element is not an object, so for [{...}, 5] only
                // the first country is kept.
                final JSONObject countryJsonObject = countriesJsonArray.getJSONObject(i);
                countryArrayList.add(getCountry(countryJsonObject));
            }
        } catch (JSONException e) {
            Log.e(ParserJSONCountries.class.toString(), "Exception:\n", e);
        }

        return countryArrayList;		
	}

	/**
	 * Only the short code and the two long names are read. Absent keys become empty strings.
	 */
	private static Country getCountry(JSONObject countryJSONObject) throws JSONException{
		Country country;
		
		country = new Country();
		
		country.setCountryShort(countryJSONObject.optString("countryShort"));
		country.setCountryLongDe(countryJSONObject.optString("countryLongDe"));
		country.setCountryLongEn(countryJSONObject.optString("countryLongEn"));
		
		return country;
	}
	
	/**
	 * A null array gives an empty list, and an element that getString cannot read throws to the
	 * caller.
	 */
	private static List<String> getImages(JSONArray imagesJsonArray) throws JSONException {
		final List<String> imagesList = new ArrayList<String>();
		
		if(imagesJsonArray != null) {
			for (int i = 0; i<imagesJsonArray.length(); i++) {
				imagesList.add(imagesJsonArray.getString(i));
			}
		}
		
		return imagesList;
	}
}
