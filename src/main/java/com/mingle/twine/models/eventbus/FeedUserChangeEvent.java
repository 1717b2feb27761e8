/*
 * Immutable pair of a user id and a feed type string, both fixed at construction; only the id has
 * a getter.
 */
package com.mingle.twine.models.eventbus;

/**
 * A user of a feed was liked, charmed, kissed or reminded, so the feed of that type refreshes it.
 */
public class FeedUserChangeEvent {
    private final int userId;
    private final String feedType;

    public FeedUserChangeEvent(int userId, String feedType) {
        this.userId = userId;
        this.feedType = feedType;
    }

    public int getUserId() {
        return userId;
    }
}
