/*
 * Mirrors the block result: the unblocked user's id and the affected conversation's id sit beside
 * the base status and error, each 0 until set.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of unblocking a user.
 */
public class InboxUnblockUserEvent extends InboxBaseEvent {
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
