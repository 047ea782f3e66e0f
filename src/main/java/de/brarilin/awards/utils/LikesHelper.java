/*
 * Keeps a persisted list of entry ids whose likes are still to be sent, stored through AppSettings
 * under one key. sendUnsentLikes starts one TaskSendLike per stored id and then removes the list.
 */
package de.brarilin.awards.utils;

import android.content.Context;
import android.util.Log;

import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.controls.tasks.TaskSendLike;

import java.util.List;

public class LikesHelper {
    
    private static final String TAG = LikesHelper.class.getSimpleName();
    private static final int MAX_REMEMBERED_LIKES = 20;

    public static void rememberEntryId(final Context context, final int entryId) {
        Log.i(TAG, "rememberEntryId: " + entryId);
        final List<Integer> list = AppSettings.getIntegerList(context, "app.likes.to.sent");

        // Duplicates are ignored. An id is added only while the list holds at most 20, so it can
        // reach 21 entries and then grows no further.
        if (!list.contains(entryId) && list.size() <= MAX_REMEMBERED_LIKES) {
            list.add(entryId);
            AppSettings.setIntegerList(context, "app.likes.to.sent", list);
        }
    }
    
    public static List<Integer> getEntryIdsToLike(final Context context) {
        Log.i(TAG, "getEntryIdsToLike");
        return AppSettings.getIntegerList(context, "app.likes.to.sent");
    }

    public static void sendUnsentLikes(final Context context) {
        Log.i(TAG, "sendUnsentLikes:");
        final List<Integer> entryIds = getEntryIdsToLike(context);
        for (int entryId : entryIds) {
            Log.i(TAG, ">send entry "+entryId+" like.");
            new TaskSendLike(entryId, context, false, null).execute();
        }
        // The list is removed right after the tasks are started, so a second call sends nothing
        // until new ids are remembered.
        AppSettings.removeList(context, "app.likes.to.sent");        
    }

}
