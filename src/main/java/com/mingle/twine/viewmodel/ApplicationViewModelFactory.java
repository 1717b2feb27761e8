/*
 * Dagger factory that creates a new ApplicationViewModel for each get() from whatever Application
 * the provider yields at that moment.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationViewModelFactory implements Factory<ApplicationViewModel> {
  private final Provider<Application> applicationProvider;

  public ApplicationViewModelFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ApplicationViewModel get() {
    return newInstance(applicationProvider.get());
  }

  /**
   * Only wraps the constructor, and newInstance builds directly from a ready Application.
   */
  public static ApplicationViewModelFactory create(Provider<Application> applicationProvider) {
    return new ApplicationViewModelFactory(applicationProvider);
  }

  public static ApplicationViewModel newInstance(Application application) {
    return new ApplicationViewModel(application);
  }
}
