/*
 * Facebook verification request; the user id and access token are null until set, after which
 * getFormFields sends them as facebook_user_id and access_token.
 */
package com.mingle.twine.models.requests.verify;

import android.content.Context;

import com.mingle.twine.models.requests.Base;

public class VerifyFacebook extends Base {
    private String facebookUserId;
    private String accessToken;

    public VerifyFacebook(Context context) {
        super(context);
    }

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
