/*
 * Reads the login library's current AccessToken for its token string and granted permissions, and
 * starts a read-permission login whose result reaches the given callback. The activity must
 * forward its activity results to the same CallbackManager, or the callback is never called.
 */
package com.mingle.twine.social.facebook;

import android.app.Activity;

import com.facebook.standin.AccessToken;
import com.facebook.standin.CallbackManager;
import com.facebook.standin.FacebookCallback;
import com.facebook.standin.LoginManager;
import com.facebook.standin.LoginResult;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.inject.Inject;

/**
 * The user's Facebook session: the current access token, the permissions granted with it, and the
 * login that asks for more. The login's result comes back through the CallbackManager that the
 * calling activity forwards its results to.
 */
public class FacebookSession {

    /**
     * Empty injectable constructor. The class keeps no state of its own.
     */
    @Inject
    public FacebookSession() {
    }

    public String getAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Null when no one is logged in.
        return token != null ? token.getToken() : null;
    }

    public Set<String> getGrantedPermissions() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // An empty set, not null, without a token.
        return token != null ? token.getPermissions() : Collections.emptySet();
    }

    /**
     * Opens the Facebook login for the given read permissions.
     */
    public void requestPermissions(Activity activity, CallbackManager callbackManager,
                                   Collection<String> permissions, FacebookCallback<LoginResult> callback) {
        // Registered before the login starts, so the result already has a receiver when it comes
        // back.
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }
}
