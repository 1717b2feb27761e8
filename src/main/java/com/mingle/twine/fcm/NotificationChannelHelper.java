/*
 * Registers the high-importance "jsh" notification channel, the channel id that the listener
 * service's notification builder posts to. It caches the system NotificationManager in a field on
 * first use.
 */
package com.mingle.twine.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;

import com.mingle.meetmarket.R;

public class NotificationChannelHelper extends ContextWrapper {

    private NotificationManager notificationManager;

    @SuppressLint("NewApi")
    public NotificationChannelHelper(Context ctx) {
        super(ctx);
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Create Notification Channel needed to send Push Notification using Firebase Messaging
     */
    public void createNotificationChannel() {
        // Initialize the Notification Channel
        NotificationChannel notificationChannel = new NotificationChannel("jsh",
                getString(R.string.tw_app_name), NotificationManager.IMPORTANCE_HIGH);
        // The light is blue and on, vibration is off, and full content is visible on the lock
        // screen. NotificationChannel exists only from API 26, so this method needs Android O or
        // later.
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // If a channel with this id already exists, Android keeps the user's settings and changes
        // only a few properties such as the name.
        getNotificationManager().createNotificationChannel(notificationChannel);
    }
}
