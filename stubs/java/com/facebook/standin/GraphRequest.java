package com.facebook.standin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest, only the "me" request (see AccessToken): it
 * answers with the requested fields of the profile the token was issued for, on the main thread,
 * or with null for a token that is not one of the stand-in's.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me;
        try {
            JSONObject profile = accessToken.profile();
            me = new JSONObject();
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                if (profile.has(field)) {
                    me.put(field, profile.get(field));
                }
            }
        } catch (JSONException | RuntimeException e) {
            // A token that cannot be decoded yields a null object and no error, unlike the
            // Facebook SDK, whose response then carries a FacebookRequestError.
            me = null;
        }
        JSONObject result = me;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(result, new GraphResponse(result)));
    }
}
