/*
 * A lazily created singleton builds Graph URLs for the albums and photos edges, runs the blocking
 * OkHttp request inside an RxJava Single, and hands the parsed list and next-page address to an
 * FbDataCallback. hasPermission checks the FacebookSession token and granted scopes against
 * PERMISSION_LOGIN. One OkHttpClient, one Gson and one session are kept for the instance's whole
 * lifetime.
 */
package com.mingle.twine.utils.facebook;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.social.facebook.FacebookSession;
import com.mingle.twine.utils.facebook.model.Album;
import com.mingle.twine.utils.facebook.model.Photo;
import com.mingle.twine.utils.rx.SchedulerProvider;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the signed-in user's albums and photos from the Graph API at ApiConfig.facebookGraphUrl.
 * Facebook is a sign-in service that this build does not reach: the address points at the
 * stand-in server's Graph routes. Only the first page of an edge comes from here; the following
 * pages are read from their "next" address through TwineApiRepository.
 */
public class FacebookHelper {

    /**
     * The scopes asked for at login; hasPermission requires every one of them.
     */
    public static final List<String> PERMISSION_LOGIN = Arrays.asList("public_profile", "user_photos");

    /**
     * The fields query parameter limits each response to these keys.
     */
    private static final String ALBUM_FIELDS = "id,name,count,picture";
    private static final String PHOTO_FIELDS = "id,picture,source";

    private static FacebookHelper instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * JSON keys in snake_case fill the camelCase fields of the model classes.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    private final FacebookSession session = new FacebookSession();

    /**
     * synchronized, so two threads cannot create two instances.
     */
    public static synchronized FacebookHelper getInstance() {
        if (instance == null) {
            instance = new FacebookHelper();
        }
        return instance;
    }

    /**
     * True when the current session holds every permission of PERMISSION_LOGIN.
     */
    public boolean hasPermission() {
        // An empty or missing token fails at once; otherwise every scope in PERMISSION_LOGIN must
        // be granted.
        return !TextUtils.isEmpty(session.getAccessToken())
                && session.getGrantedPermissions().containsAll(PERMISSION_LOGIN);
    }

    public void fetchAlbums(FbDataCallback<Album> callback) {
        fetch("me/albums", ALBUM_FIELDS, new TypeToken<Utils.DataResult<Album>>() {
        }.getType(), callback);
    }

    public void fetchPhotos(String albumId, FbDataCallback<Photo> callback) {
        // The album id becomes a path segment, e.g. "123" reads the edge 123/photos.
        fetch(albumId + "/photos", PHOTO_FIELDS, new TypeToken<Utils.DataResult<Photo>>() {
        }.getType(), callback);
    }

    private <T> void fetch(String edge, String fields, Type type, FbDataCallback<T> callback) {
        // Called on the caller's thread before the request starts.
        callback.onStart();
        // Example: the edge me/albums gives
        // facebookGraphUrl/me/albums?fields=id%2Cname%2Ccount%2Cpicture&access_token=<token>,
        // because appendQueryParameter percent-encodes the values.
        String url = Uri.parse(ApiConfig.facebookGraphUrl + "/" + edge).buildUpon()
                .appendQueryParameter("fields", fields)
                .appendQueryParameter("access_token", session.getAccessToken())
                .build().toString();
        // The blocking call runs inside fromCallable, so it starts only on subscribe and runs on
        // the thread that applySchedulers chooses. A missing paging block yields a null next
        // address, and any thrown error reaches onError with its message, which may be null.
        Single.fromCallable(() -> this.<T>get(url, type))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(result -> callback.onSuccess(result.data,
                        result.paging != null ? result.paging.getNext() : null),
                        throwable -> callback.onError(throwable.getMessage()));
    }

    private <T> Utils.DataResult<T> get(String url, Type type) throws IOException {
        // try-with-resources closes the response and its body on every path.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // The body is read before the status check so that an error body can be parsed too.
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                // Graph errors come as {"error": {"message": ..., "code": ...}}.
                JsonObject error = gson.fromJson(body, JsonObject.class);
                throw new IOException(error != null && error.has("error")
                        ? error.getAsJsonObject("error").get("message").getAsString()
                        : "HTTP " + response.code());
            }
            // type carries the generic DataResult<T>, so Gson builds the right item class.
            return gson.fromJson(body, type);
        }
    }

    /**
     * Results of a Graph read, delivered on the main thread. nextCursor is the address of the
     * next page, or null on the last one.
     */
    public interface FbDataCallback<T> {
        void onStart();

        void onError(String errorMessage);

        void onSuccess(List<T> data, String nextCursor);
    }
}
