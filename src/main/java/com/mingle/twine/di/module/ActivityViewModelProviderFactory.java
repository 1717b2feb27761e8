package com.mingle.twine.di.module;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.base.viewmodel.ViewModelClass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for an activity-scoped ViewModelProvider. It reads a fresh ViewModelClass from
 * its provider on every get().
 */
public final class ActivityViewModelProviderFactory implements Factory<ViewModelProvider> {
  private final ActivityViewModelProvider module;

  private final Provider<ViewModelClass> viewModelClassProvider;

  public ActivityViewModelProviderFactory(ActivityViewModelProvider module,
      Provider<ViewModelClass> viewModelClassProvider) {
    this.module = module;
    this.viewModelClassProvider = viewModelClassProvider;
  }

  @Override
  public ViewModelProvider get() {
    return provideViewModel(module, viewModelClassProvider.get());
  }

  public static ViewModelProvider provideViewModel(ActivityViewModelProvider instance,
      ViewModelClass viewModelClass) {
    // If the module returns null, this check throws NullPointerException instead of injecting
    // null.
    return Preconditions.checkNotNull(instance.provideViewModel(viewModelClass), "Cannot return null from a non-@Nullable @Provides method");
  }
}
