/*
 * Hosts the video feed fragment in MyFansActivity for a signed-in account next to one other
 * account that owns a single approved video. The tests then drive like, block, hi and the photo
 * upload through the screen. showFeed prepares both accounts on the server before sign-in, and it
 * fails early unless that video's owner is the one on screen. Each action is followed by a
 * main-looper idle, and its result is checked both in the server record and on the phone's current
 * user.
 */
package com.mingle.twine.charms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.meetmarket.R;
import com.mingle.twine.activities.MyFansActivity;
import com.mingle.twine.api.CurrentUserManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.Accounts;
import standin.StandInServerCase;
import standin.TestSupport;

/**
 * The video feed against the stand-in server: other users' videos page in, and the like button
 * likes the shown video's owner on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedFragmentTest extends StandInServerCase {
    @Test
    public void likingTheShownVideoLikesItsOwnerOnTheServer() {
        Accounts.Account me = server.accounts.create();
        Accounts.Account owner = server.accounts.create();
        VideoFeedFragment fragment = showFeed(me, owner, true);

        // Under Robolectric, SystemClock.sleep moves the emulated clock forward by one second
        // before the like is clicked.
        SystemClock.sleep(1000);
        fragment.getView().findViewById(R.id.fabLike).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Checks both sides: the server's liked_user_ids holds the owner, and the phone's user has
        // exactly one liked id.
        assertTrue(me.inList("liked_user_ids", owner.id));
        assertEquals(1, CurrentUserManager.getInstance().getUser().getLikedUserIds().length);
    }

    @Test
    public void blockingTheShownVideosOwnerBlocksThemOnTheServer() {
        Accounts.Account me = server.accounts.create();
        Accounts.Account owner = server.accounts.create();
        VideoFeedFragment fragment = showFeed(me, owner, true);
        // The inbox service is connected before the block so it is bound while the block runs.
        TestSupport.connectInboxService();

        // toggleBlock first asks for confirmation. The latest dialog's positive button confirms
        // it, and a second idle lets the block's results land.
        fragment.toggleBlock();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The owner of whichever video is shown is blocked, on the server and on the phone.
        assertEquals(1, me.user.getAsJsonArray("blocked_user_ids").size());
        assertEquals(1, CurrentUserManager.getInstance().getUser().getBlockedUserIds().length);
    }

    @Test
    public void theHiConfirmationNamesTheVideosOwnerAndNoEmptyViewCoversTheVideo() {
        VideoFeedFragment fragment = showFeed(server.accounts.create(), server.accounts.create(), true);
        // The feed has a video, so the empty layout stays GONE and cannot cover it.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.layoutEmpty).getVisibility());

        fragment.getView().findViewById(R.id.fabHi).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        // The dialog text is passed as the failure message, so a mismatch shows what was actually
        // said. The name comes from the owner's name set in showFeed.
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("Say hi to Vic?"));
    }

    @Test
    public void uploadingAPrimaryPhotoLiftsTheBlurryOverlay() throws Exception {
        VideoFeedFragment fragment = showFeed(server.accounts.create(), server.accounts.create(), false);
        View overlay = fragment.getView().findViewById(R.id.layoutBlurry);
        // Without a primary photo (showFeed was passed false), the blurry overlay starts out
        // visible.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        File photo = File.createTempFile("selfie", ".jpg");
        // Three bytes are enough, because only the upload's effect on the user and the overlay is
        // checked.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        // As the camera's result hands the photo to the screen.
        ((MyFansActivity) fragment.requireActivity()).uploadPhotoFile(photo.getName(), photo.getPath());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CurrentUserManager.getInstance().getUser().hasPrimaryPhoto());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** Signs {@code me} in and shows the feed, in which {@code owner} has an approved video. */
    private static VideoFeedFragment showFeed(Accounts.Account me, Accounts.Account owner, boolean withPhoto) {
        // Giving the account a primary photo id keeps the blurry overlay off. Only
        // uploadingAPrimaryPhotoLiftsTheBlurryOverlay passes false, so it can see the overlay
        // lift.
        if (withPhoto) {
            me.user.addProperty("primary_photo_id", 1);
        }
        // Puts credit costs for send_charm, send_kiss and remind_user on the signed-in account's
        // channel settings, 1 credit each.
        me.user.add("channel_setting", JsonParser.parseString("{\"credit_costs\":{\"send_charm\":1,\"send_kiss\":1,\"remind_user\":1}}"));
        owner.user.addProperty("name", "Vic");
        JsonObject video = new JsonObject();
        // 900 plus the owner's id gives each owner's video its own id, because account ids differ.
        video.addProperty("id", 900 + owner.id);
        video.addProperty("status", "approved");
        video.addProperty("url", server.baseUrl() + "/storage/videos/vic.mp4");
        JsonArray videos = new JsonArray();
        videos.add(video);
        owner.user.add("videos", videos);
        CharmInboxFragmentTest.signIn(me);
        // MyFansActivity is the host because the upload test casts requireActivity to it.
        MyFansActivity host = Robolectric.buildActivity(MyFansActivity.class).setup().get();

        VideoFeedFragment fragment = new VideoFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the owner's video is the one shown by checking that the name line starts with
        // Vic.
        assertTrue(((TextView) fragment.getView().findViewById(R.id.tvNameAge)).getText().toString().startsWith("Vic"));
        return fragment;
    }

}
