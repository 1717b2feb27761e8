/*
 * Keyed by the other user's id, so a receiver can match the result to the user it asked about even
 * when conversation was never set and is null.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxConversation;

/**
 * Result of loading the conversation with one user.
 */
public class InboxGetConversationEvent extends InboxBaseEvent {
    private int userId;
    private InboxConversation conversation;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public InboxConversation getConversation() {
        return conversation;
    }

    public void setConversation(InboxConversation conversation) {
        this.conversation = conversation;
    }
}
