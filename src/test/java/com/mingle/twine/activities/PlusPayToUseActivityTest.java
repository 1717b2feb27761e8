/*
 * Checks the pay-to-use gate through two purchases. A user marked pay_to_use is signed in.
 * requestPlusPayToUse then starts PlusPayToUseActivity from a running screen. The gate is built
 * twice from the same intent. With only a coins purchase in StoreBillingService, the gate lists
 * two packages, starts nothing and stays open. After a pay-to-use purchase is granted, it starts
 * MainActivity, and the token shows up in the account's purchase_tokens on the server.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.AppStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import billing.service.StoreBillingService;
import standin.Accounts;
import standin.StandInServer;
import standin.StandInServerCase;

/**
 * The pay-to-use gate against the stand-in server: it offers the pay-to-use packages, a coins
 * purchase leaves it closed, and a verified pay-to-use purchase lets the user into the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusPayToUseActivityTest extends StandInServerCase {
    /**
     * Fixed tokens let emptyTheStore consume exactly the purchases this test granted.
     */
    private static final String COINS_TOKEN = "coins-token";
    private static final String PASS_TOKEN = "ptu-token";

    @After
    public void emptyTheStore() {
        // Both purchases are consumed after every test, so none carries into the next test's
        // store.
        StoreBillingService store = StoreBillingService.connect(null);
        store.consume(COINS_TOKEN);
        store.consume(PASS_TOKEN);
    }

    @Test
    public void aCoinsPurchaseLeavesTheGateClosedAndAPayToUsePurchaseOpensIt() {
        Accounts.Account account = server.accounts.create();
        account.user.addProperty("pay_to_use", true);
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson(account.toOwnerJson(), User.class));
        AppPreferences.setAuthToken(RuntimeEnvironment.getApplication(), account.authToken);
        // A running screen that the gate can be started from.
        ActivityController<ReviewUsActivity> screen = Robolectric.buildActivity(ReviewUsActivity.class).setup();
        // Returns true and starts the gate from the current screen.
        assertTrue(AppStateManager.getInstance().requestPlusPayToUse());
        Intent gate = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(PlusPayToUseActivity.class.getName(), gate.getComponent().getClassName());

        // Granted before the gate is built, so the gate sees the purchase as soon as it starts.
        StoreBillingService.grantPurchase("coins_100", COINS_TOKEN);
        ActivityController<PlusPayToUseActivity> closed = Robolectric.buildActivity(PlusPayToUseActivity.class, gate).setup();
        assertEquals(2, ((ViewGroup) closed.get().findViewById(R.id.packagesContainer)).getChildCount());
        // A coins purchase starts nothing and leaves the gate open.
        assertNull(shadowOf(closed.get()).getNextStartedActivity());
        assertFalse(closed.get().isFinishing());
        // Destroyed before the second gate is built, so only one gate instance reacts.
        closed.pause().stop().destroy();

        StoreBillingService.grantPurchase("ptu_1_month", PASS_TOKEN);
        ActivityController<PlusPayToUseActivity> open = Robolectric.buildActivity(PlusPayToUseActivity.class, gate).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(open.get()).getNextStartedActivity().getComponent().getClassName());
        // The pay-to-use token reached the server and was stored on the account.
        assertTrue(account.user.getAsJsonArray("purchase_tokens").toString().contains(PASS_TOKEN));
        open.pause().stop().destroy();
        screen.pause().stop().destroy();
    }
}
