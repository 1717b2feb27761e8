/*
 * Runs AppStateManager's jobs against the server started by StandInServerCase and watches what
 * they post on the default EventBus, which this test object subscribes to around each test. Each
 * test signs in a fresh account through signIn, which sets the user on CurrentUserManager and the
 * auth token in AppPreferences, then starts one job and checks the recorded events, the manager's
 * flags or the activity the app starts. Because the base class makes io and main-thread Rx work
 * run on the calling thread, most results are checked as soon as the job's call returns. The
 * pay-to-use test also drives real activities through Robolectric and the billing service from the
 * stubs.
 */
package com.mingle.twine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mingle.inbox.model.eventbus.net.InboxCreateUserEvent;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.PlusPayToUseActivity;
import com.mingle.twine.activities.SplashScreenActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.LuckySpinReadyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import billing.service.StoreBillingService;
import standin.Accounts;
import standin.StandInServerCase;

/**
 * AppStateManager's jobs, each started as its caller starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStateManagerTest extends StandInServerCase {
    /**
     * Filled by the onEvent handlers in delivery order. JUnit makes a new test object for each
     * test, so every test starts with an empty list.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void registerForEvents() {
        // Registering has to come before the job starts, or events posted during the call would be
        // missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregisterAndClear() {
        EventBus.getDefault().unregister(this);
        // The manager is got through getInstance and outlives this test object, so its state is
        // cleared here to keep one test's flags from reaching the next.
        AppStateManager.getInstance().clear();
    }

    // Ahead of the screens, which cancel the event's delivery once they handled it.
    @Subscribe(priority = 100)
    public void onEvent(InboxCreateUserEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(LuckySpinReadyEvent event) {
        events.add(event);
    }

    /**
     * An inboxUserId of 0 stands for a user without an inbox user, the case retryCreateUser acts
     * on. The User is returned so a test can change it after sign-in.
     */
    private static User signIn(Accounts.Account account, int inboxUserId) {
        User user = new User();
        user.setId(account.id);
        user.setInboxUserId(inboxUserId);
        CurrentUserManager.getInstance().setUser(user);
        AppPreferences.setAuthToken(TwineApplication.getInstance(), account.authToken);
        return user;
    }

    @Test
    public void inboxUserIsCreatedForAUserWithoutOne() {
        Accounts.Account account = server.accounts.create();
        signIn(account, 0);

        // No looper idling is needed: the test expects the create call to finish and the event to
        // be posted before retryCreateUser returns.
        AppStateManager.getInstance().retryCreateUser(0);

        assertEquals(1, events.size());
        InboxCreateUserEvent event = (InboxCreateUserEvent) events.get(0);
        assertEquals("success", event.getStatus());
        assertEquals(account.inboxUserId(), event.getResponse().getInboxUserId());
    }

    @Test
    public void inboxUserCreationFailsAfterThreeAttempts() {
        // The server knows no user under this id, so each attempt fails.
        signIn(server.accounts.create(), 0).setId(999999);

        // The main looper is advanced in three 500 ms steps. After the first step there is still
        // no event, so a failed attempt is retried after a delay rather than reported. After the
        // third step exactly one "failed" event has arrived.
        AppStateManager.getInstance().retryCreateUser(0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(events.isEmpty());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertEquals(1, events.size());
        assertEquals("failed", ((InboxCreateUserEvent) events.get(0)).getStatus());
    }

    @Test
    public void luckySpinThatIsDueIsAnnouncedAtOnce() {
        User user = signIn(server.accounts.create(), 1);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The next spin time is set 60 000 ms before now, written as ISO-8601 UTC with
        // milliseconds, so the spin is already due at sign-in.
        user.setNextLuckySpinTimeUtc(iso.format(new Date(System.currentTimeMillis() - 60_000)));

        // The event and the availability flag are expected as soon as onUserSignedIn returns.
        AppStateManager.getInstance().onUserSignedIn(user);

        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof LuckySpinReadyEvent);
        assertTrue(AppStateManager.getInstance().isLuckySpinAvailable());
    }

    @Test
    public void restrictedDeviceFlagSurvivesARestart() {
        // The flag is saved through the application context. Clearing the manager drops it from
        // memory, as the assertion shows, and init reads the saved value back, as a new process
        // would.
        AppStateManager.getInstance().saveRestrictedDevice(TwineApplication.getInstance(), true);
        AppStateManager.getInstance().clear();
        assertFalse(AppStateManager.getInstance().isRestrictedDevice());

        AppStateManager.getInstance().init(TwineApplication.getInstance(), true);

        assertTrue(AppStateManager.getInstance().isRestrictedDevice());
    }

    @Test
    public void payToUseUserIsHeldAtTheGateUntilTheStoreReportsAPurchase() {
        User user = signIn(server.accounts.create(), 1);
        user.setPayToUse(true);
        // Only create is run. The splash is then made the application's current activity, so that
        // the manager starts the gate from it.
        ActivityController<SplashScreenActivity> splashController = Robolectric.buildActivity(SplashScreenActivity.class).create();
        SplashScreenActivity splash = splashController.get();
        TwineApplication.getInstance().setCurrentActivity(splash);

        // True means the manager sent the user to the pay-to-use gate instead of letting the app
        // go on.
        assertTrue(AppStateManager.getInstance().requestPlusPayToUse());

        Intent gate = shadowOf(splash).getNextStartedActivity();
        assertEquals(PlusPayToUseActivity.class.getName(), gate.getComponent().getClassName());
        // The gate is built from the started intent so it sees whatever extras the manager put,
        // and setup brings it to the resumed state with its views laid out.
        ActivityController<PlusPayToUseActivity> gateController = Robolectric.buildActivity(PlusPayToUseActivity.class, gate).setup();
        PlusPayToUseActivity activity = gateController.get();
        android.view.ViewGroup packages = activity.findViewById(com.mingle.meetmarket.R.id.packagesContainer);
        // StoreBillingService.queryProductDetails gives nothing, so these packages come from the
        // app's own list.
        assertTrue(packages.getChildCount() > 0);

        // The store stand-in answers unpaid: the user stays at the gate.
        packages.getChildAt(0).performClick();
        // launchPurchase answers false here, so clicking a package starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The granted purchase stays in StoreBillingService's static list for the rest of the
        // process. Only after refreshBilling has read it does the gate start MainActivity.
        StoreBillingService.grantPurchase("ptu_1_month", "purchase-token-1");
        AppStateManager.getInstance().refreshBilling();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Screens left open would keep answering the EventBus in later tests.
        gateController.pause().stop().destroy();
        splashController.destroy();
    }
}
