/*
 * Runs the main screen from start to finish under Robolectric, against one StandInServer that the
 * whole class shares. Each test creates accounts on the server and shapes their JSON. It then
 * calls launch, which starts SplashScreenActivity with a stored login and builds MainActivity from
 * the intent the splash screen starts. Tests switch tabs, wait for list rows or popups through
 * await and dialogSaying, press a popup's positive button and check the intent the screen started.
 * setUp runs Rx work inline and drops EventBus subscribers of earlier apps. tearDown destroys
 * every controller kept in opened and shuts the inbox service, so no test sees another test's
 * screens.
 */
package com.mingle.twine.activities;

import static standin.TestSupport.await;
import static standin.TestSupport.sendInboxMessage;
import static standin.TestSupport.resetInboxController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.charms.CharmInboxFragment;
import com.mingle.twine.charms.MeetFragment;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.RandomRewardStatus;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shared.common.core.utils.PreferenceHelper;
import standin.Accounts;
import standin.StandInServer;

/**
 * The main screen, reached from the launcher with a stored login on the stand-in: its four pages,
 * the conversations and the popups that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started once in startServer and stopped in stopServer. Each test makes fresh accounts on it
     * instead of reusing earlier ones.
     */
    private static StandInServer server;
    /** Screens left open would keep answering the EventBus in later tests. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * All three properties are set before the server starts and before any test builds an
     * activity.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // A salt that is already set, for example by an earlier class in the same JVM or from the
        // command line, is kept. Only a missing salt gets a new token from Accounts.newToken.
        if (System.getProperty("SALT_PRODUCTION") == null) System.setProperty("SALT_PRODUCTION", Accounts.newToken());
        if (System.getProperty("INBOX_SALT_PRODUCTION") == null) System.setProperty("INBOX_SALT_PRODUCTION", Accounts.newToken());
        // Robolectric binds the real InboxService that the app asks for at its start.
        System.setProperty("robolectric.bindRealServices", "true");
        // Starts only after the salts exist.
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property gives later test classes in the same JVM Robolectric's default
        // service binding again.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void setUp() throws Exception {
        // Runs first, so events this test posts reach only this app's subscribers.
        forgetEarlierApps();
        // Trampoline runs scheduled work on the calling thread, so responses are handled before a
        // click or a setup call returns. tearDown resets the handlers.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Granted on the shadow application, so permission checks pass without a prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without this, a user cached by an earlier test would stay signed in. The user has to
        // come from launch.
        CurrentUserManager.getInstance().clearUser();
    }

    @After
    public void tearDown() throws Exception {
        // Each controller goes through pause, stop and destroy, so the screen leaves the EventBus
        // and stops reacting.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Emptied so the next test does not destroy the same screens again.
        opened.clear();
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        // The service is null when it never bound. Destroying it keeps its chat connection from
        // answering later tests.
        if (TwineApplication.getInstance().getInboxService() != null) {
            TwineApplication.getInstance().getInboxService().onDestroy();
        }
        resetInboxController();
    }

    @Test
    public void theFourPagesShowAndMeetPeopleShowsTheVideosOfOthers() {
        Accounts.Account me = server.accounts.create();
        me.user.addProperty("primary_photo_id", 1);
        Accounts.Account owner = server.accounts.create();
        owner.user.addProperty("name", "Vic");
        JsonObject video = new JsonObject();
        // The video id is offset from the owner's id so that it differs for every owner. An owner
        // with id 7 gives 907.
        video.addProperty("id", 900 + owner.id);
        video.addProperty("status", "approved");
        // The URL points at the server, so the video is fetched from it.
        video.addProperty("url", server.baseUrl() + "/storage/videos/vic.mp4");
        JsonArray videos = new JsonArray();
        videos.add(video);
        owner.user.add("videos", videos);

        MainActivity main = launch(me);

        TabLayout tabs = main.findViewById(R.id.mainTabs);
        assertEquals(4, tabs.getTabCount());
        // The charms page is the one selected right after launch.
        assertEquals(MainActivity.PAGE_CHARMS, tabs.getSelectedTabPosition());
        Fragment charms = main.getSupportFragmentManager().findFragmentByTag(CharmInboxFragment.class.getName());
        assertTrue(charms.isVisible());
        SystemClock.sleep(1000);
        charms.getView().findViewById(R.id.openMeetButton).performClick();
        // Runs the tab switch and the fragment transaction that the click posted before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.PAGE_MEET, tabs.getSelectedTabPosition());
        Fragment meet = main.getSupportFragmentManager().findFragmentByTag(MeetFragment.class.getName());
        assertTrue(meet.isVisible());
        assertFalse(charms.isVisible());
        // Only the start of the text is checked, because the view shows more text after the name.
        assertTrue(((TextView) meet.getView().findViewById(R.id.tvNameAge)).getText().toString().startsWith("Vic"));
    }

    @Test
    public void conversationsPageListsTheConversationsAndAMessageElsewherePopsUp() throws Exception {
        Accounts.Account me = server.accounts.create();
        Accounts.Account ann = server.accounts.create();
        ann.user.addProperty("name", "Ann");
        Accounts.Account bob = server.accounts.create();
        bob.user.addProperty("name", "Bob");
        sendInboxMessage(ann, me, "Hi from Ann");
        // The conversation id is kept so the test can match the intent extra later.
        int bobsConversation = sendInboxMessage(bob, me, "Hi from Bob");

        MainActivity main = launch(me);
        TabLayout tabs = main.findViewById(R.id.mainTabs);
        tabs.getTabAt(MainActivity.PAGE_CONVERSATIONS).select();
        // The test expects a new message to pop up only while this is false; see the check after
        // the switch to charms.
        assertTrue(main.isInboxVisible());
        ListView list = main.findViewById(android.R.id.list);
        // Rows arrive over the inbox connection, so the test waits for at least two before it
        // checks the exact count. await returns the first non-null result of the supplier.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 ? true : null);
        assertEquals(2, list.getAdapter().getCount());
        // Each row reads as "name\nlast message", newest conversation first. Bob wrote last, so
        // his row is row 0.
        assertEquals("Bob\nHi from Bob", list.getAdapter().getItem(0));
        assertEquals("Ann\nHi from Ann", list.getAdapter().getItem(1));
        // Row 0 is Bob's, so the started intent must carry Bob's conversation id.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InboxConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bobsConversation, opened.getIntExtra("conversation_id", 0));

        tabs.getTabAt(MainActivity.PAGE_CHARMS).select();
        assertFalse(main.isInboxVisible());
        Accounts.Account cat = server.accounts.create();
        cat.user.addProperty("name", "Cat");
        // Cat writes after the screen has left the conversations page.
        int catsConversation = sendInboxMessage(cat, me, "Hi from Cat");
        // Polls until a popup shows Cat's message. dialogSaying returns null until then.
        AlertDialog popup = await(() -> dialogSaying("Hi from Cat"));
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(catsConversation, opened.getIntExtra("conversation_id", 0));
    }

    @Test
    public void profileViewersShowInWhoViewedMeAndTheirPopupOpensTheScreen() throws Exception {
        Accounts.Account me = server.accounts.create();
        for (String name : new String[]{"Ann", "Bob"}) {
            Accounts.Account viewer = server.accounts.create();
            viewer.user.addProperty("name", name);
            // The viewer becomes the current user, so the profile opens as them and the view is
            // recorded for them.
            signIn(viewer);
            Intent profile = new Intent(RuntimeEnvironment.getApplication(), RedesignFullScreenProfileActivity.class)
                    .putExtra(ListUtils.EXTRA_USER_ID, me.id).putExtra(ListUtils.EXTRA_SOURCE, "feed");
            // Added to opened, so tearDown destroys these profile screens too.
            opened.add(Robolectric.buildActivity(RedesignFullScreenProfileActivity.class, profile).setup());
            if (name.equals("Bob")) {
                // A viewer who comes back counts once.
                opened.add(Robolectric.buildActivity(RedesignFullScreenProfileActivity.class, profile).setup());
            }
        }
        // Drops the last viewer, so launch signs in as me.
        CurrentUserManager.getInstance().clearUser();

        MainActivity main = launch(me);
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(MainActivity.PAGE_WHO_VIEWED_ME).select();
        // Two rows, even though Bob opened the profile twice. Bob viewed last and comes first.
        assertEquals(2, main.whoViewedMeFragment.getListAdapter().getCount());
        assertEquals("Bob", main.whoViewedMeFragment.getListAdapter().getItem(0));

        // A null here means the summary popup never showed, and the test fails at the click. The
        // popup counts distinct viewers: 2, not 3.
        dialogSaying("2 people viewed your profile").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WhoViewedMeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void randomRewardAndWhoLikedMePopupsOpenTheirScreens() {
        Accounts.Account me = server.accounts.create();
        JsonObject reward = new JsonObject();
        reward.addProperty("id", 1);
        reward.addProperty("type", "random_reward");
        JsonArray discounts = new JsonArray();
        discounts.add(reward);
        me.user.add("discounts", discounts);

        MainActivity main = launch(me);
        // A like that came while the main screen was covered stays stored (UserSession) until opened.
        com.mingle.twine.models.Notification like = new com.mingle.twine.models.Notification();
        like.setMessage("3 people liked you");
        like.setData(new com.mingle.twine.models.Notification.WhoLikedMeInfo(3));
        // blockingGet waits for the insert to finish, so the notification is stored before the
        // screen resumes.
        com.mingle.twine.room.AppDatabase.insertNotification(like).blockingGet();
        // Launch adds MainActivity to opened last, so this pauses and resumes the main screen, as
        // when it comes back to the front.
        opened.get(opened.size() - 1).pause().resume();

        dialogSaying("A random reward is waiting for you!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RandomRewardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After it opens, the reward is marked as shown. The next test relies on a shown reward
        // staying hidden.
        assertTrue(AppStateManager.getInstance().getRandomRewardStatus().isShown());
        dialogSaying("3 people liked you").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyFansActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening the like popup removes the stored notification.
        assertEquals(null, com.mingle.twine.room.AppDatabase.findNotificationById(like.getId()));
    }

    @Test
    public void withNothingNewNoPopupShowsAndAShownRewardStaysHidden() {
        Accounts.Account me = server.accounts.create();
        RandomRewardStatus shown = new RandomRewardStatus(new DiscountReward(), true, false);
        // Saves a reward status that is already marked shown before launch, so the screen reads it
        // at start.
        AppPreferences.setRandomRewardStatus(TwineApplication.getInstance(), new Gson().toJson(shown));

        launch(me);

        // No dialog of any kind is shown after launch.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /**
     * Screens, fragments and services that earlier test classes left open (each with its own
     * application) still answer the process-wide EventBus; only this test's app and the
     * singletons keep their subscriptions, and the bus's main-thread poster starts idle.
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierApps() throws Exception {
        // EventBus keeps its subscribers as keys of this private map.
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        Application app = RuntimeEnvironment.getApplication();
        // The keys are copied first, because unregister changes the map while the loop runs.
        for (Object subscriber : new ArrayList<>(((java.util.Map<Object, ?>) field.get(EventBus.getDefault())).keySet())) {
            // A fragment is judged by its activity. Any other subscriber is judged by itself.
            Object owner = subscriber instanceof Fragment ? ((Fragment) subscriber).getActivity() : subscriber;
            // A subscriber counts as earlier if it is a detached fragment, or a Context whose
            // application is not this test's. A fragment of an older app's activity counts this
            // way. Subscribers that are not a Context, such as singletons, are kept.
            boolean earlier = owner == null && subscriber instanceof Fragment
                    || owner instanceof android.content.Context && ((android.content.Context) owner).getApplicationContext() != app;
            if (earlier) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        // A main-thread post that an earlier test left in the looper it cleared keeps the bus's
        // main-thread poster waiting for it, and later posts would wait behind it.
        java.lang.reflect.Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        // The poster sends itself a handler message only while this flag is false. Clearing the
        // flag lets the next main-thread post schedule delivery again.
        java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster, false);
    }

    private static void signIn(Accounts.Account account) {
        // Sets the cached user from the account's owner JSON, parsed with the server's Gson, and
        // its token, so requests go out as that account. Unlike launch, it does not mark the app
        // as logged in.
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson(account.toOwnerJson(), User.class));
        AppPreferences.setAuthToken(TwineApplication.getInstance(), account.authToken);
    }

    /** From the launcher with a stored login (consent already given) to the main screen. */
    private static MainActivity launch(Accounts.Account account) {
        // The logged-in flag and the token let the splash screen go straight on without asking for
        // a login.
        AppPreferences.setLoggedIn(TwineApplication.getInstance(), true);
        AppPreferences.setAuthToken(TwineApplication.getInstance(), account.authToken);
        // The stored consent keeps a consent step from coming between the splash screen and the
        // main screen.
        PreferenceHelper.putBoolean(TwineApplication.getInstance(), "com.mingle.meetmarket.KEY_ACCEPT_GDPR", true);
        ActivityController<SplashScreenActivity> splashController = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        opened.add(splashController);
        SplashScreenActivity splash = splashController.get();
        // Five seconds of main-looper time pass in all before the splash screen's next intent is
        // read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails here if the splash screen led anywhere other than MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash screen's own intent, so MainActivity gets whatever extras the
        // splash screen put on it.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        opened.add(mainController);
        MainActivity main = mainController.get();
        // Runs work posted during startup, popups included, before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The shown popup with that message, or null. */
    private static AlertDialog dialogSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            // The shown-dialogs list can hold dialogs that are already closed, so the dialog must
            // still be showing. contentEquals compares the message text with the CharSequence as
            // it is, spans and all.
            if (dialog instanceof AlertDialog && dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                return (AlertDialog) dialog;
            }
        }
        // Returning null lets await keep polling.
        return null;
    }



}
