package de.brarilin.awards.controls.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Entry;

import java.util.List;

public class ServiceFavorites {

	
	/**
	 * Get all favorite {@link Entry}s from the local database
	 * 
	 * @param context the context
	 */
	public static List<Entry> getFavorites(Context context) {
		// Favorites exist only in the local database; there is no web path and no connectivity
		// check.
		return DatabaseHelper.getInstance(context).getFavorites();
	}
	
	
}
