/*
 * Dagger factory that builds a new AlbumViewModel on every get() from three providers read at that
 * moment. The constructor checks Facebook permission and may start loading albums, so each get()
 * has those side effects as well. create() wraps the providers into a factory, and newInstance()
 * builds from ready values.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.utils.facebook.FacebookHelper;
import com.thin.downloadmanager.DownloadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumViewModelFactory implements Factory<AlbumViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<FacebookHelper> facebookHelperProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public AlbumViewModelFactory(Provider<Application> applicationProvider,
      Provider<FacebookHelper> facebookHelperProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.facebookHelperProvider = facebookHelperProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public AlbumViewModel get() {
    // The providers are read in constructor order (application, helper, download manager) and not
    // cached, so two calls give two ViewModels with separate download managers.
    return newInstance(applicationProvider.get(), facebookHelperProvider.get(), downloadManagerProvider.get());
  }

  public static AlbumViewModelFactory create(Provider<Application> applicationProvider,
      Provider<FacebookHelper> facebookHelperProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new AlbumViewModelFactory(applicationProvider, facebookHelperProvider, downloadManagerProvider);
  }

  /**
   * Usable without providers, for example by a caller that already holds all three dependencies.
   */
  public static AlbumViewModel newInstance(Application application, FacebookHelper facebookHelper,
      DownloadManager downloadManager) {
    return new AlbumViewModel(application, facebookHelper, downloadManager);
  }
}
