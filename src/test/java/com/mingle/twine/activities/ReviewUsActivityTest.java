/*
 * Checks ReviewUsActivity's two buttons. The rate button starts a view of the app's store page,
 * built from the package name. The pick button starts an ACTION_PICK intent. A result is then
 * handed back with a content URI, and the shadow content resolver answers queries on that URI with
 * a hand-made cursor. When the cursor has a row, the screenshot file it points to is uploaded, and
 * the server lists it for the user with the file's bytes. When it has no row, nothing is uploaded
 * and the cursor is still closed.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.provider.MediaStore;

import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.Accounts;
import standin.MainScreenHandlers;
import standin.OtherScreensHandlers;
import standin.StandInServer;
import standin.StandInServerCase;

@RunWith(RobolectricTestRunner.class)
public class ReviewUsActivityTest extends StandInServerCase {
    /** The rate button opens the app's own store page; a picked screenshot is stored, then reported. */
    @Test
    public void ratesAndUploadsThePickedScreenshot() throws Exception {
        Accounts.Account me = server.accounts.create();
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson(me.toOwnerJson(), User.class));
        ReviewUsActivity activity = Robolectric.buildActivity(ReviewUsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(com.mingle.meetmarket.R.id.btnRate).performClick();
        // The store page URI is built from the activity's own package name.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), shadow.getNextStartedActivity().getData());

        // Three known bytes let the upload be compared with what the server stored.
        File screenshot = File.createTempFile("screenshot", ".png");
        Files.write(screenshot.toPath(), new byte[]{9, 8, 7});
        Uri picked = Uri.parse("content://com.mingle.meetmarket.test.gallery/images/5");
        // Queries on the picked URI get this cursor. It has one row, DATA is the only column it
        // knows, at index 0, and the value is the temporary file's path.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String columnName) {
                return MediaStore.Images.Media.DATA.equals(columnName) ? 0 : -1;
            }

            @Override
            public String getString(int columnIndex) {
                return screenshot.getAbsolutePath();
            }

            @Override
            public void close() {
            }
        });
        activity.findViewById(com.mingle.meetmarket.R.id.btnPickPhoto).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers RESULT_OK with the picked URI, as if the gallery had returned it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The server recorded one screenshot for me, and its stored bytes match the file.
        List<String> reported = OtherScreensHandlers.screenshotsOf(me.id);
        assertEquals(1, reported.size());
        assertArrayEquals(new byte[]{9, 8, 7}, MainScreenHandlers.stored(reported.get(0)));
    }

    /** A pick whose query finds no row uploads nothing and closes the cursor. */
    @Test
    public void aPickWithoutARowUploadsNothing() {
        Accounts.Account me = server.accounts.create();
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson(me.toOwnerJson(), User.class));
        ReviewUsActivity activity = Robolectric.buildActivity(ReviewUsActivity.class).setup().get();
        Uri picked = Uri.parse("content://com.mingle.meetmarket.test.gallery/images/6");
        // An array, so the cursor's close method can set the flag from inside the anonymous class.
        boolean[] closed = {false};
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                // No row, so the activity must not read a path.
                return false;
            }

            @Override
            public int getColumnIndex(String columnName) {
                return 0;
            }

            @Override
            public String getString(int columnIndex) {
                // Reading a value anyway would throw and fail the test.
                throw new CursorIndexOutOfBoundsException(-1, 0);
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        });
        activity.findViewById(com.mingle.meetmarket.R.id.btnPickPhoto).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));

        // Nothing was uploaded, and the cursor was still closed.
        assertTrue(OtherScreensHandlers.screenshotsOf(me.id).isEmpty());
        assertTrue(closed[0]);
    }
}
