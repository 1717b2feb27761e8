/*
 * Static accessors read and write app settings and session values through PreferenceHelper's typed
 * get, put and contains helpers. Each getter and setter pair shares one string key under a common
 * prefix. When nothing is stored, getters return a default: false, 0, "", or the User age bounds.
 * Most values are independent of each other. The exception is that setCurrencyInfo and
 * setActualCountryCode write the four strings that sendTransactionLog later reads back to build
 * and send a TransactionLog when the tier-2 flag is set.
 */
package com.mingle.twine.api;

import android.content.Context;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.ManualLocation;
import com.mingle.twine.models.TransactionLog;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.LocationSerializer;

import shared.common.core.utils.PreferenceHelper;

/**
 * Inherits the typed helpers from PreferenceHelper and calls them unqualified. Every key string is
 * written out in both its getter and its setter, so a change to one must be copied to the other,
 * or the pair stops sharing a value.
 */
public class AppPreferences extends PreferenceHelper {
    /**
     * Returns false until setTier2 stores a value; sendTransactionLog does nothing unless this
     * returns true.
     */
    public static boolean isTier2(final Context context) {
        return getBoolean(context, "com.mingle.meetmarket.KEY_IS_TIER2", false);
    }

    /**
     * Uses exactly the same key string as isAdsTrackingEnabled, spelling included, so the two must
     * keep matching.
     */
    public static void setAdsTrackingEnabled(Context context, boolean enabled) {
        putBoolean(context, "com.mingle.meetmarket.KEY_IS_ADS_TRACKING_ENABLES", enabled);
    }

    public static void setBanned(Context context, boolean status) {
        putBoolean(context, "com.mingle.meetmarket.KEY_BANNED", status);
    }

    /**
     * Overrides the User.MIN_AGE default that getMinAge returns. Nothing here ties it to the
     * stored max age, so callers must keep min not above max.
     */
    public static void setMinAge(Context context, int age) {
        putInt(context, "com.mingle.meetmarket.KEY_MIN_AGE", age);
    }

    public static void setLoggedIn(Context context, boolean value) {
        putBoolean(context, "com.mingle.meetmarket.KEY_LOGGED_IN", value);
    }

    /**
     * Stored as given; getAuthToken returns "" until this runs.
     */
    public static void setAuthToken(final Context context, final String authToken) {
        putString(context, "com.mingle.meetmarket.KEY_AUTH_TOKEN", authToken);
    }

    public static void setDeviceId(Context context, String deviceId) {
        putString(context, "com.mingle.meetmarket.KEY_DEVICE_ID", deviceId);
    }

    public static void setGoogleAdsId(Context context, String googleAdsId) {
        putString(context, "com.mingle.meetmarket.KEY_GOOGLE_ADS_ID", googleAdsId);
    }

    /**
     * Stored unchanged as a long, so the caller chooses the time unit; getUpdatedLocationTime
     * returns 0 when this was never called.
     */
    public static void setUpdatedLocationTime(Context context, long time) {
        putLong(context, "com.mingle.meetmarket.KEY_UPDATED_LOCATION_TIME", time);
    }

    /**
     * Returns 0 until setNotificationCount writes a value.
     */
    public static long getNotificationCount(Context context) {
        return getLong(context, "com.mingle.meetmarket.NOTIFICATION_COUNT", 0L);
    }

    /**
     * Falls back to User.MAX_AGE rather than 0 when no max age was saved, so a fresh install
     * starts with the model's bound.
     */
    public static int getMaxAge(Context context) {
        return getInt(context, "com.mingle.meetmarket.KEY_MAX_AGE", User.MAX_AGE);
    }

    public static int getMinAge(Context context) {
        return getInt(context, "com.mingle.meetmarket.KEY_MIN_AGE", User.MIN_AGE);
    }

    /**
     * Returns "" when no status has been stored.
     */
    public static String getRandomRewardStatus(Context context) {
        return getString(context, "com.mingle.meetmarket.RANDOM_REWARD_STATUS", "");
    }

