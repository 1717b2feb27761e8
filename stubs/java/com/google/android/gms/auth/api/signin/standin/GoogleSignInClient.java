package com.google.android.gms.auth.api.signin.standin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for play-services-auth's GoogleSignInClient (see GoogleSignIn): its sign-in intent
 * opens StandInSignInActivity, and signing out forgets the stored account.
 */
public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, StandInSignInActivity.class);
    }

    public Task<Void> signOut() {
        GoogleSignInAccount.clear(activity);
        return Tasks.forResult(null);
    }
}
