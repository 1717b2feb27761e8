/*
 * Dagger members injector for NotificationsActivity. A provider of ViewModelProvider.Factory is
 * stored at construction, and every injectMembers call takes one factory from it and sets it on
 * the activity.
 */
package com.mingle.twine.activities;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsActivityInjector implements MembersInjector<NotificationsActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public NotificationsActivityInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<NotificationsActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new NotificationsActivityInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NotificationsActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This assigns the activity's viewModelFactory field directly, so the field must be visible to
   * this package. A repeated call overwrites the previous value.
   */
  public static void injectViewModelFactory(NotificationsActivity target,
      ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
