package com.mingle.inbox.model.eventbus.net;

/**
 * Result of loading a conversation a sent message started.
 */
public class InboxGetNewConversationInfoEvent extends InboxBaseEvent {
}
