/*
 * Dagger factory for a ViewModelProvider scoped to the fragment itself, so the ViewModels it
 * returns live per fragment instance and are not shared with sibling fragments. Each get() reads a
 * ViewModelFactory from its provider and passes it to
 * FragmentViewModelProvider.provideFragmentViewModel.
 */
package com.mingle.twine.di.module;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.base.viewmodel.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentViewModelFactory implements Factory<ViewModelProvider> {
  private final FragmentViewModelProvider module;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public FragmentViewModelFactory(FragmentViewModelProvider module,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.module = module;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public ViewModelProvider get() {
    return provideFragmentViewModel(module, viewModelFactoryProvider.get());
  }

  /**
   * checkNotNull throws a NullPointerException with the fixed message if the module returns null.
   */
  public static ViewModelProvider provideFragmentViewModel(FragmentViewModelProvider instance,
      ViewModelFactory viewModelFactory) {
    return Preconditions.checkNotNull(instance.provideFragmentViewModel(viewModelFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
