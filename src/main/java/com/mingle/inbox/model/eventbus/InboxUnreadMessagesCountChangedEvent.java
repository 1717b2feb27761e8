package com.mingle.inbox.model.eventbus;

/**
 * Posted whenever the number of unread conversations changes.
 */
public class InboxUnreadMessagesCountChangedEvent {
}
