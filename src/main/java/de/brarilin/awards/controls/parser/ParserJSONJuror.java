/*
 * Builds Juror objects from JSON: plain fields, an optional bilingual description, three image
 * URLs each wrapped in an Image, and award ids turned into Award objects that carry only their id.
 * getJurorsFromJSON applies getJurorFromJSON to each element of a top-level array. On a
 * JSONException the error is logged and the partly filled juror or list is returned.
 */
package de.brarilin.awards.controls.parser;

import android.util.Log;

import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Image;
import de.brarilin.awards.model.Juror;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONJuror {

    private static final String TAG = ParserJSONJuror.class.getSimpleName();

    public static Juror getJurorFromJSON(String jurorJsonString) {

        Juror juror = new Juror();
        try {
            JSONObject jurorJsonObject = new JSONObject(jurorJsonString);
            juror.setId(jurorJsonObject.optInt("jurorId"));
            juror.setName(jurorJsonObject.optString("name"));
            juror.setFirstName(jurorJsonObject.optString("firstName"));
            // Without a description object both descriptions are empty.
            JSONObject description = jurorJsonObject.optJSONObject("description") != null ? jurorJsonObject.optJSONObject("description") : new JSONObject();
            juror.setDescriptionDe(description.optString("de"));
            juror.setDescriptionEn(description.optString("en"));
            // optInt gives 0 when "awardYear" is missing.
            juror.setYear(jurorJsonObject.optInt("awardYear"));

            // Each of the three Image objects is always created, with an empty URL when its key is
            // missing.
            Image mainImage = new Image();
            mainImage.setUrl(jurorJsonObject.optString("mainImage"));
            juror.setMainImage(mainImage);
            Image image1 = new Image();
            image1.setUrl(jurorJsonObject.optString("image1"));
            juror.setImage1(image1);
            Image image2 = new Image();
            image2.setUrl(jurorJsonObject.optString("image2"));
            juror.setImage2(image2);
            juror.setAwards(getAwards(jurorJsonObject.optJSONArray("awardIds")));

        } catch (JSONException e) {
            Log.e(TAG, "Exception:\n", e);
        }

        return juror;
    }

    /**
     * Only the id is set on each Award; other award fields stay unfilled for the caller to
     * resolve.
     */
    private static List<Award> getAwards(JSONArray awardArray) throws JSONException {
        List<Award> awardList = new ArrayList<>();
        if (awardArray != null) {
            for (int i = 0; i < awardArray.length(); i++) {
                // Elements may be strings or numbers, since both "12" and 12 read as text "12" and
                // parse to 12; a non-numeric element throws NumberFormatException, which the
                // JSONException handlers do not catch.
                int awardId = Integer.parseInt(awardArray.getString(i));
                Award award = new Award();
                award.setId(awardId);
                awardList.add(award);
            }
        }
        return awardList;
    }

    public static List<Juror> getJurorsFromJSON(String JSONString) {

        List<Juror> jurorList = new ArrayList<>();
        try {
            JSONArray jurorArray = new JSONArray(JSONString);

            for (int i = 0; i < jurorArray.length(); i++) {
                // The element is read as text and reparsed, so each juror's JSON errors are logged
                // inside getJurorFromJSON and still add a partly filled juror.
                Juror juror = ParserJSONJuror.getJurorFromJSON(jurorArray.getString(i));
                jurorList.add(juror);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Exception:\n", e);
        }


        return jurorList;
    }
}
