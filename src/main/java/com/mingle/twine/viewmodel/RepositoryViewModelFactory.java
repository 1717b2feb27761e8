/*
 * Dagger factory that builds a new RepositoryViewModel on every get(), reading the Application and
 * the Repository from their providers at that moment. create() wraps the providers, and
 * newInstance() builds from ready values.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryViewModelFactory implements Factory<RepositoryViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Repository> repositoryProvider;

  public RepositoryViewModelFactory(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepositoryViewModel get() {
    // Nothing is cached here, so whether these ViewModels share one Repository depends on what
    // repositoryProvider returns.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static RepositoryViewModelFactory create(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    return new RepositoryViewModelFactory(applicationProvider, repositoryProvider);
  }

  public static RepositoryViewModel newInstance(Application application, Repository repository) {
    return new RepositoryViewModel(application, repository);
  }
}
