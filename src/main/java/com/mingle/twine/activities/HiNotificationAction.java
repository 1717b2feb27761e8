/*
 * Dialog listener for an in-app "hi" notification. Confirming opens the sender's profile unless it
 * is already on screen, then deletes the stored notification and logs the click. Cancelling does
 * nothing.
 */
package com.mingle.twine.activities;

import com.mingle.twine.models.eventbus.ReceivedHiEvent;
import com.mingle.twine.charms.dialogs.DialogActions;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.analytics.FlurryTracker;

class HiNotificationAction implements DialogActions.DialogActionListener {
    final BaseTwineActivity activity;
    final ReceivedHiEvent event;

    HiNotificationAction(BaseTwineActivity baseActivity, ReceivedHiEvent receivedHiEvent) {
        activity = baseActivity;
        event = receivedHiEvent;
    }

    @Override
    public void onConfirm() {
        // On a finishing activity, confirming does nothing at all, so the notification is neither
        // deleted nor logged.
        if (!activity.isFinishing()) {
            boolean isOtherUser;

            // Skip opening the profile if it is already on screen
            if (activity.getActivity() instanceof RedesignFullScreenProfileActivity) {
                final long profileUserId = ((RedesignFullScreenProfileActivity) activity.getActivity()).getUserId();
                final long otherUserId = event.getUserId();
                // For example, when the profile screen shows user 42 and the hi comes from user
                // 42, the profile is not opened again, but the notification is still deleted and
                // the click logged.
                isOtherUser = profileUserId != otherUserId;
            } else {
                isOtherUser = true;
            }
            if (isOtherUser) {
                ListUtils.openProfile(activity, event.getUserId(), "in_app_notification");
            }
            AppDatabase.deleteNotification(event.getNotificationId());
            FlurryTracker.logNotificationClicked("hi");
        }
    }

    @Override
    public void onCancel() {
    }
}
