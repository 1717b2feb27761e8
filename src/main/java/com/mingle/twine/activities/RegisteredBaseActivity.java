package com.mingle.twine.activities;

import android.annotation.SuppressLint;

/**
 * Abstract, so it needs no manifest entry, and the annotation silences that lint check.
 */
@SuppressLint("Registered")
public abstract class RegisteredBaseActivity extends BaseActivity2 {

    @Override
    public void onInterstitialDismissed() {
        super.onInterstitialDismissed();
    }

    @Override
    public void onInterstitialShown2() {
        super.onInterstitialShown2();
    }
}
