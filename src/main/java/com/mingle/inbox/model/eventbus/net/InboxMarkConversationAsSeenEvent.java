/*
 * Adds only the conversation id to the base status and error; it stays 0 if the setter is never
 * called.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of marking a conversation as seen.
 */
public class InboxMarkConversationAsSeenEvent extends InboxBaseEvent {
    private int conversationId;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
