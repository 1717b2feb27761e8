package com.facebook.standin;

/**
 * Stand-in for the Facebook SDK's FacebookCallback (see AccessToken).
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
