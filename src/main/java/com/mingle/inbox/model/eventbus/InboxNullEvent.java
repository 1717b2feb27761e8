/*
 * Stateless event with no fields; getMessage always returns the same fixed sentence, whichever
 * instance is asked.
 */
package com.mingle.inbox.model.eventbus;

/**
 * Posted when an inbox call is made before the inbox has a context and a user.
 */
public class InboxNullEvent {

    public String getMessage() {
        return "Inbox call made before the inbox has a context and a user";
    }
}
