/*
 * Groups the FeedCallback interface under a holder class that cannot be instantiated.
 */
package com.mingle.twine.charms;

/**
 * What a feed screen answers to while its users are shown and acted on: fetch and action failures,
 * empty pages, retries, and the report options of the shown user. VideoPageFragment reports its
 * page's events to the feed that holds it.
 */
public final class UserActions {

    public interface FeedCallback {
        void showFetchError(boolean retry);

        void showActionError(boolean retry);

        void handleEmptyResult(boolean isReachEnd);

        void handleRetry(boolean pullDown);

        void showReportOptions();
    }

    /**
     * Private, so the class serves only as a namespace.
     */
    private UserActions() {
    }
}
