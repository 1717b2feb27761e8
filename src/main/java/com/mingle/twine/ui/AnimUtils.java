/*
 * Caches the platform fast_out_slow_in interpolator in a static field the first time it is asked
 * for.
 */
package com.mingle.twine.ui;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Animation helpers: the platform's fast-out-slow-in curve, loaded once.
 */
public class AnimUtils {
    private static Interpolator fastOutSlowIn;

    public static Interpolator getFastOutSlowInInterpolator(Context context) {
        // Loaded once with the first caller's context. Later contexts are ignored, and every
        // caller shares the same instance.
        if (fastOutSlowIn == null) {
            fastOutSlowIn = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
        }
        return fastOutSlowIn;
    }
}
