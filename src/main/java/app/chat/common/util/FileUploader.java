/*
 * Uploads message media to the storage bucket with signed PUT requests and turns the outcome into
 * a status. Each public method builds the object key from folder and file name and gets the bytes,
 * either read from a path or compressed from a bitmap. It then hands them to put, which dates and
 * signs the request with the given SignatureBuilder and sends it on a shared client. A failed
 * read, a network error or a non-2xx answer comes back as false, so callers get "error" (or null
 * for video) instead of an exception.
 */
package app.chat.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mingle.twine.net.config.ApiConfig;

import app.chat.common.auth.SignatureBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts a message's media into the storage bucket (ApiConfig.inboxS3Endpoint) under
 * folder/file name; they are read back at ApiConfig.inboxS3CdnAddress + folder/file name.
 * The photo, audio and thumbnail uploads answer "successful" or "error".
 */
public final class FileUploader {
    /**
     * One client for all uploads, so connections and threads are shared between calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private FileUploader() {
    }

    public static String uploadPhoto(String bucket, String path, String thumbnailPath, String folder, SignatureBuilder signer) {
        // Photos are read with no Context, so only plain file paths work; a content: URI fails the
        // read and the upload answers error.
        boolean ok = put(bucket, folder + "/" + new File(path).getName(), "image/jpeg", read(null, path), signer);
        // The thumbnail is sent only after the photo succeeded, under a thumb_ prefix: photo
        // /x/a.jpg and thumbnail /x/b.jpg in folder f give keys f/a.jpg and f/thumb_b.jpg.
        if (ok && thumbnailPath != null) {
            ok = put(bucket, folder + "/thumb_" + new File(thumbnailPath).getName(), "image/jpeg", read(null, thumbnailPath), signer);
        }
        return ok ? "successful" : "error";
    }

    public static String uploadAudio(String bucket, String audioPath, String fileName, String folder, SignatureBuilder signer) {
        return put(bucket, folder + "/" + fileName, "audio/mp4", read(null, audioPath), signer) ? "successful" : "error";
    }

    public static String uploadVideoThumbnail(String bucket, Bitmap thumbnail, String fileName, String folder, SignatureBuilder signer) {
        if (thumbnail == null) {
            return "error";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100; the key appends .jpg, so fileName v1 in folder f becomes
        // f/thumb_v1.jpg.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return put(bucket, folder + "/thumb_" + fileName + ".jpg", "image/jpeg", out.toByteArray(), signer) ? "successful" : "error";
    }

    /**
     * Returns the video's CDN address, or null when the upload failed.
     */
    public static String uploadVideo(Context context, String bucket, String videoPath, String fileName, String folder, SignatureBuilder signer) {
        String key = folder + "/" + fileName;
        return put(bucket, key, "video/mp4", read(context, videoPath), signer) ? ApiConfig.inboxS3CdnAddress + key : null;
    }

    private static byte[] read(Context context, String path) {
        if (path == null) {
            return null;
        }
        // With a Context, content: URIs open through the ContentResolver; any other path is opened
        // as a file. Try-with-resources closes the stream either way.
        try (InputStream in = context != null && path.startsWith("content:")
                ? context.getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The whole file is held in memory; read returns -1 at the end of the stream, which
            // stops the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean put(String bucket, String key, String contentType, byte[] data, SignatureBuilder signer) {
        if (data == null) {
            return false;
        }
        // Built per call because SimpleDateFormat is not thread-safe; the US locale and GMT zone
        // keep day and month names in English and the zone fixed, as the signed Date header needs.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String resource = "/" + bucket + "/" + key;
        Request request = new Request.Builder()
                .url(ApiConfig.inboxS3Endpoint + resource)
                .header("Date", date)
                .header("Authorization", signer.authorization("PUT", contentType, date, resource))
                .put(RequestBody.create(MediaType.parse(contentType), data))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // Any 2xx status counts as stored; the response is closed before the method returns.
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }
}
