/*
 * Dagger factory that hands out a new DataUtils from AppModule on every get(), and turns a null
 * result into a NullPointerException.
 */
package com.mingle.twine.di.module;

import com.mingle.twine.utils.common.DataUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsFactory implements Factory<DataUtils> {
  private final AppModule module;

  public UtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DataUtils get() {
    return provideUtils(module);
  }

  public static DataUtils provideUtils(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
