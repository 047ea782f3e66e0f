/*
 * Turns a JSON array text into a list of DesignSpecial objects, in array order. From each element
 * it reads the id, the German and English headline and short text, and the image url.
 */
package de.brarilin.awards.controls.parser;

import android.util.Log;

import de.brarilin.awards.model.DesignSpecial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONDesignSpecial {

	private static final String TAG = ParserJSONDesignSpecial.class.getSimpleName();

	/**
	 * Never returns null. If the text is not a JSON array the list is empty. A special without an
	 * image gets the image url "".
	 */
	public static List<DesignSpecial> getDesignSpecialListFromJson(String jsonString) {
		final List<DesignSpecial> designSpecialList = new ArrayList<DesignSpecial>();

		try {
			final JSONArray designSpecialsJsonArray = new JSONArray(jsonString);

			for (int i = 0; i < designSpecialsJsonArray.length(); i++) {
				// getJSONObject throws for an element that is not an object; the loop then ends
				// and the specials read so far are returned.
				final JSONObject designSpecialJsonObject = designSpecialsJsonArray.getJSONObject(i);
				DesignSpecial designSpecial = new DesignSpecial();
				// optLong gives 0 when designSpecialId is missing or is not a number.
				designSpecial.setId(designSpecialJsonObject.optLong("designSpecialId"));
				// headline and shortText are read as objects keyed by language; a missing de or en
				// key gives "".
				designSpecial.setHeadelineDe(designSpecialJsonObject.optJSONObject("headline").optString("de"));
				designSpecial.setHeadelineEn(designSpecialJsonObject.optJSONObject("headline").optString("en"));
				designSpecial.setShortTextDe(designSpecialJsonObject.optJSONObject("shortText").optString("de"));
				designSpecial.setShortTextEn(designSpecialJsonObject.optJSONObject("shortText").optString("en"));
				designSpecial.setImageUrl(designSpecialJsonObject.optString("image"));
				designSpecialList.add(designSpecial);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Exception:\n", e);
		}

		return designSpecialList;
	}
}
