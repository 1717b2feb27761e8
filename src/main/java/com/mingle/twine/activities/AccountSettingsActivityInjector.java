/*
 * Dagger members injector for AccountSettingsActivity. It holds a provider of
 * ViewModelProvider.Factory and, on each injectMembers call, takes one factory from that provider
 * and writes it straight into the activity's viewModelFactory field.
 */
package com.mingle.twine.activities;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSettingsActivityInjector implements MembersInjector<AccountSettingsActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AccountSettingsActivityInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AccountSettingsActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AccountSettingsActivityInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AccountSettingsActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This is a plain field assignment, so the activity's field must be visible within this package.
   * Each call overwrites whatever factory the field held before.
   */
  public static void injectViewModelFactory(AccountSettingsActivity target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
