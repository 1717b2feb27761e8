/*
 * Dagger factory that builds a new SearchViewModel on every get(), reading the Application and the
 * Repository from their providers at that moment. create() wraps the providers, and newInstance()
 * builds from ready values.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModelFactory implements Factory<SearchViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Repository> repositoryProvider;

  public SearchViewModelFactory(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // Nothing is cached here, so sharing of the Repository depends on what repositoryProvider
    // returns.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static SearchViewModelFactory create(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    return new SearchViewModelFactory(applicationProvider, repositoryProvider);
  }

  public static SearchViewModel newInstance(Application application, Repository repository) {
    return new SearchViewModel(application, repository);
  }
}
