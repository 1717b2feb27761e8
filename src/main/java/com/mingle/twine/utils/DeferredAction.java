/*
 * Counts outstanding image preloads and runs onComplete when the count reaches zero. A success and
 * a failure both count down, so one bad URL does not hold the popup back. setOnComplete must come
 * before the show call, because the callback is read only when the last load reports. The show
 * methods set how many loads to expect and start them through Glide, which reports each result
 * through loaded.
 */
package com.mingle.twine.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Runs its completion once the avatars a notification shows are loaded into the image cache (or
 * failed to load), so the popup opens with its pictures ready.
 */
public class DeferredAction {
    private Runnable onComplete;
    private int pending;

    public void setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    public void showAvatarNotification(Activity activity, String firstAvatarUrl, String secondAvatarUrl) {
        pending = 2;
        preload(activity, firstAvatarUrl);
        preload(activity, secondAvatarUrl);
    }

    public void showSingleAvatarNotification(Activity activity, String avatarUrl) {
        pending = 1;
        preload(activity, avatarUrl);
    }

    private void preload(Activity activity, String url) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Glide.with(activity).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loaded();
                // Returning false leaves Glide's own handling of the result unchanged; the
                // listener only counts.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                loaded();
                return false;
            }
        }).preload();
    }

    private void loaded() {
        pending--;
        if (pending == 0 && onComplete != null) {
            onComplete.run();
        }
    }
}
