package com.mingle.twine.activities;

import androidx.lifecycle.b0;

import g.b;

/**
 * Assigns the view model factory directly to the target's field.
 */
public final class NotificationsActivityInjector implements b<NotificationsActivity> {
  public static void injectViewModelFactory(NotificationsActivity target,
      b0 viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
