/*
 * Stores the activity only through a weak reference, so holding it never keeps a finished activity
 * in memory; getActivity gives null after detach or once the activity is collected.
 */
package com.mingle.twine.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity the ad SDK works with while no screen of the app is current (TransparentActivity
 * attaches itself); attaching starts the SDK with it.
 */
public final class AppodealHelper {
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    private AppodealHelper() {
    }

    public static void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
        AdManager.init(activity);
    }

    public static void detach() {
        activityRef = new WeakReference<>(null);
    }

    public static Activity getActivity() {
        return activityRef.get();
    }
}
