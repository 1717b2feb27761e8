package com.mingle.twine.activities;

import com.mingle.twine.models.Notification;
import com.mingle.twine.charms.dialogs.DialogActions;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.analytics.FlurryTracker;

/**
 * Confirming opens the fans screen, deletes the stored notification by its id and logs the
 * click. Cancel does nothing.
 */
class WhoLikedMeNotificationAction implements DialogActions.DialogActionListener {
    final MainActivity activity;
    final Long notificationId;
    final Notification.WhoLikedMeInfo info;

    WhoLikedMeNotificationAction(MainActivity mainActivity, Long notificationId, Notification.WhoLikedMeInfo whoLikedMeInfo) {
        activity = mainActivity;
        this.notificationId = notificationId;
        info = whoLikedMeInfo;
    }

    @Override
    public void onConfirm() {
        activity
                .startActivity(MyFansActivity.newIntent(activity.getActivity(),
                        "in_app_notification"));
        // notificationId must not be null, because unboxing a null Long throws.
        AppDatabase.deleteNotification(notificationId.longValue());
        FlurryTracker.logNotificationClicked(info.getType());
    }

    @Override
    public void onCancel() {
    }
}
