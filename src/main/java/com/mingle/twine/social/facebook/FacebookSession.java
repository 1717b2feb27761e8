package com.mingle.twine.social.facebook;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.utils.rx.SchedulerProvider;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import io.reactivex.Single;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Facebook sign-in session: Facebook's login is a sign-in service that this
 * build does not reach, so a permission request asks the Graph address in ApiConfig (the stand-in
 * server) for an access token with the requested scope. Like the SDK's current token, the session
 * is shared by the whole process.
 */
public class FacebookSession {

    private static volatile String accessToken;
    private static volatile Set<String> grantedPermissions = Collections.emptySet();

    private final OkHttpClient client = new OkHttpClient();

    @Inject
    public FacebookSession() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Set<String> getGrantedPermissions() {
        return grantedPermissions;
    }

    /**
     * Asks for the given read permissions; the callback runs on the main thread.
     */
    public void requestPermissions(Collection<String> permissions, LoginCallback callback) {
        Single.fromCallable(() -> logIn(permissions))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(granted -> callback.onSuccess(), throwable -> callback.onError(throwable.getMessage()));
    }

    private Set<String> logIn(Collection<String> permissions) throws IOException {
        Request request = new Request.Builder()
                .url(ApiConfig.facebookGraphUrl + "/oauth/access_token")
                .post(new FormBody.Builder().add("scope", String.join(",", permissions)).build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Facebook login failed: HTTP " + response.code());
            }
            JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
            Set<String> granted = new HashSet<>();
            for (JsonElement permission : body.getAsJsonArray("permissions")) {
                granted.add(permission.getAsString());
            }
            grantedPermissions = granted;
            accessToken = body.get("access_token").getAsString();
            return granted;
        }
    }

    public interface LoginCallback {
        void onSuccess();

        void onError(String errorMessage);
    }
}
