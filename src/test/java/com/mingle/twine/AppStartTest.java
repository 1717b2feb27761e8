/*
 * Starts the real application under Robolectric against one StandInServer shared by the whole
 * class and drives the launch path end to end. The launch helper runs out SplashScreenActivity's
 * timers, and each test then reads which activity the splash started next. Where the route
 * continues, the test builds that activity from the recorded intent. Before and after hooks swap
 * in trampoline schedulers so background chains finish inside the call, and clear the signed-in
 * user and the database so tests do not depend on their order. Tests that change the server's
 * version file or ApiConfig.storageUrl put the old value back in a finally block, because later
 * tests read the same state.
 */
package com.mingle.twine;

import static standin.TestSupport.await;
import static standin.TestSupport.sendInboxMessage;
import static standin.TestSupport.resetInboxController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.EditText;

import com.mingle.meetmarket.R;

import com.mingle.twine.activities.GDPRActivity;
import com.mingle.twine.activities.LoginActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.ResetPasswordActivity;
import com.mingle.twine.activities.SignUpActivity;
import com.mingle.twine.activities.SplashScreenActivity;
import com.mingle.twine.activities.VerifyPhotoActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.mingle.inbox.services.InboxService;
import com.mingle.twine.net.config.ApiConfig;
import com.pusher.client.connection.ConnectionState;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.InboxChatServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shared.common.core.utils.PreferenceHelper;
import standin.Accounts;
import standin.StandInServer;

