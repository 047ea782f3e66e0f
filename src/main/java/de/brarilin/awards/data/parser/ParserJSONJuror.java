/*
 * Builds one Juror from a JSON object text: names, a bilingual description, three image URLs each
 * wrapped in its own Image, and the award id. The award is a new Award holding only that id and is
 * not read from the database. A JSONException is logged, and the Juror is returned with the fields
 * set so far.
 */
package de.brarilin.awards.data.parser;

import android.util.Log;

import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Image;
import de.brarilin.awards.model.Juror;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONJuror {

	public static Juror getJurorFromJSON(String jsonString) {
		Juror juror = new Juror();
		try{
			JSONObject jurorJsonObject = new JSONObject(jsonString);

			juror.setId(jurorJsonObject.optInt("jurorId"));
			juror.setName(jurorJsonObject.optString("name"));
			juror.setFirstName(jurorJsonObject.optString("firstName"));
			// Without a description object both descriptions are empty.
			JSONObject description = jurorJsonObject.optJSONObject("description") != null ? jurorJsonObject.optJSONObject("description") : new JSONObject();
			juror.setDescriptionDe(description.optString("de"));
			juror.setDescriptionEn(description.optString("en"));

			Image image = new Image();
			image.setUrl(jurorJsonObject.optString("mainImage"));
			juror.setMainImage(image);
			
			// A fresh Image is created for each slot so the three juror images stay separate
			// objects.
			image = new Image();
			image.setUrl(jurorJsonObject.optString("image1"));
			juror.setImage1(image);
			
			image = new Image();
			image.setUrl(jurorJsonObject.optString("image2"));
			juror.setImage2(image);
			

			Award award = new Award();
			award.setId(jurorJsonObject.optInt("awardId"));
			juror.setInAward(award);
		}
		catch(JSONException e){
            Log.e(ParserJSONJuror.class.toString(), "Exception:\n", e);
		}
		return juror;
	}
}
