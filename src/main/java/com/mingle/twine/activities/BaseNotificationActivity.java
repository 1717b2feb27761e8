package com.mingle.twine.activities;

import android.annotation.SuppressLint;

/**
 * The link between the login screens' BaseActivity and the registered base: the in-app
 * notification dialogs of BaseTwineActivity and the ad callbacks of RegisteredBaseActivity reach every
 * screen that logs a user in.
 */
@SuppressLint("Registered")
public abstract class BaseNotificationActivity extends RegisteredBaseActivity {
}
