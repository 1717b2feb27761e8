/*
 * Plain Gson model pairing a participant's inbox id with a seen time and a message id;
 * InboxConversation looks entries up by userId.
 */
package com.mingle.inbox.model;

/**
 * When one participant last saw a conversation, and the newest own message that participant saw.
 */
public class InboxSeenTime {
    private int userId;
    /**
     * ISO-8601 text, compared as a string with message creation times.
     */
    private String seenAt;
    private int lastSeenMessageId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSeenAt() {
        return seenAt;
    }

    public void setSeenAt(String seenAt) {
        this.seenAt = seenAt;
    }

    public int getLastSeenMessageId() {
        return lastSeenMessageId;
    }

    public void setLastSeenMessageId(int lastSeenMessageId) {
        this.lastSeenMessageId = lastSeenMessageId;
    }
}
