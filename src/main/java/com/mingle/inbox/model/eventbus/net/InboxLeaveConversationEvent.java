/*
 * Adds three ids to the base result. When a conversation is left by its id alone, userId and
 * otherUserId keep the int default of 0, so a receiver can only rely on them in the case where
 * both were explicitly set.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of leaving a conversation. When the conversation with another user was left
 * (leaveConversationWithUser), userId and otherUserId name the two users.
 */
public class InboxLeaveConversationEvent extends InboxBaseEvent {
    private int conversationId;
    private int userId;
    private int otherUserId;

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

    public void setOtherUserId(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    public int getOtherUserId() {
        return otherUserId;
    }
}
