/*
 * Dagger factory that asks AppModule for a CallbackManager on every get(). The module creates a
 * new one through CallbackManager.Factory.create() each time, so callers never share one, and a
 * null result throws.
 */
package com.mingle.twine.di.module;

import com.facebook.standin.CallbackManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CallbackManagerFactory implements Factory<CallbackManager> {
  private final AppModule module;

  public CallbackManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CallbackManager get() {
    return provideCallbackManager(module);
  }

  public static CallbackManager provideCallbackManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideCallbackManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