    /**
     * Each Require* group (about, education, email, occupation) is a count (int, default 0) and a
     * time (long, default 0) under separate keys. They are set and read independently, so updating
     * a count leaves its time untouched.
     */
    public static int getRequireAboutCount(Context context) {
        return getInt(context, "com.mingle.meetmarket.KEY_REQUIRE_ABOUT_COUNT", 0);
    }

    public static long getRequireAboutTime(Context context) {
        return getLong(context, "com.mingle.meetmarket.KEY_REQUIRE_ABOUT_TIME", 0L);
    }

    public static int getRequireEducationCount(Context context) {
        return getInt(context, "com.mingle.meetmarket.KEY_REQUIRE_EDUCATION_COUNT", 0);
    }

    public static long getRequireEducationTime(Context context) {
        return getLong(context, "com.mingle.meetmarket.KEY_REQUIRE_EDUCATION_TIME", 0L);
    }

    public static int getRequireEmailCount(Context context) {
        return getInt(context, "com.mingle.meetmarket.KEY_REQUIRE_EMAIL_COUNT", 0);
    }

    public static long getRequireEmailTime(Context context) {
        return getLong(context, "com.mingle.meetmarket.KEY_REQUIRE_EMAIL_TIME", 0L);
    }

    public static int getRequireOccupationCount(Context context) {
        return getInt(context, "com.mingle.meetmarket.KEY_REQUIRE_OCCUPATION_COUNT", 0);
    }

    public static long getRequireOccupationTime(Context context) {
        return getLong(context, "com.mingle.meetmarket.KEY_REQUIRE_OCCUPATION_TIME", 0L);
    }

    /**
     * Returns 0 when no cancel time has been recorded.
     */
    public static long getLuckySpinNotificationCancelTime(Context context) {
        return getLong(context, "com.mingle.meetmarket.LUCKY_SPIN_NOTIFICATION_CANCEL_TIME", 0L);
    }

    public static long getUpdatedLocationTime(Context context) {
        return getLong(context, "com.mingle.meetmarket.KEY_UPDATED_LOCATION_TIME", 0L);
    }

    /**
     * Tests whether the key is present rather than reading it, so a stored 0 still counts as
     * present; only setLastTimeOpenApp writes this key.
     */
    public static boolean hasLastTimeOpenApp(Context context) {
        return contains(context, "com.mingle.meetmarket.KEY_LAST_TIME_OPEN_APP");
    }

    public static boolean isAdsTrackingEnabled(Context context) {
        return getBoolean(context, "com.mingle.meetmarket.KEY_IS_ADS_TRACKING_ENABLES", false);
    }

    public static boolean isLoggedIn(final Context context) {
        return getBoolean(context, "com.mingle.meetmarket.KEY_LOGGED_IN", false);
    }

    /**
     * Returns false until setRemindInfoDontAskEnabled stores true.
     */
    public static boolean isRemindInfoDontAskEnabled(Context context) {
        return getBoolean(context, "com.mingle.meetmarket.REMIND_INFO_DONT_ASK_ENABLED", false);
    }

    /**
     * Converts the ManualLocation to a string with LocationSerializer and stores it under a single
     * string key, in whatever form that serializer produces.
     */
    public static void setManualLocation(Context context, ManualLocation manualLocation) {
        putString(context, "com.mingle.meetmarket.KEY_MANUAL_LOCATION", LocationSerializer.serialize(manualLocation));
    }

    public static void setMaxAge(Context context, int age) {
        putInt(context, "com.mingle.meetmarket.KEY_MAX_AGE", age);
    }

    public static void setRequireAboutTime(Context context, long requireAboutTime) {
        putLong(context, "com.mingle.meetmarket.KEY_REQUIRE_ABOUT_TIME", requireAboutTime);
    }

    /**
     * Returns "" rather than null when no token was stored, so callers should test for emptiness.
     */
    public static String getAuthToken(final Context context) {
        return getString(context, "com.mingle.meetmarket.KEY_AUTH_TOKEN", "");
    }

