package com.mingle.inbox.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.InboxRecordExceptionEvent;
import com.mingle.inbox.model.eventbus.InboxRequestUpdateUserProfileEvent;
import com.mingle.inbox.model.response.CanSendMessageResponse;
import com.pusher.client.e.c;

import app.inbox.InboxController;

import lib.modules.inbox.callback.InboxCallback;

import j.b.m0.b;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Callback;

/**
 * Bound service that forwards every call to one InboxController. The controller exists only after
 * onBind receives extras. Until then, only release and setAuthToken check for it; every other
 * method needs it to be present.
 */
public class InboxService extends Service {
    private final IBinder binder = new LocalBinder();
    private InboxController inboxManager;

    private InboxCallback callback;

    /**
     * May be null. Events that arrive while no callback is set are dropped, not queued.
     */
    public void setCallback(InboxCallback callback) {
        this.callback = callback;
    }

    public void configure(String serverAddress, String serverToken, String s3Bucket, int type, String cdn,
                          String s3UserKey, String s3SecretKey) {
        inboxManager.configure(serverAddress, serverToken, s3Bucket, type, cdn, s3UserKey, s3SecretKey);
    }

    public int getUnreadCount() {
        return inboxManager.getUnreadCount();
    }

    public c getPusherClient() {
        return inboxManager.getPusherClient();
    }

    /**
     * Tolerates a missing controller, because onDestroy calls it even when onBind never created
     * one.
     */
    public void release() {
        if (inboxManager != null) {
            inboxManager.release();
        }
    }

    public void refresh() {
        inboxManager.refresh();
    }

    public InboxConversation getConversation(int conversationId) {
        return inboxManager.getConversation(conversationId);
    }

    public void loadMessages(int conversationId) {
        inboxManager.loadMessages(conversationId, 0, 0);
    }

    public ArrayList<Integer> getMessageIds(int conversationId) {
        return inboxManager.getMessageIds(conversationId);
    }

    public InboxConversation findConversation(int messageId) {
        return inboxManager.findConversation(messageId);
    }

    public void removeConversation(InboxConversation conversation) {
        inboxManager.removeConversation(conversation);
    }

    public void markAsRead(InboxConversation conversation) {
        inboxManager.markAsRead(conversation);
    }

    public void syncConversation(InboxConversation conversation) {
        inboxManager.syncConversation(conversation);
    }

    public void updateStatus(int conversationId, int unreadCount) {
        inboxManager.updateStatus(conversationId, unreadCount);
    }

    public void updateConversation(int conversationId, int value) {
        inboxManager.updateConversation(conversationId, value);
    }

    public void setConversationName(InboxConversation conversation, String name) {
        inboxManager.setConversationName(conversation, name);
    }

    public void deleteMessages(int conversationId) {
        inboxManager.deleteMessages(conversationId);
    }

    public void saveConversationAsync(InboxConversation conversation) {
        j.b.b.c(() -> {
            return this.inboxManager.saveConversation(conversation);
        }).b(b.b()).a(() -> {
        }, (e) -> {
        });
    }

    public void fetchConversationAsync(int participantId) {
        j.b.b.c(() -> {
            return this.inboxManager.fetchConversation(participantId);
        }).b(b.b()).a(() -> {
        }, (e) -> {
        });
    }

    public void hideConversation(int participantId) {
        inboxManager.hideConversation(participantId);
    }

    public ArrayList<InboxConversation> getConversations() {
        return inboxManager.getConversations();
    }

    public InboxUser getConversationUser(InboxConversation conversation) {
        return inboxManager.getConversationUser(conversation);
    }

    public InboxUser getUserFor(InboxConversation conversation) {
        return inboxManager.getUserFor(conversation);
    }

    public ArrayList<InboxUser> getConversationUsers(InboxConversation conversation) {
        return inboxManager.getConversationUsers(conversation);
    }

    public void updateUsers(int conversationId, ArrayList<InboxUser> users, boolean sortByName) {
        inboxManager.updateUsers(conversationId, users, sortByName);
    }

    public void updateUsersByIds(ArrayList<Integer> userIds, ArrayList<InboxUser> users, boolean sortByName) {
        inboxManager.updateUsersByIds(userIds, users, sortByName);
    }

