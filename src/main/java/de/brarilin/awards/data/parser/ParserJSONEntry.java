/*
 * Builds one Entry from a JSON object text by copying bilingual texts, flags, media and the
 * designer, producer and university lists. It then ties the entry to local data through the
 * DatabaseHelper singleton: the award is looked up by id, the category by its two titles plus the
 * award id, and the stored copy of the same entry supplies the favorite flag. The result therefore
 * depends on what the database holds at parse time as well as on the JSON.
 */
package de.brarilin.awards.data.parser;

import android.content.Context;
import android.util.Log;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Country;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.JuryStatement;
import de.brarilin.awards.model.Person;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONEntry {

	/**
	 * Never returns null. On a JSONException the error is logged, and the Entry comes back with
	 * only the fields set before the failing step.
	 */
	public static Entry getEntryFromJSON(String jsonString, Context context) {
		Entry entry = new Entry();
		try{
			JSONObject entryJsonObject = new JSONObject(jsonString);
			entry.setId(entryJsonObject.optInt("entryId"));
			entry.setProductDe(entryJsonObject.optJSONObject("product").optString("de"));
			entry.setProductEn(entryJsonObject.optJSONObject("product").optString("en"));
			entry.setDescriptionDe(entryJsonObject.optJSONObject("description").optString("de"));
			entry.setDescriptionEn(entryJsonObject.optJSONObject("description").optString("en"));
			entry.setDenotationDe(entryJsonObject.optJSONObject("denotation").optString("de"));
			entry.setDenotationEn(entryJsonObject.optJSONObject("denotation").optString("en"));
			entry.setGoldAward(entryJsonObject.optBoolean("isGoldAward",false));
			// optDouble gives NaN when priceMoney is absent or not numeric.
			entry.setPriceMoney(entryJsonObject.optDouble("priceMoney"));

			// The trend root is kept as a Category that holds only its id; no other category field
			// is filled here.
			Category category = new Category();
			category.setId(entryJsonObject.optLong("trendrootId"));
			entry.setInTrendroot(category);

			// Without a deeplink object both deeplinks are empty.
			JSONObject deeplink = entryJsonObject.optJSONObject("deeplink") != null ? entryJsonObject.optJSONObject("deeplink") : new JSONObject();
			entry.setDeeplinkDe(deeplink.optString("de"));
			entry.setDeeplinkEn(deeplink.optString("en"));
			entry.setVideoUrl(entryJsonObject.optString("video"));
			entry.setJuryStatement(getJuryStatements(entryJsonObject.optJSONArray("juryStatements")));
			entry.setStudentAward(entryJsonObject.optBoolean("isStudentAward",false));
			entry.setImages(getImages(entryJsonObject.optJSONArray("images")));
			entry.setDesigners(getPersons(entryJsonObject.optJSONArray("designer")));
			entry.setProducers(getPersons(entryJsonObject.optJSONArray("producer")));
			entry.setUniversities(getPersons(entryJsonObject.optJSONArray("university")));
			entry.setAwardTitle(entryJsonObject.optString("awardTitle"));

			// awardId must be set before the next line, which reads it back through getAwardId for
			// the database lookup.
			entry.setAwardId(entryJsonObject.optInt("awardId"));
			entry.setInAward(DatabaseHelper.getInstance(context).getAward(entry.getAwardId()));
			
			entry.setCategoryTitleDe(entryJsonObject.optJSONObject("categoryTitle").optString("de"));
			entry.setCategoryTitleEn(entryJsonObject.optJSONObject("categoryTitle").optString("en"));
			
			// The category is matched by both titles and the award id set above, not by an id
			// taken from the JSON.
			entry.setInCategory(DatabaseHelper.getInstance(context).getCategoryForTitles(entry.getCategoryTitleDe(), entry.getCategoryTitleEn(), entry.getAwardId()));
			
			// The favorite flag is local state. Copying it from the stored entry keeps the user's
			// mark when the same entry is fetched again, while an entry not yet in the database
			// keeps the Entry default.
			Entry entryDB = DatabaseHelper.getInstance(context).getEntry(entry.getId());
			if(entryDB != null)
				entry.setFavorite(entryDB.isFavorite());
		}
		catch(JSONException e){
            Log.e(ParserJSONEntry.class.toString(), "Exception:\n", e);
		}

		return entry;
	} 

	/**
	 * Each element is an object with "de" and "en" texts. A missing array gives an empty list, and
	 * a non-object element throws up to getEntryFromJSON.
	 */
	private static List<JuryStatement> getJuryStatements(JSONArray juryStatementsArray) throws JSONException {
		final List<JuryStatement> juryStatementList = new ArrayList<JuryStatement>(); 
		if(juryStatementsArray != null){
			for (int i = 0; i < juryStatementsArray.length(); i++) {
				JSONObject juryStatementJsonObject = juryStatementsArray.getJSONObject(i);
				JuryStatement juryStatement = new JuryStatement();
				juryStatement.setFullTextDe(juryStatementJsonObject.optString("de"));
				juryStatement.setFullTextEn(juryStatementJsonObject.optString("en"));
				juryStatementList.add(juryStatement);
			}
		}
		return juryStatementList;
	}

	private static List<String> getImages(JSONArray imagesJsonArray) throws JSONException {
		final List<String> imagesList = new ArrayList<String>();

		if (imagesJsonArray != null) {
			for (int i = 0; i < imagesJsonArray.length(); i++) {
				imagesList.add(imagesJsonArray.getString(i));
			}
		}

		return imagesList;
	}

	/**
	 * Each person object yields one Person with company, city, persons text and the country code
	 * wrapped in a new Country. Missing keys become empty strings.
	 */
	private static List<Person> getPersons(JSONArray personsJsonArray) throws JSONException {
		final List<Person> personsList = new ArrayList<Person>();
		if(personsJsonArray != null){
			for (int i = 0; i < personsJsonArray.length(); i++) {
				JSONObject personJsonObject = personsJsonArray.getJSONObject(i);
				Person person = new Person();
				person.setCompany(personJsonObject.optString("company"));
				person.setCity(personJsonObject.optString("city"));
				Country country = new Country();
				country.setCountryShort(personJsonObject.optString("country"));
				person.setCountry(country);
				
				person.setPersons(personJsonObject.optString("persons"));
				
				personsList.add(person);
			}
		}
		return personsList;
	}
}
