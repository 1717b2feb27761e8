package com.mingle.twine.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mingle.global.model.eventbus.UnderMaintenanceEvent;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.BannedEvent;
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent;
import com.mingle.twine.net.session.UserSession;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.models.requests.Register;
import com.mingle.twine.models.response.BaseError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import standin.Accounts;
import standin.StandInServer;

/**
 * The repository's jobs through the app's own network layer against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TwineApiRepositoryTest {
    private static StandInServer server;
    /**
     * The repository is a singleton, so every test talks to the same instance.
     */
    private TwineApiRepository repository;

    @BeforeClass
    public static void startServer() throws Exception {
        // A random salt is set only when none is given, so a salt given from outside is kept.
        if (System.getProperty("SALT_PRODUCTION") == null) {
            System.setProperty("SALT_PRODUCTION", Accounts.newToken());
        }
        // The app reads its salt once (TwineConstants); the server checks with the same setting.
        System.setProperty("SALT_PRODUCTION", TwineConstants.NEW_SALT);
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Only the main-thread scheduler is swapped; the other work stays on real threads, and the
        // tests wait on it with blocking calls.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        repository = TwineApiRepository.getInstance();
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
    }

    /** Receives the events the network layer posts. */
    public static class EventRecorder {
        /**
         * Maintenance and ban events are kept in arrival order, so a test can check which came
         * first by index.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(UnderMaintenanceEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onEvent(BannedEvent event) {
            events.add(event);
        }

        /**
         * Starts at one, so the first credits-updated event releases a waiting test; later events
         * change nothing.
         */
        final CountDownLatch creditsUpdated = new CountDownLatch(1);

        @Subscribe
        public void onEvent(UserCreditsUpdatedEvent event) {
            creditsUpdated.countDown();
        }
    }

    private User register(String name, String email) {
        Register register = new Register(TwineApplication.getInstance());
        register.setName(name);
        register.setEmail(email);
        // An age of 30 makes the server derive a birth year of the current year minus 30, which
        // the login test checks.
        register.setAge(30);
        register.setGender("female");
        // blockingGet throws a server error as is; Retrofit's HttpException is a RuntimeException,
        // which is why the tests catch RuntimeException.
        return repository.registerUser(register, 0).blockingGet();
    }

    private BaseError errorOf(Throwable error) {
        // Any failure other than an HTTP error fails the test with the original throwable, so an
        // unexpected failure surfaces instead of being mistaken for a server error.
        if (!(error instanceof HttpException)) throw new AssertionError(error);
        // The error body is parsed by the app's own helper, so the code read is the one the app
        // would see.
        return TwineApplication.getInstance().getRetrofitHelper().parseError(((HttpException) error).response().errorBody());
    }

    @Test
    public void registerThenLoginWithEmail() {
        User registered = register("Alice", "alice@example.com");
        CurrentUserManager.getInstance().setUser(registered);
        // The password is set with a mixed-case email and used with an upper-case one, so the
        // login only passes if the email is matched without regard to case.
        repository.setPassword(registered.getId(), "Alice@Example.com", "secret1").blockingGet();

        User user = repository.loginWithEmail("ALICE@example.com", "secret1").blockingGet();

        assertEquals(registered.getId(), user.getId());
        assertEquals("Alice", user.getName());
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 30, user.getYearOfBirth());
        assertNotNull(user.getAuthToken());
    }

    @Test
    public void emailWithACapitalISignsInOnATurkishDevice() {
        User registered = register("Iris", "iris@example.com");
        CurrentUserManager.getInstance().setUser(registered);
        repository.setPassword(registered.getId(), "iris@example.com", "secret1").blockingGet();
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(registered.getId(), repository.loginWithEmail("IRIS@example.com", "secret1").blockingGet().getId());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A Graph paging link is a full address on another host: it gets no session headers. */
    @Test
    public void nextPageOnAnotherHostGetsNoSessionHeaders() throws Exception {
        User user = register("Jack", "jack@example.com");
        CurrentUserManager.getInstance().setUser(user);
        AppPreferences.setAuthToken(TwineApplication.getInstance(), user.getAuthToken());
        List<String> headers = new ArrayList<>();
        // Port 0 lets the system pick a free loopback port, which is then read back to build the
        // paging URL.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            // getFirst gives null for a header that was not sent, so a request with no session
            // headers records the text null null.
            headers.add(exchange.getRequestHeaders().getFirst("Auth-Token") + " " + exchange.getRequestHeaders().getFirst("x-uid"));
            byte[] body = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            repository.getNextAlbums("http://localhost:" + other.getAddress().getPort() + "/me/albums?after=25").blockingGet();
        } finally {
            other.stop(0);
            // The token is cleared in finally so later tests do not send this user's session.
            AppPreferences.setAuthToken(TwineApplication.getInstance(), "");
        }
        // Exactly one request must have arrived, and it must have carried neither header.
        assertEquals(List.of("null null"), headers);
    }

    @Test
    public void loginWithWrongPasswordGivesTheServersError() {
        User registered = register("Bob", "bob@example.com");
        CurrentUserManager.getInstance().setUser(registered);
        repository.setPassword(registered.getId(), "bob@example.com", "secret1").blockingGet();

        try {
            repository.loginWithEmail("bob@example.com", "wrong!!").blockingGet();
            fail("login with a wrong password succeeded");
        } catch (RuntimeException e) {
            // The code in the server's error body is checked, not just that the call failed.
            assertEquals("wrong_password", errorOf(e).getCode());
        }
    }

    @Test
    public void signedCallWithAnotherSaltIsRejected() {
        String salt = TwineConstants.NEW_SALT;
        // Because the app has already read its salt, only the server picks up this new value, so
        // the app's signature no longer matches.
        System.setProperty("SALT_PRODUCTION", "not-the-app-salt");
        try {
            register("Carol", "carol@example.com");
            fail("a call signed with another salt was accepted");
        } catch (RuntimeException e) {
            assertEquals("invalid_action_token", errorOf(e).getCode());
        } finally {
            // The app's salt is put back even if the assertion fails, so the following tests can
            // still sign calls.
            System.setProperty("SALT_PRODUCTION", salt);
        }
    }

    @Test
    public void forgotAndResetPasswordLetsTheUserSignInWithTheNewOne() {
        User registered = register("Dave", "dave@example.com");
        CurrentUserManager.getInstance().setUser(registered);
        repository.setPassword(registered.getId(), "dave@example.com", "secret1").blockingGet();

        repository.forgotPassword("Dave@example.com").blockingAwait();
        // The reset token is taken straight from the server's account, which is the only place
        // this flow exposes it.
        String token = server.accounts.byEmail("dave@example.com").resetPasswordToken;
        repository.resetPassword(token, "secret2").blockingAwait();

        assertEquals(registered.getId(), repository.loginWithEmail("dave@example.com", "secret2").blockingGet().getId());
    }

    @Test
    public void charmsToOneReceiverStopAtTheServersLimit() {
        User receiver = register("Erin", "erin@example.com");
        User sender = register("Frank", "frank@example.com");
        CurrentUserManager.getInstance().setUser(sender);
        AppPreferences.setAuthToken(TwineApplication.getInstance(), sender.getAuthToken());
        // Ten charms to one receiver are accepted; the eleventh must be refused with the server's
        // limit code.
        for (int i = 0; i < 10; i++) {
            repository.sendCharmMessage(receiver.getId(), "").blockingAwait();
        }
        try {
            repository.sendCharmMessage(receiver.getId(), "").blockingAwait();
            fail("an eleventh charm was accepted");
        } catch (RuntimeException e) {
            assertEquals("max_charm_per_receiver", errorOf(e).getCode());
        } finally {
            AppPreferences.setAuthToken(TwineApplication.getInstance(), "");
        }
    }

    @Test
    public void maintenanceAndBanAnswersReachTheApp() {
        EventRecorder subscriber = new EventRecorder();
        List<Object> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        User user = register("Hana", "hana@example.com");
        AppPreferences.setAuthToken(TwineApplication.getInstance(), user.getAuthToken());
        try {
            // During maintenance any call fails, and the network layer must also post an event
            // carrying the server's message.
            server.setMaintenance("Back soon", "We are upgrading", "http://127.0.0.1/status");
            try {
                repository.getPeopleNearMeCount().blockingGet();
                fail("a call during maintenance succeeded");
            } catch (RuntimeException e) {
                assertEquals("under_maintenance", errorOf(e).getCode());
            }
            assertEquals("We are upgrading", ((UnderMaintenanceEvent) events.get(0)).getMessage());

            server.setMaintenance(null, null, null);
            // The status is changed on the server's record, so the next call is refused as banned.
            server.accounts.byId(user.getId()).user.addProperty("user_status", "banned");
            try {
                repository.getCharmUnViewedCount(new java.util.HashMap<>()).blockingGet();
                fail("a banned account's call succeeded");
            } catch (RuntimeException e) {
                assertEquals("banned", errorOf(e).getCode());
            }
            // Index 1 holds because the maintenance event was recorded first.
            assertTrue(events.get(1) instanceof BannedEvent);
        } finally {
            server.setMaintenance(null, null, null);
            EventBus.getDefault().unregister(subscriber);
            AppPreferences.setAuthToken(TwineApplication.getInstance(), "");
        }
    }

    @Test
    public void sessionSyncReloadsTheUserAndKeepsTheLocalCounts() throws Exception {
        User user = register("Ivan", "ivan@example.com");
        // A local kiss count is set before syncing; it must survive the reload from the server.
        user.incrementKissCount(42, 3);
        CurrentUserManager.getInstance().setUser(user);
        AppPreferences.setAuthToken(TwineApplication.getInstance(), user.getAuthToken());
        // Credits are changed only on the server, so a synced value of 77 shows the user was
        // reloaded.
        server.accounts.byId(user.getId()).user.addProperty("credits", 77);
        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        try {
            UserSession session = UserSession.create(TwineApplication.getInstance());
            session.initialize();
            session.start();
            session.sync();
            // The sync does not finish on the test thread, so the test waits up to 20 seconds for
            // the credits event instead of checking at once.
            assertTrue(recorder.creditsUpdated.await(20, TimeUnit.SECONDS));
        } finally {
            EventBus.getDefault().unregister(recorder);
            AppPreferences.setAuthToken(TwineApplication.getInstance(), "");
        }

        User synced = CurrentUserManager.getInstance().getUser();
        assertEquals(77, synced.getCredits());
        assertEquals(3, synced.getKissCount(42));
        // The credits are also checked in the local database, so the sync is seen to have saved
        // the reloaded user and not just held it in memory.
        assertEquals(77, AppDatabase.loadUser().getCredits());
    }

    @Test
    public void currentUserIsKeptInTheLocalStoreWithItsChannelRules() {
        User registered = register("Gina", "gina@example.com");
        CurrentUserManager.getInstance().saveUser(registered);
        // Clearing the in-memory user makes the following getUser read it back from the local
        // store.
        CurrentUserManager.getInstance().clearUser();

        User loaded = CurrentUserManager.getInstance().getUser();

        assertEquals(registered.getId(), loaded.getId());
        // The credit rule limit is read through the manager after the reload, so it has to have
        // been stored with the user.
        assertEquals(10, CurrentUserManager.getInstance().getCreditRuleLimit());
    }
}
