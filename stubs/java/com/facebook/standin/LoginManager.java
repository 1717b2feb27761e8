package com.facebook.standin;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager (see AccessToken): logging in opens
 * StandInFacebookLoginActivity, whose result reaches the registered callback through the
 * CallbackManager; the returned token becomes the current one.
 */
public class LoginManager {
    static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra("standin.facebook.token");
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (token == null) {
                callback.onError(new FacebookException("The login returned no access token"));
            } else {
                ArrayList<String> permissions = data.getStringArrayListExtra("standin.facebook.permissions");
                AccessToken accessToken = new AccessToken(token, data.getStringExtra("standin.facebook.user_id"),
                        permissions != null ? permissions : new ArrayList<>());
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    /**
     * Permissions go through unchecked, unlike the Facebook SDK, which throws a FacebookException
     * when a read login asks for a publish permission.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, StandInFacebookLoginActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }
}
