/*
 * Checks that a hi notification's action leads to the sender's profile. The test signs in a user
 * and hosts the notification on MyFansActivity. It shows the notification through DialogActions
 * with a HiNotificationAction built from a ReceivedHiEvent, presses the positive button, then
 * builds the profile screen from the started intent to confirm it loaded the sender.
 * StandInServerCase provides the server.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.charms.dialogs.DialogActions;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.ReceivedHiEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.StandInServer;
import standin.StandInServerCase;

/**
 * An in-app notification's action opens the screen it announces.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionTest extends StandInServerCase {
    @Test
    public void confirmingAHiNotificationOpensTheSendersProfile() {
        Accounts.Account me = server.accounts.create();
        Accounts.Account sender = server.accounts.create();
        sender.user.addProperty("name", "Sam");
        // The profile loads its data from the server, so both the cached user and the token have
        // to be set.
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson(me.toOwnerJson(), User.class));
        AppPreferences.setAuthToken(TwineApplication.getInstance(), me.authToken);
        // The host only needs to be running so the action can start an activity from it.
        MyFansActivity host = Robolectric.buildActivity(MyFansActivity.class).setup().get();

        DialogActions.showHiNotification("Sam says hi", null, false, "Sam",
                new HiNotificationAction(host, new ReceivedHiEvent(sender.id, "Sam", "Sam says hi", null, 5L)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RedesignFullScreenProfileActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the profile takes the user id from that intent's
        // extras.
        RedesignFullScreenProfileActivity profile = Robolectric.buildActivity(RedesignFullScreenProfileActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The sender's id from the event reached the profile, and the profile shows the sender's
        // name as the server sent it.
        assertEquals(sender.id, profile.getUserId());
        assertEquals("Sam", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
    }
}
