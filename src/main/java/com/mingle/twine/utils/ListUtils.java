/*
 * Stateless static helpers that hold no fields, so any method can be called from anywhere a
 * context is at hand. The request signature runs from createSignature through
 * createSaltedSignature to sha256, and the text built there must match the server's byte for byte.
 * Screen starts use either the passed context or the application instance from TwineApplication,
 * and createSpannable depends on SpanUtils.BoldTypefaceSpan for its styling.
 */
package com.mingle.twine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.TwineConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import shared.common.core.utils.ErrorReporter;

/**
 * App-wide helpers: collections, request signatures, files, spans and screen launches.
 */
public class ListUtils {
    /**
     * Extra keys that openProfile puts on the profile intent; the receiving screen has to read
     * these exact strings.
     */
    public static final String EXTRA_USER_ID = "com.mingle.meetmarket.EXTRA_USER_ID";
    public static final String EXTRA_SOURCE = "com.mingle.meetmarket.EXTRA_SOURCE";

    /**
     * Treats null and an empty collection alike, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Null or empty text is rejected before the platform email pattern runs.
     */
    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Action-Token of a signed call, salted with TwineConstants.NEW_SALT.
     */
    public static String createSignature(Map<String, Object> params, String method, String extra) {
        // The argument order differs from createSaltedSignature, where the method comes first and
        // the params second.
        return createSaltedSignature(method, params, TwineConstants.NEW_SALT, extra);
    }

    /**
     * Hex SHA-256 of salt + method + extra + the params' simple values, as "key=value&" in key
     * order. Null values, lists and objects are left out, so the server, which sees the same
     * values in the body or the query, rebuilds the same text.
     */
    public static String createSaltedSignature(String method, Map<String, Object> params, String salt, String extra) {
        StringBuilder text = new StringBuilder();
        // A null salt or extra adds nothing, and the three parts join with no separator.
        text.append(salt == null ? "" : salt).append(method).append(extra == null ? "" : extra);
        if (params != null) {
            // Copying into a TreeMap sorts the entries by key, so the text does not depend on the
            // map's own order; a null key makes TreeMap throw NullPointerException. Example: salt
            // S, method GET, no extra and params {b=2, a=x, c=null} give the text SGETa=x&b=2&.
            for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
                Object value = entry.getValue();
                if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
                    text.append(entry.getKey()).append('=').append(value).append('&');
                }
            }
        }
        return sha256(text.toString());
    }

    public static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x on a byte prints its unsigned value as two lower-case digits (-1 as ff, 10
                // as 0a), so the result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen;
            // wrapping it unchecked keeps callers free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ids are sent to analytics encoded, never as plain numbers.
     */
    public static String encodeId(String id) {
        // Standard Base64 of the UTF-8 bytes with no line breaks, e.g. "42" becomes "NDI="; a null
        // id throws NullPointerException.
        return Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String generateFileName() {
        // Current milliseconds, an underscore, then the first 8 hex characters of a random UUID
        // with its dashes removed, so names sort by creation time and rarely collide within one
        // millisecond.
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    public static String getDownloadPath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used then.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Returned as a file URI string with a trailing slash, so a file name can be appended
        // directly.
        return Uri.fromFile(dir) + "/";
    }

    public static void clearCache(Context context) {
        // Only the folder's contents are removed; the cache folder itself stays.
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // A directory is emptied first because File.delete cannot remove a non-empty
                    // one. The result of delete is not checked, so anything that cannot be removed
                    // stays and the loop goes on.
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }

    /**
     * Called when memory runs low: drops what can be rebuilt.
     */
    public static void releaseMemory() {
        Runtime.getRuntime().gc();
    }

    /**
     * The current user could not be read from the store; the session is not usable.
     */
    public static void handleMissingUser() {
        ErrorReporter.report(new IllegalStateException("The current user is missing"));
    }

    public static void handleLaunchError() {
        ErrorReporter.report(new IllegalStateException("The next screen could not be started"));
    }

    /**
     * Restarts the app from its launcher screen, e.g. after the language changed or a screen
     * failed to inflate.
     */
    public static void refresh(boolean keepTask) {
        // The application context works even when no activity is alive, which is why NEW_TASK is
        // always added below.
        Context context = TwineApplication.getInstance();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher intent, nothing is started.
        if (launch != null) {
            // With keepTask false, CLEAR_TASK is added, which finishes the activities of the
            // existing task before the launcher screen opens; with true, the screen only starts in
            // a task.
            launch.addFlags(keepTask ? Intent.FLAG_ACTIVITY_NEW_TASK
                    : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launch);
        }
    }

    public static void recoverFromError() {
        // Runs before the restart; refresh(false) then clears the task so that the app comes back
        // from its launcher screen alone.
        releaseMemory();
        refresh(false);
    }

    public static void openAppSettings(Activity activity) {
        // A package: URI opens this app's own details page in the system settings, where the user
        // can change its permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void showRateDialog(Activity activity) {
        // The screen is named by a string, so renaming or moving that class makes startActivity
        // throw ActivityNotFoundException at run time.
        activity.startActivity(new Intent().setClassName(activity, "com.mingle.twine.activities.ReviewUsActivity"));
    }

    public static void openProfile(Context context, int userId, String source) {
        // Launched by class name, like showRateDialog; the user id and the source travel as the
        // EXTRA_ extras.
        Intent intent = new Intent().setClassName(context, "com.mingle.twine.activities.RedesignFullScreenProfileActivity");
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    /**
     * Bolds the first occurrence of target in text; null when text does not contain it.
     */
    public static SpannableStringBuilder createSpannable(String text, Typeface typeface, String target) {
        // Example: text "Hi Anna" and target "Anna" give start 3 and a span from 3 to 7. An empty
        // target matches at 0 and gives an empty span.
        int start = text == null || target == null ? -1 : text.indexOf(target);
        if (start < 0) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // EXCLUSIVE_EXCLUSIVE keeps text that is later inserted at either edge outside the styled
        // run.
        builder.setSpan(new SpanUtils.BoldTypefaceSpan(typeface), start, start + target.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @SuppressWarnings("deprecation")
    public static Spanned toSpannable(String html) {
        // From API 24 the two-argument form with LEGACY mode is used; it matches the old
        // one-argument behavior, so the output is the same on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
