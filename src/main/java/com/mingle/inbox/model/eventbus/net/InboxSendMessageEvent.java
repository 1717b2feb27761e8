/*
 * Adds the conversation id, a newConversation flag and the server's error type text to the base
 * result. errorType stays null unless set, and the flag defaults to false, the same value a send
 * into an existing conversation carries.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of sending a message; errorType is the server's error_type.
 */
public class InboxSendMessageEvent extends InboxBaseEvent {
    private int conversationId;
    private boolean newConversation;
    private String errorType;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isNewConversation() {
        return newConversation;
    }

    public void setNewConversation(boolean newConversation) {
        this.newConversation = newConversation;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
