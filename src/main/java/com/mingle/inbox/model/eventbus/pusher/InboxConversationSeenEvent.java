/*
 * Pushed notice naming the conversation, the user who saw it and the seen time. seenAt is kept as
 * an unparsed String, so receivers do any parsing or time-zone handling themselves; both ids are 0
 * until set.
 */
package com.mingle.inbox.model.eventbus.pusher;

/**
 * Pushed: a participant saw a conversation.
 */
public class InboxConversationSeenEvent {
    private int conversationId;
    private int userId;
    private String seenAt;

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

    public String getSeenAt() {
        return seenAt;
    }

    public void setSeenAt(String seenAt) {
        this.seenAt = seenAt;
    }
}
