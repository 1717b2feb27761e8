/*
 * Drives the charm inbox fragment inside a bare FragmentActivity for an account created on the
 * server, then checks the list rows, paging, the reward button and the empty view. Each test fills
 * the account's charmsReceived before signIn and show, because the first page is already loaded by
 * the time show returns. After every action the main looper is idled so queued work has run before
 * the asserts. VideoFeedFragmentTest also uses signIn.
 */
package com.mingle.twine.charms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.ReceivedCharmEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;

import shared.common.core.utils.PreferenceHelper;
import standin.Accounts;
import standin.StandInServer;
import standin.StandInServerCase;

/**
 * The hi tab against the stand-in server: the received charms fill the list a page at a time, and
 * a hi's reward is collected once.
 */
@RunWith(RobolectricTestRunner.class)
public class CharmInboxFragmentTest extends StandInServerCase {
    /**
     * Makes the account the phone's user: its owner JSON becomes the current User and its auth
     * token goes into preferences. Tests call this before show, so the first load already runs as
     * this account.
     */
    static void signIn(Accounts.Account account) {
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson(account.toOwnerJson(), User.class));
        AppPreferences.setAuthToken(TwineApplication.getInstance(), account.authToken);
    }

    /**
     * commitNow attaches the fragment synchronously, so getView is ready on return. The idle then
     * runs whatever the attach queued on the main looper, so a caller can assert straight away.
     */
    private static CharmInboxFragment show(FragmentActivity activity) {
        CharmInboxFragment fragment = CharmInboxFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void receivedHisFillTheListAndOlderOnesLoadWhenScrolledToTheEnd() {
        Accounts.Account me = server.accounts.create();
        Accounts.Account sender = server.accounts.create();
        sender.user.addProperty("name", "Sam");
        // Twenty-five charms with ids 1 to 25, where a higher id also has a later minute, so id 25
        // is the newest. With the 20 rows checked below, 5 are left for the second page.
        for (int i = 1; i <= 25; i++) {
            JsonObject charm = new JsonObject();
            charm.addProperty("id", i);
            charm.addProperty("user_id", sender.id);
            charm.addProperty("user_name", "Sam");
            charm.addProperty("created_at", String.format("2026-12-01T10:%02d:00.000Z", i));
            charm.addProperty("unread_count", 1);
            me.charmsReceived.add(charm);
        }
        signIn(me);

        CharmInboxFragment fragment = show(Robolectric.buildActivity(FragmentActivity.class).setup().get());

        RecyclerView list = fragment.getView().findViewById(R.id.charmList);
        // The first page holds 20 of the 25 charms, and getFirstCharmId reports 25, the newest
        // charm's id.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(25, fragment.getFirstCharmId());
        // The newest hi's server time, shown on one line as a local date and time.
        String time = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTime)).getText().toString();
        // SimpleDateFormat with no zone set uses the JVM default zone, so the expected string is
        // the same local time the row should show on any machine.
        assertEquals(new SimpleDateFormat("MMM d, HH:mm", Locale.US).format(Date.from(Instant.parse("2026-12-01T10:25:00Z"))), time);
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.emptyView).getVisibility());

        // The oversized scroll reaches the end of the list and triggers the next page. After the
        // idle, the 20 rows plus the remaining 5 make 25.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void collectingAHisRewardAddsItsCreditsOnce() {
        Accounts.Account me = server.accounts.create();
        JsonObject charm = new JsonObject();
        charm.addProperty("id", 1);
        charm.addProperty("user_id", server.accounts.create().id);
        charm.addProperty("created_at", "2026-12-01T10:00:00.000Z");
        // One reward credit on this charm, so the credit counts below should rise by exactly 1.
        charm.addProperty("reward_credits", 1);
        me.charmsReceived.add(charm);
        signIn(me);
        // Reads the server's credits before the click, so the check is a relative +1 whatever a
        // new account starts with.
        int credits = me.user.get("credits").getAsInt();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CharmInboxFragment fragment = show(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.charmList);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnReward).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The reward is checked in four places: the server record, the phone's current user, the
        // stored preference flag, and the button, which is then GONE so it is not offered a second
        // time.
        assertEquals(credits + 1, me.user.get("credits").getAsInt());
        assertEquals(credits + 1, CurrentUserManager.getInstance().getUser().getCredits());
        assertTrue(PreferenceHelper.getBoolean(activity, "com.mingle.meetmarketKEY_SAY_HI_REWARD_DIALOG_OPENED", false));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnReward).getVisibility());
    }

    @Test
    public void aReceivedHiWithNoTimeJoinsTheList() {
        Accounts.Account me = server.accounts.create();
        JsonObject charm = new JsonObject();
        charm.addProperty("id", 1);
        charm.addProperty("user_id", server.accounts.create().id);
        charm.addProperty("created_at", "2026-12-01T10:00:00.000Z");
        me.charmsReceived.add(charm);
        signIn(me);
        CharmInboxFragment fragment = show(Robolectric.buildActivity(FragmentActivity.class).setup().get());

        // The pushed charm has no created_at, unlike the seeded one. It must still be added, which
        // gives the list a row at position 1.
        EventBus.getDefault().post(new ReceivedCharmEvent(StandInServer.GSON.fromJson("{\"id\":2,\"user_id\":" + server.accounts.create().id + "}", Charm.class)));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((RecyclerView) fragment.getView().findViewById(R.id.charmList)).findViewHolderForAdapterPosition(1));
    }

    @Test
    public void withNoHisTheEmptyViewShows() {
        // An account with no received charms, so the first load comes back empty.
        signIn(server.accounts.create());

        CharmInboxFragment fragment = show(Robolectric.buildActivity(FragmentActivity.class).setup().get());

        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.emptyView).getVisibility());
    }
}
