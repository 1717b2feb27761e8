/*
 * Checks InboxConversationActivity against the inbox chat server run by StandInServer, with two
 * accounts made per test: one signed in on the device, the other acting only through direct
 * inboxCall requests. The server and the inbox API keys are set once per class. Each test sets the
 * Rx main-thread scheduler to trampoline and resets the shared inbox controller before and after
 * itself. signIn must run before the activity is built, because the screen reads the current user,
 * the bound service and the loaded ice-breakers. Later arrivals are waited on with
 * TestSupport.await, which treats a null result as not ready yet and returns the value it waited
 * for.
 */
package com.mingle.twine.activities;

import static standin.TestSupport.await;
import static standin.TestSupport.inboxCall;
import static standin.TestSupport.connectInboxService;
import static standin.TestSupport.resetInboxController;
import static standin.TestSupport.sendInboxMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.services.InboxService;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.models.User;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.utils.AppStateManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.chat.common.auth.SignatureBuilder;
import app.chat.common.util.FileUploader;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.Accounts;
import standin.StandInServer;

/**
 * The conversation screen, opened on a conversation id as BaseTwineActivity opens it, shows the
 * conversation's messages (a photo from its CDN address) and sends a typed one through the bound
 * InboxService.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxConversationActivityTest {
    /**
     * Static because one server serves the whole class; it is started in startServer and stopped
     * in stopServer.
     */
    private static StandInServer server;
    /**
     * Set by signIn and destroyed in tearDown; it stays null in a test that never signs in.
     */
    private InboxService service;

    @BeforeClass
    public static void startServer() throws Exception {
        // The salt property is set only when nothing set it earlier, so a value from a previous
        // class is kept.
        if (System.getProperty("INBOX_SALT_PRODUCTION") == null) System.setProperty("INBOX_SALT_PRODUCTION", Accounts.newToken());
        ApiConfig.inboxPusherAppKey = "inbox-app";
        ApiConfig.inboxS3AccessKeyId = "access";
        // A random secret is enough here because the same value both signs the upload and is what
        // the server is configured with.
        ApiConfig.inboxS3SecretKey = Accounts.newToken();
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Trampoline runs main-thread work at once on the thread that schedules it; tearDown puts
        // the default back.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A class that ran before may have left its inbox controller, with its user's conversations.
        resetInboxController();
    }

    @After
    public void tearDown() throws Exception {
        RxAndroidPlugins.reset();
        if (service != null) {
            // The bound service is released before the controller is reset.
            service.onDestroy();
        }
        resetInboxController();
    }


    @Test
    public void showsConversationWithAPhotoFromItsCdnAddressAndSendsTypedMessage() throws Exception {
        Accounts.Account me = server.accounts.create();
        Accounts.Account other = server.accounts.create();
        // The other user's first message creates the conversation with me as participant, and its
        // id comes back in the response.
        JsonObject first = inboxCall(other, "POST", "v2/messages",
                "{\"participant_ids\":[" + me.inboxUserId() + "],\"message\":{\"text\":\"Hi from Other\"}}", null);
        int conversationId = first.get("conversation_id").getAsInt();
        // The other user's app uploads a photo to the chat's bucket, then sends it.
        File photo = new File(Files.createTempDirectory("chat").toFile(), "view.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // The photo is uploaded under the key conversation_<id>/user_<other's inbox id>, which is
        // the path the CDN address is later built from.
        assertEquals("successful", FileUploader.uploadPhoto(ApiConfig.inboxS3Bucket, photo.getPath(), null,
                "conversation_" + conversationId + "/user_" + other.inboxUserId(),
                SignatureBuilder.build(ApiConfig.inboxS3AccessKeyId, ApiConfig.inboxS3SecretKey)));
        // The message has empty text and names the uploaded file only by its file name.
        inboxCall(other, "POST", "v2/messages", "{\"conversation_id\":" + conversationId
                + ",\"message\":{\"text\":\"\"},\"attachments\":[\"view.png\"]}", null);
        signIn(me);
        // Waiting until my service knows the conversation means the screen opens on loaded data.
        await(() -> service.findConversation(conversationId));

        InboxConversationActivity activity = Robolectric.buildActivity(InboxConversationActivity.class,
                InboxConversationActivity.newIntent(TwineApplication.getInstance(), conversationId)).setup().get();
        ListView list = activity.findViewById(R.id.lvMessages);
        ListAdapter messages = list.getAdapter();
        // Both messages arrive in order, the text first and then the photo.
        await(() -> messages.getCount() == 2 ? true : null);
        assertEquals("Hi from Other", ((InboxMessage) messages.getItem(0)).getText());
        assertEquals(conversationId, activity.getConversation().getId());
        // For conversation 5 and inbox user 9 the expected address is inboxS3CdnAddress followed
        // by conversation_5/user_9/view.png: the upload key joined with the file name.
        assertEquals(ApiConfig.inboxS3CdnAddress + "conversation_" + conversationId + "/user_" + other.inboxUserId() + "/view.png",
                ((InboxMessage) messages.getItem(1)).getAttachments().get(0));
        // The row is built straight from the adapter, so the photo's ImageView can be checked
        // without the list laying it out.
        ImageView image = messages.getView(1, null, list).findViewById(R.id.imgPhoto);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Waits until the image has actually been loaded into the view, not merely made visible.
        await(() -> image.getDrawable());

        ((EditText) activity.findViewById(R.id.etMessage)).setText("Hello back");
        activity.findViewById(R.id.btnSend).performClick();

        // Polls the server as the other user until a third message exists.
        JsonArray received = await(() -> {
            JsonArray all = inboxCall(other, "GET", "v2/messages?conversation_id=" + conversationId, null, null).getAsJsonArray("messages");
            return all.size() == 3 ? all : null;
        });
        // The server lists the newest message first, so index 0 is the one just sent from the
        // screen.
        assertEquals("Hello back", received.get(0).getAsJsonObject().get("text").getAsString());
        assertTrue(messages.getCount() >= 3);
    }

    @Test
    public void messageTheOtherUserDeletesLeavesTheOpenScreenWhichOffersNoIceBreakersOnceTheUserWrote() throws Exception {
        Accounts.Account me = server.accounts.create();
        Accounts.Account other = server.accounts.create();
        // sendInboxMessage returns the conversation id, and the reply must land in that same
        // conversation.
        int conversationId = sendInboxMessage(me, other, "Hi");
        assertEquals(conversationId, sendInboxMessage(other, me, "Oops"));
        signIn(me);
        await(() -> service.findConversation(conversationId));
        // Ice-breakers are loaded before the screen opens, so an empty row list below comes from
        // the conversation already holding my message, not from a list that never arrived.
        await(() -> AppStateManager.getInstance().getIceBreakMessages().isEmpty() ? null : true);

        InboxConversationActivity activity = Robolectric.buildActivity(InboxConversationActivity.class,
                InboxConversationActivity.newIntent(TwineApplication.getInstance(), conversationId)).setup().get();
        ListAdapter messages = ((ListView) activity.findViewById(R.id.lvMessages)).getAdapter();
        await(() -> messages.getCount() == 2 ? true : null);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.layoutIceBreakers)).getChildCount());

        // Newest first, so index 0 is Oops, the other user's own message.
        JsonArray sent = inboxCall(other, "GET", "v2/messages?conversation_id=" + conversationId, null, null).getAsJsonArray("messages");
        inboxCall(other, "DELETE", "v2/messages/" + sent.get(0).getAsJsonObject().get("id").getAsInt(), null, null);

        // The deletion reaches the open screen over my realtime channel, leaving only my Hi.
        await(() -> messages.getCount() == 1 ? true : null);
        assertEquals("Hi", ((InboxMessage) messages.getItem(0)).getText());
    }

    @Test
    public void newConversationOffersTheIceBreakersAndATapSendsOne() throws Exception {
        Accounts.Account me = server.accounts.create();
        Accounts.Account other = server.accounts.create();
        signIn(me);
        // Kept so the rows can be compared with the loaded list, item by item and in order.
        List<IceBreakMessage> iceBreakers = await(() -> AppStateManager.getInstance().getIceBreakMessages().isEmpty()
                ? null : AppStateManager.getInstance().getIceBreakMessages());

        // Opened on a user instead of a conversation id, so no conversation exists yet.
        InboxConversationActivity activity = Robolectric.buildActivity(InboxConversationActivity.class,
                InboxConversationActivity.newIntent(TwineApplication.getInstance(), other.id, other.inboxUserId(),
                        "Other", null, null)).setup().get();
        ViewGroup rows = activity.findViewById(R.id.layoutIceBreakers);
        // One row per loaded ice-breaker, in the same order.
        assertEquals(iceBreakers.size(), rows.getChildCount());
        TextView second = rows.getChildAt(1).findViewById(R.id.tvIceBreakMessage);
        assertEquals(iceBreakers.get(1).getMessage(), second.getText().toString());

        rows.getChildAt(1).performClick();

        // The conversation exists only after the tapped ice-breaker is sent, so its id is waited
        // on.
        int conversationId = await(() -> activity.getConversation()).getId();
        JsonArray texts = inboxCall(other, "GET", "v2/messages?conversation_id=" + conversationId, null, null)
                .getAsJsonArray("messages");
        assertEquals(iceBreakers.get(1).getMessage(), texts.get(0).getAsJsonObject().get("text").getAsString());
        // Once a message has been written, the ice-breaker rows are removed.
        assertEquals(0, rows.getChildCount());
    }

    /** The user signed in as the login leaves it: current user, auth token, ice-breakers asked for, inbox configured. */
    private void signIn(Accounts.Account me) throws Exception {
        // The account's owner JSON is parsed into the app's User, which supplies the inbox id,
        // secret and token used by configure.
        User user = StandInServer.GSON.fromJson(me.toOwnerJson(), User.class);
        CurrentUserManager.getInstance().setUser(user);
        AppPreferences.setAuthToken(TwineApplication.getInstance(), me.authToken);
        AppStateManager.getInstance().loadIceBreakMessages();
        service = connectInboxService();
        service.configure(TwineConstants.INBOX_SALT, "android", "meetmarket", user.getInboxUserId(),
                user.getInboxSecret(), "device-1", user.getInboxToken());
        // What the other user does from here reaches me over my realtime channel.
        await(() -> standin.InboxChatServer.of(server).pusher().hasSubscriber("inbox_user_" + me.inboxUserId()) ? true : null);
    }
}
