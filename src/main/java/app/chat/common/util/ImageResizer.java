/*
 * Shrinks an image file in two steps: a power-of-two subsample while decoding, which keeps memory
 * low, then an exact scale to the limit. The result is written as JPEG into the app's cache.
 */
package app.chat.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Scales a photo down before upload.
 */
public final class ImageResizer {

    private ImageResizer() {
    }

    /**
     * Writes a JPEG copy of the image whose longer side is at most maxSize pixels, under the same
     * file name, to the cache folder and returns its path; null when the image cannot be read or
     * written.
     */
    public static String resize(Context context, String path, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the decoded longer side would still reach maxSize, so the
        // decoded image is never below the limit before exact scaling. A 4000x3000 image with
        // maxSize 1280 stops at 2 (2000x1500), then scales by 0.64 to 1280x960.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel for very long, thin images.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File folder = new File(context.getCacheDir(), "resized");
        // The copy keeps the source's file name, so resizing two files of the same name overwrites
        // the first copy.
        File out = new File(folder, new File(path).getName());
        folder.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
