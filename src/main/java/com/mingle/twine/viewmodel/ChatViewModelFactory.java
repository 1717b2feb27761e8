/*
 * Dagger factory that creates a new ChatViewModel for each get(), reading the Application from its
 * provider at that moment.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModelFactory implements Factory<ChatViewModel> {
  private final Provider<Application> applicationProvider;

  public ChatViewModelFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ChatViewModel get() {
    return newInstance(applicationProvider.get());
  }

  /**
   * Only wraps the constructor, and newInstance builds directly from a ready Application.
   */
  public static ChatViewModelFactory create(Provider<Application> applicationProvider) {
    return new ChatViewModelFactory(applicationProvider);
  }

  public static ChatViewModel newInstance(Application application) {
    return new ChatViewModel(application);
  }
}
