/*
 * Pushed notice naming the deleted message and its conversation by id alone; no message object
 * travels with it, and both ids are 0 until set.
 */
package com.mingle.inbox.model.eventbus.pusher;

/**
 * Pushed: a message was deleted.
 */
public class InboxMessageDeletedEvent {
    private int conversationId;
    private int messageId;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
