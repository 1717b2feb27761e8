// Stand-in for the Twitter kit (not served by any registry here): initialize keeps the first
// configuration, so the kit counts as started; no sign-in service is behind it.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        if (config == null) {
            config = twitterConfig;
        }
    }
}
