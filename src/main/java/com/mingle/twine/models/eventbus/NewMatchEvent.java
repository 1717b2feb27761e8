/*
 * Immutable pair of a user id and a conversation id, with no getters.
 */
package com.mingle.twine.models.eventbus;

public class NewMatchEvent {
    private final int userId;
    private final int conversationId;

    public NewMatchEvent(int userId, int conversationId) {
        this.userId = userId;
        this.conversationId = conversationId;
    }
}
