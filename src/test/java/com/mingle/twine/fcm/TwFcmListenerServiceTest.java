/*
 * Creates the FCM listener service under Robolectric and feeds it RemoteMessages built from
 * bundles. It then reads what the shadow NotificationManager holds, along with stored preferences
 * and the server's account records. The class starts its own server once, after setting the salts,
 * instead of using the shared base class. Each test swaps RxJava's io and main-thread schedulers
 * for trampoline and clears the current user. A test that connects an inbox service has it
 * destroyed, and the controller reset, in tearDown.
 */
package com.mingle.twine.fcm;

import static standin.TestSupport.await;
import static standin.TestSupport.inboxCall;
import static standin.TestSupport.connectInboxService;
import static standin.TestSupport.resetInboxController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.SplashScreenActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;


import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shared.common.core.utils.PreferenceHelper;
import standin.Accounts;
import standin.StandInServer;

/**
 * The push job: FCM hands the app's listener service a data message or a new token.
 */
@RunWith(RobolectricTestRunner.class)
public class TwFcmListenerServiceTest {
    /**
     * Shared by every test in the class; started once in startServer and stopped in stopServer.
     */
    private static StandInServer server;
    private TwFcmListenerService service;
    /**
     * Set only by tests that connect the inbox service; tearDown uses null to tell whether there
     * is anything to shut down.
     */
    private InboxService inboxService;
    private NotificationManager notificationManager;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app reads its salt once per run: a class that runs later keeps the first one.
        if (System.getProperty("SALT_PRODUCTION") == null) {
            System.setProperty("SALT_PRODUCTION", Accounts.newToken());
        }
        if (System.getProperty("INBOX_SALT_PRODUCTION") == null) {
            System.setProperty("INBOX_SALT_PRODUCTION", Accounts.newToken());
        }
        ApiConfig.inboxPusherAppKey = "inbox-app";
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Trampoline runs io and main-thread scheduled work on the test thread, so its results
        // exist when onMessageReceived returns. Work posted to the looper still needs an idle.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Clears any user left by an earlier test, so each test starts signed out unless it sets a
        // user itself.
        CurrentUserManager.getInstance().clearUser();
        service = Robolectric.buildService(TwFcmListenerService.class).create().get();
        notificationManager = (NotificationManager) TwineApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        // Only a test that connected an inbox service destroys it and resets the controller, so
        // the next one binds afresh.
        if (inboxService != null) {
            inboxService.onDestroy();
            resetInboxController();
        }
    }

    /**
     * Reads the strings as alternating key and value, so callers pass an even number of them.
     */
    private static RemoteMessage message(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void dataMessageInBackgroundPostsOnChannelJshAndOpensTheSplashScreen() {
        service.onMessageReceived(message("message", "Anna sent you a message", "conversation_id", "42",
                "n_type", "new_message", "notification_count", "3"));
        ShadowLooper.idleMainLooper();

        // Expects one notification on channel jsh, posted under id 42 taken from conversation_id.
        // Its content intent opens SplashScreenActivity and carries conversation_id and n_type as
        // extras.
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("jsh", notification.getChannelId());
        assertEquals(notification, shadowOf(notificationManager).getNotification(42));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra("conversation_id"));
        assertEquals("new_message", opened.getStringExtra("n_type"));
    }

    @Test
    public void theOlderOfTwoConversationsNotificationsOpensItsOwnConversation() {
        service.onMessageReceived(message("message", "From Anna", "conversation_id", "42"));
        service.onMessageReceived(message("message", "From Bea", "conversation_id", "43"));
        ShadowLooper.idleMainLooper();

        // Conversation 43's notification arrives after 42's, and the older one must still open
        // conversation 42.
        Intent opened = shadowOf(shadowOf(notificationManager).getNotification(42).contentIntent).getSavedIntent();
        assertEquals("42", opened.getStringExtra("conversation_id"));
    }

    @Test
    public void messagesOfTwoTypesGetTwoIdsAndTheSameTypeReplacesItsOwn() {
        service.onMessageReceived(message("message", "New fan", "n_type", "new_fan"));
        service.onMessageReceived(message("message", "Profile viewed", "n_type", "who_viewed_me"));
        service.onMessageReceived(message("message", "Another fan", "n_type", "new_fan"));
        ShadowLooper.idleMainLooper();

        // Without a conversation_id, the id follows n_type: the test expects new_fan under 2 and
        // who_viewed_me under 3. The second new_fan therefore replaces the first, and the total
        // stays at 2.
        assertEquals(2, shadowOf(notificationManager).size());
        assertEquals("Another fan", shadowOf(shadowOf(notificationManager).getNotification(2)).getContentText().toString());
        assertEquals("Profile viewed", shadowOf(shadowOf(notificationManager).getNotification(3)).getContentText().toString());
    }

    @Test
    public void imageOfMediaUrlIsAddedToTheNotificationOfItsConversation() throws Exception {
        // A 1x1 PNG served by a local server.
        byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
        // Port 0 lets the OS pick a free port, which is read back through getAddress to build the
        // media-url.
        com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/photo.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        http.start();
        try {
            service.onMessageReceived(message("message", "Anna sent you a photo", "conversation_id", "7",
                    "media-url", "http://127.0.0.1:" + http.getAddress().getPort() + "/photo.png"));
            Notification notification = null;
            // The image arrives asynchronously, so the test polls up to 100 times, 100 ms apart
            // (about ten seconds). It idles the looper each time until notification 7 has a large
            // icon.
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper();
                notification = shadowOf(notificationManager).getNotification(7);
                if (notification != null && notification.getLargeIcon() != null) {
                    break;
                }
                Thread.sleep(100);
            }
            assertTrue(notification != null && notification.getLargeIcon() != null);
            // The image updates notification 7 rather than adding a second notification.
            assertEquals(1, shadowOf(notificationManager).size());
        } finally {
            // Stops the local server even when an assertion fails.
            http.stop(0);
        }
    }

    @Test
    public void messageFromABlockedSenderGetsNoNotification() throws Exception {
        Accounts.Account me = server.accounts.create();
        Accounts.Account other = server.accounts.create();
        // The other account sends the first message to me through the inbox API, which returns the
        // id of the conversation it creates.
        int conversationId = inboxCall(other, "POST", "v2/messages",
                "{\"participant_ids\":[" + me.inboxUserId() + "],\"message\":{\"text\":\"Hi\"}}", null)
                .get("conversation_id").getAsInt();
        // Only the phone's user lists the sender as blocked; the server record is not changed.
        User user = StandInServer.GSON.fromJson(me.toOwnerJson(), User.class);
        user.setBlockedUserIds(new int[]{other.id});
        CurrentUserManager.getInstance().setUser(user);
        AppPreferences.setAuthToken(service, me.authToken);
        // Connects the inbox service and configures it with the user's inbox id, secret and token
        // so it can look up conversations.
        inboxService = connectInboxService();
        inboxService.configure(TwineConstants.INBOX_SALT, "android", "meetmarket", user.getInboxUserId(),
                user.getInboxSecret(), "device-1", user.getInboxToken());
        // Both lookups are awaited so the conversation and its other participant are loaded before
        // the push is handled.
        InboxConversation conversation = await(() -> inboxService.findConversation(conversationId));
        await(() -> inboxService.getOtherUser(conversation));

        service.onMessageReceived(message("message", "Hi", "conversation_id", String.valueOf(conversationId)));
        ShadowLooper.idleMainLooper();
        // No notification is posted while the sender is in the blocked list.
        assertEquals(0, shadowOf(notificationManager).size());

        // Once unblocked, the same message shows.
        user.setBlockedUserIds(new int[0]);
        service.onMessageReceived(message("message", "Hi", "conversation_id", String.valueOf(conversationId)));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(notificationManager).size());
    }




    @Test
    public void inTheForegroundNoNotificationIsPosted() {
        // A bare user with only an id is enough for this case.
        User user = new User();
        user.setId(server.accounts.create().id);
        CurrentUserManager.getInstance().setUser(user);
        // The host's part: Android creates the manifest's providers (androidx.startup's among them)
        // when the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.mingle.meetmarket.androidx-startup");
        // Setting up MainActivity to the resumed state makes the app report foreground.
        org.robolectric.android.controller.ActivityController<com.mingle.twine.activities.MainActivity> main =
                Robolectric.buildActivity(com.mingle.twine.activities.MainActivity.class).setup();
        assertTrue(TwineApplication.getInstance().isInForeground());

        service.onMessageReceived(message("message", "Hello", "n_type", "new_fan"));
        ShadowLooper.idleMainLooper();

        assertEquals(0, shadowOf(notificationManager).size());
        // Tears the screen down and checks that the flag drops, so later tests do not inherit a
        // foreground app.
        main.pause().stop().destroy();
        // The process lifecycle moves to the background a moment after the last screen stops.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(TwineApplication.getInstance().isInForeground());
    }

    @Test
    public void bannedMessageSetsTheFlagAndPostsNothing() {
        // banned set to BANNED raises the flag, and the message field is never posted.
        service.onMessageReceived(message("banned", "BANNED", "message", "ignored"));
        assertTrue(PreferenceHelper.getBoolean(service, "com.mingle.meetmarket.KEY_BANNED", false));

        // Any other banned value clears the flag. Reading with a default of true shows that false
        // was actually written.
        service.onMessageReceived(message("banned", "no"));
        assertFalse(PreferenceHelper.getBoolean(service, "com.mingle.meetmarket.KEY_BANNED", true));
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void newTokenIsStoredAndSentToTheServer() {
        // Gives the user an id and the account's auth token, so the token upload is made as this
        // account.
        Accounts.Account account = server.accounts.create();
        User user = new User();
        user.setId(account.id);
        CurrentUserManager.getInstance().setUser(user);
        AppPreferences.setAuthToken(service, account.authToken);

        // The trampoline schedulers make the upload finish before onNewToken returns, so
        // account.pushToken can be checked at once.
        service.onNewToken("token-123");

        assertEquals("token-123", PreferenceHelper.getString(service, "com.mingle.meetmarket.KEY_REGISTRATION_ID", null));
        assertEquals("token-123", account.pushToken);
    }
}
