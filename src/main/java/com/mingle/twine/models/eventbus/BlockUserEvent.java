/*
 * Built empty and then filled through setters. Until those run, status is null and both ids are 0.
 * Only the user id can be read back.
 */
package com.mingle.twine.models.eventbus;

/**
 * Result of blocking a user ("block_user_success" / "block_user_failed").
 */
public class BlockUserEvent {
    private String status;
    private int userId;
    private int conversationId;

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }
}
