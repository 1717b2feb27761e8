package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.standin.LoginManager;
import com.facebook.standin.StandInFacebookLoginActivity;
import com.google.android.gms.auth.api.signin.standin.StandInSignInActivity;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.ContextUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.Accounts;
import standin.SignUpHandlers;
import standin.StandInServer;
import standin.StandInServerCase;

/**
 * The sign-up and login screens against the stand-in server: email login, email sign-up through
 * SignUpInfoActivity's steps, a Google sign-in whose account is unknown, a Facebook sign-in of a
 * known account, linking a Google account to a signed-in user, and the language choice.
 * Rx runs on the test thread, so each server call completes within the click that makes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class SignUpLoginTest {
    /**
     * Static because it is started once per class; accounts created by one test stay on it for the
     * rest, so no two tests may reuse an email.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // The sign-up handlers are registered before any test runs, so every test sees the same
        // set of endpoints.
        SignUpHandlers.register(server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // These hooks are installed fresh per test and cleared in tearDown, so other test classes
        // in the same run get Rx's normal schedulers back.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The onboarding state lives in a singleton, so it is cleared here; each sign-up screen
        // then fetches it again, which the failed-onboarding test relies on.
        AppStateManager.getInstance().setOnBoarding(null);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void emailLoginOpensMainScreen() {
        Accounts.Account account = emailAccount("ann@example.com", "secret1");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        // The email is typed with different capitals than the seeded one, so this login only
        // succeeds if the email match ignores case.
        login(activity, "Ann@Example.com", "secret1");

        assertEquals(account.id, CurrentUserManager.getInstance().getUser().getId());
        // The consent gate: the stand-in asks this device for consent, given on the GDPR screen.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GDPRActivity.class.getName(), consent.getComponent().getClassName());
        // Returning RESULT_OK stands for the user giving consent; the idle that follows lets the
        // activity act on it before the main screen is looked for.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        idle();
        // Other screens may have been started before the main one, so the queue is searched rather
        // than only its head checked.
        assertStarted(activity, MainActivity.class);
        // A first login sends the device's language.
        assertEquals("en", account.user.get("language_preference").getAsString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        emailAccount("dan@example.com", "secret1");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        login(activity, "dan@example.com", "wrong-one");

        // The latest dialog is expected to carry the server's own error text, and no screen may
        // have been started for a failed login.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("The password is not correct",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emailSignUpRegistersThroughTheSteps() throws Exception {
        StandInServerCase.startBranchAsANewProcessDoes();
        // Granted at install on a device; Branch checks it before making a link.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The app is built with trampolined Rx, so each step's server call finishes during its
        // click, and the idle after it runs what that call posted.
        SignUpInfoActivity activity = openEmailSignUp();

        // UserInfoFragment
        ((EditText) activity.findViewById(R.id.etName)).setText("Bob");
        ((EditText) activity.findViewById(R.id.etEmail)).setText("bob@example.com");
        ((EditText) activity.findViewById(R.id.etAge)).setText("30");
        activity.findViewById(R.id.btnNext).performClick();
        idle();
        // FirstStepFragment: the first gender and looking-for options are preselected.
        assertEquals("Male", ((TextView) activity.findViewById(R.id.tvGender)).getText().toString());
        activity.findViewById(R.id.btnNext).performClick();
        idle();
        // LocationFragment: no device location came, so a city is searched and picked.
        ((EditText) activity.findViewById(R.id.etLocation)).setText("New");
        activity.findViewById(R.id.btnSearch).performClick();
        ListView places = activity.findViewById(R.id.lvPlaces);
        // A Robolectric ListView creates no item views until populateItems is called, and
        // performItemClick returns false if there is no view at that position.
        shadowOf(places).populateItems();
        assertTrue(shadowOf(places).performItemClick(0));
        activity.findViewById(R.id.btnNext).performClick();
        idle();

        Accounts.Account account = server.accounts.byEmail("bob@example.com");
        assertNotNull(account);
        assertEquals("Bob", account.user.get("name").getAsString());
        // The screen shows the capitalised label while the server stores the lower-case value, so
        // both forms are checked.
        assertEquals("male", account.user.get("gender").getAsString());
        assertEquals("New York", account.user.get("location").getAsString());
        User user = CurrentUserManager.getInstance().getUser();
        assertEquals(account.id, user.getId());
        // The session is kept for the next start.
        assertEquals(account.authToken, AppPreferences.getAuthToken(activity));
        // After consent the invite link is made through Branch.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        // Polls up to 100 times with a 50 ms sleep each, so it waits about 5 seconds at most and
        // stops as soon as a URL is set; if none arrives, the startsWith below fails on null.
        for (int i = 0; i < 100 && user.getBranchioUrl() == null; i++) {
            sleepAndIdle();
        }
        assertTrue(user.getBranchioUrl().startsWith(server.branch.baseUrl() + "/"));
    }

    @Test
    public void ageOutsideTheOnboardingRangeStaysOnUserInfo() {
        SignUpInfoActivity activity = openEmailSignUp();
        ((EditText) activity.findViewById(R.id.etName)).setText("Young");
        ((EditText) activity.findViewById(R.id.etEmail)).setText("young@example.com");
        EditText age = activity.findViewById(R.id.etAge);
        // 17 is one below the range named in the expected error, so the Next click must be
        // refused.
        age.setText("17");

        activity.findViewById(R.id.btnNext).performClick();
        idle();

        assertEquals("Your age must be between 18 and 99.", String.valueOf(age.getError()));
        // The gender view belongs to the next step, so its absence shows the screen never left the
        // user info step.
        assertNull(activity.findViewById(R.id.tvGender));
    }

    @Test
    public void failedOnboardingShowsTheLoginFormAndOffersARetryOnSignUp() {
        // With maintenance on, the onboarding fetch fails; the sign-up screen must still show its
        // form.
        server.setMaintenance("Down", "Back soon", null);
        try {
            SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
            assertEquals(View.VISIBLE, signUp.findViewById(R.id.formLayout).getVisibility());
            SignUpInfoActivity activity = Robolectric.setupActivity(SignUpInfoActivity.class);
            // Maintenance is turned off before the retry button is pressed, so the retried fetch
            // succeeds and the user info fields appear.
            server.setMaintenance(null, null, null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertNotNull(activity.findViewById(R.id.etName));
        } finally {
            // Also cleared here because the server is shared, and a failed assertion must not
            // leave the following tests in maintenance.
            server.setMaintenance(null, null, null);
        }
    }

    @Test
    public void unknownGoogleAccountGoesToSignUpWithItsDetails() {
        deviceAccount(new Account("carol@gmail.com", "com.google"), "1990-05-21");
        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);

        activity.findViewById(R.id.btnGoogle).performClick();
        idle();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity signInScreen = Robolectric.buildActivity(StandInSignInActivity.class, signIn).create().get();
        shadowOf(activity).receiveResult(signIn, shadowOf(signInScreen).getResultCode(),
                shadowOf(signInScreen).getResultIntent());
        idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("com.mingle.meetmarket.KEY_LOGIN_TYPE", -1));
        assertEquals("carol@gmail.com", next.getStringExtra("com.mingle.meetmarket.KEY_GG_USER_EMAIL"));
        // The expected name is the part of the email before the at sign.
        assertEquals("carol", next.getStringExtra("com.mingle.meetmarket.KEY_GG_USER_NAME"));
        assertNotNull(next.getStringExtra("com.mingle.meetmarket.KEY_GG_TOKEN"));
        // The expected age is the current year minus 1990 with no month or day adjustment, so it
        // is the same on any day of the year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, next.getIntExtra("com.mingle.meetmarket.KEY_GG_USER_AGE", -1));
    }

    @Test
    public void facebookSignUpTakesTheAgeFromTheBirthdayAndStaysSignedIn() throws Exception {
        deviceAccount(new Account("hana@example.com", "com.facebook.auth.login"), "1990-05-21");
        SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        signUp.findViewById(R.id.btnFacebook).performClick();
        Intent login = shadowOf(signUp).getNextStartedActivityForResult().intent;
        Activity loginScreen = Robolectric.buildActivity(StandInFacebookLoginActivity.class, login).create().get();
        shadowOf(signUp).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        idle();
        // Unknown to the server: sign-up goes on with the Facebook profile, at the location step.
        Intent next = shadowOf(signUp).getNextStartedActivity();
        // The Facebook result goes to a fresh sign-up screen built from the intent the sign-up
        // activity started, as a real start would do.
        SignUpInfoActivity activity = Robolectric.buildActivity(SignUpInfoActivity.class, next).setup().get();
        idle();
        activity.findViewById(R.id.btnNext).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.etLocation)).setText("New");
        activity.findViewById(R.id.btnSearch).performClick();
        ListView places = activity.findViewById(R.id.lvPlaces);
        shadowOf(places).populateItems();
        assertTrue(shadowOf(places).performItemClick(0));
        activity.findViewById(R.id.btnNext).performClick();
        idle();

        Accounts.Account account = server.accounts.byEmail("hana@example.com");
        // The server receives the birth year taken from the Facebook birthday, not an age typed by
        // the user.
        assertEquals(1990, account.user.get("year_of_birth").getAsInt());
        // The next start signs the same user in.
        CurrentUserManager.getInstance().clearUser();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Two clock advances run the splash's delayed work in two batches, so tasks posted by the
        // first batch with a delay still run before the check.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(account.id, CurrentUserManager.getInstance().getUser().getId());
        assertEquals(GDPRActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The splash is taken through to destroyed so it does not keep running into later tests.
        splash.pause().stop().destroy();
    }

    @Test
    public void knownFacebookAccountLogsIn() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("frank@example.com", "com.facebook.auth.login"));
        // A null password makes an account that only the Facebook link can reach.
        Accounts.Account account = emailAccount("frank@example.com", null);
        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
        activity.findViewById(R.id.btnFacebook).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity loginScreen = Robolectric.buildActivity(StandInFacebookLoginActivity.class, login).create().get();
        account.user.addProperty("fbuser_id", SignUpHandlers.facebookSubject(
                shadowOf(loginScreen).getResultIntent().getStringExtra("standin.facebook.token")));

        shadowOf(activity).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        idle();

        assertEquals(account.id, CurrentUserManager.getInstance().getUser().getId());
        assertEquals(GDPRActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void verifyAccountLinksTheGoogleAccount() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("gina@gmail.com", "com.google"));
        Accounts.Account account = signedIn(emailAccount("gina@example.com", "secret1"));
        VerifyAccountActivity activity = Robolectric.setupActivity(VerifyAccountActivity.class);

        activity.findViewById(R.id.buttonGoogle).performClick();
        idle();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity signInScreen = Robolectric.buildActivity(StandInSignInActivity.class, signIn).create().get();
        shadowOf(activity).receiveResult(signIn, shadowOf(signInScreen).getResultCode(), shadowOf(signInScreen).getResultIntent());
        idle();

        // The id comes from what the server stored, so the check shows the app's user got the same
        // value the server recorded.
        String googleId = account.user.get("google_user_id").getAsString();
        assertEquals(googleId, CurrentUserManager.getInstance().getUser().getGoogleUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void verifyAccountRefusesAFacebookAccountLinkedToAnotherMember() {
        // Logging out first means the test starts without a Facebook session from an earlier test.
        LoginManager.getInstance().logOut();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("hal@example.com", "com.facebook.auth.login"));
        Accounts.Account owner = emailAccount("hal@example.com", "secret1");
        Accounts.Account account = signedIn(emailAccount("ivy@example.com", "secret1"));
        VerifyAccountActivity activity = Robolectric.setupActivity(VerifyAccountActivity.class);

        activity.findViewById(R.id.buttonFacebook).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity loginScreen = Robolectric.buildActivity(StandInFacebookLoginActivity.class, login).create().get();
        // The Facebook subject is given to the other account, so linking it to the signed-in
        // account must fail.
        owner.user.addProperty("fbuser_id", SignUpHandlers.facebookSubject(
                shadowOf(loginScreen).getResultIntent().getStringExtra("standin.facebook.token")));
        shadowOf(activity).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        idle();

        // Neither the server record nor the app's user may gain the Facebook id after the refusal.
        assertFalse(account.user.has("fbuser_id"));
        assertNull(CurrentUserManager.getInstance().getUser().getFbuserId());
        assertEquals("This Facebook account is already used by another member",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void languageChoiceIsSavedLocallyAndOnTheServer() {
        Accounts.Account account = signedIn(emailAccount("eve@example.com", "secret1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageSelectionActivity.class)
                .putExtra("started_from", SignUpActivity.class.getSimpleName());
        LanguageSelectionActivity activity = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        idle();
        // The position is looked up from the app's own language list, so the test still works if
        // that list's order changes; indexOf gives -1 if the code is absent, and the click then
        // fails.
        int position = Arrays.asList(ContextUtils.getLanguageCodes()).indexOf("vi");
        ListView languages = activity.findViewById(R.id.lvLanguages);
        shadowOf(languages).populateItems();

        assertTrue(shadowOf(languages).performItemClick(position));
        // No idle is needed after Done because the trampolined Rx call to the server completes
        // inside the click.
        activity.findViewById(R.id.btnDone).performClick();

        assertEquals("vi", ContextUtils.getSavedLanguage(activity));
        assertEquals("vi", account.user.get("language_preference").getAsString());
    }

    /** The sign-up screen (which stores the onboarding's age range), then its email sign-up. */
    private static SignUpInfoActivity openEmailSignUp() {
        SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        // The sign-up screen is set up first because it is the one that stores the onboarding age
        // range that the email sign-up later checks.
        signUp.findViewById(R.id.btnEmailSignUp).performClick();
        Intent intent = shadowOf(signUp).getNextStartedActivity();
        SignUpInfoActivity activity = Robolectric.buildActivity(SignUpInfoActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Accounts.Account emailAccount(String email, String password) {
        Accounts.Account account = server.accounts.create();
        // The name is the email's part before the at sign; a null password is kept as is.
        account.user.addProperty("name", email.substring(0, email.indexOf('@')));
        account.user.addProperty("email", email);
        account.password = password;
        return account;
    }

    /** The account as the app's signed-in user. */
    private static Accounts.Account signedIn(Accounts.Account account) {
        // A fresh token is stored both on the server account and in preferences, so the app's
        // calls are accepted as this user.
        account.authToken = Accounts.newToken();
        // The user is built from the server's owner view of the account, so the app holds the same
        // fields the server would send at login.
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson(account.toOwnerJson(), User.class));
        AppPreferences.setAuthToken(RuntimeEnvironment.getApplication(), account.authToken);
        return account;
    }

    private static void login(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        idle();
    }

    private static void assertStarted(Activity activity, Class<?> screen) {
        Intent started;
        // Each call removes one intent from the queue, so this consumes every start up to and
        // including the match. Intents with no component are skipped.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (screen.getName().equals(started.getComponent() != null ? started.getComponent().getClassName() : null)) {
                return;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** A device account of the sign-in stand-ins, with the birthday its identity carries. */
    private static void deviceAccount(Account account, String birthday) {
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accountManager).addAccount(account);
        // The user data is set after the account is added, since the account manager stores it
        // against that account.
        accountManager.setUserData(account, "birthday", birthday);
    }

    /** Lets Branch's calls, which run on their own threads, come back. */
    private static void sleepAndIdle() {
        try {
            // Sleeps on the test thread so Branch's own threads can answer before the main looper
            // is drained.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static void idle() {
        // Runs only tasks already due on the main looper; tasks posted with a delay need the clock
        // advanced, as the splash test does.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
