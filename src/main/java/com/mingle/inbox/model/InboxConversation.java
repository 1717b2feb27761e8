/*
 * Gson-mapped model of one conversation, and the unit that InboxLocalStore stores. Besides plain
 * fields it answers two questions from its seen times: when a given participant last saw it, and
 * how many of the other user's messages the viewer has not seen yet. Identity is the id alone, so
 * list and set lookups treat a stale and a fresh copy of the same conversation as equal.
 */
package com.mingle.inbox.model;

import java.util.ArrayList;

/**
 * A conversation as the inbox server describes it to one user: its participants, its loaded
 * messages (oldest first), and each participant's seen time. Two conversations are equal when
 * their ids are.
 */
public class InboxConversation {
    private int id;
    private String name;
    private String type;
    private String status;
    /**
     * ISO-8601 text, compared as a string by InboxHelper.sortConversations.
     */
    private String lastMessageCreatedAt;
    /**
     * Can be null; the readers below check before looping.
     */
    private ArrayList<InboxSeenTime> seenTimes;
    private String createdAt;
    private String updatedAt;
    private int newMessageCount;
    private InboxUser creator;
    /**
     * These lists start empty, but JSON with an explicit null replaces them; getMessages restores
     * an empty list, getParticipants does not.
     */
    private ArrayList<InboxUser> participants = new ArrayList<>();
    private ArrayList<InboxMessage> messages = new ArrayList<>();
    private boolean unseen;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastMessageCreatedAt() {
        return lastMessageCreatedAt;
    }

    public void setLastMessageCreatedAt(String lastMessageCreatedAt) {
        this.lastMessageCreatedAt = lastMessageCreatedAt;
    }

    public ArrayList<InboxSeenTime> getSeenTimes() {
        return seenTimes;
    }

    public void setSeenTimes(ArrayList<InboxSeenTime> seenTimes) {
        this.seenTimes = seenTimes;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public InboxUser getCreator() {
        return creator;
    }

    public void setCreator(InboxUser creator) {
        this.creator = creator;
    }

    public ArrayList<InboxUser> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<InboxUser> participants) {
        this.participants = participants;
    }

    public ArrayList<InboxMessage> getMessages() {
        // Replaces a null list in place, so items a caller adds to the returned list stay in the
        // conversation.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    public void setUnseen(boolean unseen) {
        this.unseen = unseen;
    }

    /**
     * The seen time the server holds for this user, or null.
     */
    public String getSeenAt(InboxUser user) {
        if (user != null && seenTimes != null) {
            for (InboxSeenTime seenTime : seenTimes) {
                // The first entry for this participant wins.
                if (seenTime != null && seenTime.getUserId() == user.getId()) {
                    return seenTime.getSeenAt();
                }
            }
        }
        return null;
    }

    /**
     * How many of the other user's messages came after the viewer's own seen time (the seen time
     * of the participant who is not that other user), that is, how many the viewer now sees anew.
     */
    public int getNewViewedCount(InboxUser otherUser) {
        if (otherUser == null) {
            return 0;
        }
        String ownSeenAt = null;
        if (seenTimes != null) {
            for (InboxSeenTime seenTime : seenTimes) {
                // Keeps the last entry that is not the other user's, which in a two-person
                // conversation is the viewer's own.
                if (seenTime != null && seenTime.getUserId() != otherUser.getId()) {
                    ownSeenAt = seenTime.getSeenAt();
                }
            }
        }
        int count = 0;
        for (InboxMessage message : getMessages()) {
            if (message != null && message.getCreator() != null && message.getCreator().getId() == otherUser.getId()
                    && message.getCreatedAt() != null && (ownSeenAt == null || message.getCreatedAt().compareTo(ownSeenAt) > 0)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, matching hashCode, so every other field may differ.
        return o instanceof InboxConversation && ((InboxConversation) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
