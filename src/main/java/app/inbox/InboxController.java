/*
 * Keeps one signed-in user's inbox conversations in step across three places: the in-memory list,
 * the local store and the server, with realtime Pusher events feeding changes in between. Results
 * are mostly reported as events posted on the default EventBus rather than returned. getInstance
 * builds the single controller, and init must run next to set the identity used in every request,
 * connect push and load the stored list; until then inboxUserId is 0 and the guarded request
 * methods post a null-status event instead of calling the server. Each request is enqueued with a
 * static nested callback that holds the controller weakly and merges the answer into the shared
 * list, the store and unreadCount. Pushed messages go through insertMessage, and conversations not
 * yet known are fetched once each, with pendingConversationIds holding back their created events
 * until their profiles arrive.
 */
package app.inbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxSeenTime;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.callback.BaseRetrofitCallback;
import com.mingle.inbox.model.credentials.InboxCredentials;
import com.mingle.inbox.model.eventbus.InboxLocalConversationsLoaded;
import com.mingle.inbox.model.eventbus.InboxNullEvent;
import com.mingle.inbox.model.eventbus.InboxRecordExceptionEvent;
import com.mingle.inbox.model.eventbus.InboxRequestUpdateUserProfileEvent;
import com.mingle.inbox.model.eventbus.InboxUnreadMessagesCountChangedEvent;
import com.mingle.inbox.model.eventbus.net.InboxBaseEvent;
import com.mingle.inbox.model.eventbus.net.InboxBlockUserEvent;
import com.mingle.inbox.model.eventbus.net.InboxDeleteConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxDeleteMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetAllOlderConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetMoreMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetNewConversationInfoEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetOlderConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxLeaveConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxMarkConversationAsSeenEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendReadFlashMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxUnblockUserEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateConversationStatusEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadAudioEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadPhotosEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadVideoEvent;
import com.mingle.inbox.model.eventbus.net.NewConversationEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxConversationSeenEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageDeletedEvent;
import com.mingle.inbox.model.request.BaseRequest;
import com.mingle.inbox.model.request.DeleteMessages;
import com.mingle.inbox.model.request.GetAllOlderConversations;
import com.mingle.inbox.model.request.GetLatestMessages;
import com.mingle.inbox.model.request.GetMoreMessages;
import com.mingle.inbox.model.request.GetNewConversations;
import com.mingle.inbox.model.request.GetOlderConversations;
import com.mingle.inbox.model.request.SendMessage;
import com.mingle.inbox.model.request.UpdateConversationStatus;
import com.mingle.inbox.model.request.UpdateConversationViewedCount;
import com.mingle.inbox.model.response.CanSendMessageResponse;
import com.mingle.inbox.model.response.GetMessagesResponse;
import com.mingle.inbox.net.RetrofitConnector;
import com.pusher.client.connection.ConnectionState;

import app.chat.common.auth.SignatureBuilder;
import shared.common.core.utils.ErrorReporter;
import app.chat.common.util.FileUploader;
import app.chat.common.util.ImageResizer;
import shared.common.core.utils.date.DateParser;
import app.chat.inbox.pusher.PusherListener;
import app.chat.inbox.util.InboxHelper;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The shared state (conversations, unreadCount, pendingConversationIds) is touched from RxJava io
 * threads, from main-thread observers and from Retrofit callbacks. Of these, getConversations is
 * the one synchronized method, and its lock covers only the lazy creation of the list.
 */
public class InboxController {

    /**
     * Held weakly so the singleton does not keep the context alive. The guarded methods check
     * contextRef.get() before each request, so once the context has been collected they post null
     * events instead of calling the server.
     */
    private WeakReference<Context> contextRef;
    /**
     * Built once in the constructor from the credentials; every request here goes through its
     * getService().
     */
    private RetrofitConnector connector;
    /**
     * Server, upload and push settings fixed at construction. Uploads sign with its access and
     * secret key, and uploads go to its upload bucket.
     */
    private InboxCredentials credentials;
    /**
     * Persistent copy of the conversations. getConversation reads it directly only while the
     * in-memory list is empty.
     */
    private InboxLocalStore localStore;
    /**
     * Created lazily by getInstance; later calls return this instance and ignore their arguments.
     */
    private static InboxController instance;
    /**
     * Count of conversations considered unread. updateUnreadCount recomputes it from the list;
     * between recomputes the push handlers and callbacks raise or lower it by one when a
     * conversation changes between read and unread.
     */
    private int unreadCount;
    /**
     * Each callback field keeps the most recently enqueued callback of its kind. A new request of
     * the same kind overwrites it, and clearState sets it to null, but that does not cancel a call
     * already enqueued, which still holds its own callback.
     */
    private NewConversationsCallback newConversationsCallback;
    private OlderConversationsCallback olderConversationsCallback;
    private AllOlderConversationsCallback allOlderConversationsCallback;
    private LeaveConversationCallback leaveConversationCallback;
    private ConversationInfoCallback conversationInfoCallback;
    private NewConversationInfoCallback newConversationInfoCallback;
    private NewConversationCallback newConversationCallback;
    private MarkSeenCallback markSeenCallback;
    private SelfSeenTimeCallback selfSeenTimeCallback;
    private DeleteConversationCallback deleteConversationCallback;
    /**
     * The shared in-memory list, re-sorted with InboxHelper.sortConversations after most changes.
     * getConversations creates it on first use, and clearState sets it to null.
     */
    private ArrayList<InboxConversation> conversations;
    private SendMessageCallback sendMessageCallback;
    private SendConversationMessageCallback sendConversationMessageCallback;
    /**
     * Created by connectPusher in init; null until then, which getPusherState reports as
     * DISCONNECTED.
     */
    private InboxPusherClient pusherClient;
    private GetLatestMessagesCallback getLatestMessagesCallback;
    private GetMoreMessagesCallback getMoreMessagesCallback;
    private UpdateStatusCallback updateStatusCallback;
    private GetConversationCallback getConversationCallback;
    private DeleteMessageCallback deleteMessageCallback;
    private BroadcastRetryCallback broadcastRetryCallback;
    private UnblockUserCallback unblockUserCallback;
    private BlockUserCallback blockUserCallback;
    private SendReadFlashCallback sendReadFlashCallback;

    /**
     * The identity fields below are copied into every request object built in this class; init
     * sets them all, and setAuthToken can later replace the token.
     */
    private String authToken;
    private int inboxUserId;
    private String appName;
    private String appKey;
    private String appSecret;
    private String deviceToken;


    /**
     * Used only as part of the input to buildBroadcastSignature.
     */
    private String sessionId;

    /**
     * The lastMessageCreatedAt most recently sent by loadAllOlderConversations. A call that would
     * send the same value again stops the paging chain instead of requesting the same page.
     */
    private String olderCursor;
    /**
     * Ids of conversations being fetched because a pushed message named them. While an id is here,
     * more pushes for it start no second fetch and postMessageCreatedEvent stays silent for it.
     * NewConversationCallback or updateUserProfiles removes it.
     */
    private List<Integer> pendingConversationIds = new ArrayList<>();

    /**
     * Routes the three push events to their handlers. Empty or null payloads are dropped here;
     * channel and event names are not examined.
     */
    private PusherListener pusherListener = new PusherListener() {
        @Override
        public void onNewMessage(String channel, String event, String data) {
            if (!TextUtils.isEmpty(data)) {
                handleNewMessage(data);
            }
        }

        @Override
        public void onSeen(String channel, String event, String data) {
            if (!TextUtils.isEmpty(data)) {
                handleSeenEvent(data);
            }
        }

        @Override
        public void onMessageDeleted(String channel, String event, String data) {
            if (!TextUtils.isEmpty(data)) {
                handleMessageDeleted(data);
            }
        }
    };

    /**
     * Private so that getInstance is the way in. The store and connector read the weak reference
     * right after it is set, while the context argument still holds the object, so they receive
     * that context.
     */
    private InboxController(Context context, String serverAddress, String serverToken, String uploadBucket, String cdnAddress, String accessKey, String secretKey, String pusherKey) {
        contextRef = new WeakReference<>(context);
        credentials = new InboxCredentials(serverAddress, serverToken, uploadBucket, cdnAddress, accessKey, secretKey, pusherKey);
        localStore = new InboxLocalStore(contextRef.get());
        connector = new RetrofitConnector(contextRef.get(), credentials);
    }

    /**
     * Subscribes for inboxUserId, so it has to run after init has stored the id; init is the
     * caller.
     */
    private void connectPusher() {
        pusherClient = InboxPusherClient.create(contextRef.get(), credentials, inboxUserId, pusherListener);
        pusherClient.connect();
    }

    /**
     * Does nothing before init, when no client has been created.
     */
    private void disconnectPusher() {
        if (pusherClient != null) {
            pusherClient.disconnect();
            pusherClient.release();
        }
    }

