/*
 * Checks under Robolectric that a tap in StickerFrame's emoji grid reaches a listener registered
 * before attachEmojiconFragment runs. The frame sits in a real activity, the attach is run by
 * draining the main looper, and then an item click is simulated on the grid.
 */
package com.mingle.sticker.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerFrameTest {

    /** A listener set before the picker is attached still gets the tapped emoji. */
    @Test
    public void handsTheClickedEmojiToTheFramesListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StickerFrame frame = new StickerFrame(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        List<String> clicked = new ArrayList<>();
        frame.setOnEmojiconClickedListener(clicked::add);

        frame.attachEmojiconFragment();
        // Idling the main looper runs the work posted by the attach, so the grid is present as
        // child 0 when it is read next.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) frame.getChildAt(0);
        // Position 1 is clicked with a null view. The list must then hold exactly one string, the
        // one built in the assertion.
        grid.performItemClick(null, 1, 1);

        assertEquals(new ArrayList<>(List.of(new String(Character.toChars(0x1F601)))), clicked);
    }
}
