/*
 * Robolectric tests that start a real InboxService, configure it for a freshly created account and
 * wait until its Pusher connection is up and subscribed, then run one chat action per test.
 * Results are checked through the EventBus events the service posts, which the onEvent subscribers
 * collect into a list, and through the server as the other account sees it via inboxCall. Every
 * wait goes through await with a lambda that returns null while its condition is unmet; tests
 * clear events after their setup so first() finds the action's own result.
 */
package com.mingle.inbox.services;

import static standin.TestSupport.await;
import static standin.TestSupport.inboxCall;
import static standin.TestSupport.resetInboxController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mingle.inbox.interfaces.InboxServiceCallback;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.eventbus.net.InboxBaseEvent;
import com.mingle.inbox.model.eventbus.net.InboxDeleteMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxMarkConversationAsSeenEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendReadFlashMessageEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.net.config.ApiConfig;
import com.pusher.client.connection.ConnectionState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.inbox.InboxController;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.Accounts;
import standin.InboxChatServer;
import standin.StandInServer;

/**
 * The chat's jobs through InboxService and InboxController against the stand-in inbox server and
 * its Pusher stand-in; the other user is driven by plain HTTP calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InboxServiceTest {
    /**
     * One server for the whole class, started in startServer and stopped in stopServer; accounts
     * are new for each test.
     */
    private static StandInServer server;
    /**
     * EventBus may post from threads other than the one polling, which a CopyOnWriteArrayList
     * tolerates without locking.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private InboxService service;
    private Accounts.Account me;
    private Accounts.Account other;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set only when missing, so a value already given to the JVM is kept.
        if (System.getProperty("INBOX_SALT_PRODUCTION") == null) System.setProperty("INBOX_SALT_PRODUCTION", Accounts.newToken());
        // These ApiConfig statics are copied into the service's intent in setUp, so they must be
        // set before any test runs.
        ApiConfig.inboxPusherAppKey = "inbox-app";
        ApiConfig.inboxS3AccessKeyId = "access";
        ApiConfig.inboxS3SecretKey = Accounts.newToken();
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Main-thread scheduling runs work on the calling thread, so callbacks observed on
        // AndroidSchedulers.mainThread() don't wait on Robolectric's looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A class that ran before may have left its inbox controller, with its user's conversations.
        resetInboxController();
        // Two fresh accounts per test, so no conversation or block carries over between tests.
        me = account("Me");
        other = account("Other");
        // Registered before the service is built, so events posted during setup are collected too.
        EventBus.getDefault().register(this);

        // As TwineApplication binds it and BaseActivity configures it for the logged-in user.
        Intent intent = new Intent();
        intent.putExtra("INBOX_SERVER_ADDRESS", ApiConfig.inboxServerAddress);
        intent.putExtra("INBOX_SERVER_TOKEN", ApiConfig.inboxServerToken);
        intent.putExtra("INBOX_S3_BUCKET", ApiConfig.inboxS3Bucket);
        intent.putExtra("INBOX_S3_CDN_ADDRESS", ApiConfig.inboxS3CdnAddress);
        intent.putExtra("INBOX_S3_ACCESS_KEY_ID", ApiConfig.inboxS3AccessKeyId);
        intent.putExtra("INBOX_S3_SECRET_KEY", ApiConfig.inboxS3SecretKey);
        intent.putExtra("INBOX_PUSHER_APP_KEY", ApiConfig.inboxPusherAppKey);
        // create() runs onCreate; onBind is then called by hand with the intent that carries the
        // inbox settings.
        service = Robolectric.buildService(InboxService.class, intent).create().get();
        service.onBind(intent);
        // Profile requests are answered with empty user lists, so the service gets no profile data
        // from the app side in these tests.
        service.setCallback(new InboxServiceCallback() {
            @Override
            public void updateUsers(int conversationId, ArrayList<Integer> userIds, boolean markSeen) {
                service.updateUserProfiles(conversationId, new ArrayList<>(), markSeen);
            }

            @Override
            public void updateUsersByIds(ArrayList<Integer> conversationIds, ArrayList<Integer> userIds, boolean markSeen) {
                service.updateProfilesForConversations(conversationIds, new ArrayList<>(), markSeen);
            }

            // Exceptions the service reports are ignored, so failures show only through events and
            // assertions.
            @Override
            public void reportException(Exception error) {
            }
        });
        // Configures the service for me with the inbox secret stored on its account's user JSON
        // and its inbox token.
        service.configure(TwineConstants.INBOX_SALT, "android", "meetmarket", me.inboxUserId(),
                me.user.get("inbox_secret").getAsString(), "device-1", me.inboxToken());
        // Setup ends only when the client reports CONNECTED and the server sees a subscriber on
        // me's user channel, so a message pushed in a test has a listener.
        await(() -> service.getPusherState() == ConnectionState.CONNECTED
                && InboxChatServer.of(server).pusher().hasSubscriber("inbox_user_" + me.inboxUserId()) ? true : null);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering first keeps events from the service's shutdown out of the list.
        EventBus.getDefault().unregister(this);
        service.onDestroy();
        // Reset again so the next test or class starts with a fresh controller.
        resetInboxController();
    }


    @Subscribe
    public void onEvent(InboxSendMessageEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(InboxMessageCreatedEvent event) {
        events.add(event);
    }

    /**
     * Collects the service's other result events; first() then picks them by class.
     */
    @Subscribe
    public void onEvent(InboxBaseEvent event) {
        events.add(event);
    }

    @Test
    public void sentMessageStartsConversationAndComesBack() throws Exception {
        InboxConversation conversation = startConversation("Hello there");

        // The conversation's last message is the one just sent, now carrying a server id.
        InboxMessage sent = conversation.getMessages().get(conversation.getMessages().size() - 1);
        assertEquals("Hello there", sent.getText());
        assertTrue(sent.getId() > 0);
        assertEquals(me.inboxUserId(), sent.getCreator().getId());
        // getOtherUser returns the participant who is not me.
        assertEquals(other.inboxUserId(), service.getOtherUser(conversation).getId());
    }

    @Test
    public void pushedMessageFromOtherUserArrivesUnread() throws Exception {
        InboxConversation conversation = startConversation("Hi");
        // Drops the events of the setup send, so only the pushed message is looked for.
        events.clear();

        // The other user creates the message over plain HTTP; the broadcast below is a separate,
        // signed call.
        JsonObject message = inboxCall(other, "POST", "v2/messages", "{\"conversation_id\":" + conversation.getId()
                + ",\"message\":{\"text\":\"Hi back\"}}", null);
        int messageId = message.get("id").getAsInt();
        // The signature is the SHA-256 of the sender's inbox secret, the salt, the broadcast path
        // and the message id, concatenated in that order.
        String signature = StandInServer.sha256(other.user.get("inbox_secret").getAsString()
                + TwineConstants.INBOX_SALT + "v2/messages/broadcast" + messageId);
        inboxCall(other, "POST", "v2/messages/broadcast/" + messageId, "{}", signature);

        // Polls the local conversation until the pushed text is its last message.
        InboxConversation updated = await(() -> {
            InboxConversation c = service.findConversation(conversation.getId());
            return "Hi back".equals(c.getMessages().get(c.getMessages().size() - 1).getText()) ? c : null;
        });
        // The created event carries the message's position in the conversation's list, so it is
        // matched by the index just seen.
        int index = updated.getMessages().size() - 1;
        InboxMessageCreatedEvent created = await(() -> {
            for (Object event : events) {
                if (event instanceof InboxMessageCreatedEvent && ((InboxMessageCreatedEvent) event).getMessageIndex() == index) {
                    return (InboxMessageCreatedEvent) event;
                }
            }
            return null;
        });
        assertEquals(conversation.getId(), created.getConversationId());
        // A message from the other user leaves the conversation unread and counts once in the
        // total.
        assertEquals("unread", updated.getStatus());
        assertEquals(1, service.getUnreadCount());
    }

    @Test
    public void messageToUserWhoBlockedMeFails() throws Exception {
        InboxConversation conversation = startConversation("Hi");
        // The other user blocks me over HTTP after the conversation exists.
        inboxCall(other, "POST", "v2/users/" + me.inboxUserId() + "/block", "{}", null);
        events.clear();

        InboxMessage message = new InboxMessage();
        message.setText("Are you there?");
        service.sendMessage(conversation, message, "text");

        // The failure arrives as an event with a status and error type, not as an exception.
        InboxSendMessageEvent result = await(() -> first(InboxSendMessageEvent.class));
        assertEquals("failed", result.getStatus());
        assertEquals("blocked", result.getErrorType());
        assertEquals(conversation.getId(), result.getConversationId());
    }

    @Test
    public void markingAConversationSeenReachesTheServer() throws Exception {
        InboxConversation conversation = startConversation("Hi");
        events.clear();

        // The first message's id is passed as text, the form markConversationAsSeen takes.
        service.markConversationAsSeen(conversation, String.valueOf(conversation.getMessages().get(0).getId()));

        assertEquals("success", await(() -> first(InboxMarkConversationAsSeenEvent.class)).getStatus());
    }

    @Test
    public void deletedMessageIsGoneForTheOtherUser() throws Exception {
        InboxConversation conversation = startConversation("Oops");
        InboxMessage sent = conversation.getMessages().get(conversation.getMessages().size() - 1);
        events.clear();

        // The last argument is the current time in milliseconds as text.
        service.deleteMessage(conversation.getId(), sent, String.valueOf(System.currentTimeMillis()));

        assertEquals("success", await(() -> first(InboxDeleteMessageEvent.class)).getStatus());
        // The conversation held only this message, so an empty list for the other user shows the
        // delete reached the server, not only the local copy.
        assertEquals(0, inboxCall(other, "GET", "v2/messages?conversation_id=" + conversation.getId(), null, null)
                .getAsJsonArray("messages").size());
    }

    @Test
    public void readingAFlashMessageFromTheOtherUserIsReported() throws Exception {
        InboxConversation conversation = startConversation("Hi");
        // Created by the other user and never broadcast, so the service knows it only through the
        // id set below.
        JsonObject message = inboxCall(other, "POST", "v2/messages", "{\"conversation_id\":" + conversation.getId()
                + ",\"message\":{\"text\":\"Flash\"}}", null);
        // A bare message with only the server id is all sendReadFlashMessage is given.
        InboxMessage flash = new InboxMessage();
        flash.setId(message.get("id").getAsInt());
        events.clear();

        service.sendReadFlashMessage(flash, "photo");

        assertEquals("success", await(() -> first(InboxSendReadFlashMessageEvent.class)).getStatus());
    }

    @Test
    public void photoSentInAChatReachesTheOtherUserAtItsCdnAddress() throws Exception {
        InboxConversation conversation = startConversation("Hi");
        // A four-byte file in a new temp directory, named so the file name can be found at the end
        // of the address.
        File photo = new File(Files.createTempDirectory("chat").toFile(), "beach.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        InboxMessage message = new InboxMessage();
        message.getPhotoPaths().add(photo.getPath());
        // The thumbnail list gets one null entry, one per photo path.
        message.getThumbnailPaths().add(null);

        service.sendMessage(conversation, message, "photo");

        // Polls the other user's message list until the first message has an attachment, then
        // takes its address.
        String address = await(() -> {
            JsonArray messages = inboxCall(other, "GET", "v2/messages?conversation_id=" + conversation.getId(), null, null).getAsJsonArray("messages");
            JsonArray attachments = messages.get(0).getAsJsonObject().getAsJsonArray("attachments");
            return attachments.size() > 0 ? attachments.get(0).getAsString() : null;
        });
        assertTrue(address, address.startsWith(ApiConfig.inboxS3CdnAddress) && address.endsWith("/beach.jpg"));
        // Fetches the attachment with OkHttp, retrying until the answer is successful, so the
        // uploaded file must be served at that address.
        byte[] served = await(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(address).build()).execute()) {
                return response.isSuccessful() ? response.body().bytes() : null;
            }
        });
        assertTrue(served.length > 0);
    }

    /** Sends a first message to the other user, as the conversation screen does, and waits for it. */
    private InboxConversation startConversation(String text) throws Exception {
        InboxMessage message = new InboxMessage();
        message.setText(text);
        // Sends to a user id rather than an existing conversation, so this send creates the
        // conversation.
        service.sendMessageToUser(message, other.inboxUserId(), "Other", "text");
        // The send event gives the new conversation's id.
        InboxSendMessageEvent sent = await(() -> first(InboxSendMessageEvent.class));
        assertEquals("success", sent.getStatus());
        // Waits until the service holds the conversation and its last message has an id above 0.
        return await(() -> {
            InboxConversation c = service.findConversation(sent.getConversationId());
            return c != null && !c.getMessages().isEmpty() && c.getMessages().get(c.getMessages().size() - 1).getId() > 0 ? c : null;
        });
    }

    private Accounts.Account account(String name) {
        // Creates a new account on the server; only the name is added to its user JSON here.
        Accounts.Account account = server.accounts.create();
        account.user.addProperty("name", name);
        return account;
    }

    /**
     * Earliest collected event of the type, in arrival order, or null while none has arrived.
     */
    private <T> T first(Class<T> type) {
        for (Object event : events) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        return null;
    }


}