    /**
     * Parses a pushed message and looks its conversation up on an io thread, then continues on the
     * main thread, where the list and counters are changed. Unparsable data yields null from
     * InboxHelper.parseMessage and stops here.
     */
    @SuppressLint("CheckResult")
    private void handleNewMessage(String data) {
        InboxMessage message = InboxHelper.parseMessage(data);
        if (message == null) {
            return;
        }

        // An RxJava 2 Single may not emit null, so a missing conversation comes back as an empty
        // InboxConversation, whose id 0 is turned back into null below.
        Single.fromCallable(() -> {
            InboxConversation conversation = getConversation(message.getConversationId());
            if (conversation == null) {
                conversation = new InboxConversation();
            }
            return conversation;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((conversation) -> {

                    ArrayList<InboxUser> participants = null;
                    // Id 0 marks the placeholder from the callable, so from here on conversation
                    // is null for an unknown id.
                    if (conversation != null && conversation.getId() == 0) {
                        conversation = null;
                    }

                    // A message with a creator goes to applyIncomingMessage after its creator is
                    // swapped for the matching participant object. A message without one goes to
                    // handleIncomingMessage, the path that also parses renames and membership
                    // markers.
                    if (message.getCreator() != null) {
                        if (conversation != null) {
                            participants = conversation.getParticipants();
                        }
                        if (participants != null) {
                            // The loop does not break, so if several participants share the id,
                            // the last one wins. Null participants are skipped.
                            for (InboxUser user : participants) {
                                if (user != null && user.getId() == message.getCreator().getId()) {
                                    message.setCreator(user);
                                }
                            }
                        }
                        applyIncomingMessage(message, conversation);
                    } else {
                        handleIncomingMessage(message, conversation);
                    }
                });
    }

    /**
     * Handles pushed messages that carry no creator. For a known conversation it may rename it,
     * inserts the message, marks the conversation unread, saves it, may refetch it, and posts the
     * created event with markSeen true. For an unknown conversation it starts one fetch instead.
     */
    private void handleIncomingMessage(InboxMessage message, InboxConversation conversation) {
        if (conversation != null) {
            if (message.getText() != null) {
                // Example: for the text X named the conversation: "Trip", lastIndexOf finds the
                // marker at index 1, the substring starts with the marker, its first quote sits at
                // index 25, the end index is the last character, and substring(26, length - 1)
                // gives Trip. indexName must be above 0, so text that begins with the marker is
                // not parsed.
                String str = " named the conversation: ";
                int indexName = message.getText().lastIndexOf(str);
                if (indexName > 0) {
                    String substringName = message.getText().substring(indexName);
                    int indexStartQuote = substringName.indexOf('\"');
                    int indexEndQuote = substringName.length() - 1;
                    String name = substringName.substring((indexStartQuote + 1), (indexEndQuote));
                    conversation.setName(name);
                }
            }

            // insertMessage returns -1 when the message is already present or matches a local
            // copy, so the new-message count grows only when something was inserted.
            int position = insertMessage(conversation, message);
            if (position != -1) {
                conversation.setNewMessageCount(conversation.getNewMessageCount() + 1);
            }

            // A left conversation is not turned unread, and one already unread is not counted
            // twice, so unreadCount rises by one per read-to-unread change.
            if (!"left".equalsIgnoreCase(conversation.getStatus()) && !InboxHelper.isUnread(conversation)) {
                conversation.setStatus("unread");
                unreadCount++;
                EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
            }

            // Saved before the marker check so that a refetch started below begins from the stored
            // copy as it now stands.
            if (localStore != null) {
                localStore.saveConversation(conversation);
            }

            // Each marker is matched in lower case anywhere in the text. A match refetches the
            // conversation through fetchMessageConversation, whose callback copies the server
            // version over the local one and requests profiles.
            if (!TextUtils.isEmpty(message.getText()) && (message.getText().toLowerCase().contains("JUST_INVITE_NEW_FRIENDS".toLowerCase())
                    || message.getText().toLowerCase().contains("JUST_LEFT_CONVERSATION".toLowerCase())
                    || message.getText().toLowerCase().contains("JUST_JOINED_CONVERSATION".toLowerCase()))) {
                fetchMessageConversation(message, inboxUserId, 0);
            }

            // postMessageCreatedEvent posts nothing if this id is still pending.
            postMessageCreatedEvent(message.getConversationId(), position, true);
        } else {
            // The id is recorded as pending before the fetch starts, so a burst of pushes for the
            // same new conversation starts one fetch. Count 0 is the first of up to four attempts,
            // because NewConversationCallback retries while the count is below 3.
            int id = message.getConversationId();
            if (!pendingConversationIds.contains(id)) {
                pendingConversationIds.add(id);
                fetchNewConversation(message.getConversationId(), true, 0);
            }
        }
    }

    /**
     * Reports DISCONNECTED when no client exists yet, as before init.
     */
    public ConnectionState getPusherState() {
        if (pusherClient != null) {
            return pusherClient.getConnectionState();
        } else {
            return ConnectionState.DISCONNECTED;
        }
    }

    /**
     * Runs after a media upload completes. With markSeen, the conversation is fetched first and
     * NewConversationInfoCallback broadcasts the message once it arrives; without it, the message
     * is broadcast at once. A null recipient list sends nothing, and errors in the io task are
     * dropped by the empty handler.
     */
    private void handleMessageForConversation(int conversationId, boolean markSeen, InboxMessage latestMessage) {

        Completable.fromAction(() -> {

            // The recipient ids come from InboxHelper.getRecipientIds relative to the signed-in
            // user; getConversation may return null for an unknown id.
            ArrayList<Integer> recipients = InboxHelper.getRecipientIds(getConversation(conversationId), inboxUserId);
            if (recipients != null) {
                if (markSeen) {
                    fetchConversationForMessage(recipients, latestMessage, inboxUserId, 0);
                } else {
                    broadcastNewMessage(conversationId, recipients, latestMessage, 0);
                }
            }

        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> {
                });
    }

    /**
     * Unlike clearState alone, this also empties the local store, so the next init starts with no
     * stored conversations.
     */
    public void release() {
        localStore.clear();
        clearState();
    }

    /**
     * Disconnects push and drops the list and every callback reference. Identity fields,
     * unreadCount, olderCursor and pendingConversationIds keep their values, and calls already
     * enqueued still complete.
     */
    public void clearState() {

        disconnectPusher();

        conversations = null;

        newConversationInfoCallback = null;
        getConversationCallback = null;
        newConversationsCallback = null;
        olderConversationsCallback = null;
        allOlderConversationsCallback = null;
        sendConversationMessageCallback = null;

        conversationInfoCallback = null;
        newConversationCallback = null;
        markSeenCallback = null;
        selfSeenTimeCallback = null;
        deleteConversationCallback = null;
        sendMessageCallback = null;
        broadcastRetryCallback = null;
        blockUserCallback = null;
        unblockUserCallback = null;
        leaveConversationCallback = null;

        getLatestMessagesCallback = null;
        getMoreMessagesCallback = null;
        updateStatusCallback = null;
        sendReadFlashCallback = null;
        deleteMessageCallback = null;
    }

    /**
     * Full recompute: counts list entries for which InboxHelper.isUnread holds. Example: five
     * conversations with two unread give 2, whatever the earlier incremental value was. The change
     * event is posted even when the number did not change.
     */
    private void updateUnreadCount() {
        unreadCount = 0;

        List<InboxConversation> cons = getConversations();
        for (InboxConversation con : cons) {
            if (InboxHelper.isUnread(con)) {
                unreadCount++;
            }
        }

        EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Must be called before the request methods, because it stores the identity they copy into
     * every request. It connects push, then loads the stored conversations on an io thread and
     * continues on the main thread. The device token goes to the connector right away rather than
     * after the load.
     */
    @SuppressLint("CheckResult")
    public void init(String sessionId, String apiKey, String inboxApp, int inboxUserId, String inboxAppSecret, String deviceToken, String authToken) {
        appKey = apiKey;
        appName = inboxApp;
        this.inboxUserId = inboxUserId;
        appSecret = inboxAppSecret;
        this.deviceToken = deviceToken;
        this.authToken = authToken;
        this.sessionId = sessionId;

        connectPusher();

        if (localStore != null) {
            // A failed store load ends in the empty error handler; then no
            // InboxLocalConversationsLoaded event is posted and neither network load starts.
            localStore.loadConversations()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((inboxConversations) -> {

                        // The list has to be replaced before updateUnreadCount, because that
                        // method counts what the list now holds.
                        replaceConversations(inboxConversations);
                        updateUnreadCount();
                        EventBus.getDefault().post(new InboxLocalConversationsLoaded());

                        // loadNewConversations anchors on the first conversation, so it is
                        // requested only when the store produced at least one.
                        if (getConversations() != null && getConversations().size() > 0) {
                            loadNewConversations();
                        }

                        // Paging of older conversations starts whether or not the store had
                        // entries; with an empty list the first request carries no cursor.
                        loadAllOlderConversations();
                    }, throwable -> {
                    });
        }

        // Null only if construction failed; in that case the token is not passed on.
        if (connector != null) {
            connector.setDeviceToken(this.deviceToken);
        }
    }

    /**
     * Refills the existing list instead of assigning a new one, so a list obtained earlier from
     * getConversations sees the new contents. A null argument leaves the list as it was, apart
     * from creating it.
     */
    private void replaceConversations(List<InboxConversation> cons) {

        if (conversations == null) {
            conversations = new ArrayList<>();
        }

        if (cons != null) {
            conversations.clear();
            conversations.addAll(cons);

            // Sorted once after the bulk add rather than per entry.
            InboxHelper.sortConversations(conversations);
        }
    }

    /**
     * Applies a pushed seen receipt with fields conversation_id, user_id and seen_at on an io
     * thread. Malformed JSON or a missing field throws inside the Completable and ends in the
     * empty error handler. Receipts for unknown conversations are ignored.
     */
    @SuppressLint("CheckResult")
    private void handleSeenEvent(String data) {
        Completable.fromAction(() -> {

            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(data).getAsJsonObject();
            if (json != null) {

                int convId = json.get("conversation_id").getAsInt();
                int userId = json.get("user_id").getAsInt();
                String seenAt = json.get("seen_at").getAsString();

                InboxConversation conversation = getConversation(convId);
                if (conversation != null) {
                    ArrayList<InboxSeenTime> seenTimes = conversation.getSeenTimes();
                    // An existing list without an entry for this user is left unchanged; only a
                    // missing list is replaced by a one-entry list.
                    if (seenTimes != null) {
                        for (int i = 0; i < seenTimes.size(); i++) {
                            if (seenTimes.get(i).getUserId() == userId) {
                                seenTimes.get(i).setSeenAt(seenAt);
                                break;
                            }
                        }
                    } else {
                        seenTimes = new ArrayList<>();

                        InboxSeenTime seenTime = new InboxSeenTime();
                        seenTime.setUserId(userId);
                        seenTime.setSeenAt(seenAt);
                        seenTimes.add(seenTime);
                    }

                    conversation.setSeenTimes(seenTimes);
                    // Recomputes lastSeenMessageId for each user from the updated times before
                    // listeners are told.
                    updateSeenMessages(conversation);

                    InboxConversationSeenEvent seenEvent = new InboxConversationSeenEvent();
                    seenEvent.setConversationId(convId);
                    seenEvent.setUserId(userId);
                    seenEvent.setSeenAt(seenAt);
                    EventBus.getDefault().post(seenEvent);
                }
            }

        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> {
                });
    }

    /**
     * The payload, with conversation_id and message_id, is parsed on the calling thread before the
     * Completable, so a parse exception reaches the caller rather than the Completable's empty
     * error handler.
     */
    @SuppressLint("CheckResult")
    private void handleMessageDeleted(String data) {
        JsonParser parser = new JsonParser();
        JsonObject json = parser.parse(data).getAsJsonObject();
        if (json != null) {

            int convId = json.get("conversation_id").getAsInt();
            int messageId = json.get("message_id").getAsInt();

            Completable.fromAction(() -> {

                InboxConversation conversation = getConversation(convId);
                if (conversation != null) {
                    // removeMessage saves the conversation when it removes something. The event
                    // below is posted even when no message had that id.
                    removeMessage(conversation, messageId);

                    InboxMessageDeletedEvent deletedEvent = new InboxMessageDeletedEvent();
                    deletedEvent.setConversationId(conversation.getId());
                    deletedEvent.setMessageId(messageId);
                    EventBus.getDefault().post(deletedEvent);
                }

            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, throwable -> {
                    });
        }
    }

    /**
     * Only requests built after this call carry the new token.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * Sends the count InboxConversation.getNewViewedCount returns for the other user, as a string;
     * zero or less sends nothing and posts nothing. On success SelfSeenTimeCallback stamps the
     * signed-in user's seen time.
     */
    public void updateViewedCount(InboxConversation conv) {
        if (contextRef.get() != null && inboxUserId > 0) {

            int newViewedQuantity = conv.getNewViewedCount(getOtherUser(conv));
            if (newViewedQuantity > 0) {

                UpdateConversationViewedCount r = new UpdateConversationViewedCount(appKey, inboxUserId, appName, appSecret, authToken);
                r.setViewedCount(String.valueOf(newViewedQuantity));

                Call<Void> call = connector.getService().updateConversationViewedCount(conv.getId(), r.toParams());
                selfSeenTimeCallback = new SelfSeenTimeCallback(this, conv.getId());
                call.enqueue(selfSeenTimeCallback);
            }
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Uploads each photo with the thumbnail at the same index, so getThumbnailPaths needs at least
     * as many entries as getPhotoPaths. Example: three photos start uploads for indexes 0, 1 and
     * 2, and only index 2 is flagged as the last image, the one whose success triggers
     * handleMessageForConversation. Each upload posts its own InboxUploadPhotosEvent.
     */
    public void sendAttachments(final int conversationId, final InboxMessage message, final boolean markSeen) {
        ArrayList<String> attachedFileUrls = message.getPhotoPaths();
        ArrayList<String> thumbnailUrls = message.getThumbnailPaths();

        for (int i = 0; i < message.getPhotoPaths().size(); i++) {
            uploadPhoto(conversationId, message, attachedFileUrls.get(i), thumbnailUrls.get(i), markSeen, i == (attachedFileUrls.size() - 1));
        }
    }


    /**
     * On success the callback adds the returned conversation if it has a nonzero id and is
     * missing, then requests profiles, saves it and recounts unread. The null-status event marks a
     * call made before init or after the context is gone.
     */
    public void unblockUser(int conversationId, int userId) {
        if (contextRef.get() != null && this.inboxUserId > 0) {

            BaseRequest r = new BaseRequest(appKey, inboxUserId, appName, appSecret, authToken);
            Call<InboxConversation> call = connector.getService().unblockUser(userId, r.toParams());
            unblockUserCallback = new UnblockUserCallback(this, conversationId, userId);
            call.enqueue(unblockUserCallback);
        } else {
            InboxUnblockUserEvent event = new InboxUnblockUserEvent();
            event.setStatus("null");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * On success the callback deletes the returned conversation from the list and store before
     * posting success.
     */
    public void blockUser(int conversationId, int userId) {
        if (contextRef.get() != null && this.inboxUserId > 0) {

            BaseRequest r = new BaseRequest(appKey, inboxUserId, appName, appSecret, authToken);
            Call<InboxConversation> call = connector.getService().blockUser(userId, r.toParams());
            blockUserCallback = new BlockUserCallback(this, conversationId, userId);
            call.enqueue(blockUserCallback);
        } else {
            InboxBlockUserEvent event = new InboxBlockUserEvent();
            event.setStatus("null");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Sets the status to read locally before the server answers, so a repeat call before the
     * answer sends nothing, because isUnread no longer holds. On success UpdateStatusCallback
     * lowers unreadCount and clears the new-message count. A null or already read conversation
     * sends nothing and posts nothing.
     */
    public void markAsRead(InboxConversation conv) {
        if (contextRef.get() != null && inboxUserId > 0) {
            if (conv != null && InboxHelper.isUnread(conv)) {
                conv.setStatus("read");

                UpdateConversationStatus r = new UpdateConversationStatus(appKey, inboxUserId, appName, appSecret, authToken);
                r.setStatus("read");

                // The request object goes out both as the body and as the query parameters.
                Call<Void> call = connector.getService().updateConversationStatus(r, conv.getId(), r.toParams());
                updateStatusCallback = new UpdateStatusCallback(this, conv.getId());
                call.enqueue(updateStatusCallback);
            }
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Deletes the messages on the server up to the last message in the list, which insertMessage
     * keeps in ascending id order, so that is the newest. DeleteConversationCallback then removes
     * the whole conversation locally. An unknown id does nothing at all.
     */
    @SuppressLint("CheckResult")
    public void clearHistory(int conversationId) {
        if (contextRef.get() != null && this.inboxUserId > 0) {

            Completable.fromAction(() -> {
                InboxConversation conv = getConversation(conversationId);

                if (conv != null) {
                    if (conv.getMessages().size() > 0) {
                        // Example: messages with ids 10, 20 and 30 send 30 as the last message id.
                        int topMessageId = (conv.getMessages().get(conv.getMessages().size() - 1)).getId();

                        DeleteMessages r = new DeleteMessages(appKey, inboxUserId, appName, appSecret, authToken);
                        r.setLastMessageId(String.valueOf(topMessageId));

                        Call<Void> call = connector.getService().deleteMessages(conv.getId(), r.toParams());
                        deleteConversationCallback = new DeleteConversationCallback(this, conversationId);
                        call.enqueue(deleteConversationCallback);
                    } else {
                        // deleteConversation posts the success event itself, so this branch and
                        // the server branch end the same way for listeners.
                        deleteConversation(conversationId); // if there are no messages, just delete the conversation
                    }
                }

            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, throwable -> {
                    });
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Looks the conversation up on an io thread. An unknown id posts a failed leave event without
     * a request. On success the callback sets the status to left, which keeps later pushes from
     * marking it unread.
     */
    @SuppressLint("CheckResult")
    public void leaveConversation(int conversationId) {
        if (contextRef.get() != null && this.inboxUserId > 0) {

            Completable.fromAction(() -> {

                InboxConversation conv = getConversation(conversationId);
                if (conv != null) {
                    BaseRequest r = new BaseRequest(appKey, inboxUserId, appName, appSecret, authToken);
                    Call<Void> call = connector.getService().leaveConversation(conv.getId(), r.toParams());
                    leaveConversationCallback = new LeaveConversationCallback(this, conversationId);
                    call.enqueue(leaveConversationCallback);
                } else {
                    InboxLeaveConversationEvent event = new InboxLeaveConversationEvent();
                    event.setStatus("failed");
                    event.setConversationId(conversationId);
                    EventBus.getDefault().post(event);
                }

            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, throwable -> {
                    });
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Finds the conversation by the other participant's id in the in-memory list. When none is
     * found it posts success straight away, carrying the two user ids but no conversation id.
     */
    public void leaveConversationWithUser(int loggedInUserId, int participantToRemove) {
        if (contextRef.get() != null && this.inboxUserId > 0) {
            InboxConversation conv = getConversationByUserId(participantToRemove);

            if (conv != null) {
                BaseRequest r = new BaseRequest(appKey, inboxUserId, appName, appSecret, authToken);

                Call<Void> call = connector.getService().leaveConversation(conv.getId(), r.toParams());
                // The four-argument callback keeps both user ids so that its events can report
                // them.
                leaveConversationCallback = new LeaveConversationCallback(this, conv.getId(), loggedInUserId, participantToRemove);
                call.enqueue(leaveConversationCallback);
            } else {
                InboxLeaveConversationEvent event = new InboxLeaveConversationEvent();
                event.setStatus("success");
                event.setUserId(loggedInUserId);
                event.setOtherUserId(participantToRemove);
                EventBus.getDefault().post(event);
            }
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Requests the newest page of messages for a known conversation; GetLatestMessagesCallback
     * then replaces the conversation's messages with that page. An unknown id sends nothing and
     * posts nothing.
     */
    @SuppressLint("CheckResult")
    public void loadLatestMessages(int conversationId) {
        if (contextRef.get() != null && inboxUserId > 0) {
            Completable.fromAction(() -> {

                InboxConversation conv = getConversation(conversationId);

                if (conv != null) {
                    GetLatestMessages r = new GetLatestMessages(appKey, inboxUserId, appName, appSecret, authToken);
                    r.setConversationId(String.valueOf(conversationId));

                    Call<GetMessagesResponse> call = connector.getService().getMessages(r.toParams());
                    getLatestMessagesCallback = new GetLatestMessagesCallback(this, conversationId);

                    call.enqueue(getLatestMessagesCallback);
                }

            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, throwable -> {
                    });
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Pages backward from topMessageId. loadedCount travels to GetMoreMessagesCallback so that
     * fetchMoreIfNeeded can keep counting toward 15 across pages. An unknown conversation stops
     * the task without an event.
     */
    @SuppressLint("CheckResult")
    public void loadMoreMessages(final int conversationId, final int loadedCount, int topMessageId) {
        if (contextRef.get() != null && inboxUserId > 0) {
            Completable.fromAction(() -> {

                int topId = topMessageId;
                InboxConversation conversation = getConversation(conversationId);

                if (conversation == null) return;

                // With topMessageId 0, the first message in the list with a nonzero id is used,
                // e.g. ids [0, 41, 42] give 41. Messages with id 0 are skipped.
                if (topId == 0 && conversation.getMessages() != null && conversation.getMessages().size() > 0) {
                    for (int i = 0; i < conversation.getMessages().size(); i++) {
                        if (conversation.getMessages().get(i).getId() != 0) {
                            topId = conversation.getMessages().get(i).getId();
                            break;
                        }
                    }
                }

                GetMoreMessages r = new GetMoreMessages(appKey, inboxUserId, appName, appSecret, authToken);
                r.setConversationId(String.valueOf(conversation.getId()));
                r.setTopMessageId(String.valueOf(topId));

                Call<GetMessagesResponse> call = connector.getService().getMessages(r.toParams());
                getMoreMessagesCallback = new GetMoreMessagesCallback(this, conversation.getId(), loadedCount);

                call.enqueue(getMoreMessagesCallback);

            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, throwable -> {
                    });
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Resizes the image by passing 640 to ImageResizer.resize and uploads the result, or the
     * original path when resizing yields null, with its thumbnail under
     * conversation_<id>/user_<inboxUserId>, e.g. conversation_12/user_7. The returned string
     * decides the outcome: "successful" posts success and, for the last image, broadcasts; "error"
     * posts failure; any other string posts nothing.
     */
    @SuppressLint("CheckResult")
    private void uploadPhoto(int uiConversationId, InboxMessage message, String path, String thumbnailPath, boolean markSeen, boolean isLastImage) {
        if (contextRef.get() != null && inboxUserId > 0) {
            Single.fromCallable(() -> {

                // The weak reference is read again on the io thread, since the context may have
                // been collected after the check above.
                String resizedImagePath = contextRef.get() != null ? ImageResizer.resize(contextRef.get(), path, 640) : null;
                return FileUploader.uploadPhoto(
                        credentials.getUploadBucket(), resizedImagePath != null ? resizedImagePath : path, thumbnailPath,
                        "conversation_" + uiConversationId + "/user_" + inboxUserId, SignatureBuilder.build(credentials.getAccessKey(), credentials.getSecretKey()));

            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(String s) {

                            if (s.equalsIgnoreCase("successful")) {

                                // Earlier images of the same message post success but do not
                                // broadcast.
                                if (isLastImage) {
                                    handleMessageForConversation(uiConversationId, markSeen, message);
                                }

                                InboxUploadPhotosEvent uploadPhotosEvent = new InboxUploadPhotosEvent();
                                uploadPhotosEvent.setStatus("success");
                                uploadPhotosEvent.setConversationId(uiConversationId);
                                uploadPhotosEvent.setMessage(message);
                                EventBus.getDefault().post(uploadPhotosEvent);

                            } else if (s.equalsIgnoreCase("error")) {

                                InboxUploadPhotosEvent uploadPhotosEvent = new InboxUploadPhotosEvent();
                                uploadPhotosEvent.setStatus("failed");
                                uploadPhotosEvent.setConversationId(uiConversationId);
                                uploadPhotosEvent.setMessage(message);
                                EventBus.getDefault().post(uploadPhotosEvent);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A resize or upload that throws fails the upload, as an "error"
                            // result does.
                            onSuccess("error");
                        }
                    });
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Uploads the message's audio file under the same conversation_<id>/user_<inboxUserId> folder,
     * named by the audio's file name. Success first hands the message to
     * handleMessageForConversation and then posts InboxUploadAudioEvent; an exception in the
     * callable reaches onError and is reported as failed, like an "error" result.
     */
    public void uploadAudio(final int conversationId, final InboxMessage message, final boolean markSeen) {
        if (contextRef.get() != null && inboxUserId > 0) {
            Single.fromCallable(() -> {

                String path = "conversation_" + conversationId + "/user_" + inboxUserId;
                String audioPath = message.getAudioPath();
                String fileName = message.getAudio().getFileName();

                return FileUploader.uploadAudio(credentials.getUploadBucket(), audioPath, fileName, path, SignatureBuilder.build(credentials.getAccessKey(), credentials.getSecretKey()));

            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(String s) {

                            if (s.equalsIgnoreCase("successful")) {

                                handleMessageForConversation(conversationId, markSeen, message);

                                InboxUploadAudioEvent event = new InboxUploadAudioEvent();
                                event.setStatus("success");
                                event.setConversationId(conversationId);
                                event.setMessage(message);
                                EventBus.getDefault().post(event);
                            } else if (s.equalsIgnoreCase("error")) {

                                InboxUploadAudioEvent event = new InboxUploadAudioEvent();
                                event.setStatus("failed");
                                event.setConversationId(conversationId);
                                event.setMessage(message);
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            InboxUploadAudioEvent event = new InboxUploadAudioEvent();
                            event.setStatus("failed");
                            event.setConversationId(conversationId);
                            event.setMessage(message);
                            EventBus.getDefault().post(event);
                        }
                    });

        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Makes a MINI_KIND thumbnail from the video file and uploads it before the video itself, both
     * under the conversation_<id>/user_<inboxUserId> folder and named by the video's file name.
     * The outcome depends on the URL returned for the video upload; the thumbnail upload's result
     * is not checked.
     */
    public void uploadVideo(final int conversationId, final InboxMessage message, final boolean markSeen) {

        if (contextRef.get() != null && inboxUserId > 0) {
            Single.fromCallable(() -> {
                String path = "conversation_" + conversationId + "/user_" + inboxUserId;
                String videoPath = message.getVideoPath();
                String fileName = message.getVideo().getFileName();

                Bitmap thumbBmp = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                FileUploader.uploadVideoThumbnail(credentials.getUploadBucket(), thumbBmp, fileName + "", path, SignatureBuilder.build(credentials.getAccessKey(), credentials.getSecretKey()));

                String videoUrl = FileUploader.uploadVideo(contextRef.get(), credentials.getUploadBucket(), videoPath, fileName + "", path, SignatureBuilder.build(credentials.getAccessKey(), credentials.getSecretKey()));

                // A null video URL counts as an error, and anything else as success.
                return videoUrl != null ? "successful" : "error";
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String result) {
                            if (result.equalsIgnoreCase("successful")) {

                                handleMessageForConversation(conversationId, markSeen, message);

                                InboxUploadVideoEvent event = new InboxUploadVideoEvent();
                                event.setStatus("success");
                                event.setConversationId(conversationId);
                                event.setMessage(message);
                                EventBus.getDefault().post(event);
                            } else if (result.equalsIgnoreCase("error")) {

                                InboxUploadVideoEvent event = new InboxUploadVideoEvent();
                                event.setStatus("failed");
                                event.setConversationId(conversationId);
                                event.setMessage(message);
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            InboxUploadVideoEvent event = new InboxUploadVideoEvent();
                            event.setStatus("failed");
                            event.setConversationId(conversationId);
                            event.setMessage(message);
                            EventBus.getDefault().post(event);
                        }
                    });

        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }


    /**
     * Reports a read of the given message with the given type. The callback echoes the same
     * message object back in InboxSendReadFlashMessageEvent. A null message is handled like a call
     * made before init.
     */
    public void sendReadFlashMessage(final InboxMessage message, String type) {
        if (contextRef.get() != null && inboxUserId > 0 && message != null) {

            BaseRequest r = new BaseRequest(appKey, inboxUserId, appName, appSecret, authToken);

            Call<Void> call = connector.getService().sendReadFlashMessage(message.getId(), type, r.toParams());
            sendReadFlashCallback = new SendReadFlashCallback(message);
            call.enqueue(sendReadFlashCallback);
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }


    /**
     * Requests the conversation the server has with one user. userId must be positive; otherwise a
     * null-status event carrying that id is posted.
     */
    public void loadConversationByUserId(int userId) {
        if (contextRef.get() != null && inboxUserId > 0 && userId > 0) {

            BaseRequest r = new BaseRequest(appKey, inboxUserId, appName, appSecret, authToken);
            Call<InboxConversation> call = connector.getService().getConversationByInboxUserId(userId, r.toParams());
            getConversationCallback = new GetConversationCallback(this, userId);
            call.enqueue(getConversationCallback);
        } else {
            InboxGetConversationEvent event = new InboxGetConversationEvent();
            event.setStatus("null");
            event.setUserId(userId);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Searches the in-memory list when it has entries, and otherwise reads the local store, so
     * lookups still answer before init's asynchronous load has filled the list. An id missing from
     * a nonempty list is not looked up in the store, and the result is null.
     */
    public InboxConversation getConversation(int conversationId) {

        if (getConversations() != null && getConversations().size() > 0) {
            return InboxHelper.findConversation(conversationId, getConversations());
        } else if (localStore != null) {
            return localStore.getConversation(conversationId);
        }
        return null;
    }

    /**
     * Deletes one message on the server by id and timestamp. The local copy is removed only after
     * success, in DeleteMessageCallback. A nonpositive conversation id or null message sends
     * nothing and posts nothing; the request object only supplies the common parameters.
     */
    public void deleteMessage(int conversationId, InboxMessage message, String timestamp) {
        if (contextRef.get() != null && this.inboxUserId > 0) {
            if (conversationId > 0 && message != null) {

                GetNewConversations r = new GetNewConversations(appKey, inboxUserId, appName, appSecret, authToken);

                Call<Void> call = connector.getService().deleteMessage(message.getId(), timestamp, r.toParams());
                deleteMessageCallback = new DeleteMessageCallback(this, conversationId, message);
                call.enqueue(deleteMessageCallback);
            }
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Applies fetched profiles to one conversation on an io thread. Message creators are replaced
     * by the profile objects, and participants keep their own objects but take the profile's name,
     * avatar id, avatar URL and id plus a fresh lastUpdated time. The conversation is then saved,
     * a held-back created event is released if the id is pending, and the outcome is posted.
     */
    @SuppressLint("CheckResult")
    public void updateUserProfiles(final int conversationId, final ArrayList<InboxUser> users, boolean markSeen) {
        Completable.fromAction(() -> {

            HashMap<String, InboxUser> usersMap = new HashMap<>();
            // The caller's list is locked while it is read, so other code that changes the same
            // list should lock it too. Duplicate ids keep their first entry.
            synchronized (users) {
                for (int i = 0; i < users.size(); i++) {
                    InboxUser user = users.get(i);
                    if (!usersMap.containsKey(String.valueOf(user.getId()))) {
                        usersMap.put(String.valueOf(user.getId()), user);
                    }
                }
            }

            InboxConversation conversation = getConversation(conversationId);
            if (conversation != null) {

                ArrayList<InboxMessage> messages = conversation.getMessages();

                for (int i = 0; i < messages.size(); i++) {
                    InboxMessage m = messages.get(i);

                    // Null messages and messages without a creator are skipped; creators with no
                    // profile keep their current object.
                    if (m != null && m.getCreator() != null) {
                        InboxUser user = usersMap.get(String.valueOf(m.getCreator().getId()));
                        if (user != null) {
                            m.setCreator(user);
                        }
                    }
                }

                // The inner loops repeat for every participant that has a profile and write the
                // same values again, because each lookup key equals the id it then sets.
                for (int i = 0; i < conversation.getParticipants().size(); i++) {
                    InboxUser u = conversation.getParticipants().get(i);
                    InboxUser profile = usersMap.get(String.valueOf(u.getId()));

                    if (profile != null) {
                        u.setName(profile.getName());
                        u.setAvatarId(profile.getAvatarId());
                        u.setId(profile.getId());
                        u.setAvatarUrl(profile.getAvatarUrl());

                        u.setLastUpdated(System.currentTimeMillis());
                        conversation.getParticipants().set(i, u);

                        if (conversation.getMessages() != null) {
                            for (InboxMessage m : conversation.getMessages()) {
                                if (m.getCreator() != null) {
                                    InboxUser user = usersMap.get(String.valueOf(m.getCreator().getId()));
                                    if (user != null) {
                                        m.getCreator().setName(user.getName());
                                        m.getCreator().setAvatarId(user.getAvatarId());
                                        m.getCreator().setId(user.getId());
                                        m.getCreator().setAvatarUrl(user.getAvatarUrl());
                                    }
                                }
                            }
                        }

                        for (int usersIndex = 0; usersIndex < conversation.getParticipants().size(); usersIndex++) {
                            InboxUser user = conversation.getParticipants().get(usersIndex);
                            InboxUser newUser = usersMap.get(String.valueOf(user.getId()));

                            if (newUser != null) {
                                user.setName(newUser.getName());
                                user.setAvatarId(newUser.getAvatarId());
                                user.setId(newUser.getId());
                                user.setAvatarUrl(newUser.getAvatarUrl());
                            }
                        }
                    }
                }

                if (localStore != null) {
                    localStore.saveConversation(conversation);
                }

                // This is where a conversation fetched for a pushed message gets its held-back
                // InboxMessageCreatedEvent, with the markSeen passed in and no message index.
                if (pendingConversationIds.contains(conversationId)) {
                    InboxMessageCreatedEvent cEvent = new InboxMessageCreatedEvent();
                    cEvent.setConversationId(conversationId);
                    cEvent.setMarkSeen(markSeen);
                    EventBus.getDefault().post(cEvent);

                    // The cast makes List.remove(Object) remove the value instead of the element
                    // at that index.
                    pendingConversationIds.remove((Integer) conversationId);
                }

                InboxUpdateProfileForConversationEvent event = new InboxUpdateProfileForConversationEvent();
                event.setStatus("success");
                event.setConversation(conversation);
                EventBus.getDefault().post(event);
            } else {
                // Unknown conversation: the failure event carries the users that were to be
                // applied.
                InboxUpdateProfileForConversationEvent event = new InboxUpdateProfileForConversationEvent();
                event.setStatus("failed");
                event.setUsers(users);
                EventBus.getDefault().post(event);
            }

        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> {
                });
    }


    /**
     * Searches only the in-memory list; unlike getConversation, it has no fallback to the store.
     */
    public InboxConversation getConversationByUserId(int userId) {
        return InboxHelper.findConversationByUserId(userId, getConversations());
    }

    /**
     * The lock covers only the lazy creation. Callers get the shared list itself, not a copy, and
     * change it without this lock.
     */
    public synchronized ArrayList<InboxConversation> getConversations() {

        if (conversations == null) {
            conversations = new ArrayList<>();
        }

        return conversations;
    }

    /**
     * Merges a server page into the list and returns the conversations added or updated, which
     * callers save and request profiles for. List.contains relies on InboxConversation.equals. If
     * conversations is still null, nothing is merged and the result is empty.
     */
    private ArrayList<InboxConversation> mergeConversations(ArrayList<InboxConversation> loadedConversations) {

        ArrayList<InboxConversation> mergingList = new ArrayList<>();

        if (loadedConversations != null && conversations != null) {
            for (InboxConversation loaded : loadedConversations) {
                // Not in the list: appended at the end with its messages sorted; the callers
                // re-sort the whole list afterwards.
                if (!conversations.contains(loaded)) {

                    conversations.add(loaded);

                    InboxHelper.sortMessages(loaded.getMessages());

                    mergingList.add(loaded);
                } else {
                    for (InboxConversation existing : conversations) {
                        // A known conversation whose loaded messages are null is left unchanged
                        // and not returned.
                        if (existing.getId() == loaded.getId() && loaded.getMessages() != null) {

                            copyConversation(existing, loaded);
                            InboxHelper.sortMessages(existing.getMessages());

                            mergingList.add(existing);
                            break;
                        }
                    }
                }
            }
        }

        return mergingList;
    }

    /**
     * Overwrites the scalar fields and the seen times with the server's copy but merges messages
     * through insertMessage, so local messages missing from the source stay and duplicates are
     * skipped. source.getMessages() must not be null.
     */
    private void copyConversation(final InboxConversation target, final InboxConversation source) {
        target.setName(source.getName());
        target.setType(source.getType());
        target.setStatus(source.getStatus());
        target.setLastMessageCreatedAt(source.getLastMessageCreatedAt());
        target.setSeenTimes(source.getSeenTimes());
        target.setCreatedAt(source.getCreatedAt());
        target.setUpdatedAt(source.getUpdatedAt());
        target.setNewMessageCount(source.getNewMessageCount());
        target.setCreator(source.getCreator());

        for (InboxMessage message : source.getMessages()) {
            if (message != null) {
                insertMessage(target, message);
            }
        }

        // Participants are merged by id instead of replaced, so the local participant objects,
        // which messages may reference as creators, remain in place.
        copyUsers(target, target.getParticipants(), source.getParticipants());
    }

    /**
     * Updates matching local participants in place with the server's name, last-seen time, online
     * and verified flags. Server users with no local match are not added, a null server list
     * changes nothing, and a null local list adopts the server list whole.
     */
    private void copyUsers(final InboxConversation conversation, final ArrayList<InboxUser> users, final ArrayList<InboxUser> loadedUsers) {

        if (loadedUsers == null) return;

        if (users == null) {
            conversation.setParticipants(loadedUsers);
            return;
        }

        for (int i = 0; i < users.size(); i++) {
            for (int j = 0; j < loadedUsers.size(); j++) {
                InboxUser user = users.get(i);
                InboxUser loadedUser = loadedUsers.get(j);

                if (user != null && loadedUser != null && user.getId() == loadedUser.getId()) {
                    user.setName(loadedUser.getName());
                    user.setLastSeenAt(loadedUser.getLastSeenAt());
                    user.setOnline(loadedUser.isOnline());
                    user.setVerified(loadedUser.isVerified());

                    // The avatar is copied only when the local one is unset, with avatar id 0 and
                    // an empty URL, so an avatar applied earlier from a profile is not replaced.
                    if (user.getAvatarId() == 0 && TextUtils.isEmpty(user.getAvatarUrl())) {
                        user.setAvatarId(loadedUser.getAvatarId());
                        user.setAvatarUrl(loadedUser.getAvatarUrl());
                    }
                }
            }
        }
    }

    /**
     * Delegates to InboxHelper with the signed-in user's id.
     */
    public ArrayList<InboxUser> getUsers(InboxConversation conversation) {
        return InboxHelper.getUsers(conversation, inboxUserId);
    }

    public InboxUser getOtherUser(InboxConversation conversation) {
        return InboxHelper.getOtherUser(conversation, inboxUserId);
    }

    /**
     * Replaces the message's creator with the participant object that has the same id, checking
     * primaryUser first and then users in list order. A creator with no match, or a message
     * without a creator, is left unchanged.
     */
    private void assignMessageUser(InboxUser primaryUser, ArrayList<InboxUser> users, InboxMessage message) {
        if (message.getCreator() != null) {
            if (primaryUser != null && message.getCreator().getId() == primaryUser.getId()) {
                message.setCreator(primaryUser);
            } else if (users != null) {
                for (int secUsersIndex = 0; secUsersIndex < users.size(); secUsersIndex++) {
                    if (message.getCreator().getId() == users.get(secUsersIndex).getId()) {

                        message.setCreator(users.get(secUsersIndex));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Inserts into the conversation's message list, kept in ascending id order, and returns the
     * index used, or -1 when nothing was inserted. lastMessageCreatedAt is raised first when the
     * new createdAt string is greater; the comparison is on the strings, so both times must share
     * one sortable format.
     */
    private int insertMessage(InboxConversation conversation, InboxMessage message) {

        String newMessageCreatedAt = message.getCreatedAt();
        String topMessageCreatedAt = conversation.getLastMessageCreatedAt();

        if (topMessageCreatedAt == null || topMessageCreatedAt.compareTo(newMessageCreatedAt) < 0) {
            conversation.setLastMessageCreatedAt(message.getCreatedAt());
        }

        ArrayList<InboxMessage> messages = conversation.getMessages();
        if (messages.size() > 0) {
            for (int msgIndex = messages.size() - 1; msgIndex >= 0; msgIndex--) { //Reversed for index, newest items first
                // Same id already present: only the creator is refreshed, and -1 tells callers not
                // to count it as new.
                if ((messages.get(msgIndex)).getId() == message.getId()) {
                    if (message.getCreator() != null) {
                        messages.get(msgIndex).setCreator(message.getCreator());
                    }
                    return -1;
                } else if ((messages.get(msgIndex)).getId() < message.getId()) {
                    if (message.getCreator() != null && message.getCreator().getId() != inboxUserId) {
                        messages.add(msgIndex + 1, message);
                        return msgIndex + 1;
                    } else if (message.getCreator() != null && message.getCreator().getId() == inboxUserId) {
                        if (messages.get(msgIndex).getId() != 0) {
                            messages.add(msgIndex + 1, message);
                            return msgIndex + 1;
                        } else if ((!TextUtils.isEmpty(message.getText()) && message.getText().equalsIgnoreCase(messages.get(msgIndex).getText())) || (message.getVideo() != null && messages.get(msgIndex).getVideo() != null && !TextUtils.isEmpty(message.getVideo().getFileName()) && message.getVideo().getFileName().equalsIgnoreCase(messages.get(msgIndex).getVideo().getFileName())) || (message.getAudio() != null && messages.get(msgIndex).getAudio() != null && !TextUtils.isEmpty(message.getAudio().getFileName()) && message.getAudio().getFileName().equalsIgnoreCase(messages.get(msgIndex).getAudio().getFileName())) || (message.getThumbnailPaths() != null && messages.get(msgIndex).getThumbnailPaths() != null && message.getThumbnailPaths().size() == messages.get(msgIndex).getThumbnailPaths().size() && messages.get(msgIndex).getThumbnailPaths().containsAll(message.getThumbnailPaths()))) {
                            return -1;
                        }
                    } else {
                        messages.add(msgIndex + 1, message);
                        return msgIndex + 1;
                    }
                } else if (msgIndex > 0 && (messages.get(msgIndex - 1)).getId() < message.getId()) {
                    messages.add(msgIndex, message);
                    return msgIndex;
                } else if (msgIndex == 0) {
                    messages.add(0, message);
                    return 0;
                }
            }
        } else if (messages.size() == 0) {
            messages.add(message);
            return messages.size() - 1;
        }

        // Reached when the scan ends without inserting, e.g. a list holding one message with id 0
        // that does not match an incoming message from the signed-in user.
        return -1;
    }

    // Requests more messages while fewer than 15 have been loaded
    private boolean fetchMoreIfNeeded(int conversationId, List<InboxMessage> filteredMessages, List<InboxMessage> receivedMessages, int loadedCount) {
        // Counts the kept messages of this page plus those counted before, and takes the id of the
        // unfiltered page's last element as the next top id. Example: 4 kept with 6 before gives
        // 10, below 15, so loading continues with loadedCount 10; 9 kept with 10 before gives 19
        // and stops. The return value becomes the event's loadingMore flag.
        int messageCount = filteredMessages.size() + loadedCount;
        int topMessageId = receivedMessages.get(receivedMessages.size() - 1) != null ? receivedMessages.get(receivedMessages.size() - 1).getId() : 0;
        if (messageCount < 15) {
            loadMoreMessages(conversationId, messageCount, topMessageId);
            return true;
        }
        return false;
    }

    /**
     * Distinct participant ids in list order, with the signed-in user not excluded. An unknown
     * conversation gives an empty list.
     */
    public ArrayList<Integer> getParticipantIds(int conversationId) {
        ArrayList<Integer> list = new ArrayList<>();
        InboxConversation conv = getConversation(conversationId);
        if (conv != null) {
            for (int i = 0; i < conv.getParticipants().size(); i++) {
                if (!list.contains(conv.getParticipants().get(i).getId())) {
                    list.add(conv.getParticipants().get(i).getId());
                }
            }
        }
        return list;
    }

    /**
     * Tells the server the conversation is seen up to the given message id; conv must not be null.
     * On success MarkSeenCallback clears the conversation's unseen flag.
     */
    public void markConversationAsSeen(InboxConversation conv, String seenUpToMessageId) {
        if (contextRef.get() != null && this.inboxUserId > 0) {

            BaseRequest r = new BaseRequest(appKey, inboxUserId, appName, appSecret, authToken);
            Call<Void> call = connector.getService().markConversationAsSeen(conv.getId(), seenUpToMessageId, r.toParams());
            markSeenCallback = new MarkSeenCallback(this, conv.getId());
            call.enqueue(markSeenCallback);
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * For each seen time that belongs to a user returned by getUsers, finds the newest message
     * sent by the signed-in user with type 0 and a valid createdAt no later than that user's seen
     * time, taken from getSeenAt, and stores its id as lastSeenMessageId. Example: own messages at
     * times t1 < t2 < t3 and a seen time between t2 and t3 store the t2 message's id.
     */
    public void updateSeenMessages(InboxConversation conversation) {

        if (conversation == null || conversation.getSeenTimes() == null || conversation.getSeenTimes().size() <= 0)
            return;

        ArrayList<InboxUser> otherUsers = getUsers(conversation);

        for (InboxSeenTime inboxSeenTime : conversation.getSeenTimes()) {
            for (InboxUser inboxUser : otherUsers) {
                if (inboxSeenTime.getUserId() == inboxUser.getId()) {
                    String userSeenAt = conversation.getSeenAt(inboxUser);
                    for (int messageIndex = conversation.getMessages().size() - 1; messageIndex >= 0; messageIndex--) {
                        InboxMessage message = conversation.getMessages().get(messageIndex);
                        // Messages from others, non-zero types, unparsable times and messages
                        // newer than the seen time are skipped. If none qualifies, the earlier
                        // lastSeenMessageId stays.
                        if (message == null || message.getCreator() == null || message.getCreator().getId() != inboxUserId || message.getType() != 0 || (DateParser.toMillis(message.getCreatedAt(), "") <= 0) || (DateParser.toMillis(message.getCreatedAt(), "") > DateParser.toMillis(userSeenAt, ""))) {
                            continue;
                        }
                        inboxSeenTime.setLastSeenMessageId(message.getId());
                        break;
                    }
                    // Each seen time is matched to at most one user before the next seen time is
                    // checked.
                    break;
                }
            }
        }
    }


    /**
     * Removes the first message with the given id and saves the conversation; when no message
     * matches, nothing is saved. The conversation object is used as the lock during the scan,
     * which orders removals made through this method.
     */
    private void removeMessage(InboxConversation conversation, int messageId) {
        if (conversation == null) return;

        synchronized (conversation) {
            for (int i = 0; i < conversation.getMessages().size(); i++) {
                if (conversation.getMessages().get(i).getId() == messageId) {
                    conversation.getMessages().remove(i);
                    if (localStore != null) {
                        localStore.saveConversation(conversation);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Applies profiles to several conversations on an io thread, much like updateUserProfiles:
     * creators are replaced, participants are updated in place, and each conversation found is
     * saved. One success event follows even when none were found. Here a later duplicate id in
     * users replaces an earlier one, and pendingConversationIds is not touched.
     */
    @SuppressLint("CheckResult")
    public void updateProfilesForConversations(ArrayList<Integer> conversationIds, ArrayList<InboxUser> users, boolean markSeen) {

        Completable.fromAction(() -> {

            HashMap<String, InboxUser> usersMap = new HashMap<>();
            synchronized (users) {
                for (int i = 0; i < users.size(); i++) {
                    InboxUser user = users.get(i);
                    usersMap.put(String.valueOf(user.getId()), user);
                }
            }

            // Both argument lists are locked while being read.
            synchronized (conversationIds) {
                for (int i = 0; i < conversationIds.size(); i++) {
                    InboxConversation conversation = getConversation(conversationIds.get(i));
                    if (conversation != null) {

                        ArrayList<InboxMessage> messages = conversation.getMessages();
                        for (int messageIndex = 0; messageIndex < messages.size(); messageIndex++) {
                            InboxMessage message = messages.get(messageIndex);
                            if (message.getCreator() != null) {

                                InboxUser user = usersMap.get(String.valueOf(message.getCreator().getId()));
                                if (user != null) {
                                    message.setCreator(user);
                                }
                            }
                        }
                        // Null participants are skipped here, and unknown conversation ids are
                        // skipped silently.
                        for (int usersIndex = 0; usersIndex < conversation.getParticipants().size(); usersIndex++) {
                            InboxUser participant = conversation.getParticipants().get(usersIndex);
                            if (participant != null) {

                                InboxUser profile = usersMap.get(String.valueOf(participant.getId()));
                                if (profile != null) {
                                    participant.setName(profile.getName());
                                    participant.setAvatarId(profile.getAvatarId());
                                    participant.setId(profile.getId());
                                    participant.setAvatarUrl(profile.getAvatarUrl());

                                    participant.setLastUpdated(System.currentTimeMillis());
                                    conversation.getParticipants().set(usersIndex, participant);

                                    if (conversation.getMessages() != null) {
                                        for (InboxMessage message : conversation.getMessages()) {
                                            if (message.getCreator() != null) {
                                                InboxUser user = usersMap.get(String.valueOf(message.getCreator().getId()));
                                                if (user != null) {
                                                    message.getCreator().setName(user.getName());
                                                    message.getCreator().setAvatarId(user.getAvatarId());
                                                    message.getCreator().setId(user.getId());
                                                    message.getCreator().setAvatarUrl(user.getAvatarUrl());
                                                }
                                            }
                                        }
                                    }

                                    for (int j = 0; j < conversation.getParticipants().size(); j++) {
                                        InboxUser other = conversation.getParticipants().get(j);
                                        InboxUser otherProfile = usersMap.get(String.valueOf(other.getId()));
                                        if (otherProfile != null) {
                                            other.setName(otherProfile.getName());
                                            other.setAvatarId(otherProfile.getAvatarId());
                                            other.setId(otherProfile.getId());
                                            other.setAvatarUrl(otherProfile.getAvatarUrl());
                                        }
                                    }
                                }
                            }
                        }

                        if (localStore != null) {
                            localStore.saveConversation(conversation);
                        }
                    }
                }
            }

            InboxUpdateProfileForConversationsEvent profileForConversationsEvent = new InboxUpdateProfileForConversationsEvent();
            profileForConversationsEvent.setStatus("success");
            EventBus.getDefault().post(profileForConversationsEvent);

        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> {
                });
    }

    /**
     * Sends a message addressed by the two participant ids [inboxUserId, otherUserId] rather than
     * by a conversation id, with no init guard. SendMessageCallback later finds or fetches the
     * conversation the message landed in; otherUserName names a fallback creator there.
     */
    public void sendMessageToUser(InboxMessage message, int otherUserId, String otherUserName, String contentType) {

        SendMessage r = new SendMessage(appKey, inboxUserId, appName, appSecret, authToken);
        r.setMessage(message);
        r.setParticipantIds(Arrays.asList(inboxUserId, otherUserId));
        r.setNotifyParticipants(true);

        Call<InboxMessage> call = connector.getService().sendMessage(contentType, r, r.toParams());
        // The callback gets its own ArrayList of the same two ids; it is passed to
        // broadcastNewMessage when the conversation is unknown.
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(inboxUserId);
        ids.add(otherUserId);
        sendMessageCallback = new SendMessageCallback(this, ids, otherUserName, message);
        call.enqueue(sendMessageCallback);
    }

    /**
     * The answer goes to the caller's own Retrofit callback rather than an event. conversationId
     * is the path id, and the receiver id and support_remind_user flag are added to the common
     * parameters.
     */
    public void canSendMessage(final int conversationId, int receiverId, Callback<CanSendMessageResponse> callback) {
        Map<String, Object> params = new BaseRequest(appKey, inboxUserId, appName, appSecret, authToken).toParams();

        params.put("receiver_id", receiverId);
        params.put("support_remind_user", true);

        // conversation_id is added only when the in-memory list already holds a conversation with
        // the receiver.
        InboxConversation conv = getConversationByUserId(receiverId);
        if (conv != null) {
            params.put("conversation_id", conv.getId());
        }

        connector.getService().canSendMessage(conversationId, params).enqueue(callback);
    }

    /**
     * Sends into a known conversation, addressed to all of its participant ids.
     * SendConversationMessageCallback then gives mes its server id and time, uploads any media and
     * broadcasts. A null conversation or message sends nothing and posts nothing.
     */
    public void sendMessage(InboxConversation con, InboxMessage mes, String contentType) {

        if (contextRef.get() != null && this.inboxUserId > 0) {
            if (con != null && mes != null) {

                SendMessage r = new SendMessage(appKey, inboxUserId, appName, appSecret, authToken);
                r.setConversationId(con.getId());
                r.setMessage(mes);
                r.setParticipantIds(InboxHelper.getParticipantIds(con));
                r.setNotifyParticipants(true);

                Call<InboxMessage> call = connector.getService().sendMessage(contentType, r, r.toParams());
                sendConversationMessageCallback = new SendConversationMessageCallback(this, con.getId(), mes);
                call.enqueue(sendConversationMessageCallback);
            }
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Writes one conversation to the store without touching the in-memory list; a null argument is
     * ignored.
     */
    public void saveConversation(InboxConversation conversation) {

        if (conversation != null) {
            localStore.saveConversation(conversation);
        }
    }

    /**
     * Requests one page of conversations older than the time of the last list entry that has a
     * lastMessageCreatedAt; with no such entry, no cursor is sent. Unlike
     * loadAllOlderConversations, it does not record the cursor or chain further pages.
     */
    public void loadOlderConversations() {
        if (contextRef.get() != null && this.inboxUserId > 0) {
            GetOlderConversations request = new GetOlderConversations(appKey, inboxUserId, appName, appSecret, authToken);

            if (!CollectionUtils.isEmpty(getConversations())) {
                InboxConversation lastNamedConversation = findLastNamedConversation(getConversations());
                if (lastNamedConversation != null) {
                    request.setLastMessageCreatedAt(lastNamedConversation.getLastMessageCreatedAt());
                }
            }

            Call<ArrayList<InboxConversation>> call = connector.getService().getOlderConversations(request.toParams());
            olderConversationsCallback = new OlderConversationsCallback(this);
            call.enqueue(olderConversationsCallback);
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Needs a nonempty list; an empty one is reported with InboxNullEvent, the same as a call made
     * before init. It anchors on the last message, the highest id, of the first conversation in
     * the sorted list, and sends no anchor if that conversation has no messages.
     */
    public void loadNewConversations() {
        if (contextRef.get() != null && this.inboxUserId > 0 && getConversations() != null && getConversations().size() > 0) {

            GetNewConversations request = new GetNewConversations(appKey, inboxUserId, appName, appSecret, authToken);
            if (getConversations().get(0).getMessages() != null && getConversations().get(0).getMessages().size() > 0) {
                InboxMessage topMessage = getConversations().get(0).getMessages().get(getConversations().get(0).getMessages().size() - 1);
                request.setLastMessageId(String.valueOf(topMessage.getId()));
            }

            Call<ArrayList<InboxConversation>> call = connector.getService().getNewConversations(request.toParams());
            newConversationsCallback = new NewConversationsCallback(this);
            call.enqueue(newConversationsCallback);

        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Scans from the end of the list for the last conversation with a non-empty
     * lastMessageCreatedAt. Example: for [A with a time, B with a time, C without one] it returns
     * B; with none, it returns null.
     */
    private InboxConversation findLastNamedConversation(ArrayList<InboxConversation> conversations) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(conversations.get(i).getLastMessageCreatedAt())) {
                return conversations.get(i);
            }
        }
        return null;
    }

    /**
     * Pages through all older conversations: each page that merges something calls this method
     * again from AllOlderConversationsCallback, so the cursor moves to the oldest time now in the
     * list. With an empty list no cursor is sent and the check is skipped.
     */
    public void loadAllOlderConversations() {

        if (contextRef.get() != null && this.inboxUserId > 0) {
            GetAllOlderConversations r = new GetAllOlderConversations(appKey, inboxUserId, appName, appSecret, authToken);

            if (!CollectionUtils.isEmpty(getConversations())) {
                InboxConversation lastNamedConversation = findLastNamedConversation(getConversations());
                String lastMessageCreatedAt = null;
                if (lastNamedConversation != null) {
                    lastMessageCreatedAt = lastNamedConversation.getLastMessageCreatedAt();
                }

                // Stops the chain when the cursor would not move: both null, or equal to
                // olderCursor ignoring case. Example: a page that leaves the last entry's time
                // unchanged makes the next call send the same value, so an
                // InboxRecordExceptionEvent is posted and no request made.
                if ((lastMessageCreatedAt == null && olderCursor == null) || (lastMessageCreatedAt != null && lastMessageCreatedAt.equalsIgnoreCase(olderCursor))) {
                    InboxRecordExceptionEvent event = new InboxRecordExceptionEvent();
                    Exception e = new Exception("Inbox GetAllOlderConversations failed with appName: " + appName + ", inboxUserId: " + inboxUserId + ", conversationId: " + (lastNamedConversation != null ? lastNamedConversation.getId() : null) + ", lastMessageCreatedAt: " + lastMessageCreatedAt);
                    event.setException(e);
                    EventBus.getDefault().post(event);
                    return;
                }

                // Recorded before the request, so the next call can compare against it.
                olderCursor = lastMessageCreatedAt;
                r.setLastMessageCreatedAt(lastMessageCreatedAt);
            }

            Call<ArrayList<InboxConversation>> call = connector.getService().getAllOlderConversations(r.toParams());
            allOlderConversationsCallback = new AllOlderConversationsCallback(this);
            call.enqueue(allOlderConversationsCallback);
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Refetches a conversation after a membership marker. userId is the id placed in the request,
     * and count is passed to ConversationInfoCallback, which retries while the count is below 3
     * and then stops without an event.
     */
    private void fetchMessageConversation(InboxMessage message, int userId, int count) {
        BaseRequest r = new BaseRequest(appKey, userId, appName, appSecret, authToken);
        Call<InboxConversation> call = connector.getService().getConversation(message.getConversationId(), r.toParams());
        conversationInfoCallback = new ConversationInfoCallback(this, message, userId, count);
        call.enqueue(conversationInfoCallback);
    }

    /**
     * count is the attempt number; NewConversationCallback retries while it is below 3 and posts a
     * failed NewConversationEvent after the fourth failure. The GetNewConversations object is used
     * only for its common parameters.
     */
    private void fetchNewConversation(int conversationId, boolean markSeen, int count) {
        if (contextRef.get() != null && this.inboxUserId > 0) {

            GetNewConversations r = new GetNewConversations(appKey, inboxUserId, appName, appSecret, authToken);

            Call<InboxConversation> call = connector.getService().getConversation(conversationId, r.toParams());
            newConversationCallback = new NewConversationCallback(this, conversationId, markSeen, count);
            call.enqueue(newConversationCallback);
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Fetches the conversation named by the message; NewConversationInfoCallback adds it if
     * missing and broadcasts the message to recipientIds. It retries while retryCount is below 3,
     * and after the last failure nothing is posted.
     */
    private void fetchConversationForMessage(ArrayList<Integer> recipientIds, InboxMessage message, int primaryUserId, int retryCount) {
        BaseRequest r = new BaseRequest(appKey, primaryUserId, appName, appSecret, authToken);
        Call<InboxConversation> call = connector.getService().getConversation(message.getConversationId(), r.toParams());
        newConversationInfoCallback = new NewConversationInfoCallback(this, recipientIds, message, primaryUserId, retryCount);
        call.enqueue(newConversationInfoCallback);
    }

    /**
     * The first call creates the controller; later calls return it and ignore every argument, so
     * server settings passed later have no effect.
     */
    public static InboxController getInstance(Context context, String serverAddress, String serverToken, String uploadBucket, String cdnAddress, String accessKey, String secretKey, String pusherKey) {

        if (instance == null) {
            instance = new InboxController(context, serverAddress, serverToken, uploadBucket, cdnAddress, accessKey, secretKey, pusherKey);
        }

        return instance;
    }

    /**
     * Holds error_type and error read from a failed response. Both start as empty strings, which
     * parseErrorBody overwrites only when the fields exist.
     */
    private static class ErrorBody {

        public String errorMessage = "";
        public String errorType = "";
    }


    /**
     * Drops messages of positive type whose recipient list names anyone other than the creator;
     * everything else is kept, including null entries and type 0 messages. Example: type 1 from
     * user 5 with recipients [5] is kept, with [5, 8] it is dropped, and with no recipient list it
     * is kept.
     */
    private ArrayList<InboxMessage> filterMessages(List<InboxMessage> sentMessages) {

        ArrayList<InboxMessage> filteredMessages = new ArrayList<>();

        if (sentMessages != null) {
            for (InboxMessage m : sentMessages) {
                if (m != null && m.getType() > 0 && m.getCreator() != null) {
                    int creatorId = m.getCreator().getId();
                    if (m.getRecipientIds() != null) {
                        boolean hasOtherRecipient = false;
                        for (Integer integer : m.getRecipientIds()) {
                            if (integer.intValue() != creatorId) {
                                hasOtherRecipient = true;
                                break;
                            }
                        }
                        if (hasOtherRecipient) continue;
                    }
                }

                filteredMessages.add(m);
            }
        }
        return filteredMessages;
    }

    /**
     * Handles a pushed message that has a creator. For a message from someone else it records the
     * sender's seen time and moves lastMessageCreatedAt. It then inserts the message and turns the
     * conversation unread once, saves, re-sorts the list and posts the created event with markSeen
     * false. An unknown conversation is fetched once, as in handleIncomingMessage.
     */
    private void applyIncomingMessage(InboxMessage message, InboxConversation conversation) {

        if (contextRef.get() == null || this.inboxUserId <= 0) {
            EventBus.getDefault().post(new InboxNullEvent());
            return;
        }

        if (conversation != null) {
            // Messages from the signed-in user skip the seen-time update and never turn the
            // conversation unread.
            boolean isNewMessage = message.getCreator().getId() != inboxUserId;

            if (isNewMessage) {
                ArrayList<InboxSeenTime> seenTimes = conversation.getSeenTimes();
                if (seenTimes != null) {
                    for (int i = 0; i < seenTimes.size(); i++) {
                        // Only an existing entry for the sender is updated; a list without one is
                        // left as it is.
                        if (seenTimes.get(i).getUserId() == message.getCreator().getId()) {
                            seenTimes.get(i).setSeenAt(message.getCreatedAt());
                            break;
                        }
                    }
                } else {
                    seenTimes = new ArrayList<>();

                    InboxSeenTime seenTime = new InboxSeenTime();
                    seenTime.setUserId(message.getCreator().getId());
                    seenTime.setSeenAt(message.getCreatedAt());
                    seenTimes.add(seenTime);
                }

                conversation.setSeenTimes(seenTimes);
                updateSeenMessages(conversation);

                // Set directly to the message time, without insertMessage's comparison.
                conversation.setLastMessageCreatedAt(message.getCreatedAt());
            }

            // -1 for a duplicate or matched local copy, so neither the count nor the unread status
            // changes then.
            int index = insertMessage(conversation, message);
            if (index != -1) {
                conversation.setNewMessageCount(conversation.getNewMessageCount() + 1);

                if (isNewMessage && !InboxHelper.isUnread(conversation)) {
                    conversation.setStatus("unread");
                    unreadCount++;
                    EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
                }
            }

            if (localStore != null) {
                localStore.saveConversation(conversation);
            }

            // Re-sorted because the message may have moved this conversation in the order.
            InboxHelper.sortConversations(getConversations());

            postMessageCreatedEvent(message.getConversationId(), index, false);
        } else {
            // As in handleIncomingMessage, the id is made pending before the fetch, here with
            // markSeen false.
            int id = message.getConversationId();
            if (!pendingConversationIds.contains(id)) {
                pendingConversationIds.add(id);
                fetchNewConversation(message.getConversationId(), false, 0);
            }
        }
    }


    /**
     * Asks listeners on an io thread to fetch profiles for every participant id of one
     * conversation, passing the conversation id and markSeen along. Nothing is posted when the
     * conversation is unknown or has no participants.
     */
    @SuppressLint("CheckResult")
    private void postProfileUpdateForConversation(int conversationId, boolean markSeen) {

        Completable.fromAction(() -> {

            ArrayList<Integer> profiles = getParticipantIds(conversationId);
            if (profiles != null && profiles.size() > 0) {

                InboxRequestUpdateUserProfileEvent event = new InboxRequestUpdateUserProfileEvent();
                event.setType(InboxRequestUpdateUserProfileEvent.Type.SINGLE_CONVERSATION);
                event.setConversationId(conversationId);
                event.setMarkSeen(markSeen);
                event.setUserIds(profiles);
                EventBus.getDefault().post(event);
            }

        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> {
                });
    }

    /**
     * Posts one profile request covering all given conversations and the union of their
     * participant ids; an empty or null list posts nothing.
     */
    private void postProfileUpdateForList(ArrayList<InboxConversation> conversations) {

        if (conversations == null || conversations.size() <= 0) return;

        ArrayList<Integer> conversationIds = collectConversationIds(conversations);
        ArrayList<Integer> userIds = collectUserIds(conversations);

        if (conversationIds != null && conversationIds.size() > 0 && userIds != null && userIds.size() > 0) {

            InboxRequestUpdateUserProfileEvent event = new InboxRequestUpdateUserProfileEvent();
            event.setType(InboxRequestUpdateUserProfileEvent.Type.LIST_OF_CONVERSATIONS);
            event.setConversationIds(conversationIds);
            event.setUserIds(userIds);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Ids in list order, duplicates kept.
     */
    private ArrayList<Integer> collectConversationIds(ArrayList<InboxConversation> conversations) {

        ArrayList<Integer> collectedIds = new ArrayList<>();

        for (int i = 0; i < conversations.size(); i++) {
            collectedIds.add(conversations.get(i).getId());
        }

        return collectedIds;
    }

    /**
     * Distinct participant ids in first-seen order, e.g. participants [1, 2] and [2, 3] give [1,
     * 2, 3].
     */
    private ArrayList<Integer> collectUserIds(ArrayList<InboxConversation> conversations) {

        ArrayList<Integer> collectedIds = new ArrayList<>();

        for (int i = 0; i < conversations.size(); i++) {
            InboxConversation con = conversations.get(i);

            for (int secIndex = 0; secIndex < con.getParticipants().size(); secIndex++) {

                if (!collectedIds.contains(con.getParticipants().get(secIndex).getId())) {
                    collectedIds.add(con.getParticipants().get(secIndex).getId());
                }
            }
        }

        return collectedIds;
    }

    /**
     * Removes the conversation from the list and the store, recounts unread and posts success,
     * even for an unknown id, in which case the event carries a null conversation. It runs on the
     * caller's thread, which in the callbacks here is an io thread.
     */
    public void deleteConversation(int conversationId) {
        InboxConversation conversation = getConversation(conversationId);
        getConversations().remove(conversation);
        updateUnreadCount();

        if (localStore != null) {
            localStore.deleteConversation(conversationId);
        }

        InboxDeleteConversationEvent event = new InboxDeleteConversationEvent();
        event.setStatus("success");
        event.setConversationId(conversationId);
        event.setConversation(conversation);
        EventBus.getDefault().post(event);
    }

    /**
     * Handles the unblock answer. A body with a nonzero id is added to the list if missing, its
     * profiles are requested, it is saved, the list is re-sorted and unread recounted. Success is
     * then posted, also for a body with id 0; a missing body or collected controller posts
     * failure.
     */
    private static class UnblockUserCallback extends BaseRetrofitCallback<InboxConversation> {

        private int conversationId;
        private int userId;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<InboxConversation> call, Throwable t) {
            InboxUnblockUserEvent event = new InboxUnblockUserEvent();
            event.setStatus("failed");
            event.setConversationId(conversationId);
            event.setUserId(userId);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onResponse(Call<InboxConversation> call, Response<InboxConversation> response) {
            InboxController cont = controller.get();

            if (cont != null && response.body() != null) {
                InboxConversation updatedConversation = response.body();

                if (updatedConversation.getId() != 0) {
                    // contains relies on InboxConversation.equals, so an equal conversation
                    // already in the list is kept instead of the returned one.
                    if (!cont.getConversations().contains(updatedConversation)) {
                        cont.getConversations().add(updatedConversation);
                        InboxHelper.sortMessages(updatedConversation.getMessages());
                    }

                    cont.postProfileUpdateForConversation(updatedConversation.getId(), false);
                    if (cont.localStore != null) {
                        cont.localStore.saveConversation(updatedConversation);
                    }

                    InboxHelper.sortConversations(cont.getConversations());
                    cont.updateUnreadCount();
                }

                InboxUnblockUserEvent unblockUserEvent = new InboxUnblockUserEvent();
                unblockUserEvent.setStatus("success");
                unblockUserEvent.setConversationId(conversationId);
                unblockUserEvent.setUserId(userId);
                EventBus.getDefault().post(unblockUserEvent);
            } else {
                InboxUnblockUserEvent unblockUserEvent = new InboxUnblockUserEvent();
                unblockUserEvent.setStatus("failed");
                unblockUserEvent.setConversationId(conversationId);
                unblockUserEvent.setUserId(userId);
                EventBus.getDefault().post(unblockUserEvent);
            }
        }

        private UnblockUserCallback(InboxController controller, int conversationId, int userId) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
            this.userId = userId;
        }
    }


    /**
     * Handles the block answer: the conversation returned by the server, found by its own id, is
     * deleted locally on an io thread, and success is posted only after that. An exception during
     * deletion ends in the empty handler, and no event is posted.
     */
    private static class BlockUserCallback extends BaseRetrofitCallback<InboxConversation> {

        private int conversationId;
        private int userId;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<InboxConversation> call, Throwable t) {
            InboxBlockUserEvent blockEvent = new InboxBlockUserEvent();
            blockEvent.setStatus("failed");
            blockEvent.setConversationId(conversationId);
            blockEvent.setUserId(userId);
            EventBus.getDefault().post(blockEvent);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<InboxConversation> call, Response<InboxConversation> response) {
            InboxController cont = controller.get();

            if (cont != null && response.body() != null) {
                InboxConversation updatedConversation = response.body();

                Completable.fromAction(() -> {
                    cont.deleteConversation(updatedConversation.getId());
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> {

                            InboxBlockUserEvent blockEvent = new InboxBlockUserEvent();
                            blockEvent.setStatus("success");
                            blockEvent.setConversationId(conversationId);
                            blockEvent.setUserId(userId);
                            EventBus.getDefault().post(blockEvent);
                        }, throwable -> {
                        });
            } else {
                InboxBlockUserEvent blockEvent = new InboxBlockUserEvent();
                blockEvent.setStatus("failed");
                blockEvent.setConversationId(conversationId);
                blockEvent.setUserId(userId);
                EventBus.getDefault().post(blockEvent);
            }
        }

        private BlockUserCallback(InboxController controller, int conversationId, int userId) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
            this.userId = userId;
        }
    }

    /**
     * Retries a failed broadcast with the same arguments while retryCount is below 3, so up to
     * four attempts, then stops silently. Retrofit delivers HTTP error answers to onResponse,
     * which this class does not override, so only failures reported to onFailure, such as network
     * errors, are retried.
     */
    private static class BroadcastRetryCallback extends BaseRetrofitCallback<Void> {

        private int conversationId;
        private ArrayList<Integer> participantIds;
        private InboxMessage message;
        private int retryCount;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            InboxController cont = controller.get();

            if (cont != null && retryCount < 3) {
                cont.broadcastNewMessage(conversationId, participantIds, message, retryCount + 1);
            }
        }

        private BroadcastRetryCallback(InboxController controller, int conversationId, ArrayList<Integer> participantIds, InboxMessage message, int retryCount) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
            this.participantIds = participantIds;
            this.message = message;
            this.retryCount = retryCount;
        }
    }

    /**
     * Handles the answer to sendMessageToUser on an io thread. On success the local message takes
     * the server id and the returned message's creator is set. The message is then broadcast for a
     * known conversation, or, for an unknown one, its media are uploaded or it is broadcast to the
     * two ids and the conversation is fetched once. Every successful path posts success flagged as
     * a new conversation.
     */
    private static class SendMessageCallback extends BaseRetrofitCallback<InboxMessage> {

        private WeakReference<InboxController> controller;
        private ArrayList<Integer> participantIds;
        private String otherUserName;
        private InboxMessage message;

        SendMessageCallback(InboxController controller, ArrayList<Integer> participantIds, String otherUserName, InboxMessage message) {
            this.controller = new WeakReference<>(controller);
            this.participantIds = participantIds;
            this.otherUserName = otherUserName;
            this.message = message;
        }

        /**
         * A network failure is posted with the throwable, flagged as a new conversation, and with
         * no conversation id.
         */
        @Override
        public void onFailure(Call<InboxMessage> call, Throwable t) {
            InboxSendMessageEvent event = new InboxSendMessageEvent();
            event.setStatus("failed");
            event.setError(t);
            event.setNewConversation(true);
            EventBus.getDefault().post(event);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<InboxMessage> call, Response<InboxMessage> response) {

            InboxController cont = controller.get();

            Completable.fromAction(() -> {

                // With the controller collected nothing is posted.
                if (cont == null) return;

                InboxMessage mess = response.body();
                // An unsuccessful answer without an error body posts nothing.
                if (!response.isSuccessful() || mess == null) {
                    if (response.errorBody() != null) {
                        ErrorBody errorBody = parseErrorBody(response.errorBody());
                        InboxSendMessageEvent event = new InboxSendMessageEvent();
                        event.setStatus("failed");
                        event.setNewConversation(true);
                        event.setError(new Throwable(errorBody.errorMessage));
                        event.setErrorType(errorBody.errorType);
                        EventBus.getDefault().post(event);
                    }
                    return;
                }

                message.setId(mess.getId());
                int conversationId = mess.getConversationId();
                InboxConversation conversation = cont.getConversation(conversationId);

                // The creator is getOtherUser's result or, when that is null, a new user carrying
                // only otherUserName.
                InboxUser sender = cont.getOtherUser(conversation);
                if (sender == null) {
                    sender = new InboxUser();
                    sender.setName(otherUserName);
                }
                mess.setCreator(sender);

                // Known conversation: the returned message is broadcast to its recipients and its
                // time saved; media paths on the local message are not uploaded in this branch.
                if (conversation != null) {
                    ArrayList<Integer> recipients = InboxHelper.getRecipientIds(conversation, cont.inboxUserId);
                    if (recipients != null) {
                        cont.broadcastNewMessage(conversationId, recipients, mess, 0);
                    }

                    conversation.setLastMessageCreatedAt(mess.getCreatedAt());
                    if (cont.localStore != null) {
                        cont.localStore.saveConversation(conversation);
                    }
                } else {
                    // Unknown conversation: each media upload broadcasts after it finishes, so
                    // only a message without media is broadcast here, to the two ids kept in
                    // participantIds.
                    if (message.getPhotoPaths().size() > 0) {
                        cont.sendAttachments(conversationId, message, false);
                    } else if (!TextUtils.isEmpty(message.getVideoPath())) {
                        cont.uploadVideo(conversationId, message, false);
                    } else if (!TextUtils.isEmpty(message.getAudioPath())) {
                        cont.uploadAudio(conversationId, message, false);
                    } else {
                        cont.broadcastNewMessage(conversationId, this.participantIds, mess, 0);
                    }

                    // Pending before the fetch, so a pushed message for the same new id does not
                    // start a second one.
                    if (!cont.pendingConversationIds.contains(conversationId)) {
                        cont.pendingConversationIds.add(conversationId);
                        cont.fetchNewConversation(mess.getConversationId(), false, 0);
                    }
                }

                InboxSendMessageEvent event = new InboxSendMessageEvent();
                event.setNewConversation(true);
                event.setStatus("success");
                event.setConversationId(conversationId);
                EventBus.getDefault().post(event);
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, throwable -> {
                    });
        }
    }


    /**
     * Handles the answer to sendMessage. The callback keeps the caller's message object and
     * updates it in place, so listeners holding that object see the new id and status.
     */
    private static class SendConversationMessageCallback extends BaseRetrofitCallback<InboxMessage> {

        private int conversationId;
        private InboxMessage message;
        private WeakReference<InboxController> controller;

        @SuppressLint("CheckResult")
        @Override
        public void onFailure(Call<InboxMessage> call, Throwable t) {
            InboxController cont = controller.get();

            Completable.fromAction(() -> {

                if (cont != null) {
                    if (conversationId != 0 && this.message != null) {
                        InboxConversation existingConversation = cont.getConversation(conversationId);

                        if (existingConversation != null) {
                            this.message.setSendStatus("failed");
                        }

                        InboxSendMessageEvent event = new InboxSendMessageEvent();
                        event.setStatus("failed");
                        event.setConversationId(conversationId);
                        event.setError(t);
                        EventBus.getDefault().post(event);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, throwable -> {
                    });
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<InboxMessage> call, Response<InboxMessage> response) {
            InboxController cont = controller.get();

            Completable.fromAction(() -> {

                if (cont != null) {
                    InboxConversation conversation = cont.getConversation(conversationId);
                    if (response.body() != null && conversationId != 0 && this.message != null) {
                        InboxMessage mess = response.body();

                        if (conversation != null) {
                            message.setId(mess.getId());
                            message.setCreatedAt(mess.getCreatedAt());
                            message.setSendStatus(mess.getSendStatus());

                            // Photos take precedence over video and video over audio; one message
                            // triggers only one kind of upload.
                            if (message.getPhotoPaths().size() > 0) {
                                cont.sendAttachments(conversation.getId(), message, false);
                            } else if (!TextUtils.isEmpty(message.getVideoPath())) {
                                cont.uploadVideo(conversationId, message, false);
                            } else if (!TextUtils.isEmpty(message.getAudioPath())) {
                                cont.uploadAudio(conversationId, message, false);
                            } else {
                                ArrayList<Integer> recipients = InboxHelper.getRecipientIds(conversation, cont.inboxUserId);
                                if (recipients != null) {
                                    cont.broadcastNewMessage(conversationId, recipients, message, 0);
                                }
                            }

                            conversation.setLastMessageCreatedAt(mess.getCreatedAt());
                            if (cont.localStore != null) {
                                cont.localStore.saveConversation(conversation);
                            }
                        }

                        InboxSendMessageEvent event = new InboxSendMessageEvent();
                        event.setStatus("success");
                        event.setConversationId(conversationId);
                        EventBus.getDefault().post(event);
                    } else if (response.errorBody() != null) {
                        if (conversation != null && this.message != null) {
                            cont.removeMessage(conversation, message.getId());
                        }

                        ErrorBody errorBody = parseErrorBody(response.errorBody());

                        InboxSendMessageEvent event = new InboxSendMessageEvent();
                        event.setStatus("failed");
                        event.setConversationId(conversationId);
                        event.setError(new Throwable(errorBody.errorMessage));
                        event.setErrorType(errorBody.errorType);
                        EventBus.getDefault().post(event);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {
                    }, throwable -> {
                    });
        }

        private SendConversationMessageCallback(InboxController controller, int conversationId, InboxMessage message) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
            this.message = message;
        }
    }

    /**
     * After a successful viewed-count update, stamps the signed-in user's entry in the
     * conversation's seen times with the current time, formatted by DateParser, on the main
     * thread. No entry is added if the user has none, failures are ignored, and the change is not
     * saved to the store here.
     */
    private static class SelfSeenTimeCallback extends BaseRetrofitCallback<Void> {

        private int conversationId;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            InboxController cont = controller.get();

            if (cont != null && response.isSuccessful()) {

                Single.fromCallable(() -> {
                    InboxConversation conversation = cont.getConversation(conversationId);
                    if (conversation == null) {
                        conversation = new InboxConversation();
                    }
                    return conversation;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((conversation) -> {

                            if (conversation != null && conversation.getId() != 0) {
                                ArrayList<InboxSeenTime> seenTimes = conversation.getSeenTimes();

                                if (seenTimes != null) {
                                    for (int i = 0; i < seenTimes.size(); i++) {
                                        if (seenTimes.get(i).getUserId() == cont.inboxUserId) {

                                            String seenAt = DateParser.format(DateParser.now(), "");
                                            seenTimes.get(i).setSeenAt(seenAt);

                                            break;
                                        }
                                    }
                                }
                            }
                        });
            }
        }

        private SelfSeenTimeCallback(InboxController controller, int conversationId) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
        }
    }


    /**
     * After the server deletes the messages, removes the whole conversation locally on an io
     * thread; deleteConversation posts the success event. A failed or unsuccessful answer posts
     * failure.
     */
    private static class DeleteConversationCallback extends BaseRetrofitCallback<Void> {

        private int conversationId;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            InboxDeleteConversationEvent delEvent = new InboxDeleteConversationEvent();
            delEvent.setStatus("failed");
            delEvent.setConversationId(conversationId);
            delEvent.setError(t);
            EventBus.getDefault().post(delEvent);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            InboxController cont = controller.get();

            if (cont != null && response.isSuccessful()) {

                Completable.fromAction(() -> {
                    cont.deleteConversation(conversationId);
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> {
                        }, throwable -> {
                        });
            } else {
                InboxDeleteConversationEvent delEvent = new InboxDeleteConversationEvent();
                delEvent.setStatus("failed");
                delEvent.setConversationId(conversationId);
                EventBus.getDefault().post(delEvent);
            }
        }

        private DeleteConversationCallback(InboxController controller, int conversationId) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
        }
    }

    /**
     * On a successful answer, clears the conversation's unseen flag and posts success on an io
     * thread; other answers post failure.
     */
    private static class MarkSeenCallback extends BaseRetrofitCallback<Void> {
        private WeakReference<InboxController> controller;
        private int conversationId;

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            InboxMarkConversationAsSeenEvent seenEvent = new InboxMarkConversationAsSeenEvent();
            seenEvent.setStatus("failed");
            seenEvent.setConversationId(conversationId);
            seenEvent.setError(t);
            EventBus.getDefault().post(seenEvent);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {

                Completable.fromAction(() -> {
                    InboxController cont = controller.get();

                    InboxConversation conversation = cont.getConversation(conversationId);
                    if (conversation != null) {
                        conversation.setUnseen(false);
                    }

                    InboxMarkConversationAsSeenEvent seenEvent = new InboxMarkConversationAsSeenEvent();
                    seenEvent.setStatus("success");
                    seenEvent.setConversationId(conversationId);
                    EventBus.getDefault().post(seenEvent);
                }).subscribeOn(Schedulers.io())
                        .subscribe(() -> {
                        }, throwable -> {
                        });
            } else {
                InboxMarkConversationAsSeenEvent seenEvent = new InboxMarkConversationAsSeenEvent();
                seenEvent.setStatus("failed");
                seenEvent.setConversationId(conversationId);
                EventBus.getDefault().post(seenEvent);
            }
        }

        private MarkSeenCallback(InboxController controller, int conversationId) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
        }
    }

    /**
     * Refreshes a known conversation after a membership marker: the server copy is copied over it,
     * messages are sorted, seen message ids recomputed, the result saved and profiles requested.
     * An unknown conversation or an answer without a body is left alone, and after three retries
     * failures stop silently.
     */
    private static class ConversationInfoCallback extends BaseRetrofitCallback<InboxConversation> {

        private int userId;
        private InboxMessage message;
        private int retryCount;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<InboxConversation> call, Throwable t) {
            InboxController cont = controller.get();

            if (cont != null) {
                if (retryCount < 3) {
                    cont.fetchMessageConversation(message, userId, retryCount + 1);
                }
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<InboxConversation> call, Response<InboxConversation> response) {
            InboxController cont = controller.get();

            if (cont != null && response.body() != null) {
                InboxConversation updatedConversation = response.body();

                Single.fromCallable(() -> {
                    InboxConversation conversation = cont.getConversation(updatedConversation.getId());
                    if (conversation == null) {
                        conversation = new InboxConversation();
                    }
                    return conversation;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((conversation) -> {

                            if (conversation != null && conversation.getId() != 0) {
                                cont.copyConversation(conversation, updatedConversation);

                                InboxHelper.sortMessages(conversation.getMessages());
                                cont.updateSeenMessages(conversation);

                                if (cont.localStore != null) {
                                    cont.localStore.saveConversation(conversation);
                                }
                                cont.postProfileUpdateForConversation(conversation.getId(), false);
                            }
                        });
            }
        }

        private ConversationInfoCallback(InboxController controller, InboxMessage message, int userId, int retryCount) {
            this.controller = new WeakReference<>(controller);
            this.message = message;
            this.userId = userId;
            this.retryCount = retryCount;
        }
    }

    /**
     * Handles a conversation fetched because a pushed or sent message named an id not in the list.
     * If the id is found in the list when the answer arrives, the fetched copy is merged into it;
     * otherwise the fetched conversation is put at the front. Either way the list is re-sorted and
     * a success NewConversationEvent posted.
     */
    private static class NewConversationCallback extends BaseRetrofitCallback<InboxConversation> {

        private int conversationId;
        private boolean markSeen;
        private int retryCount;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<InboxConversation> call, Throwable t) {
            // Retries while retryCount is below 3; the fourth failure posts a failed
            // NewConversationEvent.
            InboxController cont = controller.get();

            if (cont != null) {
                if (retryCount < 3) {
                    cont.fetchNewConversation(conversationId, markSeen, retryCount + 1);
                } else {
                    InboxBaseEvent event = new NewConversationEvent(conversationId);
                    event.setStatus("failed");
                    EventBus.getDefault().post(event);
                }
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<InboxConversation> call, Response<InboxConversation> response) {
            InboxController cont = controller.get();
            InboxConversation updatedConversation = response.body();

            if (cont != null && updatedConversation != null) {

                InboxHelper.sortMessages(updatedConversation.getMessages());

                Single.fromCallable(() -> {
                    InboxConversation conversation = cont.getConversation(conversationId);
                    if (conversation == null) {
                        conversation = new InboxConversation();
                    }
                    return conversation;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((conversation) -> {

                            if (conversation != null && conversation.getId() != 0) {
                                // Read before copying, because copyConversation overwrites the
                                // status. unreadCount rises only on a read-to-unread change.
                                boolean wasUnread = InboxHelper.isUnread(conversation);
                                cont.copyConversation(conversation, updatedConversation);

                                InboxHelper.sortMessages(conversation.getMessages());

                                boolean isUnread = InboxHelper.isUnread(updatedConversation);
                                if (!wasUnread && isUnread) {
                                    cont.unreadCount++;
                                    EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
                                }

                                if (cont.localStore != null) {
                                    cont.localStore.saveConversation(conversation);
                                }

                                // The id leaves the pending set before postMessageCreatedEvent, so
                                // the created event below is actually posted, with index -1.
                                cont.pendingConversationIds.remove((Integer) conversation.getId());

                                cont.postMessageCreatedEvent(conversationId, -1, markSeen);
                            } else {
                                // New conversation: its id stays pending, which keeps created
                                // events back until updateUserProfiles removes it after the
                                // profiles arrive.
                                cont.getConversations().add(0, updatedConversation);
                                cont.postProfileUpdateForConversation(updatedConversation.getId(), markSeen);

                                if (InboxHelper.isUnread(updatedConversation)) {
                                    cont.unreadCount++;
                                    EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
                                }

                                if (cont.localStore != null) {
                                    cont.localStore.saveConversation(updatedConversation);
                                }
                            }

                            InboxHelper.sortConversations(cont.getConversations());

                            InboxBaseEvent event = new NewConversationEvent(conversationId);
                            event.setStatus("success");
                            EventBus.getDefault().post(event);
                        });
            }
        }

        private NewConversationCallback(InboxController controller, int conversationId, boolean markSeen, int retryCount) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
            this.markSeen = markSeen;
            this.retryCount = retryCount;
        }
    }

    /**
     * Handles the leave answer. On success, on an io thread, an unread conversation first lowers
     * unreadCount, then it is marked left, saved, and success posted. userId and toRemoveId are
     * set only by the four-argument constructor and stay 0 when leaving by conversation id.
     */
    private static class LeaveConversationCallback extends BaseRetrofitCallback<Void> {

        private int conversationId;
        private WeakReference<InboxController> controller;
        private int userId, toRemoveId;

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            InboxLeaveConversationEvent event = new InboxLeaveConversationEvent();
            event.setStatus("failed");
            event.setUserId(userId);
            event.setOtherUserId(toRemoveId);
            event.setConversationId(conversationId);
            EventBus.getDefault().post(event);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            InboxController cont = controller.get();

            // A conversation id of 0 is treated as failure even when the server answered
            // successfully.
            if (cont != null && response.isSuccessful() && conversationId != 0) {

                Completable.fromAction(() -> {

                    InboxConversation conversation = cont.getConversation(conversationId);
                    if (conversation != null) {
                        if (InboxHelper.isUnread(conversation)) {
                            cont.unreadCount--;
                            EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
                        }
                        conversation.setStatus("left");

                        if (cont.localStore != null) {
                            cont.localStore.saveConversation(conversation);
                        }
                    }

                    InboxLeaveConversationEvent event = new InboxLeaveConversationEvent();
                    event.setStatus("success");
                    event.setUserId(userId);
                    event.setOtherUserId(toRemoveId);
                    event.setConversationId(conversationId);
                    EventBus.getDefault().post(event);
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> {
                        }, throwable -> {
                        });
            } else {
                InboxLeaveConversationEvent event = new InboxLeaveConversationEvent();
                event.setStatus("failed");
                event.setUserId(userId);
                event.setOtherUserId(toRemoveId);
                event.setConversationId(conversationId);
                EventBus.getDefault().post(event);
            }
        }

        private LeaveConversationCallback(InboxController controller, int conversationId) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
        }

        private LeaveConversationCallback(InboxController controller, int conversationId, int userId, int toRemoveId) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
            this.userId = userId;
            this.toRemoveId = toRemoveId;
        }
    }

    /**
     * One link in the chain started by loadAllOlderConversations. A missing or empty page ends the
     * chain with a failed event. When the merge added or updated something, the result is saved,
     * unread recounted, the next page requested and success posted. When it changed nothing, the
     * chain stops with no event.
     */
    private static class AllOlderConversationsCallback extends BaseRetrofitCallback<ArrayList<InboxConversation>> {

        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<ArrayList<InboxConversation>> call, Throwable t) {
            InboxBaseEvent event = new InboxGetAllOlderConversationsEvent();
            event.setStatus("failed");
            event.setError(t);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onResponse(Call<ArrayList<InboxConversation>> call, Response<ArrayList<InboxConversation>> response) {
            ArrayList<InboxConversation> result = response.body();
            InboxController cont = controller.get();

            if (cont == null || result == null || result.isEmpty()) {
                InboxBaseEvent event = new InboxGetAllOlderConversationsEvent();
                event.setStatus("failed");
                EventBus.getDefault().post(event);
                return;
            }

            ArrayList<InboxConversation> loadedConversations = cont.mergeConversations(result);
            InboxHelper.sortConversations(cont.getConversations());
            // Profiles are requested only for the conversations the merge added or updated, unlike
            // the single-page callbacks, which request them for the whole page.
            cont.postProfileUpdateForList(loadedConversations);

            if (!CollectionUtils.isEmpty(loadedConversations)) {
                if (cont.localStore != null) {
                    cont.localStore.saveConversations(loadedConversations);
                }
                cont.updateUnreadCount();
                // Requested before success is posted, so the next page's request is already out
                // when listeners react.
                cont.loadAllOlderConversations();

                InboxBaseEvent event = new InboxGetAllOlderConversationsEvent();
                event.setStatus("success");
                EventBus.getDefault().post(event);
            }
        }

        private AllOlderConversationsCallback(InboxController controller) {
            this.controller = new WeakReference<>(controller);
        }
    }

    /**
     * Handles one page from loadOlderConversations. The page is merged and re-sorted and profiles
     * are requested for all of it; when something was added or updated it is saved, unread
     * recounted and success posted. A missing or empty page posts failure.
     */
    private static class OlderConversationsCallback extends BaseRetrofitCallback<ArrayList<InboxConversation>> {

        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<ArrayList<InboxConversation>> call, Throwable t) {
            InboxBaseEvent event = new InboxGetOlderConversationsEvent();
            event.setStatus("failed");
            event.setError(t);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onResponse(Call<ArrayList<InboxConversation>> call, Response<ArrayList<InboxConversation>> response) {
            ArrayList<InboxConversation> result = response.body();
            InboxController cont = controller.get();

            if (cont == null || result == null || result.isEmpty()) {
                InboxBaseEvent event = new InboxGetOlderConversationsEvent();
                event.setStatus("failed");
                EventBus.getDefault().post(event);
                return;
            }

            ArrayList<InboxConversation> loadedConversations = cont.mergeConversations(result);
            InboxHelper.sortConversations(cont.getConversations());
            cont.postProfileUpdateForList(result);

            if (loadedConversations != null && !loadedConversations.isEmpty()) {
                if (cont.localStore != null) {
                    cont.localStore.saveConversations(loadedConversations);
                }

                cont.updateUnreadCount();

                InboxBaseEvent event = new InboxGetOlderConversationsEvent();
                event.setStatus("success");
                EventBus.getDefault().post(event);
            }
        }

        private OlderConversationsCallback(InboxController controller) {
            this.controller = new WeakReference<>(controller);
        }
    }

    /**
     * Handles the answer to loadNewConversations in the same way as an older page, but posts no
     * events: failures, empty pages and successes are all silent.
     */
    private static class NewConversationsCallback extends BaseRetrofitCallback<ArrayList<InboxConversation>> {

        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<ArrayList<InboxConversation>> call, Throwable t) {
        }

        @Override
        public void onResponse(Call<ArrayList<InboxConversation>> call, Response<ArrayList<InboxConversation>> response) {
            ArrayList<InboxConversation> result = response.body();
            InboxController cont = controller.get();

            if (cont == null || result == null || result.isEmpty()) {

                return;
            }

            ArrayList<InboxConversation> loadedConversations = cont.mergeConversations(result);
            InboxHelper.sortConversations(cont.getConversations());
            cont.postProfileUpdateForList(result);

            if (loadedConversations != null && !loadedConversations.isEmpty()) {
                if (cont.localStore != null) {
                    cont.localStore.saveConversations(loadedConversations);
                }

                cont.updateUnreadCount();
            }
        }

        private NewConversationsCallback(InboxController controller) {
            this.controller = new WeakReference<>(controller);
        }
    }

    /**
     * Handles loadConversationByUserId's answer. The conversation is put at the front unless an
     * equal one is already in the list, its profiles are requested, unreadCount raised if it is
     * unread, and it is saved. The list is then re-sorted and the conversation posted with the
     * user id; a missing body posts failure.
     */
    private static class GetConversationCallback extends BaseRetrofitCallback<InboxConversation> {

        private int userId;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<InboxConversation> call, Throwable t) {
            InboxGetConversationEvent event = new InboxGetConversationEvent();
            event.setStatus("failed");
            event.setUserId(userId);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onResponse(Call<InboxConversation> call, Response<InboxConversation> response) {
            InboxController cont = controller.get();

            if (cont != null && response.body() != null) {
                InboxConversation newConversation = response.body();
                InboxHelper.sortMessages(newConversation.getMessages());

                if (!cont.getConversations().contains(newConversation)) {
                    cont.getConversations().add(0, newConversation);
                }

                cont.postProfileUpdateForConversation(newConversation.getId(), false);

                boolean unRead = InboxHelper.isUnread(newConversation);
                if (unRead) {
                    cont.unreadCount++;
                    EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
                }

                if (cont.localStore != null) {
                    cont.localStore.saveConversation(newConversation);
                }

                InboxHelper.sortConversations(cont.getConversations());

                InboxGetConversationEvent event = new InboxGetConversationEvent();
                event.setStatus("success");
                event.setUserId(userId);
                event.setConversation(newConversation);
                EventBus.getDefault().post(event);
            } else {
                InboxGetConversationEvent event = new InboxGetConversationEvent();
                event.setStatus("failed");
                event.setUserId(userId);
                EventBus.getDefault().post(event);
            }
        }

        private GetConversationCallback(InboxController controller, int userId) {
            this.controller = new WeakReference<>(controller);
            this.userId = userId;
        }
    }

    /**
     * On success removes the message locally by id on an io thread and posts success after that;
     * the events carry the caller's message object.
     */
    private static class DeleteMessageCallback extends BaseRetrofitCallback<Void> {

        private int conversationId;
        private InboxMessage message;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            InboxDeleteMessageEvent event = new InboxDeleteMessageEvent();
            event.setStatus("failed");
            event.setConversationId(conversationId);
            event.setMessage(message);
            EventBus.getDefault().post(event);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {

            InboxController cont = controller.get();

            if (cont != null && response.isSuccessful()) {

                Completable.fromAction(() -> {
                    InboxConversation conversation = cont.getConversation(conversationId);
                    cont.removeMessage(conversation, message.getId());
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> {
                            InboxDeleteMessageEvent event = new InboxDeleteMessageEvent();
                            event.setStatus("success");
                            event.setConversationId(conversationId);
                            event.setMessage(message);
                            EventBus.getDefault().post(event);
                        }, throwable -> {
                        });
            } else {
                InboxDeleteMessageEvent event = new InboxDeleteMessageEvent();
                event.setStatus("failed");
                event.setConversationId(conversationId);
                event.setMessage(message);
                EventBus.getDefault().post(event);
            }
        }

        private DeleteMessageCallback(InboxController controller, int conversationId, InboxMessage message) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
            this.message = message;
        }
    }

    /**
     * Ends the markSeen path of handleMessageForConversation: the fetched conversation is added if
     * missing, the list re-sorted, profiles requested, the message broadcast to the recipients in
     * messageUserIds, and the conversation saved. inboxUserId here is the id used for the request,
     * reused on retries.
     */
    private static class NewConversationInfoCallback extends BaseRetrofitCallback<InboxConversation> {

        private ArrayList<Integer> messageUserIds;
        private InboxMessage message;
        private int inboxUserId;
        private WeakReference<InboxController> controller;
        private int retryCount;

        @Override
        public void onFailure(Call<InboxConversation> call, Throwable t) {
            InboxController cont = controller.get();

            if (cont != null) {
                if (retryCount < 3) {
                    cont.fetchConversationForMessage(messageUserIds, message, inboxUserId, retryCount + 1);
                }
            }
        }

        @Override
        public void onResponse(Call<InboxConversation> call, Response<InboxConversation> response) {
            InboxController cont = controller.get();

            if (cont != null && response.body() != null) {

                InboxConversation newConversation = response.body();
                if (!cont.getConversations().contains(newConversation)) {
                    cont.getConversations().add(newConversation);
                }
                InboxHelper.sortConversations(cont.getConversations());
                cont.postProfileUpdateForConversation(newConversation.getId(), false);
                // Broadcast under the fetched conversation's id, with retryCount starting again at
                // 0.
                cont.broadcastNewMessage(newConversation.getId(), messageUserIds, message, 0);

                if (cont.localStore != null) {
                    cont.localStore.saveConversation(newConversation);
                }

                InboxBaseEvent event = new InboxGetNewConversationInfoEvent();
                event.setStatus("success");
                EventBus.getDefault().post(event);
            }
        }

        private NewConversationInfoCallback(InboxController controller, ArrayList<Integer> messageUserIds, InboxMessage message, int inboxUserId, int retryCount) {
            this.controller = new WeakReference<>(controller);
            this.messageUserIds = messageUserIds;
            this.message = message;
            this.inboxUserId = inboxUserId;
            this.retryCount = retryCount;
        }
    }

    /**
     * Replaces the messages of a known conversation with the newest page on the main thread, then
     * keeps loading older pages until 15 messages are counted. An empty page or unknown
     * conversation changes nothing but still posts success with loadingMore false; a missing body
     * posts failure.
     */
    private static class GetLatestMessagesCallback extends BaseRetrofitCallback<GetMessagesResponse> {

        private int conversationId;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<GetMessagesResponse> call, Throwable t) {
            InboxGetLatestMessageEvent event = new InboxGetLatestMessageEvent();
            event.setStatus("failed");
            event.setConversationId(conversationId);
            event.setError(t);
            EventBus.getDefault().post(event);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<GetMessagesResponse> call, Response<GetMessagesResponse> response) {
            GetMessagesResponse result = response.body();
            InboxController cont = controller.get();

            if (cont != null && result != null) {
                ArrayList<InboxMessage> messages = result.getMessages();

                Single.fromCallable(() -> {

                    InboxConversation conversation = cont.getConversation(conversationId);

                    if (conversation == null) {
                        conversation = new InboxConversation();
                    }

                    return conversation;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((conversation) -> {

                            if (conversation != null && conversation.getId() == 0) {
                                conversation = null;
                            }

                            boolean didFetchMore = false;
                            if (conversation != null && messages != null && messages.size() > 0) {
                                // Cleared before inserting, so messages not in this page are
                                // dropped from the conversation.
                                conversation.getMessages().clear();

                                // Filtered first, so messages of positive type addressed to others
                                // do not enter the list; fetchMoreIfNeeded counts only the kept
                                // ones.
                                List<InboxMessage> newMessages = cont.filterMessages(messages);
                                InboxUser primaryUser = cont.getOtherUser(conversation);
                                ArrayList<InboxUser> secondaryUsers = cont.getUsers(conversation);

                                for (InboxMessage message : newMessages) {
                                    if (message != null) {
                                        cont.assignMessageUser(primaryUser, secondaryUsers, message);
                                        cont.insertMessage(conversation, message);
                                    }
                                }

                                InboxHelper.sortMessages(conversation.getMessages());
                                // Seen times come from this page's response and replace the
                                // earlier ones before seen message ids are recomputed.
                                conversation.setSeenTimes(result.getSeenTimes());
                                cont.updateSeenMessages(conversation);

                                if (cont.localStore != null) {
                                    cont.localStore.saveConversation(conversation);
                                }
                                // loadedCount is 0 because this is the first page.
                                didFetchMore = cont.fetchMoreIfNeeded(conversationId, newMessages, messages, 0);
                            }

                            // notify whoever is listening
                            InboxGetLatestMessageEvent event = new InboxGetLatestMessageEvent();
                            event.setStatus("success");
                            event.setLoadingMore(didFetchMore);
                            event.setConversationId(conversationId);
                            EventBus.getDefault().post(event);
                        });
            } else {
                InboxGetLatestMessageEvent event = new InboxGetLatestMessageEvent();
                event.setStatus("failed");
                event.setConversationId(conversationId);
                EventBus.getDefault().post(event);
            }
        }

        private GetLatestMessagesCallback(InboxController controller, int conversationId) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
        }
    }

    /**
     * Adds an older page to a known conversation on the main thread without clearing it;
     * insertMessage skips duplicates. The event carries the filtered page, or null when nothing
     * was applied, and loadedCount continues the count toward 15.
     */
    private static class GetMoreMessagesCallback extends BaseRetrofitCallback<GetMessagesResponse> {

        private int conversationId, loadedCount;
        private WeakReference<InboxController> controller;

        @Override
        public void onFailure(Call<GetMessagesResponse> call, Throwable t) {
            InboxGetMoreMessageEvent event = new InboxGetMoreMessageEvent();
            event.setStatus("failed");
            event.setConversationId(conversationId);
            event.setError(t);
            EventBus.getDefault().post(event);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<GetMessagesResponse> call, Response<GetMessagesResponse> response) {
            GetMessagesResponse result = response.body();
            InboxController cont = controller.get();

            if (cont != null && result != null) {

                ArrayList<InboxMessage> sentMessages = result.getMessages();

                Single.fromCallable(() -> {
                    InboxConversation conversation = cont.getConversation(conversationId);
                    if (conversation == null) {
                        conversation = new InboxConversation();
                    }
                    return conversation;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((conversation) -> {

                            ArrayList<InboxMessage> filteredMessages = null;
                            boolean didFetchMore = false;
                            if (conversation != null && conversation.getId() != 0 && sentMessages != null && sentMessages.size() > 0) {
                                filteredMessages = cont.filterMessages(sentMessages);
                                InboxUser primaryUser = cont.getOtherUser(conversation);
                                ArrayList<InboxUser> secondaryUsers = cont.getUsers(conversation);

                                for (InboxMessage message : filteredMessages) {
                                    if (message != null) {
                                        cont.assignMessageUser(primaryUser, secondaryUsers, message);
                                        cont.insertMessage(conversation, message);
                                    }
                                }
                                InboxHelper.sortMessages(conversation.getMessages());
                                conversation.setSeenTimes(result.getSeenTimes());
                                cont.updateSeenMessages(conversation);

                                if (cont.localStore != null) {
                                    cont.localStore.saveConversation(conversation);
                                }

                                // Checks the 15-message threshold using the count carried over
                                // from earlier pages.
                                didFetchMore = cont.fetchMoreIfNeeded(conversationId, filteredMessages, sentMessages, loadedCount);
                            }

                            // notify whoever is listening
                            InboxGetMoreMessageEvent event = new InboxGetMoreMessageEvent();
                            event.setStatus("success");
                            event.setMessages(filteredMessages);
                            event.setLoadingMore(didFetchMore);
                            event.setConversationId(conversationId);
                            EventBus.getDefault().post(event);
                        }, throwable -> {
                        });
            } else {
                InboxGetMoreMessageEvent event = new InboxGetMoreMessageEvent();
                event.setStatus("failed");
                event.setConversationId(conversationId);
                EventBus.getDefault().post(event);
            }
        }

        private GetMoreMessagesCallback(InboxController controller, int conversationId, int loadedCount) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
            this.loadedCount = loadedCount;
        }
    }

    /**
     * Created only by markAsRead after an unread check, so a successful answer lowers unreadCount
     * at once. The status change to read, the zeroed new-message count, the save and both events
     * then follow on an io thread.
     */
    private static class UpdateStatusCallback extends BaseRetrofitCallback<Void> {

        private WeakReference<InboxController> controller;
        private int conversationId;

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            InboxUpdateConversationStatusEvent statusEvent = new InboxUpdateConversationStatusEvent();
            statusEvent.setStatus("failed");
            statusEvent.setConversationId(conversationId);
            statusEvent.setError(t);
            EventBus.getDefault().post(statusEvent);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            InboxController cont = controller.get();

            if (cont != null && response.isSuccessful()) {
                cont.unreadCount--;

                Completable.fromAction(() -> {

                    InboxConversation conversation = cont.getConversation(conversationId);
                    if (conversation != null) {
                        conversation.setStatus("read");
                        conversation.setNewMessageCount(0);

                        if (cont.localStore != null) {
                            cont.localStore.saveConversation(conversation);
                        }
                    }

                    EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());

                    InboxUpdateConversationStatusEvent statusEvent = new InboxUpdateConversationStatusEvent();
                    statusEvent.setStatus("success");
                    statusEvent.setConversationId(conversationId);
                    EventBus.getDefault().post(statusEvent);
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> {
                        }, throwable -> {
                        });
            } else {
                InboxUpdateConversationStatusEvent statusEvent = new InboxUpdateConversationStatusEvent();
                statusEvent.setStatus("failed");
                statusEvent.setConversationId(conversationId);
                EventBus.getDefault().post(statusEvent);
            }
        }

        private UpdateStatusCallback(InboxController controller, int conversationId) {
            this.controller = new WeakReference<>(controller);
            this.conversationId = conversationId;
        }
    }

    /**
     * Echoes the result of sendReadFlashMessage with the same message object. It keeps no
     * controller reference, so it changes no local state.
     */
    private static class SendReadFlashCallback extends BaseRetrofitCallback<Void> {

        private InboxMessage message;

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            InboxSendReadFlashMessageEvent sendReadFlashMessageEvent = new InboxSendReadFlashMessageEvent();
            sendReadFlashMessageEvent.setStatus("failed");
            sendReadFlashMessageEvent.setMessage(message);
            EventBus.getDefault().post(sendReadFlashMessageEvent);
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
                InboxSendReadFlashMessageEvent sendReadFlashMessageEvent = new InboxSendReadFlashMessageEvent();
                sendReadFlashMessageEvent.setStatus("success");
                sendReadFlashMessageEvent.setMessage(message);
                EventBus.getDefault().post(sendReadFlashMessageEvent);
            } else {
                InboxSendReadFlashMessageEvent sendReadFlashMessageEvent = new InboxSendReadFlashMessageEvent();
                sendReadFlashMessageEvent.setStatus("failed");
                sendReadFlashMessageEvent.setMessage(message);
                EventBus.getDefault().post(sendReadFlashMessageEvent);
            }
        }

        private SendReadFlashCallback(InboxMessage message) {
            this.message = message;
        }
    }

    /**
     * Asks the server to broadcast a stored message by its id, with the request signed by
     * buildBroadcastSignature over that id. uiConversationId and participantIds are not sent; they
     * travel in BroadcastRetryCallback for retries. A null message sends nothing and posts
     * nothing.
     */
    private void broadcastNewMessage(int uiConversationId, ArrayList<Integer> participantIds, InboxMessage message, int retryCount) {
        if (contextRef.get() != null && this.inboxUserId > 0) {
            if (message == null) return;

            BaseRequest r = new BaseRequest(appKey, inboxUserId, appName, appSecret, authToken);
            String content = String.valueOf(message.getId());

            Call<Void> call = connector.getService().requestBroadcastNewMessage(buildBroadcastSignature(content), message.getId(), r);
            broadcastRetryCallback = new BroadcastRetryCallback(this, uiConversationId, participantIds, message, retryCount);
            call.enqueue(broadcastRetryCallback);
        } else {
            EventBus.getDefault().post(new InboxNullEvent());
        }
    }

    /**
     * Concatenates key, token, path and content in that order, with null content adding nothing.
     * Example: key k, token t, path v2/messages/broadcast and content 42 give
     * ktv2/messages/broadcast42.
     */
    private static String buildBroadcastPath(String apiUrl, String key, String token, String content) {
        return key + token + apiUrl + (content == null ? "" : content);
    }

    /**
     * Depends on appSecret and sessionId, both set by init, and on the message id as content.
     */
    private String buildBroadcastSignature(String content) {
        return sha256(buildBroadcastPath("v2/messages/broadcast", appSecret, sessionId, content));
    }

    /**
     * Hashes the string's bytes in the platform default charset, UTF-8 on Android, and returns
     * lowercase hex. A failure is reported and returns an empty string.
     */
    private static String sha256(final String base) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");

            digest.update(base.getBytes());

            return toHex(digest.digest());
        } catch (final Exception ex) {
            ErrorReporter.report(ex);
            return "";
        }
    }

    private static String toHex(final byte[] bytes) {
        StringBuilder builder = new StringBuilder();

        for (final byte raw : bytes) {
            // Masking with 0xFF turns negative bytes positive, and adding 0x100 forces three hex
            // digits whose leading 1 is cut off, e.g. byte 10 gives 10a and then 0a, and byte -1
            // gives 1ff and then ff.
            final String hex = Integer.toString((raw & 0xFF) + 0x0100, 16).substring(1);
            builder.append(hex);
        }

        return builder.toString();
    }

    /**
     * Posts nothing while the id is pending; for such ids the event comes later from
     * updateUserProfiles or from NewConversationCallback once it removes the id.
     */
    private void postMessageCreatedEvent(int conversationId, int messageIndex, boolean markSeen) {
        if (!pendingConversationIds.contains(conversationId)) {
            InboxMessageCreatedEvent messageCreatedEvent = new InboxMessageCreatedEvent();
            messageCreatedEvent.setConversationId(conversationId);
            messageCreatedEvent.setMessageIndex(messageIndex);
            messageCreatedEvent.setMarkSeen(markSeen);
            EventBus.getDefault().post(messageCreatedEvent);
        }
    }

    /**
     * Reads the body string once and takes error_type and error from the JSON object when present.
     * Any failure, such as a non-JSON body, leaves the defaults. ResponseBody.string() consumes
     * the body, so it can't be read again afterwards.
     */
    private static ErrorBody parseErrorBody(ResponseBody errorBody) {
        ErrorBody erroBody = new ErrorBody();

        try {
            String errorString = errorBody.string();

            JsonParser parser = new JsonParser();
            JsonObject dataError = parser.parse(errorString).getAsJsonObject();

            if (dataError != null && dataError.has("error_type")) {
                erroBody.errorType = dataError.get("error_type").getAsString();
            }

            if (dataError != null && dataError.has("error")) {
                erroBody.errorMessage = dataError.get("error").getAsString();
            }
        } catch (Throwable t) {
        }

        return erroBody;
    }

}
