package com.mingle.twine.fcm;

import android.app.NotificationManager;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Adds the loaded bitmap as the large icon and re-posts the builder under the notification's id.
 */
class NotificationImageTarget extends SimpleTarget<Bitmap> {
    final NotificationCompat.Builder builder;
    final NotificationManager manager;
    final int id;

    NotificationImageTarget(NotificationCompat.Builder builder, NotificationManager manager, int id) {
        this.builder = builder;
        this.manager = manager;
        this.id = id;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // Errors are swallowed; the text-only notification then stays as posted.
        try {
            builder.setLargeIcon(bitmap);
            manager.notify(id, builder.build());
        } catch (Throwable e) {
            //ignore
        }
    }
}
