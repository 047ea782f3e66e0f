/*
 * Splits a JSON array of entries and lets ParserJSONEntry build each Entry, returning them in
 * array order. Malformed array text is logged and gives an empty list.
 */
package de.brarilin.awards.data.parser;

import android.content.Context;
import android.util.Log;

import de.brarilin.awards.model.Entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ParserJSONEntries {

	public static List<Entry> getEntriesFromJSON(String jsonString, Context context) {
		final List<Entry> entriesArrayList = new ArrayList<Entry>();

		try {
			final JSONArray entriesJsonArray = new JSONArray(jsonString);

			// Each element is read as a string and parsed again. ParserJSONEntry catches its own
			// errors, so a bad entry still yields a partly filled Entry.
			for (int i = 0; i < entriesJsonArray.length(); i++) {
				//Parsing separately
				Entry entry = ParserJSONEntry.getEntryFromJSON(entriesJsonArray.getString(i), context);
				entriesArrayList.add(entry);
			}
		} catch (JSONException e) {
            Log.e(ParserJSONEntries.class.toString(), "Exception:\n", e);
		}

		return entriesArrayList;
	}

}
