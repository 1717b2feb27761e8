/*
 * Adds the conversation's id and its InboxConversation object to the base result. The id is kept
 * as a separate int, so a receiver can still identify the conversation when the object was never
 * set and is null.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxConversation;

/**
 * Result of deleting a conversation's history.
 */
public class InboxDeleteConversationEvent extends InboxBaseEvent {
    private int conversationId;
    private InboxConversation conversation;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public InboxConversation getConversation() {
        return conversation;
    }

    public void setConversation(InboxConversation conversation) {
        this.conversation = conversation;
    }
}
