/*
 * Signs an account in, hosts MyFansActivity, and hands it a temp file as a recorded clip through
 * uploadVideoFile. After a main-looper idle it checks the server side: the bytes stored under
 * videos/<id>/clip.mp4, the video record marked approved, and the account's primary_video_id
 * pointing at that record.
 */
package com.mingle.twine.net.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MyFansActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.Accounts;
import standin.MainScreenHandlers;
import standin.StandInServer;
import standin.StandInServerCase;

/**
 * A recorded video goes up as the app uploads it: its record on the server, its file in the
 * storage, then the uploaded mark that approves it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUploadJobTest extends StandInServerCase {
    @Test
    public void recordedVideoIsStoredAndApproved() throws Exception {
        Accounts.Account me = server.accounts.create();
        // Same sign-in as CharmInboxFragmentTest.signIn: the owner JSON as current user plus the
        // auth token.
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson(me.toOwnerJson(), User.class));
        AppPreferences.setAuthToken(TwineApplication.getInstance(), me.authToken);
        File file = File.createTempFile("clip", ".mp4");
        // Known content, so the stored bytes can be compared exactly.
        Files.write(file.toPath(), "video bytes".getBytes(StandardCharsets.UTF_8));
        MyFansActivity activity = Robolectric.buildActivity(MyFansActivity.class).setup().get();

        // The name passed is clip.mp4 while the temp file has a generated name, and the storage
        // path must use the name passed.
        activity.uploadVideoFile("clip.mp4", file.getPath());
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals("video bytes".getBytes(StandardCharsets.UTF_8),
                MainScreenHandlers.stored("videos/" + me.id + "/clip.mp4"));
        // Reads the first video in the account's record on the server.
        JsonObject video = me.user.getAsJsonArray("videos").get(0).getAsJsonObject();
        assertEquals("approved", video.get("status").getAsString());
        // The approved video's id must also be the account's primary_video_id.
        assertEquals(video.get("id").getAsInt(), me.user.get("primary_video_id").getAsInt());
    }
}
