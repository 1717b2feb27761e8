/*
 * Mutable: built empty, then given a status string and a conversation id through its setters.
 * Until then they read null and 0.
 */
package com.mingle.twine.models.eventbus;

/**
 * Result of leaving a conversation ("leave_conversation_success" / "leave_conversation_failed").
 */
public class LeaveConversationEvent {
    private String status;
    private int conversationId;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
