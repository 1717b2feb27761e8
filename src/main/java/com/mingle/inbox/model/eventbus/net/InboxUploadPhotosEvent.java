/*
 * Adds the message whose photos were uploaded and its conversation's id to the base result; the
 * message is held by reference, and the id stays 0 until set.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxMessage;

/**
 * Result of uploading a message's photos.
 */
public class InboxUploadPhotosEvent extends InboxBaseEvent {
    private int conversationId;
    private InboxMessage message;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public InboxMessage getMessage() {
        return message;
    }

    public void setMessage(InboxMessage message) {
        this.message = message;
    }
}
