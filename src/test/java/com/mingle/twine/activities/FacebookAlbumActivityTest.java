/*
 * Runs the Facebook photo picker end to end against a StandInServer whose FacebookGraphHandlers
 * serve albums and photos. The test chains the screens by hand: it takes each started Intent from
 * the album screen's shadow, builds the target activity from it, and feeds its result back with
 * receiveResult. Loading happens off the main thread, so every check waits in await until its
 * condition holds. 26 albums and 26 photos are created, so each list needs a second page beyond
 * its first 25 items.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.standin.LoginManager;
import com.facebook.standin.StandInFacebookLoginActivity;
import com.mingle.meetmarket.R;
import com.mingle.twine.utils.facebook.FacebookHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.FacebookGraphHandlers;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookAlbumActivityTest {

    /**
     * Started fresh for every test and stopped in tearDown, so each test sees only the albums it
     * adds.
     */
    private StandInServer server;
    private FacebookGraphHandlers graph;

    @Before
    public void setUp() throws Exception {
        // The picker's results come back on the real main thread: undo what other classes set.
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        server = StandInServer.start();
        // graph is the handle through which the test seeds albums and photos on this server.
        graph = FacebookGraphHandlers.register(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Without the permission the picker logs in to Facebook for it, then lists albums and photos page by page
     * from the Graph stand-in (a page asked for again while it is on its way comes once); a photo
     * that cannot be downloaded leaves the picker open with the error, and a good one is
     * downloaded and its local Uri is the result.
     */
    @Test
    public void picksAndDownloadsAPhotoFromTheAlbums() throws Exception {
        // Album 0 is created first and gets all 26 photos. Each photo's first byte is its index,
        // so the 26th photo reads back as 25, 1, 2, 3.
        String albumId = graph.addAlbum("Album 0");
        for (int i = 0; i < 26; i++) {
            graph.addPhoto(albumId, new byte[]{(byte) i, 1, 2, 3});
        }
        // 25 more, empty albums bring the total to 26, one more than the first page holds.
        for (int i = 1; i < 26; i++) {
            graph.addAlbum("Album " + i);
        }

        // Logging out first means the picker has no permission and has to start the login screen,
        // whose Intent is the next started activity.
        LoginManager.getInstance().logOut();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("ann@example.com", "com.facebook.auth.login"));

        FacebookAlbumActivity activity = Robolectric.buildActivity(FacebookAlbumActivity.class).setup().get();
        ShadowActivity shadowAlbums = shadowOf(activity);
        Intent login = shadowAlbums.getNextStartedActivity();
        // The login screen is only created, not resumed. The result code and Intent it set during
        // onCreate are passed back to the picker as the login's outcome.
        Activity loginScreen = Robolectric.buildActivity(StandInFacebookLoginActivity.class, login).create().get();
        shadowAlbums.receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        RecyclerView albums = activity.findViewById(R.id.recycler_view);
        // Waiting for exactly 25 confirms that only the first page was loaded before any
        // scrolling.
        await(() -> albums.getAdapter().getItemCount() == 25);
        assertTrue(FacebookHelper.getInstance().hasPermission());
        // Scrolling far down reaches the end of the list and asks for the next page. The small
        // scrolls back and forth ask for it again while it is still on its way.
        albums.scrollBy(0, Integer.MAX_VALUE / 2);
        albums.scrollBy(0, -10);
        albums.scrollBy(0, 10);
        // The wait uses >= 26 so it ends once the second page arrives. The exact counts checked at
        // the end catch a page appended twice.
        await(() -> albums.getAdapter().getItemCount() >= 26);

        albums.scrollToPosition(0);
        await(() -> albums.findViewHolderForAdapterPosition(0) != null);
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        // This is fed back as if the photos screen had returned this URL, and the download of it
        // fails.
        Intent broken = new Intent().putExtra(FacebookPhotosActivity.EXTRA_PHOTO_URL, server.baseUrl() + "/graph/missing");
        shadowAlbums.receiveResult(shadowAlbums.getNextStartedActivity(), Activity.RESULT_OK, broken);
        await(() -> ShadowToast.getLatestToast() != null);
        // After the failed download a toast is shown and the picker stays open, so the same album
        // can be tapped again.
        assertFalse(activity.isFinishing());

        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent photosIntent = shadowAlbums.getNextStartedActivity();
        // Position 0 is Album 0, the only album holding photos.
        assertEquals(albumId, photosIntent.getStringExtra(FacebookPhotosActivity.EXTRA_ALBUM_ID));

        FacebookPhotosActivity photosActivity = Robolectric.buildActivity(FacebookPhotosActivity.class, photosIntent).setup().get();
        RecyclerView photos = photosActivity.findViewById(R.id.recycler_view);
        await(() -> photos.getAdapter().getItemCount() == 25);
        photos.scrollBy(0, Integer.MAX_VALUE / 2);
        photos.scrollBy(0, -10);
        photos.scrollBy(0, 10);
        // Position 25 is the 26th photo. It exists only after the second page, and it must be laid
        // out before its view holder can be clicked.
        await(() -> photos.getAdapter().getItemCount() >= 26 && photos.findViewHolderForAdapterPosition(25) != null);
        photos.findViewHolderForAdapterPosition(25).itemView.performClick();
        // Picking a photo finishes the photos screen at once, and the download is left to the
        // album screen.
        assertTrue(photosActivity.isFinishing());

        ShadowActivity shadowPhotos = shadowOf(photosActivity);
        shadowAlbums.receiveResult(photosIntent, shadowPhotos.getResultCode(), shadowPhotos.getResultIntent());
        // The album screen finishes only after the chosen photo has been downloaded.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowAlbums.getResultCode());
        Uri downloaded = shadowAlbums.getResultIntent().getData();
        // 25, 1, 2, 3 was the last photo's content, so the saved file is the chosen photo
        // unchanged.
        assertArrayEquals(new byte[]{25, 1, 2, 3}, Files.readAllBytes(new File(downloaded.getPath()).toPath()));
        // Still 26 each, so the repeated requests during scrolling did not add a page twice.
        assertEquals(26, albums.getAdapter().getItemCount());
        assertEquals(26, photos.getAdapter().getItemCount());
    }

    /**
     * Polls on the test thread. Each round sleeps 10 ms so background work can progress, then runs
     * 20 ms of main-looper tasks so results posted to the main thread are delivered. The test
     * fails once 30 seconds have passed.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
