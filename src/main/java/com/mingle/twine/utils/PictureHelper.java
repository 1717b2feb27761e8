/*
 * Writes image bytes to a Uri and reports the result on the default EventBus, and loads a drawable
 * resource through Glide into a view's background. saveToUri posts a PictureTakenEvent carrying
 * the Uri on success; any throwable instead posts a PictureTakenEvent carrying the error, followed
 * by a DeepImpactEvent. A null Uri posts nothing. Both methods are static and share no state.
 */
package com.mingle.twine.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.eventbus.DeepImpactEvent;
import com.mingle.twine.models.eventbus.PictureTakenEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

public class PictureHelper {

    /**
     * This helper save bitmap to selected Uri
     *
     * @param output Uri target
     * @param data   bitmap data
     */
    public static void saveToUri(Uri output, byte[] data) {

        final Context context = TwineApplication.getInstance();

        try {

            if (output != null) {

                // A "file" Uri is written straight to disk after creating its parent directories;
                // any other scheme goes through the content resolver.
                if ("file".equals(output.getScheme())) {
                    File file = new File(output.getPath());
                    // A path with no parent throws here, and the catch below turns that into the
                    // error events.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(data);
                        fos.flush();
                        // The sync forces the bytes to storage before the success event is posted.
                        fos.getFD().sync();
                    }
                } else {
                    try (OutputStream outputStream = context.getContentResolver().openOutputStream(output)) {
                        // When no stream is returned, nothing is written and the error events are
                        // posted.
                        if (outputStream == null) {
                            throw new FileNotFoundException(output.toString());
                        }
                        outputStream.write(data);
                        outputStream.flush();
                    }
                }
                // This is posted only after the try-with-resources block has closed the stream.
                EventBus.getDefault().post(new PictureTakenEvent(output));
            }
        } catch (Throwable err) {
            // Because Throwable is caught, a null data array also ends as these two events rather
            // than a crash.
            EventBus.getDefault().post(new PictureTakenEvent(err));
            EventBus.getDefault().post(new DeepImpactEvent(err));
        }
    }

    /**
     * Set view background from resource
     *
     * @param context   activity context
     * @param container background container
     * @param backgroundId backgroundId
     */
    public static void loadBackground(Context context, final View container, int backgroundId) {
        // Glide loads the resource asynchronously, and the view's background changes only once the
        // drawable is ready.
        Glide.with(context)
                .load(Integer.valueOf(backgroundId))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        container.setBackground(resource);
                    }
                });
    }

}
