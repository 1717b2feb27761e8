/*
 * Dialog listener for an in-app message notification. Confirming opens the conversation, deletes
 * the stored notification and logs the click by message type; cancelling does nothing.
 */
package com.mingle.twine.activities;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.twine.models.Notification;
import com.mingle.twine.charms.dialogs.DialogActions;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.analytics.FlurryTracker;

class ConversationNotificationAction implements DialogActions.DialogActionListener {
    final BaseTwineActivity baseActivity;
    final InboxConversation conversation;
    final Long conversationId;
    final Notification.ReceivedMessageInfo info;

    ConversationNotificationAction(BaseTwineActivity baseActivity, InboxConversation inboxConversation, Long conversationId,
                                   Notification.ReceivedMessageInfo receivedMessageInfo) {
        this.baseActivity = baseActivity;
        conversation = inboxConversation;
        this.conversationId = conversationId;
        info = receivedMessageInfo;
    }

    @Override
    public void onConfirm() {
        // The conversation opens by the inbox conversation's own id. The separate conversationId
        // is used only as the key for deleting the stored notification, and it must not be null,
        // since unboxing a null Long throws.
        baseActivity.openConversationActivity(conversation.getId());
        AppDatabase.deleteNotification(conversationId.longValue());
        FlurryTracker.logNotificationClicked(info.getType());
    }

    @Override
    public void onCancel() {
    }
}
