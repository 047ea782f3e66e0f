package de.brarilin.awards.data.parser;

import android.util.Log;

import de.brarilin.awards.data.model.Award;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONAwards {

	/**
	 * Never returns null. If the text is not a JSON array the list is empty; otherwise a
	 * JSONException ends the loop and keeps the awards parsed before it.
	 */
	public static List<Award> getAwardsFromJSON(String jsonString) {
		final List<Award> awardArrayList = new ArrayList<Award>();

		try {
			final JSONArray awardsJsonArray = new JSONArray(jsonString);

			for (int i = 0; i < awardsJsonArray.length(); i++) {
				final JSONObject awardsJsonObject = awardsJsonArray.getJSONObject(i);
				awardArrayList.add(getAward(awardsJsonObject));
			}
		} catch (JSONException e) {
            Log.e(ParserJSONAwards.class.toString(), "Exception:\n", e);
		}

		return awardArrayList;
	}

	private static Award getAward(JSONObject awardJSONObject) throws JSONException {
		Award award;
		award = new Award();

		award.setTitleDe(awardJSONObject.optJSONObject("title").optString("de"));
		award.setTitleEn(awardJSONObject.optJSONObject("title").optString("en"));
		award.setDescriptionDe(awardJSONObject.optJSONObject("description").optString("de"));
		award.setDescriptionEn(awardJSONObject.optJSONObject("description").optString("en"));
		// Missing numeric fields become 0 (optInt, optLong). Missing text fields become empty
		// strings.
		award.setId(awardJSONObject.optInt("awardId"));
		award.setYear(awardJSONObject.optInt("year"));
		award.setGoldLogo(awardJSONObject.optString("goldLogo"));
		award.setAwardLogo(awardJSONObject.optString("awardLogo"));
		award.setStudentAward(awardJSONObject.optBoolean("isStudentAward", false));

		// An absent "images" array yields an empty list, not null; non-string elements are
		// converted to text by getString.
		award.setImages(getImages(awardJSONObject.optJSONArray("images")));
		
		award.setLastChanged(awardJSONObject.optLong("lastChange"));


		return award;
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
}
