package com.facebook.standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Facebook's login screen (see AccessToken): it signs in the device's first Facebook
 * account (AccountManager, type "com.facebook.auth.login") and returns its token, or cancels when
 * the device has none.
 */
public class StandInFacebookLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.facebook.auth.login");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            AccessToken token = AccessToken.forEmail(accounts[0].name);
            setResult(RESULT_OK, new Intent().putExtra("standin.facebook.token", token.getToken())
                    .putExtra("standin.facebook.user_id", token.getUserId()));
        }
        finish();
    }
}
