package com.mingle.twine.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Register;
import com.mingle.twine.models.response.BaseError;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    private TwineApiRepository repository;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("SALT_PRODUCTION", Accounts.newToken());
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        repository = TwineApiRepository.getInstance();
    }

    private User register(String name, String email) {
        Register register = new Register(TwineApplication.getInstance());
        register.setName(name);
        register.setEmail(email);
        register.setAge(30);
        register.setGender("female");
        return repository.registerUser(register, 0).blockingGet();
    }

    private BaseError errorOf(Throwable error) {
        assertTrue(String.valueOf(error), error instanceof HttpException);
        return TwineApplication.getInstance().getRetrofitHelper().parseError(((HttpException) error).response().errorBody());
    }

    @Test
    public void registerThenLoginWithEmail() {
        User registered = register("Alice", "alice@example.com");
        CurrentUserManager.getInstance().setUser(registered);
        repository.setPassword(registered.getId(), "Alice@Example.com", "secret1").blockingGet();

        User user = repository.loginWithEmail("ALICE@example.com", "secret1").blockingGet();

        assertEquals(registered.getId(), user.getId());
        assertEquals("Alice", user.getName());
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 30, user.getYearOfBirth());
        assertNotNull(user.getAuthToken());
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
            assertEquals("wrong_password", errorOf(e).getCode());
        }
    }

    @Test
    public void signedCallWithAnotherSaltIsRejected() {
        // The app reads its salt once, when TwineConstants loads.
        String salt = TwineConstants.NEW_SALT;
        System.setProperty("SALT_PRODUCTION", "not-the-app-salt");
        try {
            register("Carol", "carol@example.com");
            fail("a call signed with another salt was accepted");
        } catch (RuntimeException e) {
            assertEquals("invalid_action_token", errorOf(e).getCode());
        } finally {
            System.setProperty("SALT_PRODUCTION", salt);
        }
    }

    @Test
    public void forgotAndResetPasswordLetsTheUserSignInWithTheNewOne() {
        User registered = register("Dave", "dave@example.com");
        CurrentUserManager.getInstance().setUser(registered);
        repository.setPassword(registered.getId(), "dave@example.com", "secret1").blockingGet();

        repository.forgotPassword("Dave@example.com").blockingAwait();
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
    public void currentUserIsKeptInTheLocalStoreWithItsChannelRules() {
        User registered = register("Gina", "gina@example.com");
        CurrentUserManager.getInstance().saveUser(registered);
        CurrentUserManager.getInstance().clearUser();

        User loaded = CurrentUserManager.getInstance().getUser();

        assertEquals(registered.getId(), loaded.getId());
        assertEquals(10, CurrentUserManager.getInstance().getCreditRuleLimit());
    }
}
