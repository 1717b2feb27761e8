/*
 * Holds actions shared by feeds of other users. Subclasses decide how a failed report's error body
 * is shown. The blurred overlay's button opens the camera only for the current user's own item.
 * Both actions run only through runOnActivity, so they do nothing once the host activity is gone.
 */
package com.mingle.twine.charms;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.mingle.twine.activities.BaseTwineActivity;
import com.mingle.twine.activities.MyProfileActivity;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;

import okhttp3.ResponseBody;

/**
 * Base of the feeds of other users: a failed report's error body goes to handleReportError, and
 * the blurred overlay's button (shown while the current user's profile is not public) leads the
 * current user to the camera to add media; openMyProfileFor opens the current user's profile at
 * the given part (e.g. "videos").
 */
public abstract class BaseFeedFragment extends BaseFragment {

    /**
     * Receives the error body of a failed report request and the reported user.
     */
    public abstract void handleReportError(ResponseBody errorBody, FeedUser item);

    protected void openMyProfileFor(String tab) {
        // The part to open is passed in the "tab" extra of the MyProfileActivity intent.
        runOnActivity((FragmentActivity activity) ->
                activity.startActivity(new Intent(activity, MyProfileActivity.class).putExtra("tab", tab)));
    }

    protected void handleBlurryAction(int userId, boolean enableAutoDelete) {
        runOnActivity((FragmentActivity activity) -> {
            User user = CurrentUserManager.getInstance().getUser();
            // Acts only when the id is the current user's and the host is a BaseTwineActivity;
            // otherwise the tap does nothing.
            if (user != null && user.getId() == userId && activity instanceof BaseTwineActivity) {
                ((BaseTwineActivity) activity).openCameraDefault(enableAutoDelete);
            }
        });
    }
}
