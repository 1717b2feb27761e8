package com.mingle.inbox.model.eventbus.net;

/**
 * Result of applying fetched profiles to several conversations.
 */
public class InboxUpdateProfileForConversationsEvent extends InboxBaseEvent {
}
