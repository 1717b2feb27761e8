/*
 * Dagger factory that builds a new SecondaryViewModel on every get(), reading the Application and
 * the Repository from their providers at that moment. create() wraps the providers, and
 * newInstance() builds from ready values.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecondaryViewModelFactory implements Factory<SecondaryViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Repository> repositoryProvider;

  public SecondaryViewModelFactory(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SecondaryViewModel get() {
    // Nothing is cached here, so sharing of the Repository depends on what repositoryProvider
    // returns.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static SecondaryViewModelFactory create(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    return new SecondaryViewModelFactory(applicationProvider, repositoryProvider);
  }

  public static SecondaryViewModel newInstance(Application application, Repository repository) {
    return new SecondaryViewModel(application, repository);
  }
}
