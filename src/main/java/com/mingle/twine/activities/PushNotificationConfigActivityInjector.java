/*
 * Dagger members injector for PushNotificationConfigActivity. It wraps a provider of
 * ViewModelProvider.Factory, and on each injectMembers call it obtains a factory from that
 * provider and stores it in the activity's viewModelFactory field.
 */
package com.mingle.twine.activities;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationConfigActivityInjector implements MembersInjector<PushNotificationConfigActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PushNotificationConfigActivityInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PushNotificationConfigActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PushNotificationConfigActivityInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PushNotificationConfigActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * A plain assignment to the package-visible field. Calling it again overwrites the factory set
   * earlier.
   */
  public static void injectViewModelFactory(PushNotificationConfigActivity target,
      ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
