/*
 * Thin accessors over PreferenceHelper, each setting under its own fixed key and reading 0 or
 * false when unset. Only the min age is read and written through AppPreferences instead.
 */
package com.mingle.twine.utils;

import android.content.Context;

import com.mingle.twine.api.AppPreferences;

import shared.common.core.utils.PreferenceHelper;

/**
 * Device-wide settings that outlive a sign-out (TwineApplication keeps them across the
 * preference reset).
 */
public class SettingsStore {
    /**
     * The key strings are the storage names; changing one makes the value saved under it
     * unreachable, and reads then return the default.
     */
    private static final String KEY_CCT_LIMIT = "com.mingle.meetmarket.KEY_CCT_LIMIT";
    private static final String KEY_SHOW_MINE = "com.mingle.meetmarket.KEY_SHOW_MINE";
    private static final String KEY_PROMPT_SEEN = "com.mingle.meetmarket.KEY_PROMPT_SEEN";
    private static final String KEY_RESTRICTED_DEVICE_CHECK_TIME = "com.mingle.meetmarket.KEY_RESTRICTED_DEVICE_CHECK_TIME";

    /**
     * Reads 0 when it was never set.
     */
    public static long getCctLimit(Context context) {
        return PreferenceHelper.getLong(context, KEY_CCT_LIMIT, 0L);
    }

    public static void setCctLimit(Context context, long limit) {
        PreferenceHelper.putLong(context, KEY_CCT_LIMIT, limit);
    }

    /**
     * The search's lowest age (the same setting as AppPreferences.getMinAge).
     */
    public static int getMinAge(Context context) {
        return AppPreferences.getMinAge(context);
    }

    public static void setMinAge(Context context, int age) {
        AppPreferences.setMinAge(context, age);
    }

    /**
     * Reads false until it is set.
     */
    public static boolean isShowMine(Context context) {
        return PreferenceHelper.getBoolean(context, KEY_SHOW_MINE, false);
    }

    public static void setShowMine(Context context, boolean showMine) {
        PreferenceHelper.putBoolean(context, KEY_SHOW_MINE, showMine);
    }

    /**
     * True once the user has acted on a feed (markPromptSeen), after which the feed refreshes.
     */
    public static boolean isPromptEnabled(Context context) {
        // Reads the same key that markPromptSeen writes, so it returns whatever flag was last
        // passed there, or false if none was.
        return PreferenceHelper.getBoolean(context, KEY_PROMPT_SEEN, false);
    }

    public static void markPromptSeen(Context context, boolean seen) {
        PreferenceHelper.putBoolean(context, KEY_PROMPT_SEEN, seen);
    }

    public static void setRestrictedDeviceCheckTime(Context context, long time) {
        PreferenceHelper.putLong(context, KEY_RESTRICTED_DEVICE_CHECK_TIME, time);
    }
}
