/*
 * There is no isMarkSeen getter: the value given to setMarkSeen can be read back only through
 * isMatch. messageIndex defaults to 0, not -1, when never set, so a poster must set -1 explicitly
 * to mark an unknown place, or receivers would read it as the first position.
 */
package com.mingle.inbox.model.eventbus.pusher;

/**
 * A message arrived in a conversation. messageIndex is its place among the loaded messages (-1
 * when unknown). markSeen is the flag handed through the profile update that a new match's
 * message starts, so the application reads it as isMatch.
 */
public class InboxMessageCreatedEvent {
    private int conversationId;
    private int messageIndex;
    private boolean markSeen;

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public int getMessageIndex() {
        return messageIndex;
    }

    public void setMessageIndex(int messageIndex) {
        this.messageIndex = messageIndex;
    }

    public void setMarkSeen(boolean markSeen) {
        this.markSeen = markSeen;
    }

    public boolean isMatch() {
        return markSeen;
    }
}
