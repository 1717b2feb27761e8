/*
 * One shared instance holds the minimum level; the static methods read it and each uses a fixed
 * Log priority: report and reportMessage ERROR, log(Throwable) WARN, and both log(String) forms
 * INFO.
 */
package shared.common.core.utils;

import android.util.Log;

/**
 * Reports handled errors and breadcrumbs to the log. Messages below the set level are dropped.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final ErrorReporter instance = new ErrorReporter();

    /**
     * Uses android.util.Log priority values; VERBOSE lets everything through, while setting WARN,
     * for example, silences the INFO messages of log(String).
     */
    private int logLevel = Log.VERBOSE;

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public static void report(Throwable error) {
        // A null error is skipped rather than logged.
        if (error != null && instance.logLevel <= Log.ERROR) {
            Log.e(TAG, error.toString(), error);
        }
    }

    public static void reportMessage(String tag, String message) {
        if (instance.logLevel <= Log.ERROR) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (instance.logLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void log(Throwable error) {
        // A null error is skipped; otherwise the stack trace goes to the log with the error's text
        // as message.
        if (error != null && instance.logLevel <= Log.WARN) {
            Log.w(TAG, error.toString(), error);
        }
    }
}
