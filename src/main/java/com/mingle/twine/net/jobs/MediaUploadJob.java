/*
 * Each public method builds a Completable chain. put sends the local file with an HTTP PUT to the
 * storage URL plus key, and only when that succeeds is the matching server call made. run then
 * subscribes the chain on the io scheduler and passes errors to ErrorReporter. Photos also trigger
 * a user resync at the end, and one shared OkHttpClient serves every upload.
 */
package com.mingle.twine.net.jobs;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.net.config.ApiConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import shared.common.core.utils.ErrorReporter;

/**
 * Uploads a media file from the device to the media storage (ApiConfig.storageUrl, S3
 * style: PUT of the file's bytes under the key the server gave), then tells the server the photo
 * or video (or review screenshot) is uploaded. Work runs on the io scheduler; failures are reported.
 */
public final class MediaUploadJob {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final OkHttpClient client = new OkHttpClient();

    private MediaUploadJob() {
    }

    /** Once marked, the current user is reloaded: the server may have made it the primary photo. */
    public static void uploadPhoto(int photoId, String storagePath, String filePath) {
        // defer creates the server call only after the PUT completes, so a failed upload never
        // marks the photo.
        run(put(storagePath, filePath).andThen(Completable.defer(() -> TwineApiRepository.getInstance()
                .markPhotoUploaded(photoId, new Base(TwineApplication.getInstance()))))
                .andThen(Completable.fromAction(SyncUserJob::enqueueSync)));
    }

    public static void uploadVideo(int videoId, String storagePath, String filePath) {
        run(put(storagePath, filePath).andThen(Completable.defer(() -> TwineApiRepository.getInstance()
                .markVideoUploaded(videoId, new Base(TwineApplication.getInstance())))));
    }

    /**
     * The review screenshot: stored under its file name, then reported for the current user.
     */
    public static void uploadScreenshot(String filePath, String storagePath) {
        // The form is Base's fields with the storage path added as file_name. filePath comes first
        // here, unlike the other upload methods.
        run(put(storagePath, filePath).andThen(Completable.defer(() -> {
            Map<String, Object> form = new Base(TwineApplication.getInstance()).getFormFields();
            form.put("file_name", storagePath);
            return TwineApiRepository.getInstance()
                    .reviewScreenshotUploaded(CurrentUserManager.getInstance().getUser().getId(), form);
        })));
    }

    public static void uploadPhotoFile(String storagePath, String photoId, String filePath) {
        // A photoId that isn't a decimal integer throws NumberFormatException here, before any
        // upload starts.
        uploadPhoto(Integer.parseInt(photoId), storagePath, filePath);
    }

    private static Completable put(String storagePath, String filePath) {
        return Completable.fromAction(() -> {
            // Joins base and key with exactly one slash. A storageUrl without a trailing slash
            // gets one, and one leading slash is dropped from storagePath, so "/photos/a.jpg"
            // becomes "photos/a.jpg".
            String base = ApiConfig.storageUrl.endsWith("/") ? ApiConfig.storageUrl : ApiConfig.storageUrl + "/";
            String key = storagePath.startsWith("/") ? storagePath.substring(1) : storagePath;
            Request request = new Request.Builder()
                    .url(base + key)
                    .put(RequestBody.create(OCTET_STREAM, new File(filePath)))
                    .build();
            // try-with-resources closes the response. A non-2xx code becomes an IOException that
            // ends the chain with an error.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Upload of " + key + " failed: HTTP " + response.code());
                }
            }
        });
    }

    private static void run(Completable upload) {
        // The Disposable is dropped, so an upload can't be cancelled, and success does nothing
        // further.
        upload.subscribeOn(Schedulers.io()).subscribe(() -> {
        }, ErrorReporter::report);
    }
}
