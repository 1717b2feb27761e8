/*
 * Adds only the id of the conversation whose read status changed to the base result; it stays 0
 * until set.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of changing a conversation's read status.
 */
public class InboxUpdateConversationStatusEvent extends InboxBaseEvent {
    private int conversationId;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
