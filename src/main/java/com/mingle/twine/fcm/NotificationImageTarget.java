package com.mingle.twine.fcm;

import android.app.NotificationManager;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Adds the loaded bitmap as the large icon and re-posts the builder under the id stored for key.
 */
class NotificationImageTarget extends SimpleTarget<Bitmap> {
    final TwFcmListenerService service;
    final NotificationCompat.Builder builder;
    final NotificationManager manager;
    final String key;

    NotificationImageTarget(TwFcmListenerService service, NotificationCompat.Builder builder, NotificationManager manager, String key) {
        this.service = service;
        this.builder = builder;
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // Errors are swallowed, for instance when key has no stored id. The text-only notification
        // then stays as posted.
        try {
            builder.setLargeIcon(bitmap);
            manager.notify(service.notificationIds.get(key), builder.a());
        } catch (Throwable e) {
            //ignore
        }
    }
}
