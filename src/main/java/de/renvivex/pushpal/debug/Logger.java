package de.renvivex.pushpal.debug;

import android.util.Log;

import de.renvivex.pushpal.PushPal;

/**
 * Log output of the SDK; debug and info lines appear only when the settings are in debug mode.
 */
public class Logger {

    private static boolean isDebug() {
        return PushPal.getSettings() != null && PushPal.getSettings().isDebug();
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
