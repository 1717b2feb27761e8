/*
 * Google sign-in request; idToken and email stay null, and out of getFormFields, until their
 * setters run.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

public class GoogleAuthentication extends Base {
    private String idToken;
    private String email;

    public GoogleAuthentication(Context context) {
        super(context);
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