    public static String getDeviceId(Context context) {
        return getString(context, "com.mingle.meetmarket.KEY_DEVICE_ID", "");
    }

    public static String getGoogleAdsId(Context context) {
        return getString(context, "com.mingle.meetmarket.KEY_GOOGLE_ADS_ID", "");
    }

    public static void setRequireOccupationCount(Context context, int requireOccupationCount) {
        putInt(context, "com.mingle.meetmarket.KEY_REQUIRE_OCCUPATION_COUNT", requireOccupationCount);
    }

    /**
     * Returns 0 when no position has been stored.
     */
    public static int getLuckySpinCurrentPosition(Context context) {
        return getInt(context, "com.mingle.meetmarket.LUCKY_SPIN_CURRENT_POSITION", 0);
    }

    public static void setLastTimeOpenApp(Context context, long updateTime) {
        putLong(context, "com.mingle.meetmarket.KEY_LAST_TIME_OPEN_APP", updateTime);
    }

    /**
     * Kept as the raw response string; getInappUpdateConfig hands it back unparsed, or "" if
     * absent.
     */
    public static void setInappUpdateConfig(Context context, String responseString) {
        putString(context, "com.mingle.meetmarket.KEY_INAPP_UPDATE_CONFIG", responseString);
    }

    public static void setRequireAboutCount(Context context, int requireAboutCount) {
        putInt(context, "com.mingle.meetmarket.KEY_REQUIRE_ABOUT_COUNT", requireAboutCount);
    }

    public static void setRequireEmailTime(Context context, long requireEmailTime) {
        putLong(context, "com.mingle.meetmarket.KEY_REQUIRE_EMAIL_TIME", requireEmailTime);
    }

    public static void setRequireEmailCount(Context context, int requireEmailCount) {
        putInt(context, "com.mingle.meetmarket.KEY_REQUIRE_EMAIL_COUNT", requireEmailCount);
    }

    public static void setLuckySpinNotificationCancelTime(Context context, long luckySpinNotificationCancelTime) {
        putLong(context, "com.mingle.meetmarket.LUCKY_SPIN_NOTIFICATION_CANCEL_TIME", luckySpinNotificationCancelTime);
    }

    public static void setLuckySpinCurrentPosition(Context context, int luckySpinCurrentPosition) {
        putInt(context, "com.mingle.meetmarket.LUCKY_SPIN_CURRENT_POSITION", luckySpinCurrentPosition);
    }

    /**
     * Written apart from setCurrencyInfo, but its key is one of the four that sendTransactionLog
     * reads.
     */
    public static void setActualCountryCode(Context context, String actualCountryCode) {
        putString(context, "com.mingle.meetmarket.KEY_ACTUAL_COUNTRY_CODE", actualCountryCode);
    }

    public static String getActualCountryCode(Context context) {
        return getString(context, "com.mingle.meetmarket.KEY_ACTUAL_COUNTRY_CODE", "");
    }

    public static void setRequireEducationTime(Context context, long requireEducationTime) {
        putLong(context, "com.mingle.meetmarket.KEY_REQUIRE_EDUCATION_TIME", requireEducationTime);
    }

    public static void setRequireEducationCount(Context context, int requireEducationCount) {
        putInt(context, "com.mingle.meetmarket.KEY_REQUIRE_EDUCATION_COUNT", requireEducationCount);
    }

    public static void setRequireOccupationTime(Context context, long requireOccupationTime) {
        putLong(context, "com.mingle.meetmarket.KEY_REQUIRE_OCCUPATION_TIME", requireOccupationTime);
    }

    public static String getInappUpdateConfig(Context context) {
        return getString(context, "com.mingle.meetmarket.KEY_INAPP_UPDATE_CONFIG", "");
    }

    public static void setNotificationCount(Context context, long notificationCount) {
        putLong(context, "com.mingle.meetmarket.NOTIFICATION_COUNT", notificationCount);
    }

