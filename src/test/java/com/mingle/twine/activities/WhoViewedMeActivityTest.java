package com.mingle.twine.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import androidx.fragment.app.ListFragment;
import org.robolectric.RuntimeEnvironment;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Accounts;
import standin.StandInServer;
import standin.StandInServerCase;

@RunWith(RobolectricTestRunner.class)
public class WhoViewedMeActivityTest extends StandInServerCase {
    private User user(String name) {
        Accounts.Account account = server.accounts.create();
        account.user.addProperty("name", name);
        // The user comes from the server's owner view, so it carries the same id the server uses
        // for view records.
        return StandInServer.GSON.fromJson(account.toOwnerJson(), User.class);
    }

    private void view(User viewer, User viewed) {
        // The view is recorded as whoever is the current user, which is why the viewer is set
        // first.
        CurrentUserManager.getInstance().setUser(viewer);
        TwineApiRepository.getInstance().markViewProfileDetails(viewed.getId(), "feed");
    }

    /** The viewers are listed newest first, and the list is loaded again on re-enter. */
    @Test
    public void listsTheViewersAndRefreshesOnReenter() {
        User me = user("Mia");
        User ann = user("Ann");
        User bob = user("Bob");
        view(ann, me);
        // The viewed user is made current again so the screen lists that user's viewers.
        CurrentUserManager.getInstance().setUser(me);
        WhoViewedMeActivity activity = Robolectric.buildActivity(WhoViewedMeActivity.class,
                WhoViewedMeActivity.createIntent(RuntimeEnvironment.getApplication(), String.valueOf(me.getId()))).setup().get();
        ListFragment fragment = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layoutContent);
        assertEquals(1, fragment.getListAdapter().getCount());

        view(bob, me);
        // The earlier viewer looks again, after the newer one, so it moves to the top.
        view(ann, me);
        CurrentUserManager.getInstance().setUser(me);
        // Re-entering must reload the list; the count rises from one to two rather than three,
        // since one viewer is listed once.
        activity.onActivityReenter(0, null);

        ListAdapter viewers = fragment.getListAdapter();
        assertEquals(2, viewers.getCount());
        assertEquals("Ann", viewers.getItem(0));
        assertEquals("Bob", viewers.getItem(1));
    }
}
