/*
 * Turns a JSON array of jurors into a list by handing each element's text to ParserJSONJuror.
 * Malformed array text is logged and gives an empty list, and if a later element fails the jurors
 * already added are kept.
 */
package de.brarilin.awards.data.parser;

import android.util.Log;

import de.brarilin.awards.model.Juror;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ParserJSONJurors {

	public static List<Juror> getJurorsFromJSON(String jsonString) {
		List<Juror> jurorsArrayList = new ArrayList<Juror>();
		try{
			JSONArray jurorJsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jurorJsonArray.length(); i++) {
				jurorsArrayList.add(ParserJSONJuror.getJurorFromJSON(jurorJsonArray.getString(i)));
			}
		} catch (JSONException e) {
            Log.e(ParserJSONJurors.class.toString(), "Exception:\n", e);
		}
		return jurorsArrayList;
	}
}
