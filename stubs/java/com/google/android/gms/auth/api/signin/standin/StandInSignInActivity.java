package com.google.android.gms.auth.api.signin.standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Google's sign-in screen (see GoogleSignIn): it picks the device's first Google
 * account (AccountManager, type "com.google", its birthday "yyyy-MM-dd" from the account's
 * "birthday" user data) and returns it, or cancels when the device has none.
 */
public class StandInSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            GoogleSignInAccount account = GoogleSignInAccount.forEmail(accounts[0].name,
                    AccountManager.get(this).getUserData(accounts[0], "birthday"));
            account.save(this);
            setResult(RESULT_OK, account.toIntent());
        }
        finish();
    }
}