/**
 * The app starts as its users start it: Android creates TwineApplication from the manifest and
 * opens the launcher activity, which routes the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Created once in startServer and stopped in stopServer, so every test creates its accounts on
     * this one instance.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app reads its salt once per run: a class that runs later keeps the first one.
        if (System.getProperty("SALT_PRODUCTION") == null) {
            System.setProperty("SALT_PRODUCTION", Accounts.newToken());
        }
        // The server starts only after the salt property is settled, and the bindRealServices flag
        // is set after that. resetInboxController runs at both ends of the class, so each class
        // begins and ends with the inbox controller reset.
        server = StandInServer.start();
        // The host's part: Android binds the app's own InboxService when the app asks for it.
        System.setProperty("robolectric.bindRealServices", "true");
        resetInboxController();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Undone in the opposite order of startServer: first the property, so later classes do not
        // bind real services, then the inbox reset, then the server.
        System.clearProperty("robolectric.bindRealServices");
        resetInboxController();
        server.stop();
    }


    @Before
    public void setUp() {
        // Trampoline runs each scheduled task on the calling thread at once, so main-thread, io
        // and computation chains started by the screens finish before the test's next line.
        // tearDown resets both plugins so these handlers do not carry into other classes.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Granted on the shadow application before every test, so each launch path runs with
        // storage write permission already held.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The user manager and the local store outlive a test; each test starts signed out.
        CurrentUserManager.getInstance().clearUser();
        com.mingle.twine.room.AppDatabase.clearAll();
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    /** Lets the splash timer run out, then the version check and the routing run. */
    private static ActivityController<SplashScreenActivity> launch(Intent intent) {
        // setup() takes the splash through create, start and resume. The clock is then advanced in
        // two steps, four seconds and then one more, so work posted by whatever fires in the first
        // step also comes due before the caller inspects the started activity.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void appStartsFromTheManifestAndSendsANewUserToSignUp() {
        // RuntimeEnvironment returns the Application that Robolectric built from the manifest.
        // Being a TwineApplication and the same object as getInstance shows the app's own class
        // was created at start.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TwineApplication);
        assertSame(app, TwineApplication.getInstance());
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        // The channel with id jsh already exists before any activity has run, so application start
        // created it.
        assertNotNull(notificationManager.getNotificationChannel("jsh"));
        // The inbox service is bound at start.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertNotNull(TwineApplication.getInstance().getAppComponent());

        // The user was cleared in setUp and this test stores no login, so the splash routes to
        // SignUpActivity.
        ActivityController<SplashScreenActivity> splash = launch(new Intent());

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        // Ending the splash's lifecycle keeps it from reacting to events raised in later tests.
        splash.pause().stop().destroy();
    }

    @Test
    public void storedLoginGoesThroughConsentToTheConversationOnTheMainScreen() throws Exception {
        // The login is stored only locally through AppPreferences. The splash must fetch the user
        // from the server with this token, and the getUser().getId() check below proves that it
        // did.
        Accounts.Account account = server.accounts.create();
        account.user.addProperty("name", "Gina");
        AppPreferences.setLoggedIn(TwineApplication.getInstance(), true);
        AppPreferences.setAuthToken(TwineApplication.getInstance(), account.authToken);

        // The conversation_id extra given to the splash must arrive unchanged on the MainActivity
        // intent at the end of the route.
        ActivityController<SplashScreenActivity> splash = launch(new Intent().putExtra("conversation_id", "77"));

        // The stand-in asks for consent: the consent screen opens for result with its content.
        Intent consent = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        assertEquals(GDPRActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals(account.id, CurrentUserManager.getInstance().getUser().getId());
        // The consent screen is built from the recorded intent itself, so it sees the same extras
        // the splash put on it.
        ActivityController<GDPRActivity> gdprController = Robolectric.buildActivity(GDPRActivity.class, consent).setup();
        GDPRActivity gdpr = gdprController.get();
        gdpr.findViewById(R.id.btnAccept).performClick();
        // Accepting sets RESULT_OK and stores the acceptance flag under the key that the next line
        // reads.
        assertEquals(Activity.RESULT_OK, shadowOf(gdpr).getResultCode());
        assertTrue(PreferenceHelper.getBoolean(gdpr, "com.mingle.meetmarket.KEY_ACCEPT_GDPR", false));

        // Robolectric does not pass results between separate controllers, so the result is handed
        // to the splash by hand and its routing continues from there.
        shadowOf(splash.get()).receiveResult(consent, Activity.RESULT_OK, null);

        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("77", main.getStringExtra("conversation_id"));
        // On the way the ice-breaker messages were loaded from the server.
        assertTrue(new com.google.gson.Gson().toJson(com.mingle.twine.utils.AppStateManager.getInstance().getIceBreakMessages())
                .contains("{\"id\":3,\"message\":\"Coffee or tea?\"}"));

        // The inbox service is connected and configured for the user: a message that another
        // user sends reaches it while the main screen is open.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        // The service comes from the application, which bound it at start. The wait below holds
        // until the pusher reports CONNECTED and the server sees a subscriber on this user's inbox
        // channel.
        InboxService inbox = TwineApplication.getInstance().getInboxService();
        await(() -> inbox.getPusherState() == ConnectionState.CONNECTED
                && InboxChatServer.of(server).pusher().hasSubscriber("inbox_user_" + account.inboxUserId()) ? true : null);
        // A second account sends the message, so it reaches the signed-in user over the
        // subscription rather than from the user's own send.
        Accounts.Account other = server.accounts.create();
        sendInboxMessage(other, account, "Hello Gina");
        // The check reads the last message of the first conversation, so the list must be non-null
        // and non-empty before it is indexed.
        await(() -> inbox.getConversations() != null && !inbox.getConversations().isEmpty()
                && inbox.getConversations().get(0).getMessages().get(inbox.getConversations().get(0).getMessages().size() - 1).getText().equals("Hello Gina") ? true : null);
        // Screens left open would keep answering the EventBus in later tests.
        mainController.pause().stop().destroy();
        gdprController.pause().stop().destroy();
        splash.pause().stop().destroy();
    }

    @Test
    public void inboxServiceConnectingAfterTheLoginIsConfiguredForTheUser() throws Exception {
        Accounts.Account account = server.accounts.create();
        // The owner JSON is parsed with snake_case keys mapped onto the model's camelCase fields.
        com.mingle.twine.models.User user = new com.google.gson.GsonBuilder()
                .setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(account.toOwnerJson(), com.mingle.twine.models.User.class);
        CurrentUserManager.getInstance().setUser(user);
        // The login runs before Android has connected the service: it is flagged.
        Robolectric.buildActivity(SplashScreenActivity.class).get().syncInboxService(user);
        assertTrue(TwineApplication.getInstance().isLoggedIn());

        // Idling the main looper delivers the pending service connection. The flag is then
        // cleared, and the deferred setup subscribes the user's inbox channel on the server.
        ShadowLooper.idleMainLooper();

        assertTrue(!TwineApplication.getInstance().isLoggedIn());
        await(() -> InboxChatServer.of(server).pusher().hasSubscriber("inbox_user_" + account.inboxUserId()) ? true : null);
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialogWithTheInstalledVersion() throws Exception {
        // Version code 2 is written to the server's version file so that the server reports a
        // newer version than the installed build.
        putVersionFile(2);
        try {
            ActivityController<SplashScreenActivity> splash = launch(new Intent());
            // The dialog's message must contain the installed version name. The message itself is
            // passed as the failure text so that a mismatch shows what was displayed.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            String message = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            assertTrue(message, message.contains("1.0"));
            splash.pause().stop().destroy();
        } finally {
            // Written in finally so that a failed assertion still resets the file and later
            // launches do not get the update dialog.
            putVersionFile(0);
        }
    }

    @Test
    public void unreachableVersionFileStillSendsANewUserToSignUp() {
        String storageUrl = ApiConfig.storageUrl;
        // Pointing storageUrl at a path the server does not serve makes the version fetch fail,
        // and the splash is expected to route anyway.
        ApiConfig.storageUrl = server.baseUrl() + "/missing";
        try {
            ActivityController<SplashScreenActivity> splash = launch(new Intent());
            assertEquals(SignUpActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
            splash.pause().stop().destroy();
        } finally {
            // storageUrl is a static field that all tests share, so the old value is restored even
            // if the test fails.
            ApiConfig.storageUrl = storageUrl;
        }
    }

    private static void putVersionFile(int versionCode) throws Exception {
        // The file is written with an HTTP PUT under storageUrl. The body is JSON holding a single
        // versionCode number.
        Request request = new Request.Builder().url(ApiConfig.storageUrl + "/app-staging/version/app_version.jsh")
                .put(RequestBody.create(MediaType.parse("application/json"), "{\"versionCode\": " + versionCode + "}")).build();
        // The call runs synchronously and the response is closed at once to release the
        // connection. Its status is not checked.
        new OkHttpClient().newCall(request).execute().close();
    }




    @Test
    public void unverifiedScammerIsSentToPhotoVerificationInsteadOfTheMainScreen() {
        Accounts.Account account = server.accounts.create();
        // The account's user_status is set to scammed, and the consent flag is already stored, so
        // the route skips the consent screen and goes to photo verification.
        account.user.addProperty("user_status", "scammed");
        AppPreferences.setLoggedIn(TwineApplication.getInstance(), true);
        AppPreferences.setAuthToken(TwineApplication.getInstance(), account.authToken);
        PreferenceHelper.putBoolean(TwineApplication.getInstance(), "com.mingle.meetmarket.KEY_ACCEPT_GDPR", true);

        ActivityController<SplashScreenActivity> splash = launch(new Intent());

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(VerifyPhotoActivity.class.getName(), next.getComponent().getClassName());
        // The source extra tells VerifyPhotoActivity why it was opened. isFinishing then confirms
        // the splash finished itself after starting it.
        assertEquals(VerifyPhotoActivity.Source.SCAMMER_LOGIN, next.getSerializableExtra("source"));
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }

    @Test
    public void resetStateLogsOutButKeepsTheSearchSettings() {
        Accounts.Account account = server.accounts.create();
        com.mingle.twine.models.User user = new com.mingle.twine.models.User();
        user.setId(account.id);
        CurrentUserManager.getInstance().setUser(user);
        AppPreferences.setLoggedIn(TwineApplication.getInstance(), true);
        AppPreferences.setAuthToken(TwineApplication.getInstance(), account.authToken);
        AppPreferences.setMinAge(TwineApplication.getInstance(), 25);

        TwineApplication.getInstance().resetState();

        assertEquals(null, CurrentUserManager.getInstance().getUser());
        assertEquals(false, AppPreferences.isLoggedIn(TwineApplication.getInstance()));
        assertTrue(android.text.TextUtils.isEmpty(AppPreferences.getAuthToken(TwineApplication.getInstance())));
        assertEquals(25, AppPreferences.getMinAge(TwineApplication.getInstance()));
        assertEquals(false, TwineApplication.getInstance().isInboxInitialized());
    }

    @Test
    public void resetPasswordLinkComesThroughBranchAndTheNewPasswordLogsIn() throws Exception {
        // Run first so Branch is set up before the login screen and the splash use it.
        standin.StandInServerCase.startBranchAsANewProcessDoes();
        Accounts.Account account = server.accounts.create();
        account.user.addProperty("email", "rita@example.com");
        account.password = "oldSecret1";
        // Tapping forgot-password with the email filled in asks the server for a reset. The
        // account then holds the reset link and the token that are read below.
        ActivityController<LoginActivity> forgot = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) forgot.get().findViewById(R.id.etEmail)).setText("rita@example.com");
        forgot.get().findViewById(R.id.tvForgotPassword).performClick();
        forgot.pause().stop().destroy();
        // The mailed link, clicked in a browser, opens the app's scheme with Branch's click id.
        javax.net.ssl.HttpsURLConnection click = (javax.net.ssl.HttpsURLConnection) new java.net.URL(account.resetPasswordLink).openConnection();
        click.setInstanceFollowRedirects(false);
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(click.getHeaderField("Location")));

        // Resolving the link finishes off the main thread, so the loop polls up to 100 times,
        // sleeping 50 ms and idling the looper each time. That gives about 5000 ms, after which a
        // null next fails the test at the first check.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, view).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash.get()).getNextStartedActivity();
        }

        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The token extra must equal the one the server issued for this account.
        assertEquals(account.resetPasswordToken, next.getStringExtra("token"));
        ActivityController<ResetPasswordActivity> controller = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup();
        ResetPasswordActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.etPassword)).setText("newSecret7");
        ((EditText) activity.findViewById(R.id.etConfirmPassword)).setText("newSecret7");
        // The reset sends the new password. The login screen then signs in with it, and a current
        // user id that matches the account proves the server accepted the new password.
        activity.findViewById(R.id.btnReset).performClick();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etEmail)).setText("rita@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("newSecret7");
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals(account.id, CurrentUserManager.getInstance().getUser().getId());
        controller.pause().stop().destroy();
        splash.pause().stop().destroy();
    }
}
