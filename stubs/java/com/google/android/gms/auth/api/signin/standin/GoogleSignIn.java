package com.google.android.gms.auth.api.signin.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In (play-services-auth's GoogleSignIn): sign-in is a Google service
 * that this build does not reach. The sign-in screen, StandInSignInActivity, hands back a Google
 * account of the device (AccountManager, type "com.google") with an id token that the stand-in
 * server reads (stubs/server/standin/SignUpHandlers). The app's calls keep their SDK form.
 */
public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The options are ignored, so the account always carries an id token and an email, whereas
        // the real client gives them only when the options request them.
        return new GoogleSignInClient(activity);
    }

    /** The account of the last sign-in that was not signed out, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return GoogleSignInAccount.load(context);
    }

    /** The account the sign-in screen returned; a failed or cancelled sign-in fails the task. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : GoogleSignInAccount.fromIntent(data);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(account);
    }
}
