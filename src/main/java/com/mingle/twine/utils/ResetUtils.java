/*
 * Stores the sign-in result as one JSON string under KEY_AUTH_RESULT through PreferenceHelper and
 * hands it back as raw text. On reset it drops that string and the token kept by AppPreferences.
 * resetIfUserChanged compares account keys that the caller supplies and clears AppDatabase only
 * when the account really changes.
 */
package com.mingle.twine.utils;

import android.text.TextUtils;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.room.AppDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import shared.common.core.utils.ErrorReporter;
import shared.common.core.utils.PreferenceHelper;

/**
 * Keeps the last sign-in result (device id and auth token) and clears the local data when the
 * session ends or another account signs in.
 */
public class ResetUtils {
    private static final String KEY_AUTH_RESULT = "com.mingle.meetmarket.KEY_AUTH_RESULT";

    public static void saveAuth(String deviceId, String authToken) {
        try {
            JSONObject result = new JSONObject();
            // Saved as, e.g., {"device_id":"d1","auth_token":"t1"}; getAuthResult returns this
            // text unparsed.
            result.put("device_id", deviceId);
            result.put("auth_token", authToken);
            PreferenceHelper.putString(TwineApplication.getInstance(), KEY_AUTH_RESULT, result.toString());
        } catch (JSONException e) {
            // When the build fails, the error is reported and nothing is written, so any earlier
            // saved result stays.
            ErrorReporter.report(e);
        }
    }

    /**
     * The saved sign-in result as JSON text, or null when none is saved.
     */
    public static String getAuthResult() {
        return PreferenceHelper.getString(TwineApplication.getInstance(), KEY_AUTH_RESULT, null);
    }

    /**
     * Drops the saved sign-in result and token.
     */
    public static void reset() {
        PreferenceHelper.putString(TwineApplication.getInstance(), KEY_AUTH_RESULT, null);
        AppPreferences.setAuthToken(TwineApplication.getInstance(), "");
    }

    /**
     * Clears the local database when the account signing in is not the one seen last.
     */
    public static void resetIfUserChanged(String lastAccountKey, String accountKey) {
        // Example: an empty last key, as on a first sign-in, keeps the database; "a" then "a"
        // keeps it; "a" then "b" clears it. A null accountKey with a known last key counts as a
        // change.
        if (!TextUtils.isEmpty(lastAccountKey) && !lastAccountKey.equals(accountKey)) {
            AppDatabase.clearAll();
        }
    }
}
