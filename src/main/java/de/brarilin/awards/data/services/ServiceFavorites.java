package de.brarilin.awards.data.services;

import android.content.Context;

import de.brarilin.awards.controls.db.DatabaseHelper;
import de.brarilin.awards.model.Entry;

import java.util.List;

/**
 * Service class to fetch a list of {@link de.brarilin.awards.model.Entry}.
 *
 */
public class ServiceFavorites {

    /**
     * Fetch list of favorite entries: always from DB.
     *
     * @param context application context
     * @return list of {@link de.brarilin.awards.model.Entry}
     */
    public static List<Entry> getFavorites(final Context context) {
        // Favorites come only from the database. There is no online or cache path, so the result
        // does not depend on connectivity.
        return DatabaseHelper.getInstance(context).getFavorites();
    }

}
