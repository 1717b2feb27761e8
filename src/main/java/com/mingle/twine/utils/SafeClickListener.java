/*
 * Debounces clicks: onClick is final and forwards to onSafeClick only when the interval has passed
 * since the last forwarded click.
 */
package com.mingle.twine.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Ignores a click that comes sooner than the interval after the last one handled.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private final long intervalMs;
    private long lastClickTime;

    public SafeClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public final void onClick(View v) {
        // elapsedRealtime counts from boot and is not moved by wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click has been handled yet. With an interval of 500,
        // clicks at 1000, 1300 and 1600 ms are handled, dropped and handled, because a dropped
        // click does not move the window.
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
