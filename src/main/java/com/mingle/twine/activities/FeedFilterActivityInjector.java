/*
 * Dagger members injector for FeedFilterActivity. It keeps a provider of ViewModelProvider.Factory
 * and, each time injectMembers runs, pulls a factory from it and assigns it to the activity.
 */
package com.mingle.twine.activities;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedFilterActivityInjector implements MembersInjector<FeedFilterActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FeedFilterActivityInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FeedFilterActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FeedFilterActivityInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FeedFilterActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This is a direct write to the activity's package-visible viewModelFactory field, replacing any
   * previous value.
   */
  public static void injectViewModelFactory(FeedFilterActivity target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
