package com.mingle.twine.activities;

import com.facebook.CallbackManager;
import com.mingle.twine.social.facebook.FacebookSession;

import g.b;

/**
 * Each injector only assigns the given instance to the matching field of the target.
 */
public final class FacebookAlbumActivityInjector implements b<FacebookAlbumActivity> {
  public static void injectSession(FacebookAlbumActivity target, FacebookSession session) {
    target.session = session;
  }

  public static void injectCallbackManager(FacebookAlbumActivity target,
      CallbackManager callbackManager) {
    target.callbackManager = callbackManager;
  }
}
