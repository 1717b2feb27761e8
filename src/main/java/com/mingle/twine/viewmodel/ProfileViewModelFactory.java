/*
 * Dagger factory that creates a new ProfileViewModel for each get(), reading the Application from
 * its provider at that moment.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModelFactory implements Factory<ProfileViewModel> {
  private final Provider<Application> applicationProvider;

  public ProfileViewModelFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(applicationProvider.get());
  }

  /**
   * Only wraps the constructor, and newInstance builds directly from a ready Application.
   */
  public static ProfileViewModelFactory create(Provider<Application> applicationProvider) {
    return new ProfileViewModelFactory(applicationProvider);
  }

  public static ProfileViewModel newInstance(Application application) {
    return new ProfileViewModel(application);
  }
}
