/*
 * Bound Android service that gives clients a facade over InboxController for conversations,
 * messages, blocking and user profiles, and relays EventBus events to a client-supplied
 * InboxServiceCallback. A client binds, gets the instance through LocalBinder, and calls
 * setCallback and configure. The controller is built in onBind from intent extras, so every method
 * that reads inboxManager depends on that having happened. release and setAuthToken are the only
 * methods that check for null. The service registers with EventBus in onBind and unregisters in
 * onDestroy.
 */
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
import com.pusher.client.connection.ConnectionState;

import app.inbox.InboxController;

import com.mingle.inbox.interfaces.InboxServiceCallback;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Callback;

public class InboxService extends Service {
    private final IBinder binder = new LocalBinder();
    /**
     * Stays null until onBind receives an intent with extras. Until then, every method except
     * release and setAuthToken throws NullPointerException.
     */
    private InboxController inboxManager;

    /**
     * Receives exceptions and profile-refresh requests that arrive through EventBus. It may be
     * null, in which case those events are dropped.
     */
    private InboxServiceCallback callback;

    public void setCallback(InboxServiceCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes the session and user credentials to a controller that already exists, so call it
     * after binding, not from onBind.
     */
    public void configure(String sessionId, String apiKey, String appName, int inboxUserId, String appSecret,
                          String deviceToken, String authToken) {
        inboxManager.init(sessionId, apiKey, appName, inboxUserId, appSecret, deviceToken, authToken);
    }

    public int getUnreadCount() {
        return inboxManager.getUnreadCount();
    }

    public ConnectionState getPusherState() {
        return inboxManager.getPusherState();
    }

    /**
     * Guarded so it does nothing when binding never created a controller. onDestroy calls this
     * unconditionally.
     */
    public void release() {
        if (inboxManager != null) {
            inboxManager.release();
        }
    }

    public void clearState() {
        inboxManager.clearState();
    }

    public InboxConversation getConversationByUserId(int userId) {
        return inboxManager.getConversationByUserId(userId);
    }

    /**
     * Both offset arguments of loadMoreMessages are fixed at zero here.
     */
    public void loadMessages(int conversationId) {
        inboxManager.loadMoreMessages(conversationId, 0, 0);
    }

    public ArrayList<Integer> getParticipantIds(int conversationId) {
        return inboxManager.getParticipantIds(conversationId);
    }

    public InboxConversation findConversation(int conversationId) {
        return inboxManager.getConversation(conversationId);
    }

    public void updateViewedCount(InboxConversation conversation) {
        inboxManager.updateViewedCount(conversation);
    }

    public void markAsRead(InboxConversation conversation) {
        inboxManager.markAsRead(conversation);
    }

    public void updateSeenMessages(InboxConversation conversation) {
        inboxManager.updateSeenMessages(conversation);
    }

    public void leaveConversationWithUser(int userId, int otherUserId) {
        inboxManager.leaveConversationWithUser(userId, otherUserId);
    }

    public void unblockUser(int conversationId, int userId) {
        inboxManager.unblockUser(conversationId, userId);
    }

    public void markConversationAsSeen(InboxConversation conversation, String seenUpToMessageId) {
        inboxManager.markConversationAsSeen(conversation, seenUpToMessageId);
    }

    public void clearHistory(int conversationId) {
        inboxManager.clearHistory(conversationId);
    }

    /**
     * Runs on RxJava's io scheduler and returns right away. Both subscribe handlers are empty, so
     * the caller gets no completion signal and no error.
     */
    public void saveConversationAsync(InboxConversation conversation) {
        Completable.fromAction(() -> {
            this.inboxManager.saveConversation(conversation);
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, (e) -> {
        });
    }

    /**
     * Same pattern as saveConversationAsync: loadLatestMessages runs off the calling thread, and
     * neither its result nor its error reaches the caller.
     */
    public void fetchConversationAsync(int conversationId) {
        Completable.fromAction(() -> {
            this.inboxManager.loadLatestMessages(conversationId);
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, (e) -> {
        });
    }

    /**
     * Despite the method name, this forwards to the controller's deleteConversation.
     */
    public void hideConversation(int conversationId) {
        inboxManager.deleteConversation(conversationId);
    }

    public ArrayList<InboxConversation> getConversations() {
        return inboxManager.getConversations();
    }

    public InboxUser getOtherUser(InboxConversation conversation) {
        return inboxManager.getOtherUser(conversation);
    }

    public ArrayList<InboxUser> getConversationUsers(InboxConversation conversation) {
        return inboxManager.getUsers(conversation);
    }

    public void updateUserProfiles(int conversationId, ArrayList<InboxUser> users, boolean markSeen) {
        inboxManager.updateUserProfiles(conversationId, users, markSeen);
    }

    public void updateProfilesForConversations(ArrayList<Integer> conversationIds, ArrayList<InboxUser> users, boolean markSeen) {
        inboxManager.updateProfilesForConversations(conversationIds, users, markSeen);
    }

    public void blockUser(int conversationId, int userId) {
        inboxManager.blockUser(conversationId, userId);
    }

    public void canSendMessage(int conversationId, int receiverId, Callback<CanSendMessageResponse> callback) {
        inboxManager.canSendMessage(conversationId, receiverId, callback);
    }

    public void deleteMessage(int conversationId, InboxMessage message, String timestamp) {
        inboxManager.deleteMessage(conversationId, message, timestamp);
    }

    /**
     * Null-checked so a token refresh that arrives before binding is ignored instead of throwing.
     */
    public void setAuthToken(final String token) {
        if (inboxManager != null) {
            inboxManager.setAuthToken(token);
        }
    }

    public void loadConversationByUserId(int userId) {
        inboxManager.loadConversationByUserId(userId);
    }

    public void loadNewConversations() {
        inboxManager.loadNewConversations();
    }

    public void sendReadFlashMessage(InboxMessage message, String type) {
        inboxManager.sendReadFlashMessage(message, type);
    }

    public void sendMessage(InboxConversation conversation, InboxMessage message, String contentType) {
        inboxManager.sendMessage(conversation, message, contentType);
    }

    public void sendMessageToUser(InboxMessage message, int otherUserId, String otherUserName, String contentType) {
        inboxManager.sendMessageToUser(message, otherUserId, otherUserName, contentType);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The controller is created once, from the connection settings passed in the intent extras.
        if (inboxManager == null) {
            // Without extras the controller is not created, yet the binder is still returned.
            // Methods called through it would then throw.
            if (intent.getExtras() != null) {
                String serverUrl = intent.getExtras().getString("INBOX_SERVER_ADDRESS");
                String token = intent.getExtras().getString("INBOX_SERVER_TOKEN");
                String s3Bucket = intent.getExtras().getString("INBOX_S3_BUCKET");
                String s3Cdn = intent.getExtras().getString("INBOX_S3_CDN_ADDRESS");
                String s3UserKey = intent.getExtras().getString("INBOX_S3_ACCESS_KEY_ID");
                String s3SecretKey = intent.getExtras().getString("INBOX_S3_SECRET_KEY");
                String pusherKey = intent.getExtras().getString("INBOX_PUSHER_APP_KEY");
                // The controller comes from a static getInstance factory, while this service keeps
                // its own reference.
                inboxManager = InboxController.getInstance(getApplicationContext(),
                        serverUrl, token, s3Bucket, s3Cdn, s3UserKey, s3SecretKey, pusherKey);
            }
        }
        // Binding can happen more than once, and EventBus throws if the same subscriber is
        // registered twice. The check keeps the registration single.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return binder;
    }

    public void leaveConversation(int conversationId) {
        inboxManager.leaveConversation(conversationId);
    }

    @Override
    public void onDestroy() {
        // Releasing before unregistering means the controller is torn down while events can still
        // reach this service.
        release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Gives same-process clients direct access to this service instance, with no IPC involved.
     */
    public class LocalBinder extends Binder {
        public InboxService getService() {
            return InboxService.this;
        }
    }

    @Subscribe
    public void onEvent(InboxRecordExceptionEvent event) {
        if (callback != null) {
            callback.reportException(event.getException());
        }
    }

    /**
     * SINGLE_CONVERSATION uses the conversation id and ignores conversationIds. LIST_OF_CONVERSATIONS
     * uses conversationIds and is skipped when they are null. Any other type is ignored.
     */
    @Subscribe
    public void onEvent(InboxRequestUpdateUserProfileEvent event) {
        // Events that arrive while no callback is set are discarded, not queued.
        if (callback != null) {
            int conversationId = event.getConversationId();
            ArrayList<Integer> conversationIds = event.getConversationIds();
            ArrayList<Integer> userIds = event.getUserIds();
            if (event.getType() == InboxRequestUpdateUserProfileEvent.Type.SINGLE_CONVERSATION) {
                callback.updateUsers(conversationId, userIds, event.isMarkSeen());
            } else if (event.getType() == InboxRequestUpdateUserProfileEvent.Type.LIST_OF_CONVERSATIONS) {
                if (conversationIds != null) {
                    callback.updateUsersByIds(conversationIds, userIds, event.isMarkSeen());
                }
            }
        }
    }
}
