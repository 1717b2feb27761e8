/*
 * Unlike the latest-messages result, this one carries the loaded page itself in messages, together
 * with the conversation id and the loadingMore flag. The list is stored by reference, so the
 * poster and every receiver share one ArrayList, and it stays null unless set.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxMessage;
import java.util.ArrayList;

/**
 * Result of loading a conversation's older messages.
 */
public class InboxGetMoreMessageEvent extends InboxBaseEvent {
    private int conversationId;
    private boolean loadingMore;
    private ArrayList<InboxMessage> messages;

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

    public ArrayList<InboxMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<InboxMessage> messages) {
        this.messages = messages;
    }
}
