/*
 * Every accessor opens the same file through prefs(); writes use apply(), so the new value is in
 * memory at once and stored to disk later, without blocking or reporting a failure.
 */
package shared.common.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors over the app's default shared preferences file.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context) {
        // packageName + "_preferences" in private mode is the file name PreferenceManager's
        // default preferences use, so values written here and through PreferenceManager are
        // shared.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // As with SharedPreferences itself, reading a key stored with a different type throws
        // ClassCastException.
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key, as SharedPreferences does for putString.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void clearAll(Context context) {
        // Removes every key in the file, including ones written through PreferenceManager under
        // the same name.
        prefs(context).edit().clear().apply();
    }
}