    /**
     * Controls whether sendTransactionLog builds and sends anything.
     */
    public static void setTier2(Context context, boolean fromTier2) {
        putBoolean(context, "com.mingle.meetmarket.KEY_IS_TIER2", fromTier2);
    }

    public static void setRandomRewardStatus(Context context, String randomRewardStatus) {
        putString(context, "com.mingle.meetmarket.RANDOM_REWARD_STATUS", randomRewardStatus);
    }

    public static void setRemindInfoDontAskEnabled(Context context, boolean remindInfoDontAskEnabled) {
        putBoolean(context, "com.mingle.meetmarket.REMIND_INFO_DONT_ASK_ENABLED", remindInfoDontAskEnabled);
    }

    /**
     * The feed counter and the next reset time are both longs with a default of 0, and each is
     * written only by its own setter.
     */
    public static long getFeedCounter(Context context) {
        return getLong(context, "com.mingle.meetmarket.KEY_FEED_COUNTER", 0L);
    }

    public static void setFeedCounter(Context context, long feedCounter) {
        putLong(context, "com.mingle.meetmarket.KEY_FEED_COUNTER", feedCounter);
    }

    public static long getNextResetTime(Context context) {
        return getLong(context, "com.mingle.meetmarket.KEY_NEXT_RESET_TIME", 0L);
    }

    public static void setNextResetTime(Context context, long nextResetTime) {
        putLong(context, "com.mingle.meetmarket.KEY_NEXT_RESET_TIME", nextResetTime);
    }

    /**
     * Returns "" when no account key has been stored.
     */
    public static String getLastAccountKey(Context context) {
        return getString(context, "com.mingle.meetmarket.KEY_LAST_ACCOUNT_KEY", "");
    }

    public static void setLastAccountKey(Context context, String accountKey) {
        putString(context, "com.mingle.meetmarket.KEY_LAST_ACCOUNT_KEY", accountKey);
    }

    /**
     * Writes three string keys in one call; sendTransactionLog reads these back together with the
     * actual country code.
     */
    public static void setCurrencyInfo(Context context, String ggplayCurrency, String currencyCountryCode, String networkCountryCode) {
        putString(context, "com.mingle.meetmarket.KEY_GGPLAY_CURRENCY", ggplayCurrency);
        putString(context, "com.mingle.meetmarket.KEY_CURRENCY_COUNTRY_CODE", currencyCountryCode);
        putString(context, "com.mingle.meetmarket.KEY_NETWORK_COUNTRY_CODE", networkCountryCode);
    }

    /**
     * Takes its Context from TwineApplication.getInstance(), so it needs no argument but depends
     * on the application instance existing.
     */
    public static void sendTransactionLog() {
        TwineApplication twineApplication = TwineApplication.getInstance();
        // When the tier-2 flag is false, including when it was never set, nothing is read or sent.
        if (AppPreferences.isTier2(twineApplication)) {
            // Reads through PreferenceHelper with the same literal keys that setCurrencyInfo and
            // setActualCountryCode write. A key never written comes back as "". For example, if
            // only setActualCountryCode ran, the log carries three empty strings and one country
            // code.
            String ggplayCurrency = PreferenceHelper.getString(twineApplication, "com.mingle.meetmarket.KEY_GGPLAY_CURRENCY", "");
            String currencyCountryCode = PreferenceHelper.getString(twineApplication, "com.mingle.meetmarket.KEY_CURRENCY_COUNTRY_CODE", "");
            String networkCountryCode = PreferenceHelper.getString(twineApplication, "com.mingle.meetmarket.KEY_NETWORK_COUNTRY_CODE", "");
            String actualCountryCode = PreferenceHelper.getString(twineApplication, "com.mingle.meetmarket.KEY_ACTUAL_COUNTRY_CODE", "");
            // Constructor argument order: ggplay currency, currency country code, network country
            // code, actual country code.
            TransactionLog transactionLog = new TransactionLog(ggplayCurrency, currencyCountryCode, networkCountryCode, actualCountryCode);
            transactionLog.send();
        }
    }
}
