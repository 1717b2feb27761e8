/*
 * Adds the blocked user's id and the affected conversation's id to the base status and error; both
 * ints are 0 until their setters are called.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of blocking a user.
 */
public class InboxBlockUserEvent extends InboxBaseEvent {
    private int conversationId;
    private int userId;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
