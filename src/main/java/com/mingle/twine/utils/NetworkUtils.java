/*
 * Reads platform state through system services and the display metrics on every call, keeping
 * nothing between calls. The answers cover connectivity, memory class, cache room and the device
 * itself. A missing system service never throws: connectivity then reads as offline and the
 * feature check as enabled.
 */
package com.mingle.twine.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The heavier features (media caching, previews) run only on devices that are not low-RAM.
     */
    public static boolean isFeatureEnabled(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager the device is taken as not low-RAM, so the features stay on.
        return manager == null || !manager.isLowRamDevice();
    }

    /**
     * The media cache may take at most half the free space of the cache folder, and never more
     * than maxBytes.
     */
    public static long getCacheSizeLimit(Context context, long maxBytes) {
        long usable = context.getCacheDir().getUsableSpace();
        // Example: maxBytes of 100 MB with 50 MB usable gives 25 MB. A usable space of 0, which is
        // also what an unreadable folder reports, falls back to maxBytes.
        return usable <= 0 ? maxBytes : Math.min(maxBytes, usable / 2);
    }

    /**
     * "maker model; Android release; widthxheight", e.g. "Google Pixel 5; Android 11; 1080x2340".
     */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Locale.US keeps the digits ASCII whatever the device language is.
        return String.format(Locale.US, "%s %s; Android %s; %dx%d", Build.MANUFACTURER, Build.MODEL,
                Build.VERSION.RELEASE, metrics.widthPixels, metrics.heightPixels);
    }
}
