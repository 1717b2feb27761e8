/*
 * Dialog listener for the "who viewed me" notification. Both confirm and cancel show the
 * news-since-last-login summary when its count is above zero. Only confirm also opens the
 * who-viewed-me screen, deletes the stored notification and logs the click.
 */
package com.mingle.twine.activities;

import com.mingle.twine.models.Notification;
import com.mingle.twine.models.response.NewsFromLastLogin;
import com.mingle.twine.charms.dialogs.DialogActions;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.analytics.FlurryTracker;

class WhoViewedMeNotificationAction implements DialogActions.DialogActionListener {
    final MainActivity activity;
    final NewsFromLastLogin newsFromLastLogin;
    final Long notificationId;
    final Notification.WhoViewedMeInfo info;

    WhoViewedMeNotificationAction(MainActivity mainActivity, NewsFromLastLogin newsFromLastLogin, Long notificationId,
                                  Notification.WhoViewedMeInfo whoViewedMeInfo) {
        activity = mainActivity;
        this.newsFromLastLogin = newsFromLastLogin;
        this.notificationId = notificationId;
        info = whoViewedMeInfo;
    }

    @Override
    public void onConfirm() {
        if (newsFromLastLogin.getCount() > 0) {
            activity.showNewsFromLastLogin(newsFromLastLogin);
        }
        // The screen opens only when the fragment exists, is attached and is visible to the user.
        // Otherwise confirming just deletes and logs.
        if (activity.whoViewedMeFragment != null && activity.whoViewedMeFragment.isAdded() && activity.whoViewedMeFragment.getUserVisibleHint()) {
            activity.whoViewedMeFragment.openWhoViewedMe("in_app_notification");
        }
        AppDatabase.deleteNotification(notificationId);
        FlurryTracker.logNotificationClicked(info.getType());
    }

    @Override
    public void onCancel() {
        // Cancelling still shows the news summary, with the same count check, but leaves the
        // notification stored.
        if (newsFromLastLogin.getCount() > 0) {
            activity.showNewsFromLastLogin(newsFromLastLogin);
        }
    }
}
