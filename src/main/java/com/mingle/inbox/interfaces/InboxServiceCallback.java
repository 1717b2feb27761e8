/*
 * Interface through which the inbox code calls out to the app, which does the profile fetching and
 * error reporting.
 */
package com.mingle.inbox.interfaces;

import java.util.ArrayList;

/**
 * What the inbox service asks of the application: fresh profiles of inbox users and the reporting
 * of exceptions.
 */
public interface InboxServiceCallback {

    /**
     * Fetches the profiles of these users and hands them to the conversation's update.
     */
    void updateUsers(int conversationId, ArrayList<Integer> userIds, boolean markSeen);

    /**
     * Fetches the profiles of these users and hands them to the update of these conversations.
     */
    void updateUsersByIds(ArrayList<Integer> conversationIds, ArrayList<Integer> userIds, boolean markSeen);

    /**
     * Hands an error caught inside the inbox code to the app's reporting.
     */
    void reportException(Exception error);
}
