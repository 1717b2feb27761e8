/*
 * Dagger members injector for FacebookAlbumActivity that fills two fields, a FacebookSession and a
 * CallbackManager, each taken from its own provider. The static create method and the public
 * constructor build the same injector, and injectMembers calls the two static setters in turn.
 */
package com.mingle.twine.activities;

import com.facebook.standin.CallbackManager;
import com.mingle.twine.social.facebook.FacebookSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FacebookAlbumActivityInjector implements MembersInjector<FacebookAlbumActivity> {
  private final Provider<FacebookSession> sessionProvider;

  private final Provider<CallbackManager> callbackManagerProvider;

  public FacebookAlbumActivityInjector(Provider<FacebookSession> sessionProvider,
      Provider<CallbackManager> callbackManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.callbackManagerProvider = callbackManagerProvider;
  }

  public static MembersInjector<FacebookAlbumActivity> create(
      Provider<FacebookSession> sessionProvider, Provider<CallbackManager> callbackManagerProvider) {
    return new FacebookAlbumActivityInjector(sessionProvider, callbackManagerProvider);
  }

  @Override
  public void injectMembers(FacebookAlbumActivity instance) {
    // The session is fetched and assigned before the callback manager. Each provider is asked once
    // per injection.
    injectSession(instance, sessionProvider.get());
    injectCallbackManager(instance, callbackManagerProvider.get());
  }

  /**
   * Both setters assign package-visible activity fields directly and overwrite any earlier value.
   */
  public static void injectSession(FacebookAlbumActivity target, FacebookSession session) {
    target.session = session;
  }

  public static void injectCallbackManager(FacebookAlbumActivity target,
      CallbackManager callbackManager) {
    target.callbackManager = callbackManager;
  }
}
