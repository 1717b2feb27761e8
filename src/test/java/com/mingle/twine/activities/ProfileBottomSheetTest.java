/*
 * Checks the profile screen's actions on a shown user against the server. openProfile creates me
 * and the shown user, gives me a credit cost of 1 per action, and signs me in. It then opens the
 * profile from MyFansActivity through ListUtils.openProfile. Each action is a click followed by
 * draining the main looper, so server replies and dialogs finish before the checks. Results are
 * read back from my account's lists on the server, or from the latest dialog's message.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.charms.VideoFeedFragmentTest;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.ListUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Accounts;
import standin.StandInServer;
import standin.StandInServerCase;

/**
 * The profile screen, opened by ListUtils.openProfile, and its bottom sheet's actions on the shown
 * user against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileBottomSheetTest extends StandInServerCase {
    /**
     * Set by openProfile at the start of each test.
     */
    private Accounts.Account me;
    private Accounts.Account shown;

    /** Signs me in and opens shown's profile from the fans list, as a user does. */
    private RedesignFullScreenProfileActivity openProfile() {
        me = server.accounts.create();
        shown = server.accounts.create();
        shown.user.addProperty("name", "Pat");
        // Each costed action costs 1 credit. With credits at 0, a remind costs more than the
        // account has.
        me.user.add("channel_setting", JsonParser.parseString("{\"credit_costs\":{\"send_charm\":1,\"send_kiss\":1,\"remind_user\":1}}"));
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson(me.toOwnerJson(), User.class));
        AppPreferences.setAuthToken(TwineApplication.getInstance(), me.authToken);
        MyFansActivity host = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        // Only starts an intent from the host. The profile is built from that intent on the next
        // line.
        ListUtils.openProfile(host, shown.id, "my_fans");
        RedesignFullScreenProfileActivity profile = Robolectric.buildActivity(RedesignFullScreenProfileActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The name confirms the profile has loaded from the server before any action is tried.
        assertEquals("Pat", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        return profile;
    }

    private static void click(RedesignFullScreenProfileActivity profile, int id) {
        profile.findViewById(id).performClick();
        // Lets the click's requests and resulting dialogs complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A closed latest dialog fails here, instead of its old text being read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void likeHiAndKissReachTheServer() {
        RedesignFullScreenProfileActivity profile = openProfile();

        // A hi or a kiss marks the user liked on the phone, so the like goes first.
        click(profile, R.id.btnLike);
        click(profile, R.id.btnHi);
        click(profile, R.id.btnKiss);

        assertTrue(me.inList("charmed_user_ids", shown.id));
        assertTrue(me.inList("kissed_user_ids", shown.id));
        assertTrue(me.inList("liked_user_ids", shown.id));
    }

    @Test
    public void theLoadingPromptAfterALikeClosesOnceTheFeedIsRefreshed() {
        RedesignFullScreenProfileActivity profile = openProfile();
        click(profile, R.id.btnLike);

        // Gives three seconds of looper time for the feed refresh that follows the like.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ProgressDialog);
        // The latest dialog is still the progress prompt, and it has closed.
        assertFalse(prompt.isShowing());
    }

    @Test
    public void hiLimitShowsItsErrorAndSendsNothing() {
        RedesignFullScreenProfileActivity profile = openProfile();
        // Adds 11 earlier his to the shown user on the cached user, enough to reach the hi limit.
        CurrentUserManager.getInstance().getUser().incrementSayHiCount(shown.id, 11);

        click(profile, R.id.btnHi);

        // The limit error comes from a string resource.
        assertEquals(profile.getString(R.string.tw_say_hi_user_limit_error), latestDialogMessage());
        // Nothing reached the server, so the shown user is not in my charmed list.
        assertFalse(me.inList("charmed_user_ids", shown.id));
    }

    @Test
    public void remindReachesTheServerAndWithoutCreditsShowsTheError() {
        RedesignFullScreenProfileActivity profile = openProfile();

        click(profile, R.id.btnRemind);
        assertTrue(me.inList("remined_user_ids", shown.id));

        // Sets my credits to 0 on the server account, below the remind cost of 1, so the second
        // remind fails.
        me.user.addProperty("credits", 0);
        click(profile, R.id.btnRemind);
        assertEquals("You do not have enough credits", latestDialogMessage());
    }

    @Test
    public void reportFlagsTheUserAndASecondReportShowsTheError() {
        RedesignFullScreenProfileActivity profile = openProfile();

        report(profile);
        assertTrue(me.inList("flagged_user_ids", shown.id));

        // A second report on the same user shows this error.
        report(profile);
        assertEquals("You already reported this user", latestDialogMessage());
    }

    private static void report(RedesignFullScreenProfileActivity profile) {
        click(profile, R.id.btnReport);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup reasons = dialog.findViewById(R.id.rgReasons);
        // Picks the first reason before sending.
        reasons.check(reasons.getChildAt(0).getId());
        dialog.findViewById(R.id.btnReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blockThenUnblockTheShownUser() throws Exception {
        RedesignFullScreenProfileActivity profile = openProfile();
        // As after a login: the inbox is configured for me once the service connects.
        TwineApplication.getInstance().setLoggedIn(true);
        com.mingle.inbox.services.InboxService inbox = standin.TestSupport.connectInboxService();
        // Kept, so the same button's text can be checked after each toggle.
        Button block = profile.findViewById(R.id.btnBlock);

        click(profile, R.id.btnBlock);
        confirm();
        assertTrue(me.inList("blocked_user_ids", shown.id));
        assertEquals(profile.getString(R.string.activity_redesign_profile_btnUnblock), block.getText().toString());
        // The chat server blocks the user too: they can no longer write to me, until the unblock.
        standin.TestSupport.await(() -> canWriteToMe() ? null : true);

        click(profile, R.id.btnBlock);
        confirm();
        assertFalse(me.inList("blocked_user_ids", shown.id));
        assertEquals(profile.getString(R.string.activity_redesign_profile_btnBlock), block.getText().toString());
        // After the unblock, await waits until writing to me works again.
        standin.TestSupport.await(() -> canWriteToMe() ? true : null);
        // Its chat connection would answer the tests that follow.
        inbox.onDestroy();
        standin.TestSupport.resetInboxController();
    }

    /**
     * Writes to me as the shown user. Any exception or failed assertion from sending counts as
     * being unable to write.
     */
    private boolean canWriteToMe() {
        try {
            standin.TestSupport.sendInboxMessage(shown, me, "hi");
            return true;
        } catch (Exception | AssertionError e) {
            return false;
        }
    }
}
