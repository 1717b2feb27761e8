/*
 * Carries only the conversation id and the loadingMore flag beside the base status and error; no
 * messages travel in this event, unlike the older-messages result.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * Result of loading a conversation's latest messages.
 */
public class InboxGetLatestMessageEvent extends InboxBaseEvent {
    private int conversationId;
    private boolean loadingMore;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }
}
