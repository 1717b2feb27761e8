/*
 * A factory for FeatureViewModel: the two providers are captured at construction, and each get()
 * asks both for their current values and passes them to newInstance, so whether the Application or
 * Repository is shared between instances depends on the providers, not on this class. create() is
 * the static entry point that wraps the providers without resolving them.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.data.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces FeatureViewModel. Every get() builds a new instance from the
 * Application and Repository providers.
 */
public final class FeatureViewModelFactory implements Factory<FeatureViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Repository> repositoryProvider;

  public FeatureViewModelFactory(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FeatureViewModel get() {
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static FeatureViewModelFactory create(Provider<Application> applicationProvider,
      Provider<Repository> repositoryProvider) {
    return new FeatureViewModelFactory(applicationProvider, repositoryProvider);
  }

  /**
   * Lets callers that already hold both arguments bypass the providers.
   */
  public static FeatureViewModel newInstance(Application application, Repository repository) {
    return new FeatureViewModel(application, repository);
  }
}
