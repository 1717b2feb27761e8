/*
 * A stateless helper that checks one permission and leads to one of three outcomes, two of them
 * through the Callback.
 */
package com.mingle.twine.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for one permission. Granted already: onGranted at once. Refused before: onDenied, so the
 * caller can explain and offer the settings. Otherwise the system asks, and the answer reaches
 * the activity's onRequestPermissionsResult with the request code.
 */
public final class PermissionRequester {

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    private PermissionRequester() {
    }

    public static void request(Activity activity, String permission, int requestCode, Callback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onDenied();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
