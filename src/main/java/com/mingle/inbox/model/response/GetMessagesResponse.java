/*
 * Filled by Gson from the messages and seen_times keys. With no setters, either list is null
 * rather than empty when its key is missing.
 */
package com.mingle.inbox.model.response;

import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxSeenTime;

import java.util.ArrayList;

/**
 * One page of a conversation's messages, newest first, with the participants' seen times.
 */
public class GetMessagesResponse {
    private ArrayList<InboxMessage> messages;
    private ArrayList<InboxSeenTime> seenTimes;

    public ArrayList<InboxMessage> getMessages() {
        return messages;
    }

    public ArrayList<InboxSeenTime> getSeenTimes() {
        return seenTimes;
    }
}
