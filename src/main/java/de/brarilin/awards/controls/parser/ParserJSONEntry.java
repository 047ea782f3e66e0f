/*
 * Builds an Entry from one JSON entry object, combining the response fields with records looked up
 * through DatabaseHelper: the award by id, a category matched by its two titles and award id, and
 * the stored favorite flag. When no category matches, it builds one and saves it, first building
 * and saving an award when none is stored for the id. Private helpers each turn one optional array
 * into a list and return an empty list when the array is missing. getEntriesFromJSON runs
 * getEntryFromJSON on each element of a top-level array.
 */
package de.brarilin.awards.controls.parser;

import android.content.Context;
import android.util.Log;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.AdditionalProperty;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Country;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.JuryStatement;
import de.brarilin.awards.model.Person;
import de.brarilin.awards.model.ScoreCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONEntry {

	private static final String TAG = ParserJSONEntry.class.getSimpleName();

	/**
	 * The response must hold product, description, denotation and categoryTitle objects.
	 * optJSONObject gives null for a missing key, and the NullPointerException that follows is not
	 * caught here.
	 */
	public static Entry getEntryFromJSON(String responseJsonString, Context pContext) {

		// Created before the try so that a JSONException still returns this object, filled only up
		// to the failing step.
		Entry mCurrentEntry = new Entry();
		try {
			JSONObject entryJsonObject = new JSONObject(responseJsonString);

			// optInt gives 0 when "entryId" is missing, and that 0 is also the id used for the
			// favorite lookup at the end.
			mCurrentEntry.setId(entryJsonObject.optInt("entryId"));
			mCurrentEntry.setProductDe(entryJsonObject.optJSONObject("product").optString("de"));
			mCurrentEntry.setProductEn(entryJsonObject.optJSONObject("product").optString("en"));
			mCurrentEntry.setDescriptionDe(entryJsonObject.optJSONObject("description").optString("de"));
			mCurrentEntry.setDescriptionEn(entryJsonObject.optJSONObject("description").optString("en"));
			mCurrentEntry.setDenotationDe(entryJsonObject.optJSONObject("denotation").optString("de"));
			mCurrentEntry.setDenotationEn(entryJsonObject.optJSONObject("denotation").optString("en"));
			mCurrentEntry.setGoldAward(entryJsonObject.optBoolean("isGoldAward", false));
			// optDouble gives NaN, not 0, when "priceMoney" is missing.
			mCurrentEntry.setPriceMoney(entryJsonObject.optDouble("priceMoney"));

            // Both language titles take the single "trendRootTitle" value, and the id comes from
            // "trendrootId"; missing keys give an empty title and id 0.
            Category inTrendroot= new Category();
            inTrendroot.setTitleDe(entryJsonObject.optString("trendRootTitle"));
            inTrendroot.setTitleEn(entryJsonObject.optString("trendRootTitle"));
            inTrendroot.setId(entryJsonObject.optLong("trendrootId"));
            mCurrentEntry.setInTrendroot(inTrendroot);

			// Without a deeplink object both deeplinks are empty.
			JSONObject deeplink = entryJsonObject.optJSONObject("deeplink") != null ? entryJsonObject.optJSONObject("deeplink") : new JSONObject();
			mCurrentEntry.setDeeplinkDe(deeplink.optString("de"));
			mCurrentEntry.setDeeplinkEn(deeplink.optString("en"));
			mCurrentEntry.setVideoUrl(entryJsonObject.optString("video"));
			// The helpers below throw JSONException for a non-object element, which skips every
			// later setter in this method.
			mCurrentEntry.setJuryStatement(getJuryStatements(entryJsonObject.optJSONArray("juryStatements")));
			mCurrentEntry.setStudentAward(entryJsonObject.optBoolean("isStudentAward", false));
			mCurrentEntry.setImages(getImages(entryJsonObject.optJSONArray("images")));
			mCurrentEntry.setDesigners(getPersons(entryJsonObject.optJSONArray("designer")));
			mCurrentEntry.setProducers(getPersons(entryJsonObject.optJSONArray("producer")));
			mCurrentEntry.setUniversities(getPersons(entryJsonObject.optJSONArray("university")));
			mCurrentEntry.setWinnerComment(entryJsonObject.optString("winnerComment"));
			mCurrentEntry.setWinnerImages(getImages(entryJsonObject.optJSONArray("studentImages")));
			mCurrentEntry.setAwardTitle(entryJsonObject.optString("awardTitle"));
			mCurrentEntry.setAwardId(entryJsonObject.optInt("awardId"));
			// May set null when no award with this id is stored; the fallback below handles that
			// case separately.
			mCurrentEntry.setInAward(DatabaseHelper.getInstance(pContext).getAward(mCurrentEntry.getAwardId()));
			mCurrentEntry.setCategoryTitleDe(entryJsonObject.optJSONObject("categoryTitle").optString("de"));
			mCurrentEntry.setCategoryTitleEn(entryJsonObject.optJSONObject("categoryTitle").optString("en"));

			// A stored category is matched by German title, English title and award id together,
			// so equal titles under another award do not match.
			Category inCategory = DatabaseHelper.getInstance(pContext).getCategoryForTitles(mCurrentEntry.getCategoryTitleDe(), mCurrentEntry.getCategoryTitleEn(),
					mCurrentEntry.getAwardId());
			// Only an unknown category gets built here, with its id from "categoryId" and the
			// titles read above.
			if (inCategory == null) {
				inCategory = new Category();
				inCategory.setId(entryJsonObject.optLong("categoryId"));
				inCategory.setTitleDe(mCurrentEntry.getCategoryTitleDe());
				inCategory.setTitleEn(mCurrentEntry.getCategoryTitleEn());
				Award award =DatabaseHelper.getInstance(pContext).getAward(mCurrentEntry.getAwardId());
				if(award==null){
					award=new Award();
					award.setId(mCurrentEntry.getAwardId());
					// The last space-separated word is the year: "Design Award 2019 " trims to
					// "Design Award 2019", lastIndexOf(" ") is 12, so the title is "Design Award"
					// and the year 2019. A title with no space or a non-numeric last word throws
					// an unchecked exception that the JSONException handler does not catch.
					String awardTitle=mCurrentEntry.getAwardTitle().trim();
					String title=awardTitle.substring(0,awardTitle.lastIndexOf(" "));
					award.setTitleDe(title);
					award.setTitleEn(title);
					award.setYear(Integer.valueOf(awardTitle.substring(awardTitle.lastIndexOf(" ")+1)));
					// The award is saved before the category so the category can be stored against
					// it.
					DatabaseHelper.getInstance(pContext).createOrUpdateAward(award);
				}
				inCategory.setInAward(award);
				DatabaseHelper.getInstance(pContext).createOrUpdateCategory(inCategory, inCategory.getInAward());
			}
			mCurrentEntry.setInCategory(inCategory);
			// Special awards are stored as Category objects, separate from the main category set
			// above.
			mCurrentEntry.setSpecialAwards(getSpecialAwards(entryJsonObject.optJSONArray("specialAwards")));
			// A missing "en" in title or any key in value throws JSONException, so score cards and
			// the favorite flag are then left unset.
			mCurrentEntry.setAdditionalProperties(getAdditionalProperties(entryJsonObject.optJSONArray("additionalProperties")));
			mCurrentEntry.setScoreCards(getScoreCards(entryJsonObject.optJSONArray("scoreCard")));

			// read saved status from db when fresh entry was loaded
			Entry savedEntry = DatabaseHelper.getInstance(pContext).getEntry(mCurrentEntry.getId());
			// Without a stored entry the favorite flag keeps whatever Entry starts with.
			if (savedEntry != null) {
				mCurrentEntry.setFavorite(savedEntry.isFavorite());
			}

		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		return mCurrentEntry;
	}

	/**
	 * Each element must be an object whose "specialAwardId" holds digits; a missing id gives an
	 * empty string and Long.parseLong throws NumberFormatException, which is not caught here or by
	 * the caller.
	 */
	private static List<Category> getSpecialAwards(JSONArray specialAwardsArray) throws JSONException {
		List<Category> specialAwards = new ArrayList<>();
		if (specialAwardsArray != null) {
			for (int i = 0; i < specialAwardsArray.length(); i++) {
				JSONObject specialAwardJsonObject = specialAwardsArray.getJSONObject(i);
				Category category = new Category();
				category.setId(Long.parseLong(specialAwardJsonObject.optString("specialAwardId")));
				category.setTitleDe(specialAwardJsonObject.optString("specialAwardTitle"));
				// One "specialAwardTitle" fills both languages.
				category.setTitleEn(specialAwardJsonObject.optString("specialAwardTitle"));
				specialAwards.add(category);
			}
		}
		return specialAwards;
	}

	/**
	 * Each statement object carries its German and English text under "de" and "en"; missing keys
	 * give empty strings.
	 */
	private static List<JuryStatement> getJuryStatements(JSONArray juryStatementsJsonArray) throws JSONException {
		List<JuryStatement> juryStatementsList = new ArrayList<>();
		if (juryStatementsJsonArray != null) {
			for (int i = 0; i < juryStatementsJsonArray.length(); i++) {
				JSONObject juryStatementJsonObject = juryStatementsJsonArray.getJSONObject(i);

				JuryStatement juryStatement = new JuryStatement();
				juryStatement.setFullTextDe(juryStatementJsonObject.optString("de"));
				juryStatement.setFullTextEn(juryStatementJsonObject.optString("en"));
				juryStatementsList.add(juryStatement);
			}
		}
		return juryStatementsList;
	}

	/**
	 * getString turns a non-string element such as a number into its text form.
	 */
	private static List<String> getImages(JSONArray imagesJsonArray) throws JSONException {
		List<String> imagesList = new ArrayList<>();
		if (imagesJsonArray != null) {
			for (int i = 0; i < imagesJsonArray.length(); i++) {
				imagesList.add(imagesJsonArray.getString(i));
			}
		}
		return imagesList;
	}

	/**
	 * Serves the designer, producer and university arrays alike, since all share this object
	 * shape.
	 */
	private static List<Person> getPersons(JSONArray personsJsonArray) throws JSONException {
		List<Person> personsList = new ArrayList<>();
		if (personsJsonArray != null) {
			for (int i = 0; i < personsJsonArray.length(); i++) {
				JSONObject personJsonObject = personsJsonArray.getJSONObject(i);
				Person person = new Person();
				// "text" is read only when "company" is absent, so one shape can name the company
				// under either key.
				person.setCompany(personJsonObject.optString("company", personJsonObject.optString("text")));
				person.setCity(personJsonObject.optString("city"));
				Country country = new Country();
				// Likewise "countryShort" stands in for a missing "country"; only the short code
				// is set on the Country.
				country.setCountryShort(personJsonObject.optString("country", personJsonObject.optString("countryShort")));
				person.setCountry(country);
				person.setPersons(personJsonObject.optString("persons"));

				personsList.add(person);
			}
		}
		return personsList;
	}

	/**
	 * Unlike the German title, the English title and both values use getString, so any of them
	 * missing throws JSONException, and a missing title or value object gives a
	 * NullPointerException.
	 */
	private static List<AdditionalProperty> getAdditionalProperties(JSONArray additionalPropertiesJsonArray) throws JSONException {
		List<AdditionalProperty> additionalPropertiesList = new ArrayList<>();
		if (additionalPropertiesJsonArray != null) {
			for (int i = 0; i < additionalPropertiesJsonArray.length(); i++) {
				JSONObject additionalPropertyJsonObject = additionalPropertiesJsonArray.getJSONObject(i);
				AdditionalProperty additionalProperty = new AdditionalProperty();
				additionalProperty.setTitleDe(additionalPropertyJsonObject.optJSONObject("title").optString("de"));
				additionalProperty.setTitleEn(additionalPropertyJsonObject.optJSONObject("title").getString("en"));
				additionalProperty.setValueDe(additionalPropertyJsonObject.optJSONObject("value").getString("de"));
				additionalProperty.setValueEn(additionalPropertyJsonObject.optJSONObject("value").getString("en"));
				additionalPropertiesList.add(additionalProperty);
			}
		}
		return additionalPropertiesList;
	}

	/**
	 * A missing "score" becomes 0, and missing texts become empty strings.
	 */
	private static List<ScoreCard> getScoreCards(JSONArray scoreCardJsonArray) throws JSONException {
		List<ScoreCard> scoreCardList = new ArrayList<ScoreCard>();
		if (scoreCardJsonArray != null) {
			for (int i = 0; i < scoreCardJsonArray.length(); i++) {
				JSONObject scoreCardJsonObject = scoreCardJsonArray.getJSONObject(i);
				ScoreCard scoreCard = new ScoreCard();
				scoreCard.setCriterium(scoreCardJsonObject.optString("criterium"));
				scoreCard.setScore(scoreCardJsonObject.optInt("score"));
				scoreCard.setInfo(scoreCardJsonObject.optString("info"));

				scoreCardList.add(scoreCard);
			}
		}
		return scoreCardList;
	}

	/**
	 * Each element is taken as text and parsed again by getEntryFromJSON, whose own errors are
	 * handled there; only a malformed outer array reaches this catch, leaving the list empty or
	 * holding the entries parsed so far.
	 */
	public static List<Entry> getEntriesFromJSON(String pJSONString, Context pContext) {

		List<Entry> entriesArrayList = new ArrayList<Entry>();
		try {
			JSONArray responseEntriesArray = new JSONArray(pJSONString);
			for (int i = 0; i < responseEntriesArray.length(); i++) {
				Entry entry = getEntryFromJSON(responseEntriesArray.getString(i), pContext);
				entriesArrayList.add(entry);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Exception:\n", e);
		}
		return entriesArrayList;
	}

}
