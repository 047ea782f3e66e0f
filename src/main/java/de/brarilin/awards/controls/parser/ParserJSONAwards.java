package de.brarilin.awards.controls.parser;

import android.util.Log;

import de.brarilin.awards.model.Award;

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

	/**
	 * The server answers with an object {"info": "..."} instead of the award array when it has
	 * something to tell, e.g. "version" for a client that is too old. Returns null when the text
	 * is no such object.
	 */
	public static String getInfoResponse(String jsonString) {
		String info = null;
		try {
			info = new JSONObject(jsonString).optString("info", null);
		} catch (JSONException e) {
			Log.e(ParserJSONAwards.class.toString(), "Exception:\n", e);
		}
		return info;
	}

	private static Award getAward(JSONObject awardJSONObject) throws JSONException {
		Award award;
		award = new Award();

		award.setTitleDe(awardJSONObject.optJSONObject("title").optString("de"));
		award.setTitleEn(awardJSONObject.optJSONObject("title").optString("en"));
		// Without a description object both descriptions are empty, so the built-in text is shown.
		JSONObject description = awardJSONObject.optJSONObject("description") != null ? awardJSONObject.optJSONObject("description") : new JSONObject();
		award.setDescriptionDe(description.optString("de"));
		award.setDescriptionEn(description.optString("en"));
		// Missing numeric fields become 0 (optInt, optLong). Missing text fields become empty
		// strings.
		award.setId(awardJSONObject.optInt("awardId"));
		award.setYear(awardJSONObject.optInt("year"));
		award.setGoldLogo(awardJSONObject.optString("goldLogo"));
		award.setAwardLogo(awardJSONObject.optString("awardLogo"));
		award.setStudentAward(awardJSONObject.optBoolean("isStudentAward", false));
		award.setJurorGroupImage(awardJSONObject.optString("jurorGroupImage"));
		award.setSponsorImage1(awardJSONObject.optString("sponsorImage1"));
		award.setSponsorImage2(awardJSONObject.optString("sponsorImage2"));
		// Without a state the award is enabled, and without a sortIndex it gets -1, as the
		// database defaults have them.
		award.setState(awardJSONObject.optInt("state", Award.STATE_ENABLED));
		award.setSortIndex(awardJSONObject.optInt("sortIndex", -1));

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
