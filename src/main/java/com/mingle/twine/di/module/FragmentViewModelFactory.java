package com.mingle.twine.di.module;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.base.viewmodel.ViewModelClass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a provider scoped to the fragment itself. Its view models belong to the fragment's
 * store and are not shared with the activity.
 */
public final class FragmentViewModelFactory implements Factory<ViewModelProvider> {
  private final FragmentViewModelProvider module;

  private final Provider<ViewModelClass> viewModelClassProvider;

  public FragmentViewModelFactory(FragmentViewModelProvider module,
      Provider<ViewModelClass> viewModelClassProvider) {
    this.module = module;
    this.viewModelClassProvider = viewModelClassProvider;
  }

  @Override
  public ViewModelProvider get() {
    return provideFragmentViewModel(module, viewModelClassProvider.get());
  }

  public static ViewModelProvider provideFragmentViewModel(FragmentViewModelProvider instance,
      ViewModelClass viewModelClass) {
    // If the module returns null, this throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideFragmentViewModel(viewModelClass), "Cannot return null from a non-@Nullable @Provides method");
  }
}
