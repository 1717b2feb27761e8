/*
 * Dagger factory that creates a new TertiaryViewModel for each get(), reading the Application from
 * its provider at that moment.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TertiaryViewModelFactory implements Factory<TertiaryViewModel> {
  private final Provider<Application> applicationProvider;

  public TertiaryViewModelFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TertiaryViewModel get() {
    return newInstance(applicationProvider.get());
  }

  /**
   * Only wraps the constructor, and newInstance builds directly from a ready Application.
   */
  public static TertiaryViewModelFactory create(Provider<Application> applicationProvider) {
    return new TertiaryViewModelFactory(applicationProvider);
  }

  public static TertiaryViewModel newInstance(Application application) {
    return new TertiaryViewModel(application);
  }
}
