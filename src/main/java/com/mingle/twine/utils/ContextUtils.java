/*
 * Keeps the app's language choice in preferences and applies it in three ways: to the process
 * default and an existing context's resources, to a new context, and to a configuration in place.
 * All three resolve the language through getLanguage, so a saved choice wins over the device
 * locale. The device id and country lookups stand apart and share no state with the language code.
 */
package com.mingle.twine.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mingle.twine.api.AppPreferences;

import java.util.Locale;
import java.util.UUID;

import shared.common.core.utils.PreferenceHelper;

/**
 * Device identity, the app's language (chosen in the app or the device's) and contexts that
 * carry it.
 */
public class ContextUtils {
    private static final String KEY_LANGUAGE = "com.mingle.meetmarket.KEY_LANGUAGE";
    /**
     * These are the languages the app offers; getLanguageCodes hands out a clone so callers cannot
     * change this array.
     */
    private static final String[] LANGUAGE_CODES = {"en", "es", "fr", "de", "it", "pt", "ru", "tr", "vi", "id", "th", "ja", "ko", "zh"};

    /**
     * ANDROID_ID when the device has one, else an id made once and kept in preferences.
     */
    public static String getDeviceIdentifier(Context context) {
        // On the first call with nothing stored, this reads ANDROID_ID, or makes a random UUID if
        // that is empty, and stores the result. Later calls return the stored value, so the id
        // stays fixed even if ANDROID_ID changes.
        String deviceId = AppPreferences.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            AppPreferences.setDeviceId(context, deviceId);
        }
        return deviceId;
    }

    public static String[] getLanguageCodes() {
        return LANGUAGE_CODES.clone();
    }

    public static String getLanguageDisplayName(String languageCode) {
        Locale locale = new Locale(languageCode);
        // Each name is given in its own language and then capitalised with that locale's rules:
        // "es" gives "español", shown as "Español".
        String name = locale.getDisplayLanguage(locale);
        return TextUtils.isEmpty(name) ? languageCode : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    /**
     * The language chosen in the app, or "" when none was chosen.
     */
    public static String getSavedLanguage(Context context) {
        return PreferenceHelper.getString(context, KEY_LANGUAGE, "");
    }

    public static void setSavedLanguage(Context context, String language) {
        PreferenceHelper.putString(context, KEY_LANGUAGE, language);
    }

    /**
     * The chosen language, else the device's, as a two-letter code.
     */
    public static String getLanguage(Context context) {
        String saved = getSavedLanguage(context);
        // Locale.getDefault() reflects any earlier setLanguage call in this process, not only the
        // device setting.
        return TextUtils.isEmpty(saved) ? Locale.getDefault().getLanguage() : saved;
    }

    public static void setCurrentLanguage(Context context, String language) {
        setSavedLanguage(context, language);
        setLanguage(context, language);
    }

    /**
     * Applies the language to the process default and to the context's resources.
     */
    public static void setLanguage(Context context, String language) {
        // An empty code means no choice was made, so the current locale is left alone.
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = new Locale(language);
        // The default locale is process-wide, so this changes locale-dependent formatting
        // everywhere in the app.
        Locale.setDefault(locale);
        // A copy is edited and applied, so the resources' own configuration object is not changed
        // in place.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * A context whose resources use the app's language.
     */
    public static Context wrapContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(getLanguage(base)));
        return base.createConfigurationContext(configuration);
    }

    /**
     * Puts the app's language into a configuration about to be applied to an activity.
     */
    public static void applyConfiguration(Context context, Configuration configuration) {
        if (configuration != null) {
            configuration.setLocale(new Locale(getLanguage(context)));
        }
    }

    /**
     * The SIM's or network's country, else the locale's, upper case; "" when unknown.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager == null ? null : manager.getSimCountryIso();
        if (TextUtils.isEmpty(code) && manager != null) {
            code = manager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // Upper-casing with a fixed locale keeps the result independent of the device language;
        // "gb" from the SIM gives "GB".
        return code == null ? "" : code.toUpperCase(Locale.US);
    }

    public static String getCountryName(String countryCode) {
        // The country name is given in the current default locale.
        return TextUtils.isEmpty(countryCode) ? "" : new Locale("", countryCode).getDisplayCountry();
    }
}
