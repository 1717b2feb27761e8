/*
 * Adds one status-bar flag by OR-ing it into the view's current system UI flags, so flags set
 * elsewhere survive; below API 23 nothing changes.
 */
package com.mingle.twine.ui;

import android.os.Build;
import android.view.View;

/**
 * View helpers for the status bar.
 */
public class ViewUtils {

    /**
     * Asks for dark status bar icons over a light status bar (API 23 and up).
     */
    public static void setLightStatusBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            view.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
