package com.mingle.inbox.model.eventbus.net;

/**
 * Result of loading one more page of all older conversations.
 */
public class InboxGetAllOlderConversationsEvent extends InboxBaseEvent {
}
