/*
 * Checks ItemsSelectionActivity's list pickers against a current user whose channel settings offer
 * two ethnicities and three countries. start builds the activity with the given extras, keeps it
 * in the activity field, and returns the ListView of the ListFragment in layoutContent. The tests
 * click rows with performItemClick, press back and read the result through the shadow. KEY_TYPE
 * picks the list: 6 shows ethnicities and 5 shows countries.
 */
package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;
import org.robolectric.RuntimeEnvironment;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ItemsSelectionActivityTest {

    @Before
    public void setUp() {
        // The ethnicities are asian then latino, and the countries are US, VN, GB; the list
        // positions used below follow this order.
        CurrentUserManager.getInstance().setUser(StandInServer.GSON.fromJson("{\"id\":7,\"channel_setting\":{"
                + "\"ethnicities\":[{\"value\":\"asian\",\"name\":\"Asian\"},{\"value\":\"latino\",\"name\":\"Latino\"}],"
                + "\"countries\":[\"US\",\"VN\",\"GB\"]}}", User.class));
    }

    private ListView start(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemsSelectionActivity.class).putExtras(extras);
        // Overwrites the field, so after a second start in one test, activity is the newer screen.
        activity = Robolectric.buildActivity(ItemsSelectionActivity.class, intent).setup().get();
        return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layoutContent)).getListView();
    }

    private ItemsSelectionActivity activity;

    /** The current ethnicity starts checked; back returns KEY_TYPE and the newly checked one. */
    @Test
    public void ethnicityPickerReturnsTheNewChoice() {
        ListView list = start(new Intent().putExtra(ItemsSelectionActivity.KEY_TYPE, 6)
                .putExtra(ItemsSelectionActivity.KEY_CURRENT_ETHNICITY, "asian"));
        // Position 0 is asian, the current value.
        assertTrue(list.isItemChecked(0));

        // Position 1 is latino, and back returns the row checked last.
        list.performItemClick(null, 1, 1);
        activity.onBackPressed();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(6, shadow.getResultIntent().getIntExtra(ItemsSelectionActivity.KEY_TYPE, -1));
        assertEquals("latino", shadow.getResultIntent().getStringExtra(ItemsSelectionActivity.KEY_NEW_ETHNICITY));
    }

    /**
     * Without KEY_ALLOW_SELECT_ALL the last item turns the country filter on: checked countries
     * are returned only while it is checked.
     */
    @Test
    public void countriesAreReturnedOnlyWhileTheFilterItemIsChecked() {
        ListView list = start(new Intent().putExtra(ItemsSelectionActivity.KEY_TYPE, 5)
                .putStringArrayListExtra(ItemsSelectionActivity.KEY_CURRENT_LOOKING_FOR_COUNTRIES, new ArrayList<>(Collections.singletonList("VN"))));
        // Three countries plus the filter item make 4 rows: US, VN, GB at positions 0 to 2 and the
        // filter at 3.
        assertEquals(4, list.getCount());
        // VN at position 1 starts checked, as does the filter item at 3.
        assertTrue(list.isItemChecked(1));
        assertTrue(list.isItemChecked(3));

        // Checking GB at position 2 adds it after VN, giving the list VN, GB.
        list.performItemClick(null, 2, 2);
        activity.onBackPressed();
        assertEquals(new ArrayList<>(java.util.Arrays.asList("VN", "GB")),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(ItemsSelectionActivity.KEY_NEW_LOOKING_FOR_COUNTRIES));

        // A fresh activity with the same starting state, for the second case.
        list = start(new Intent().putExtra(ItemsSelectionActivity.KEY_TYPE, 5)
                .putStringArrayListExtra(ItemsSelectionActivity.KEY_CURRENT_LOOKING_FOR_COUNTRIES, new ArrayList<>(Collections.singletonList("VN"))));
        // Unchecking the filter item makes the result an empty list even though VN is still
        // checked.
        list.performItemClick(null, 3, 3);
        assertFalse(list.isItemChecked(3));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringArrayListExtra(ItemsSelectionActivity.KEY_NEW_LOOKING_FOR_COUNTRIES).isEmpty());
    }
}
