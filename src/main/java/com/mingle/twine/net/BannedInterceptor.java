/*
 * Runs on every response of the client it is added to. It inspects failed responses for a ban code
 * and passes each response on unchanged.
 */
package com.mingle.twine.net;

import android.content.Context;

import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.models.eventbus.BannedEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * When an error answer carries the code "banned", stores the banned flag and posts BannedEvent.
 */
public class BannedInterceptor implements Interceptor {
    private final Context context;

    public BannedInterceptor(Context context) {
        // Keeps the application context, so the interceptor never holds an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // ErrorBodies only peeks, so the caller can still read the same error body.
        JSONObject error = ErrorBodies.read(response);
        // optString returns an empty string for a missing code, so only an exact "banned" matches;
        // every such answer stores the flag and posts the event again.
        if (error != null && "banned".equals(error.optString("code"))) {
            AppPreferences.setBanned(context, true);
            EventBus.getDefault().post(new BannedEvent());
        }
        return response;
    }
}
