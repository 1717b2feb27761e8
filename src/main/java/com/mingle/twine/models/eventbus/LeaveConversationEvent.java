package com.mingle.twine.models.eventbus;

/**
 * Result of leaving a conversation ("leave_conversation_success" / "leave_conversation_failed").
 */
public class LeaveConversationEvent {
    private String status;
    private int conversationId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
