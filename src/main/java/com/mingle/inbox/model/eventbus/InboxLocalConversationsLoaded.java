package com.mingle.inbox.model.eventbus;

/**
 * Posted once the conversations kept on the device are loaded.
 */
public class InboxLocalConversationsLoaded {
}
