/*
 * Dagger factory for the Repository. get() and the static provideRepository both call
 * AppModule.provideRepository, which builds a new instance each time. create() only wraps the
 * constructor.
 */
package com.mingle.twine.di.module;

import com.mingle.twine.data.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<Repository> {
  private final AppModule module;

  public RepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Repository get() {
    return provideRepository(module);
  }

  public static RepositoryFactory create(AppModule module) {
    return new RepositoryFactory(module);
  }

  /**
   * A null Repository from the module becomes a NullPointerException through checkNotNull.
   */
  public static Repository provideRepository(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
