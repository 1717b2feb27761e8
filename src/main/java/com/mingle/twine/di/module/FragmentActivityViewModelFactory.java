package com.mingle.twine.di.module;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.base.viewmodel.ViewModelClass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a provider scoped to the fragment's host activity. View models obtained through it are
 * shared with that activity and its other fragments.
 */
public final class FragmentActivityViewModelFactory implements Factory<ViewModelProvider> {
  private final FragmentViewModelProvider module;

  private final Provider<ViewModelClass> viewModelClassProvider;

  public FragmentActivityViewModelFactory(FragmentViewModelProvider module,
      Provider<ViewModelClass> viewModelClassProvider) {
    this.module = module;
    this.viewModelClassProvider = viewModelClassProvider;
  }

  @Override
  public ViewModelProvider get() {
    return provideActivityViewModel(module, viewModelClassProvider.get());
  }

  public static ViewModelProvider provideActivityViewModel(FragmentViewModelProvider instance,
      ViewModelClass viewModelClass) {
    // If the module returns null, this throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideActivityViewModel(viewModelClass), "Cannot return null from a non-@Nullable @Provides method");
  }
}
