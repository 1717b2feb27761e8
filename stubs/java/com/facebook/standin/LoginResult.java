package com.facebook.standin;

/**
 * Stand-in for the Facebook SDK's LoginResult (see AccessToken).
 */
public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
