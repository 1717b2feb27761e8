/*
 * Dagger factory that builds a new UtilsViewModel on every get(), reading the Application and the
 * Repository from their providers at that moment. create() wraps the providers, and newInstance()
 * builds from ready values.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilsViewModelFactory implements Factory<UtilsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Repository> repositoryProvider;

  public UtilsViewModelFactory(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UtilsViewModel get() {
    // Nothing is cached here, so sharing of the Repository depends on what repositoryProvider
    // returns.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static UtilsViewModelFactory create(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    return new UtilsViewModelFactory(applicationProvider, repositoryProvider);
  }

  public static UtilsViewModel newInstance(Application application, Repository repository) {
    return new UtilsViewModel(application, repository);
  }
}
