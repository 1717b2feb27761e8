package com.facebook.standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Facebook's login screen (see AccessToken): it signs in the device's first Facebook
 * account (AccountManager, type "com.facebook.auth.login", its birthday "yyyy-MM-dd" from the
 * account's "birthday" user data) and returns its token with the asked
 * permissions, or cancels when the device has none.
 */
public class StandInFacebookLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.facebook.auth.login");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> permissions = getIntent().getStringArrayListExtra("permissions");
            // Every asked permission is granted with no prompt, whereas Facebook's screen asks the
            // user, who may decline some.
            AccessToken token = AccessToken.forEmail(accounts[0].name, permissions != null ? permissions : new ArrayList<>(),
                    AccountManager.get(this).getUserData(accounts[0], "birthday"));
            setResult(RESULT_OK, new Intent().putExtra("standin.facebook.token", token.getToken())
                    .putExtra("standin.facebook.user_id", token.getUserId())
                    .putStringArrayListExtra("standin.facebook.permissions", new ArrayList<>(token.getPermissions())));
        }
        finish();
    }
}
