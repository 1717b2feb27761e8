/*
 * Adapts ActivityViewModelProvider to Dagger's Factory contract. get() takes the held module and a
 * ViewModelFactory read from the injected provider, and passes both to the static
 * provideViewModel, which does the work.
 */
package com.mingle.twine.di.module;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.base.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for an activity-scoped ViewModelProvider. It reads a fresh ViewModelFactory from
 * its provider on every get().
 */
public final class ActivityViewModelProviderFactory implements Factory<ViewModelProvider> {
  private final ActivityViewModelProvider module;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ActivityViewModelProviderFactory(ActivityViewModelProvider module,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.module = module;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public ViewModelProvider get() {
    return provideViewModel(module, viewModelFactoryProvider.get());
  }

  /**
   * Static so that callers holding a module and a factory can skip the Factory instance.
   * checkNotNull turns a null result from the module into a NullPointerException carrying the
   * fixed message.
   */
  public static ViewModelProvider provideViewModel(ActivityViewModelProvider instance,
      ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(instance.provideViewModel(viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
