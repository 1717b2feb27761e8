/*
 * Shared by both interceptors. Returns the parsed object, or null when the answer succeeded, has
 * no body or is not a JSON object.
 */
package com.mingle.twine.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;

/**
 * Reads a failed answer's JSON error body without consuming it.
 */
final class ErrorBodies {
    private ErrorBodies() {
    }

    static JSONObject read(Response response) throws IOException {
        if (response.isSuccessful() || response.body() == null) {
            return null;
        }
        try {
            // peekBody copies at most 64 * 1024 = 65536 bytes, so a longer body is cut off, fails
            // to parse, and gives null.
            return new JSONObject(response.peekBody(64 * 1024).string());
        } catch (JSONException e) {
            return null;
        }
    }
}
