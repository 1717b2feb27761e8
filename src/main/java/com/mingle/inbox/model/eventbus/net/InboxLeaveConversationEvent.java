package com.mingle.inbox.model.eventbus.net;

/**
 * Result of leaving a conversation. When a participant was removed, userId is the app user who
 * asked and the other user's inbox id is read back by getInboxUserId.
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

    /**
     * The removed participant set by setOtherUserId (the screens read it under this name).
     */
    public int getInboxUserId() {
        return otherUserId;
    }
}
