/*
 * Exercises AccountSettingsActivity through StandInServerCase, which supplies the server field. A
 * @Before hook creates a fresh account, installs its owner JSON as the current user and stores its
 * token as logged in, so every test starts signed in. Each test builds the screen, clicks views by
 * id, and checks the started intents, dialogs, current user and the server's account table.
 * Controllers are destroyed at the end so that no screen outlives its test.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.Accounts;
import standin.StandInServer;
import standin.StandInServerCase;

/**
 * The account settings screen, opened from the main screen's app bar: language, verifying the
 * account, and logging out against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest extends StandInServerCase {
    /**
     * Created anew before each test, and the tests compare against its id and token.
     */
    private Accounts.Account account;

    @Before
    public void signIn() {
        // The splash's delays run on the computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        account = server.accounts.create();
        account.user.addProperty("name", "Lena");
        // The user is parsed with the same GSON instance StandInServer uses, so field names map
        // the same way on both sides.
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson(account.toOwnerJson(), User.class));
        AppPreferences.setLoggedIn(RuntimeEnvironment.getApplication(), true);
        AppPreferences.setAuthToken(RuntimeEnvironment.getApplication(), account.authToken);
    }

    @Test
    public void settingsOpenFromTheMainScreensAppBar() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // clickMenuItem returns true only when the menu item was handled, and handling it starts
        // the settings screen.
        assertTrue(shadowOf(main.get()).clickMenuItem(R.id.action_account_settings));

        assertEquals(AccountSettingsActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().destroy();
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartIsAFirstStart() {
        String oldToken = account.authToken;
        ActivityController<AccountSettingsActivity> settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup();

        // Logout first opens a confirmation dialog. The latest dialog is taken, and its own logout
        // button is clicked.
        settings.get().findViewById(R.id.tvLogout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnLogout).performClick();

        assertFalse(confirm.isShowing());
        // A null from byAuthToken shows the server dropped the old token, not only the local
        // state.
        assertNull(server.accounts.byAuthToken(oldToken));
        assertNull(CurrentUserManager.getInstance().getUser());
        Intent launcher = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        // Exactly NEW_TASK with CLEAR_TASK and no other flags, so the old task is cleared and the
        // splash starts a fresh one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, launcher.getFlags());
        settings.pause().stop().destroy();

        // The next start is driven with the permission granted, then four seconds and one more
        // second of the clock, so the splash timer and the work it posts both run.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // The empty token shows that logout cleared the stored token, so the route to
        // SignUpActivity does not come from leftover login state.
        assertTrue(TextUtils.isEmpty(AppPreferences.getAuthToken(TwineApplication.getInstance())));
        splash.pause().stop().destroy();
    }

    @Test
    public void cancelledLogoutKeepsTheSession() {
        ActivityController<AccountSettingsActivity> settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup();

        settings.get().findViewById(R.id.tvLogout).performClick();
        // Cancel dismisses the dialog without logging out. The server must still return an account
        // equal to the test's account for the same token.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();

        assertEquals(account, server.accounts.byAuthToken(account.authToken));
        assertEquals(account.id, CurrentUserManager.getInstance().getUser().getId());
        // A null here means nothing was started, so the settings screen stayed open.
        assertNull(shadowOf(settings.get()).getNextStartedActivity());
        settings.pause().stop().destroy();
    }

    @Test
    public void languageAndAccountVerificationOpenFromSettings() {
        ActivityController<AccountSettingsActivity> controller = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        AccountSettingsActivity settings = controller.get();

        settings.findViewById(R.id.tvLanguage).performClick();
        Intent language = shadowOf(settings).getNextStartedActivity();
        assertEquals(LanguageSelectionActivity.class.getName(), language.getComponent().getClassName());
        // Opened without started_from, the language screen may show ads.
        assertNull(language.getStringExtra("started_from"));

        settings.findViewById(R.id.tvVerifyAccount).performClick();
        // Verification opens for a result. Before RESULT_OK is delivered, a Google user id is set
        // on the current user, and the screen reads it to show the verified label.
        Intent verify = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(VerifyAccountActivity.class.getName(), verify.getComponent().getClassName());
        CurrentUserManager.getInstance().getUser().setGoogleUserId("g-1");
        shadowOf(settings).receiveResult(verify, Activity.RESULT_OK, null);
        assertEquals(settings.getString(R.string.tw_settings_account_verified),
                ((TextView) settings.findViewById(R.id.tvVerifyAccount)).getText().toString());
        controller.pause().stop().destroy();
    }
}
