/*
 * Adds the conversation and the InboxUser profiles applied to it to the base result. Both are held
 * by reference, so receivers see the very objects the poster stored, and each stays null until its
 * setter is called.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import java.util.ArrayList;

/**
 * Result of applying fetched profiles to one conversation.
 */
public class InboxUpdateProfileForConversationEvent extends InboxBaseEvent {
    private InboxConversation conversation;
    private ArrayList<InboxUser> users;

    public InboxConversation getConversation() {
        return conversation;
    }

    public void setConversation(InboxConversation conversation) {
        this.conversation = conversation;
    }

    public ArrayList<InboxUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<InboxUser> users) {
        this.users = users;
    }
}
