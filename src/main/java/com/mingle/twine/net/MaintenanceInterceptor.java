/*
 * Inspects each failed answer's error body for a maintenance code and leaves the response itself
 * untouched.
 */
package com.mingle.twine.net;

import com.mingle.global.model.eventbus.UnderMaintenanceEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Posts UnderMaintenanceEvent when an error answer carries the code "under_maintenance"
 * (optional "title" and "url" beside "message"). The answer itself goes on to the caller.
 */
public class MaintenanceInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        JSONObject error = ErrorBodies.read(response);
        if (error != null && "under_maintenance".equals(error.optString("code"))) {
            // Missing title or url keys arrive as empty strings, not null, because optString
            // defaults to one; the event is posted for every matching answer.
            EventBus.getDefault().post(new UnderMaintenanceEvent(error.optString("title"),
                    error.optString("message"), error.optString("url")));
        }
        return response;
    }
}
