package com.mingle.twine.charms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mingle.meetmarket.R;
import com.mingle.twine.activities.MyFansActivity;
import com.mingle.twine.api.CurrentUserManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.Accounts;
import standin.StandInServer;

/**
 * The video feed against the stand-in server: other users' videos page in, and the like button
 * likes the shown video's owner on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedFragmentTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("SALT_PRODUCTION") == null) System.setProperty("SALT_PRODUCTION", Accounts.newToken());
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    @Test
    public void likingTheShownVideoLikesItsOwnerOnTheServer() {
        Accounts.Account me = server.accounts.create();
        me.user.addProperty("primary_photo_id", 1);
        Accounts.Account owner = server.accounts.create();
        owner.user.addProperty("name", "Vic");
        JsonObject video = new JsonObject();
        video.addProperty("id", 900);
        video.addProperty("status", "approved");
        video.addProperty("url", server.baseUrl() + "/storage/videos/vic.mp4");
        JsonArray videos = new JsonArray();
        videos.add(video);
        owner.user.add("videos", videos);
        CharmInboxFragmentTest.signIn(me);
        MyFansActivity host = Robolectric.buildActivity(MyFansActivity.class).setup().get();

        VideoFeedFragment fragment = new VideoFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) fragment.getView().findViewById(R.id.tvNameAge)).getText().toString().startsWith("Vic"));

        SystemClock.sleep(1000);
        fragment.getView().findViewById(R.id.fabLike).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(me.inList("liked_user_ids", owner.id));
        assertEquals(1, CurrentUserManager.getInstance().getUser().getLikedUserIds().length);
    }
}
