/*
 * Abstract base whose two ad callbacks only pass through to the parent class; lint's
 * unregistered-activity warning is suppressed.
 */
package com.mingle.twine.activities;

import android.annotation.SuppressLint;

@SuppressLint("Registered")
public abstract class RegisteredBaseActivity extends BaseTwineActivity {

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
    }
}
