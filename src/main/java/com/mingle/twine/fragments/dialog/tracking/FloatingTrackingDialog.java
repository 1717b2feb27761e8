/*
 * Shows recent event lines from TrackingDialogManager in a semi-transparent text window pinned to
 * the top of the screen. Each start command fills the text from a fresh snapshot of the list. The
 * window is built and attached only on the first start, and its text does not change between
 * starts. A tap or onDestroy takes the window down, and the shared overlay field tells both paths
 * whether there is a window to remove.
 */
package com.mingle.twine.fragments.dialog.tracking;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The floating debug overlay started by FlurryTracker: a window over other apps listing the latest
 * tracked events. Tapping it closes it. Without the overlay permission it stops at once.
 */
public class FloatingTrackingDialog extends Service {
    private WindowManager windowManager;
    private TextView overlay;

    /**
     * Binding is not supported; the service is driven only by start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Since API 23, drawing over other apps needs a grant from the user, and addView fails
        // without it. So the service stops here before any window is made.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The view is made once per service instance; later starts reuse it and only replace its
        // text.
        if (overlay == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlay = new TextView(this);
            overlay.setBackgroundColor(0xCC000000);
            overlay.setTextColor(Color.WHITE);
            // Tapping the text only stops the service; removing the window is left to onDestroy.
            overlay.setOnClickListener(v -> stopSelf());
            // From API 26, TYPE_APPLICATION_OVERLAY is the window type accepted over other apps.
            // FLAG_NOT_FOCUSABLE lets key input reach the app beneath while taps on the text still
            // reach the click listener, and TRANSLUCENT keeps the 0xCC alpha of the background
            // visible.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP;
            windowManager.addView(overlay, params);
        }
        overlay.setText(TextUtils.join("\n", TrackingDialogManager.getEvents()));
        // Not sticky: if the process is killed, the window stays gone until something starts the
        // service again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // overlay is null when the permission check stopped the service before adding a window, so
        // there is nothing to remove.
        if (overlay != null) {
            windowManager.removeView(overlay);
            overlay = null;
        }
        super.onDestroy();
    }
}
