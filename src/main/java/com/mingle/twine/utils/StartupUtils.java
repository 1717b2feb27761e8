/*
 * Applies the in-app language saved by ContextUtils when the process starts.
 */
package com.mingle.twine.utils;

import android.text.TextUtils;

import com.mingle.twine.TwineApplication;

/**
 * First steps of the app's start: the language chosen in the app becomes the process language.
 */
public final class StartupUtils {
    private StartupUtils() {
    }

    public static void init() {
        TwineApplication app = TwineApplication.getInstance();
        // Skipped when the application instance is not set yet or no language was saved, which
        // leaves the system language in place.
        if (app != null && !TextUtils.isEmpty(ContextUtils.getSavedLanguage(app))) {
            ContextUtils.setLanguage(app, ContextUtils.getSavedLanguage(app));
        }
    }
}
