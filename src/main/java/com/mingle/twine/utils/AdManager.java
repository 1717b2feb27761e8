/*
 * Starts the ad SDK whenever either the interstitial or the banner type is not yet initialized,
 * passing the saved consent answer; reset clears only the banner type.
 */
package com.mingle.twine.utils;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.mingle.twine.net.config.ApiConfig;

import shared.common.core.utils.PreferenceHelper;

/**
 * Starts the ad SDK once for interstitials and banners, with the user's consent to personalised
 * ads (the GDPR answer kept as KEY_ENABLE_AD).
 */
public final class AdManager {

    private AdManager() {
    }

    public static void init(Activity activity) {
        // Once both types are up, a repeat call returns here without reading preferences.
        if (Appodeal.isInitialized(Appodeal.INTERSTITIAL) && Appodeal.isInitialized(Appodeal.BANNER)) {
            return;
        }
        // A missing saved answer counts as no consent.
        boolean consent = PreferenceHelper.getBoolean(activity, "com.mingle.meetmarket.KEY_ENABLE_AD", false);
        Appodeal.initialize(activity, ApiConfig.appodealAppKey, Appodeal.INTERSTITIAL | Appodeal.BANNER, consent);
    }

    /** Drops the cached banner, so the next banner view gets a fresh one. */
    public static void reset() {
        Appodeal.destroy(Appodeal.BANNER);
    }
}