    public void setSelection(int minCharacterCount, int maxCharacterCount) {
        inboxManager.setSelection(minCharacterCount, maxCharacterCount);
    }

    public void checkCanSend(int conversationId, int participantId, Callback<CanSendMessageResponse> callback) {
        inboxManager.checkCanSend(conversationId, participantId, callback);
    }

    public void sendReply(int parentConversationId, InboxMessage clientMessage, String clientMessageId) {
        inboxManager.sendReply(parentConversationId, clientMessage, clientMessageId);
    }

    /**
     * Does nothing before the controller exists, so a token set before binding is not kept.
     */
    public void setAuthToken(final String token) {
        if (inboxManager != null) {
            inboxManager.setAuthToken(token);
        }
    }

    public void selectConversation(int participantId) {
        inboxManager.selectConversation(participantId);
    }

    public void reconnect() {
        inboxManager.reconnect();
    }

    public void sendText(InboxMessage pendingMessage, String content) {
        inboxManager.sendText(pendingMessage, content);
    }

    public void sendMessage(InboxConversation conversation, InboxMessage pendingMessage, String content) {
        inboxManager.sendMessage(conversation, pendingMessage, content);
    }

    public void editMessage(InboxMessage conversationMessage, int participantId, String message, String clientMessageId) {
        inboxManager.editMessage(conversationMessage, participantId, message, clientMessageId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The controller is created once, from the connection settings passed in the intent extras.
        if (inboxManager == null) {
            // Without extras, no controller is created, but the binder is still returned and the
            // service still registers for events.
            if (intent.getExtras() != null) {
                String serverUrl = intent.getExtras().getString("INBOX_SERVER_ADDRESS");
                String token = intent.getExtras().getString("INBOX_SERVER_TOKEN");
                String s3Bucket = intent.getExtras().getString("INBOX_S3_BUCKET");
                String s3Cdn = intent.getExtras().getString("INBOX_S3_CDN_ADDRESS");
                String s3UserKey = intent.getExtras().getString("INBOX_S3_ACCESS_KEY_ID");
                String s3SecretKey = intent.getExtras().getString("INBOX_S3_SECRET_KEY");
                String pusherKey = intent.getExtras().getString("INBOX_PUSHER_APP_KEY");
                // Only the first bind with extras builds the controller. Later binds keep it even
                // if their extras differ; use configure to change settings.
                inboxManager = InboxController.getInstance(getApplicationContext(),
                        serverUrl, token, s3Bucket, s3Cdn, s3UserKey, s3SecretKey, pusherKey);
            }
        }
        // onBind can run more than once. The greenrobot EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return binder;
    }

    public void clearHistory(int participantId) {
        inboxManager.clearHistory(participantId);
    }

    @Override
    public void onDestroy() {
        // Releases the controller before unregistering, so events it posts while shutting down can
        // still reach the callback.
        release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Gives clients in the same process direct access to this service instance.
     */
    public class LocalBinder extends Binder {
        public InboxService getService() {
            return InboxService.this;
        }
    }

    /**
     * Exceptions are forwarded only when a callback is set.
     */
    @Subscribe
    public void onEvent(InboxRecordExceptionEvent event) {
        if (callback != null) {
            callback.recordException(event.getException());
        }
    }

    /**
     * SINGLE_CONVERSATION uses the conversation id and ignores userIds. LIST_OF_CONVERSATIONS uses
     * userIds and is skipped when they are null. Any other type is ignored.
     */
    @Subscribe
    public void onEvent(InboxRequestUpdateUserProfileEvent event) {
        if (callback != null) {
            int conversationId = event.getConversationId();
            ArrayList<Integer> userIds = event.getUserIds();
            ArrayList<Integer> attachments = event.getAttachments();
            if (event.getType() == InboxRequestUpdateUserProfileEvent.Type.SINGLE_CONVERSATION) {
                callback.updateUserProfile(conversationId, attachments, event.isForceUpdate());
            } else if (event.getType() == InboxRequestUpdateUserProfileEvent.Type.LIST_OF_CONVERSATIONS) {
                if (userIds != null) {
                    callback.updateUserProfiles(userIds, attachments, event.isForceUpdate());
                }
            }
        }
    }
}
