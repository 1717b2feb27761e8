/*
 * Unlike the other results, the conversation id is final and passed to the constructor, so it is
 * fixed once the event exists and has no setter.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of loading a conversation that a pushed message belongs to.
 */
public class NewConversationEvent extends InboxBaseEvent {
    private final int conversationId;

    public NewConversationEvent(int conversationId) {
        this.conversationId = conversationId;
    }

    public int getConversationId() {
        return conversationId;
    }
}
