/*
 * Dagger factory whose get() calls AppModule.provideDownloadManager, so each call yields a new
 * single-thread ThinDownloadManager. The static method can also be called directly with a module,
 * and a null result throws.
 */
package com.mingle.twine.di.module;

import com.thin.downloadmanager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadManagerFactory implements Factory<DownloadManager> {
  private final AppModule module;

  public DownloadManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DownloadManager get() {
    return provideDownloadManager(module);
  }

  public static DownloadManager provideDownloadManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideDownloadManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
