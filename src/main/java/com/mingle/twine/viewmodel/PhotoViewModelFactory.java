/*
 * Dagger factory that builds a new PhotoViewModel on every get() from the Application and
 * FacebookHelper its providers yield at that moment. Construction starts no loading, since photos
 * load only once getPhotos is called. create() wraps the providers, and newInstance() builds from
 * ready values.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.utils.facebook.FacebookHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhotoViewModelFactory implements Factory<PhotoViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<FacebookHelper> facebookHelperProvider;

  public PhotoViewModelFactory(Provider<Application> applicationProvider,
      Provider<FacebookHelper> facebookHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.facebookHelperProvider = facebookHelperProvider;
  }

  @Override
  public PhotoViewModel get() {
    // Not cached, so each injection point that asks gets its own PhotoViewModel with its own photo
    // list.
    return newInstance(applicationProvider.get(), facebookHelperProvider.get());
  }

  public static PhotoViewModelFactory create(Provider<Application> applicationProvider,
      Provider<FacebookHelper> facebookHelperProvider) {
    return new PhotoViewModelFactory(applicationProvider, facebookHelperProvider);
  }

  public static PhotoViewModel newInstance(Application application, FacebookHelper facebookHelper) {
    return new PhotoViewModel(application, facebookHelper);
  }
}
