/*
 * Holds the Application and builds the app-wide dependencies: a download manager, a Facebook
 * callback manager, the data repository, a DataUtils and the shared FacebookHelper. The matching
 * Factory classes in this package call these methods.
 */
package com.mingle.twine.di.module;

import android.app.Application;

import com.facebook.standin.CallbackManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.data.Repository;
import com.mingle.twine.utils.common.DataUtils;
import com.mingle.twine.utils.facebook.FacebookHelper;
import com.thin.downloadmanager.DownloadManager;
import com.thin.downloadmanager.ThinDownloadManager;

import javax.inject.Singleton;

/**
 * Module which provides all required dependencies about application
 */
public class AppModule {

  private final Application application;

  public AppModule(Application application) {
    this.application = application;
  }

  Application getApplication() {
    return application;
  }

  /**
   * Each call makes a new ThinDownloadManager with a thread pool size of 1, so downloads added to
   * one manager run one at a time.
   */
  DownloadManager provideDownloadManager() {
    return new ThinDownloadManager(1);
  }

  CallbackManager provideCallbackManager() {
    return CallbackManager.Factory.create();
  }

  @Singleton
  Repository provideRepository() {
    return new Repository(application, TwineApiRepository.getInstance());
  }

  DataUtils provideUtils() {
    return new DataUtils();
  }

  FacebookHelper provideFacebookHelper() {
    return FacebookHelper.getInstance();
  }
}
