package de.brarilin.awards.conf;

import android.content.Context;
import android.content.SharedPreferences;

import de.brarilin.awards.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's preferences, kept in one SharedPreferences file. Lists of integers are stored as one
 * comma separated string.
 */
public class AppSettings {

    private static final String PREFERENCES_NAME = "app.settings";

    private static final String KEY_APP_STARTS = "app.starts.count";

    private static final String KEY_DESIGNSPECIAL_AVAILABLE = "app.designspecial.available";

    private static final String DEVICE_PHONE = "device.phone";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static int getInteger(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns a new mutable list, empty when nothing is stored under the key.
     */
    public static List<Integer> getIntegerList(Context context, String key) {
        List<Integer> list = new ArrayList<Integer>();
        String value = getPreferences(context).getString(key, "");
        for (String item : value.split(",")) {
            if (item.length() > 0) {
                list.add(Integer.valueOf(item));
            }
        }
        return list;
    }

    public static void setIntegerList(Context context, String key, List<Integer> list) {
        StringBuilder value = new StringBuilder();
        for (Integer item : list) {
            if (value.length() > 0) {
                value.append(',');
            }
            value.append(item);
        }
        setString(context, key, value.toString());
    }

    public static void removeList(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }

    /**
     * Counts the app starts under a key of its own and returns the count including this start.
     */
    public static int getNumberOfAppStartsAndIncreaseIt(Context context) {
        int count = getInteger(context, KEY_APP_STARTS, 0) + 1;
        setInteger(context, KEY_APP_STARTS, count);
        return count;
    }

    public static boolean getDesignSpecialAvailable(Context context) {
        return getBoolean(context, KEY_DESIGNSPECIAL_AVAILABLE, false);
    }

    public static void setDesignSpecialAvailable(Context context, boolean available) {
        setBoolean(context, KEY_DESIGNSPECIAL_AVAILABLE, available);
    }

    /**
     * Same rule as the splash screen: every device_type other than the phone marker is a tablet.
     */
    public static boolean isTablet(Context context) {
        return !context.getString(R.string.device_type).equals(DEVICE_PHONE);
    }

    /**
     * A quarter of the screen width on tablets, two thirds on phones.
     */
    public static int getSlidingMenuWidth(Context context) {
        float percentOfScreen = isTablet(context) ? 0.25f : 0.66f;
        return Math.round(getScreenWidthPx(context) * percentOfScreen);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
