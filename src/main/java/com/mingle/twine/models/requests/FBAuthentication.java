/*
 * Facebook sign-in request: three setter-filled strings on top of Base's fields. Any string left
 * unset stays null and is dropped by getFormFields.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

public class FBAuthentication extends Base {
    private String facebookId;
    private String email;
    private String accessToken;

    public FBAuthentication(Context context) {
        super(context);
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
