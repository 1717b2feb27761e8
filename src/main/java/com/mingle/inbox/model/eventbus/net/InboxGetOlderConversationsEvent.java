package com.mingle.inbox.model.eventbus.net;

/**
 * Result of loading one page of older conversations.
 */
public class InboxGetOlderConversationsEvent extends InboxBaseEvent {
}
