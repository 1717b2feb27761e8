/*
 * Mutable request filled through setters before it is posted; type tells a receiver which id
 * fields to read. The setters tie no field to the type, so a receiver should read type first and
 * allow for unset lists, which stay null, and an unset conversationId, which stays 0.
 */
package com.mingle.inbox.model.eventbus;

import java.util.ArrayList;

/**
 * Asks the app for fresh profiles of inbox users: of one conversation's participants, or of the
 * participants of a list of conversations. markSeen is handed back with the profiles.
 */
public class InboxRequestUpdateUserProfileEvent {
    public enum Type {
        SINGLE_CONVERSATION,
        LIST_OF_CONVERSATIONS
    }

    private Type type;
    private int conversationId;
    private boolean markSeen;
    /**
     * Both lists are stored by reference, not copied, so later changes by the poster are visible
     * to every receiver holding this event.
     */
    private ArrayList<Integer> userIds;
    private ArrayList<Integer> conversationIds;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isMarkSeen() {
        return markSeen;
    }

    public void setMarkSeen(boolean markSeen) {
        this.markSeen = markSeen;
    }

    public ArrayList<Integer> getUserIds() {
        return userIds;
    }

    public void setUserIds(ArrayList<Integer> userIds) {
        this.userIds = userIds;
    }

    public ArrayList<Integer> getConversationIds() {
        return conversationIds;
    }

    public void setConversationIds(ArrayList<Integer> conversationIds) {
        this.conversationIds = conversationIds;
    }
}
