/*
 * Loads the categories of one award, either from the local database or by fetching JSON from the
 * web service and parsing it with ParserJSONCategory. getCategoriesSortByHierarchy passes the flat
 * list from getCategories to buildHierarchyOnlineData. That step attaches each child to its parent
 * and returns only the parents, sorted by id. A child whose parent is not found is logged and
 * dropped from the result.
 */
package de.brarilin.awards.controls.services;

import android.content.Context;
import android.util.Log;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.controls.parser.ParserJSONCategory;
import de.brarilin.awards.controls.web.CachedURLConnection;
import de.brarilin.awards.model.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceCategories {

	/**
	 * String.format fills %1$d with the award id, so awardId 7 produces a query ending in
	 * awardId=7.
	 */
	private static final String URL_CATEGORIES = "https://service.example/appService/categories?version=1.3&awardId=%1$d";
	private static final String TAG = ServiceCategories.class.getSimpleName();

	/**
	 * The hierarchy step runs on both database and web data, and the returned list holds only
	 * top-level categories.
	 */
	public static List<Category> getCategoriesSortByHierarchy(int awardId, boolean useDB, boolean isOnline, Context context){
		return buildHierarchyOnlineData(getCategories(awardId, useDB, isOnline, context));
	}	
	
	/**
	 * Get categories
	 * @param awardId
	 * @param context
	 * @param isOnline
	 * @return List<Category>
	 */
	public static List<Category> getCategories(int awardId, boolean useDB, boolean isOnline, Context context) {
		
		List<Category> categoryList;
		if (useDB) 
		{
			categoryList = DatabaseHelper.getInstance(context).getCategories(awardId);
		} 
		else 
		{
			// The force-cached policy is the default, and isOnline switches it to the standard
			// policy.
			int policy = CachedURLConnection.CACHE_TYPE_FORCE_CACHED;
			if (isOnline) policy = CachedURLConnection.CACHE_TYPE_STD;
			
			String urlToCategories = String.format(URL_CATEGORIES, awardId);
			String jsonString = CachedURLConnection.getString(urlToCategories, policy);
			categoryList = ParserJSONCategory.getCategoriesFromJSON(jsonString);
		}
		return categoryList;
	}
	
	/**
	 * Adds the child categories to their parent categories
	 * and returns the parent categories sorted by id.
	 * @param allCats
	 * @return
	 */
	private static List<Category> buildHierarchyOnlineData(List<Category> allCats){
		Map<Long, Category> parents = new HashMap<Long, Category>();
		List<Category> children = new ArrayList<Category>();
		// A null or -1 parent id marks a top-level category, and any other value marks a child.
		// Parents are keyed by id, so if two parents share an id only the last one stays in the
		// map.
		for(Category c : allCats ){
			if(c.getInParentCategory()!=null && c.getInParentCategory()!=-1){
				children.add(c);
			}else{
				parents.put(c.getId(), c);
			}
		}
		
		// Children are attached only after all parents are collected, so a child listed before its
		// parent still finds it. There are only two levels: a child whose parent is itself a child
		// is not in the map and is treated as unknown.
		for(Category child: children){
			Category parent = parents.get(child.getInParentCategory());
			if(parent!=null){
				parent.addSubCategory(child);
			}else{
				// The orphaned child is not added to any parent or to the result.
				Log.i(TAG, "Unknown parent category");
			}
		}
		
		// HashMap values come in no defined order, which is why the list is sorted afterwards.
		List<Category> result = new ArrayList<Category>(parents.values());
		
		Collections.sort(result, Category.COMPERATOR_PARENT_CATEGORIES_BY_ID);
		return result;
	}
	
	
}
