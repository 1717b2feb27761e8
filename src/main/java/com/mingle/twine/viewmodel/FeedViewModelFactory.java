/*
 * Dagger factory that builds a new FeedViewModel on every get(), reading the Application and the
 * Repository from their providers at that moment. create() wraps the providers, and newInstance()
 * builds from ready values.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedViewModelFactory implements Factory<FeedViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Repository> repositoryProvider;

  public FeedViewModelFactory(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FeedViewModel get() {
    // Nothing is cached here, so whether feed ViewModels share one Repository depends on what
    // repositoryProvider returns.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static FeedViewModelFactory create(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    return new FeedViewModelFactory(applicationProvider, repositoryProvider);
  }

  public static FeedViewModel newInstance(Application application, Repository repository) {
    return new FeedViewModel(application, repository);
  }
}
