/*
 * Dagger factory that returns AppModule's FacebookHelper, which the module fetches from
 * FacebookHelper.getInstance() rather than constructing. get() defers to the static method, which
 * turns a null into a NullPointerException.
 */
package com.mingle.twine.di.module;

import com.mingle.twine.utils.facebook.FacebookHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FacebookHelperFactory implements Factory<FacebookHelper> {
  private final AppModule module;

  public FacebookHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FacebookHelper get() {
    return provideFacebookHelper(module);
  }

  public static FacebookHelper provideFacebookHelper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideFacebookHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
