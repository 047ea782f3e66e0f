/*
 * Turns a JSON array of category objects into Category models. getCategoriesFromJSON walks the
 * array and hands each object to getCategory, which copies titles, ids and flags and fills in
 * defaults for missing keys. A JSONException anywhere stops the walk and is logged, and the
 * categories built up to that point are still returned.
 */
package de.brarilin.awards.controls.parser;

import android.util.Log;

import de.brarilin.awards.model.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONCategory {

	/**
	 * Returns an empty list, never null, when the text is not a JSON array.
	 */
	public static List<Category> getCategoriesFromJSON(String jsonString) {
		final List<Category> categoriesArrayList = new ArrayList<Category>();

		try {
			final JSONArray categoriesJsonArray = new JSONArray(jsonString);

			for (int i = 0; i < categoriesJsonArray.length(); i++) {
				final JSONObject categoryJsonObject = categoriesJsonArray.getJSONObject(i);
				categoriesArrayList.add(getCategory(categoryJsonObject));
			}
		} catch (JSONException e) {
            Log.e(ParserJSONCategory.class.toString(), "Exception:\n", e);
		}

		return categoriesArrayList;
	}

	private static Category getCategory(JSONObject categoryJsonObject) throws JSONException {
		Category category;

		category = new Category();
		category.setTitleDe(categoryJsonObject.optJSONObject("title").optString("de"));
		category.setTitleEn(categoryJsonObject.optJSONObject("title").optString("en"));
		
		// Where a title holds that character framed by single spaces, the whole three-character
		// sequence becomes two spaces. Both the English and the German title get the same
		// treatment.
		if(category.getTitleEn().contains(" \u0096 ")){
			String res = category.getTitleEn().replace(" \u0096 ", "  ");
			category.setTitleEn(res);
		}
		if(category.getTitleDe().contains(" \u0096 ")){
			String res = category.getTitleDe().replace(" \u0096 ", "  ");
			category.setTitleDe(res);
		}
		
		
		category.setId(categoryJsonObject.optLong("categoryId"));
		category.setNumberOfItems(categoryJsonObject.optInt("numberOfItems"));
		// groupId is read with getString, so a category without it throws, which ends the loop in
		// getCategoriesFromJSON and drops this category and every later one.
		category.setGroupId(categoryJsonObject.getString("groupId"));
		category.setTrendRoot(categoryJsonObject.optBoolean("isTrendroot",false));
		// A category without a parent is a top-level one (-1).
		category.setInParentCategory(categoryJsonObject.optLong("inParentCategory", -1));
		category.setSpecialAward(categoryJsonObject.optBoolean("isSpecialAward", false));
		category.setDisziplin(categoryJsonObject.optBoolean("isDisziplin", false));

		return category;
	}
}
