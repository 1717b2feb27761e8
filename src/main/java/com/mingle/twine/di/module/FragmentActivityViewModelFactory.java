/*
 * Dagger factory for a ViewModelProvider scoped to the fragment's host activity rather than to the
 * fragment itself, so fragments of one activity get the same ViewModels. Each get() reads a fresh
 * ViewModelFactory from its provider and hands it, with the module, to
 * FragmentViewModelProvider.provideActivityViewModel.
 */
package com.mingle.twine.di.module;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.base.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentActivityViewModelFactory implements Factory<ViewModelProvider> {
  private final FragmentViewModelProvider module;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public FragmentActivityViewModelFactory(FragmentViewModelProvider module,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.module = module;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public ViewModelProvider get() {
    return provideActivityViewModel(module, viewModelFactoryProvider.get());
  }

  /**
   * A null provider from the module is rejected here with a NullPointerException carrying the
   * fixed message.
   */
  public static ViewModelProvider provideActivityViewModel(FragmentViewModelProvider instance,
      ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(instance.provideActivityViewModel(viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
