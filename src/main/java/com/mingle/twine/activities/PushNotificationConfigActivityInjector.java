package com.mingle.twine.activities;

import androidx.lifecycle.b0;

import g.b;

/**
 * Assigns the view model factory directly to the target's field.
 */
public final class PushNotificationConfigActivityInjector implements b<PushNotificationConfigActivity> {
  public static void injectViewModelFactory(PushNotificationConfigActivity target,
      b0 viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
