/*
 * Builds and holds the Retrofit client for the app's backend API, and supplies the auth token and
 * error-body parsing that go with it. initRetrofit must run before getApi or parseError give
 * usable results. It builds an OkHttp client whose first interceptor stamps every request with a
 * User-Agent, and stamps requests to the API host with user-id and token headers. It then applies
 * the TLS 1.2 setup on older Android versions and creates the TwineApi proxy from the annotated
 * interface. getAuthToken is called on every request, and parseError reuses the same Gson
 * converter, so error bodies are read with the same snake_case naming as normal responses.
 */
package com.mingle.twine.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.ChannelSettings;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.CreditProduct;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.GDPRInformation;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.Label;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.FBAuthentication;
import com.mingle.twine.models.requests.GetInboxUsersProfile;
import com.mingle.twine.models.requests.GoogleAuthentication;
import com.mingle.twine.models.requests.Media;
import com.mingle.twine.models.requests.Register;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.models.requests.UpdateFeedSearchHidden;
import com.mingle.twine.models.requests.UpdateUserSetting;
import com.mingle.twine.models.requests.verify.TwineFeedback;
import com.mingle.twine.models.requests.verify.VerifyFacebook;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.models.response.FeedResponse;
import com.mingle.twine.models.response.GDPRStatus;
import com.mingle.twine.models.response.GetInboxUserIdResponse;
import com.mingle.twine.models.response.GoogleAccountModel;
import com.mingle.twine.models.response.LuckySpinClaimResponse;
import com.mingle.twine.models.response.LuckySpinRewards;
import com.mingle.twine.models.response.LuckySpinSettings;
import com.mingle.twine.models.response.NewsFromLastLogin;
import com.mingle.twine.models.response.PeopleNearMeResponse;
import com.mingle.twine.models.response.PlaceResponse;
import com.mingle.twine.models.response.SetPasswordRespone;
import com.mingle.twine.models.response.UnlockExpired;
import com.mingle.twine.models.response.VerifyAccount;
import com.mingle.twine.models.response.VideoFeedResponse;
import com.mingle.twine.models.response.charm.CharmUnViewedCount;
import com.mingle.twine.models.response.charm.CharmsResponse;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.utils.facebook.Utils;
import com.mingle.twine.utils.facebook.model.Album;
import com.mingle.twine.utils.facebook.model.Photo;
import com.mingle.twine.utils.ResetUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.annotation.Annotation;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import shared.common.core.utils.ErrorReporter;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class RetrofitHelper {

    /**
     * Null until initRetrofit runs. Each call to initRetrofit replaces it with a proxy bound to a
     * new client.
     */
    private TwineApi api;
    /**
     * Read by parseError to find the Gson converter and by the header interceptor to learn the API
     * host, so both need initRetrofit to have run first.
     */
    private Retrofit retrofit;

    /**
     * Tries three sources in order: the stored preference, then the loaded user, then the saved
     * auth result JSON. For example, with no stored token, no loaded user and an auth result of
     * {"auth_token":"abc"}, it returns "abc" and stores it, so the next call stops at the first
     * check.
     */
    public static String getAuthToken() {
        String token = AppPreferences.getAuthToken(TwineApplication.getInstance());

        // TextUtils.isEmpty treats null and "" alike, so an empty stored token falls through to
        // the other sources.
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        User currentUser = CurrentUserManager.getInstance().getUser();
        // The loaded user's token is returned as is, even if null, and it is not written to
        // preferences.
        if (currentUser != null) {
            return currentUser.getAuthToken();
        }

        // Reached only when there is no stored token and no user is loaded.
        String authResult = ResetUtils.getAuthResult();
        if (authResult != null && !"".equals(authResult)) {
            try {
                JSONObject authJson = new JSONObject(authResult);
                if (authJson.has("auth_token")) {
                    token = authJson.getString("auth_token");
                    // Caching the token here lets later calls return from the first check without
                    // parsing the JSON again.
                    AppPreferences.setAuthToken(TwineApplication.getInstance(), token);
                } else {
                    // A JSON object without the key gives null rather than the empty stored value.
                    token = null;
                }
            } catch (JSONException e) {
                // On malformed JSON the token keeps the value read from preferences, which is null
                // or empty at this point.
                ErrorReporter.log(e);
            }
        }

        return token;
    }

    /**
     * Maps camelCase fields to snake_case JSON keys, so a field authToken reads and writes
     * "auth_token". The Date adapter is registered so Date fields parse through Gson's built-in
     * date type adapter. initRetrofit uses this Gson for both requests and responses.
     */
    protected Gson createGson() {

        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();
    }

    /**
     * Returns "" only when the body is null or cannot be parsed, so callers can show the result
     * without a null check. A parsed error can still yield whatever getMessage holds.
     */
    public String getErrorMessage(ResponseBody errorBody) {
        BaseError error = parseError(errorBody);
        if (error != null) {
            return error.getMessage();
        }

        return "";
    }

    /**
     * Reading an OkHttp ResponseBody consumes its stream, so a given error body can be parsed
     * once. Callers should use either this or getErrorMessage on it, not both.
     */
    public BaseError parseError(ResponseBody body) {
        if (body == null) {
            return null;
        }

        // The empty annotation array asks Retrofit for a plain converter for BaseError, which
        // resolves to the Gson converter set up in initRetrofit.
        Converter<ResponseBody, BaseError> errorConverter = retrofit.responseBodyConverter(BaseError.class, new Annotation[0]);
        try {
            return errorConverter.convert(body);
        } catch (Exception e) {
            // Conversion failures are reported rather than thrown, so callers get null for an
            // unreadable body.
            ErrorReporter.report(e);
        }
        
        return null;
    }

    public TwineApi getApi() {
        return api;
    }

    /**
     * The strings passed in are captured by the interceptor and stay fixed for the life of this
     * client. Calling this method again builds a fresh client and replaces both retrofit and api.
     */
    public void initRetrofit(Context context, final String appName, final String deviceId, final String carrier, final String lang) {
        // common headers
        Interceptor headerInterceptor = chain -> {
            Request originRequest = chain.request();
            // Locale.US keeps the formatting stable whatever the device language. For example,
            // appName "App", deviceId "d1", release 9, brand "B", model "M", carrier "C" and lang
            // "en" give "App/<ver>(d1; Android 9; B; M; C; en)".
            String userAgent = String.format(Locale.US, "%s/%s(%s; %s %s; %s; %s; %s; %s)", appName, "5.9.0", deviceId, "Android", Build.VERSION.RELEASE, Build.BRAND, Build.MODEL, carrier, lang);
            // OkHttp rejects header values containing non-ASCII characters by throwing, so
            // characters outside 0x00–0x7F are stripped first. For example, a carrier "Café"
            // becomes "Caf".
            userAgent = userAgent.replaceAll("[^\\x00-\\x7F]", "");
            // The user and token are read per request rather than once, so logging in or out takes
            // effect without rebuilding the client.
            User user = CurrentUserManager.getInstance().getUser();
            String currentUserId = (user == null) ? null : String.valueOf(user.getId());
            // This may write the token to preferences the first time it is recovered from the
            // saved auth result.
            String authToken = getAuthToken();

            Request.Builder newRequest = originRequest.newBuilder();
            // The user id and token headers go only to the API's own host, so a full address on
            // another host (a Graph paging link) gets neither. The user id header is sent only
            // while a user is loaded. The token header is sent only when some source yields a
            // non-empty token.
            boolean apiHost = originRequest.url().host().equals(retrofit.baseUrl().host());
            if (apiHost && !TextUtils.isEmpty(currentUserId)) {
                newRequest.addHeader("x-uid", currentUserId);
            }

            if (apiHost && !TextUtils.isEmpty(authToken)) {
                newRequest.addHeader("Auth-Token", authToken);
            }

            // The User-Agent goes to every host, including absolute paging links that get no auth
            // headers.
            newRequest.addHeader("User-Agent", userAgent);

            // Passing the rebuilt request on means the interceptors added after this one see the
            // extra headers.
            return chain.proceed(newRequest.build());
        };

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor records nothing. Raising the level here is what
        // turns request logging on.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order they are added, so the header interceptor
        // always runs before the logging, maintenance and banned interceptors. Reads and connects
        // each wait up to 60 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(logging)
                .addInterceptor(new MaintenanceInterceptor())
                .addInterceptor(new BannedInterceptor(context));

        // This must happen before build, because the client takes its socket factory and
        // connection specs from the builder at that point.
        enableModernTls(builder);

        OkHttpClient client = builder.build();
        
        // Retrofit rejects a base URL whose path does not end in a slash. The Gson and RxJava2
        // factories are what let TwineApi methods return parsed models as Single, Observable or
        // Completable.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiConfig.BASE_URL)
                .build();
        
        // Retrofit generates the TwineApi implementation from the interface's annotations here.
        api = retrofit.create(TwineApi.class);
    }

    // Support TLS 1.2 for android versions below 5.1
    public static OkHttpClient.Builder enableModernTls(OkHttpClient.Builder client) {
        // Applies only to API levels 16 through 21. On 22 and above the builder is returned
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT < 22) {
            try {

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                // Anything other than exactly one X509TrustManager throws here. The throw is
                // caught below and logged, leaving the builder as it was.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{trustManager}, null);

                // Null arguments let the TLS 1.2 context use the default key managers, trust
                // managers and randomness source.
                SSLContext tls12Context = SSLContext.getInstance("TLSv1.2");
                tls12Context.init(null, null, null);

                // OkHttp takes the socket factory together with the trust manager that checks the
                // server certificates.
                client.sslSocketFactory(new Tls12SocketFactory(tls12Context.getSocketFactory()), trustManager);

                // Keeps the MODERN_TLS cipher suites but allows only the TLS 1.2 protocol for this
                // first spec.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> connectionSpecs = new ArrayList<>();
                connectionSpecs.add(cs);
                connectionSpecs.add(ConnectionSpec.COMPATIBLE_TLS);
                connectionSpecs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(connectionSpecs);
            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        // Returns the same builder it was given, so callers can chain calls or ignore the result.
        return client;
    }

    /**
     * Retrofit implements these methods in initRetrofit. A Single or Observable emits the parsed
     * body, a Completable signals only success or failure and discards the body, and a Call must
     * be executed or enqueued by the caller. Non-2xx responses fail the stream with the error
     * body, which parseError can read. The interceptor adds the Auth-Token and x-uid headers to
     * every call, while methods with an Action-Token parameter send that header themselves.
     */
    public interface TwineApi {
        /**
         * Paths starting with "/" resolve against the host root of ApiConfig.BASE_URL and drop any
         * path it contains. Paths without the slash, such as those in trackOpenPAScreen,
         * resetPassword, forgotPassword and checkRenewPurchase, resolve relative to the base URL's
         * path.
         */
        @Headers("Content-type: application/json")
        @GET("/v2/channels/{app_name}")
        Single<ChannelSettings> getChannelSettings(@Path("app_name") String appName, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v2/channels/{app_name}/rich_packages")
        Single<List<CreditProduct>> getRichPackagesAvailable(@Path("app_name") String appName, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/authentication")
        Single<User> authentication(@Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/authentication/login_with_email")
        Single<User> loginWithEmail(@QueryMap Map<String, Object> loginParams);

        /**
         * The caller supplies the Action-Token value for each call. The Register object is sent as
         * snake_case JSON.
         */
        @Headers("Content-type: application/json")
        @POST("/v2/users")
        Single<User> register(@Header("Action-Token") String token, @Body Register registerData);

        @Headers("Content-type: application/json")
        @POST("/v2/users/register_with_google")
        Single<User> registerWithGoogle(@Header("Action-Token") String token, @Body Register registerData);

        /**
         * Completable means the response body is ignored, and only the HTTP status decides
         * success.
         */
        @Headers("Content-type: application/json")
        @POST("/v2/authentication/logout")
        Completable logout(@QueryMap Map<String, Object> params);

        /**
         * Sends the whole User object through Gson, so every non-null field it holds is written to
         * the request.
         */
        @Headers("Content-type: application/json")
        @PUT("/v2/users/{user_id}")
        Observable<User> updateUser(@Path("user_id") int userId, @Body User user);
        
        /**
         * Shares the update endpoint with updateUser, but sends only the given map.
         */
        @Headers("Content-type: application/json")
        @PUT("/v2/users/{user_id}")
        Single<User> disconnectFacebook(@Path("user_id") int userId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/feedback")
        Completable sendFeedback(@Body TwineFeedback feedback);

        /**
         * This path has no version prefix and resolves from the host root like the others starting
         * with a slash.
         */
        @Headers("Content-type: application/json")
        @PUT("/users/{user_id}/update_location")
        Completable updateLocation(@Path("user_id") int userId,@Body TwineLocation location);

        @Headers("Content-type: application/json")
        @PUT("/v2/users/{user_id}/update_push_token")
        Completable updatePushToken(@Path("user_id") int userId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/users/{user_id}/review_screenshot_uploaded")
        Completable reviewScreenshotUploaded(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        /**
         * This method declares no Content-type header. The Gson converter labels the body as JSON
         * on its own.
         */
        @POST("/v2/public_users/{view_user_id}/viewed_profile_details")
        Completable markViewProfileDetails(@Path("view_user_id") int viewUserId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/charmed_by/{id}/viewed")
        Completable sendCharmViewedMessage(@Path("id") int id, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/charmed_by/seen_all")
        Completable sendCharmSeenAll(@Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @PUT("/v2/users/{user_id}/update_user_setting")
        Observable<Object> updateUserSetting(@Path("user_id") int userId, @Body UpdateUserSetting updateUserSetting);

        @Headers("Content-type: application/json")
        @PUT("/v2/users/{user_id}/update_feed_search_hidden")
        Observable<Object> updateFeedSearchHidden(@Path("user_id") int userId, @Body UpdateFeedSearchHidden updateFeedSearchHidden);

        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/update_feed_filter_labels")
        Observable<Object> updateFeedFilterLabels(@Path("user_id") int userId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/submit_labels")
        Observable<ArrayList<Label>> submitLabels(@Path("user_id") int userId, @Body Map<String, Object> labels);

        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/verify_facebook")
        Single<VerifyAccount> verifyFacebook(@Path("user_id") int userId, @Body VerifyFacebook verifyFacebook);

        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/verify_google")
        Single<VerifyAccount> verifyGoogle(@Path("user_id") int userId, @Body GoogleAuthentication params);


        @Headers("Content-type: application/json")
        @POST("/verification_photos")
        Completable createVerifiedPhotos(@Body Map<String, Object> photoIds);

        @Headers("Content-type: application/json")
        @POST("/photos")
        Observable<UserPhoto> createPhoto(@Body Media media);

        /**
         * Annotation order does not matter to Retrofit. DELETE carries its parameters in the query
         * string here.
         */
        @DELETE("/photos/{photo_id}")
        @Headers("Content-type: application/json")
        Completable deletePhoto(@Path("photo_id") int photoId, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @PUT("/v3/charmed_by/{charm_id}/hide")
        Single<Charm> hideCharms(@Path("charm_id") int charmId, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/photos/{photo_id}/make_primary")
        Completable makePhotoPrimary(@Path("photo_id") int id, @Body Base baseParam);

        @Headers("Content-type: application/json")
        @POST("/photos/{photo_id}/uploaded_photo")
        Completable markPhotoUploaded(@Path("photo_id") int id, @Body Base baseParam);

        @Headers("Content-type: application/json")
        @POST("/videos")
        Observable<UserVideo> createVideo(@Body Media media);

        @DELETE("/videos/{video_id}")
        @Headers("Content-type: application/json")
        Completable deleteVideo(@Path("video_id") int id, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/videos/{video_id}/uploaded_video")
        Completable markVideoUploaded(@Path("video_id") int id, @Body Base baseParam);

        @Headers("Content-type: application/json")
        @POST("/videos/{video_id}/make_primary")
        Completable makeVideoPrimary(@Path("video_id") int id, @Body Base param);

        @GET("/v2/users/{user_id}/inbox_user_info")
        Single<GetInboxUserIdResponse> getInboxUserId(@Path("user_id") int userId, @QueryMap Map<String, Object> param);

        @Headers("Content-type: application/json")
        @POST("/users/users_by_inbox_ids")
        Single<ArrayList<InboxUser>> getInboxUsersProfile(@Body GetInboxUsersProfile param);

        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/track_info_before_offline")
        Completable trackInfoBeforeOffline(@Path("user_id") int userId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v2/users/{user_id}/news_from_last_login")
        Single<NewsFromLastLogin> newsFromLastLogin(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        /**
         * Unlike the Rx methods, this returns a Call that the caller must execute or enqueue and
         * can cancel.
         */
        @Headers("Content-type: application/json")
        @GET("/v2/feeds/search")
        Call<ArrayList<FeedUser>> searchFeeds(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/users/users_by_ids")
        Single<ArrayList<FeedUser>> getUserProfileByUserId(@Query("ids[]") List<String> userIds, @QueryMap Map<String, Object> params);

        /**
         * Page and tag IDs go into the query string together with the extra parameters in the map.
         */
        @Headers("Content-type: application/json")
        @GET("/v2/users/users_by_tag_ids")
        Single<FeedResponse> getUserByTags(@Query("tag_ids[]") List<Integer> tagIds, @Query("page") int page, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/reset_unread_viewed_me_count")
        Completable resetUnreadViewedMeCount(@Path("user_id") int userId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/reset_unread_my_fans_count")
        Completable resetUnreadMyFansCount(@Path("user_id") int userId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/users/{user_id}/branchio_invited")
        Completable confirmBranchIOInvited(@Path("user_id") int userId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @PUT("/v3/charmed_by/{id}/reward")
        Single<Charm> getCharmReward(@Path("id") int id, @Body Map<String, Object> params);

        @GET("/v3/charmed_by/charm_unviewed_count")
        @Headers("Content-type: application/json")
        Single<CharmUnViewedCount> getCharmUnViewedCount(@QueryMap Map<String, Object> params);

        @GET("/v3/charmed_by/history")
        @Headers("Content-type: application/json")
        Single<CharmsResponse> loadOlderCharms(@QueryMap Map<String, Object> params);

        @GET("/v4/feeds")
        @Headers("Content-type: application/json")
        Single<ArrayList<FeedUser>> getFeeds(@QueryMap Map<String, Object> params);

        @GET("/whos_online")
        @Headers("Content-type: application/json")
        Single<FeedResponse> loadOnlineFeed(@QueryMap Map<String, Object> params);

        @GET("/new_members")
        @Headers("Content-type: application/json")
        Single<ArrayList<FeedUser>> getNewMembers(@QueryMap Map<String, Object> params);

        @GET("/feed_videos")
        @Headers("Content-type: application/json")
        Single<VideoFeedResponse> getVideoFeeds(@QueryMap Map<String, Object> params);

        @POST("v2/users/{user_id}/track_power_account_screen_view")
        Completable trackOpenPAScreen(@Path("user_id") int id, @Body Map<String, Object> params);

        /**
         * This path is relative, so it is appended to the base URL's path. The Action-Token header
         * is given per call.
         */
        @Headers("Content-type: application/json")
        @POST("v2/authentication/reset_password")
        Completable resetPassword(@Header("Action-Token") String token, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("v2/authentication/forgot_password")
        Completable forgotPassword(@Header("Action-Token") String token, @QueryMap Map<String, Object> params);

        @GET("/cities")
        @Headers("Content-type: application/json")
        Single<PlaceResponse> getPlaces(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/buy_unlock_fan")
        Single<UnlockExpired> unlockMyFans(@Path("user_id") int userId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/users/{user_id}/buy_unlock_viewed_me")
        Single<UnlockExpired> unlockViewedMe(@Path("user_id") int userId, @Body Map<String, Object> params);

        @GET("/v2/users/{user_id}/viewed_by_users")
        @Headers("Content-type: application/json")
        Single<ArrayList<FeedUser>> getViewedMe(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        @GET("/v2/users/{user_id}/my_fans")
        @Headers("Content-type: application/json")
        Single<ArrayList<FeedUser>> getMyFans(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        @GET("/v2/users/{user_id}/my_favorite_people")
        Single<ArrayList<FeedUser>> getPeopleILiked(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        @GET("/prewritten_messages")
        @Headers("Content-type: application/json")
        Single<List<IceBreakMessage>> getIceBreakerMessages(@QueryMap Map<String, Object> params);

        @GET("/v4/feeds/people_near_me_count")
        @Headers("Content-type: application/json")
        Single<PeopleNearMeResponse> getPeopleNearMeCount(@QueryMap Map<String, Object> params);

        /**
         * Sends the per-call Action-Token together with the path ID and the JSON body.
         */
        @Headers("Content-type: application/json")
        @POST("/v3/public_users/{target_user_id}/remind")
        Completable remind(@Header("Action-Token") String token, @Path("target_user_id") int targetUserId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v2/users/{user_id}/current_user_info")
        Single<User> reloadUserInfo(@Path("user_id") int userId, @QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/public_users/{user_id}/block")
        Completable blockUser(@Path("user_id") int userId, @Body Map<String, Object> params);


        @Headers("Content-type: application/json")
        @POST("/v2/public_users/{user_id}/unblock")
        Completable unblockUser(@Path("user_id") int userId,@Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/public_users/{flag_user_id}/flag")
        Completable flagUserV2(@Path("flag_user_id") int id,@Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v3/public_users/{flag_user_id}/flag")
        Completable flagUserV3(@Path("flag_user_id") int id,@Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/transactions/verify")
        Completable verifyTransactions(@Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v3/charms")
        Completable sendCharmMessage(@Header("Action-Token") String token, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v3/public_users/{target_user_id}/vote")
        Completable vote(@Header("Action-Token") String token, @Path("target_user_id") int targetUserId, @Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/random_rewards")
        Single<ArrayList<DiscountReward>> checkRandomReward(@Body Map<String, Object> params);

        @Headers("Content-type: application/json")
        @GET("/v2/users/google_account")
        Single<GoogleAccountModel> getGoogleAccountInfo(@QueryMap Map<String, Object> params);

        @Headers("Content-type: application/json")
        @POST("/v2/users/disconnect_google_account")
        Single<User> disconnectGoogle(@Body Map<String, Object> param);

        @Headers("Content-type: application/json")
        @POST("/v2/authentication/login_with_facebook")
        Single<User> authenticationWithFacebook(@Body FBAuthentication params);

        @Headers("Content-type: application/json")
        @POST("/v2/authentication/login_with_google")
        Single<User> authenticationWithGoogle(@Body GoogleAuthentication params);

        @GET
        Single<Utils.DataResult<Album>> getFbAlbumsNext(@Url String nextUrl);

        /**
         * Works like the album method: the next-page address comes from the previous Graph result
         * and is fetched as given.
         */
        @GET
        Single<Utils.DataResult<Photo>> getFbPhotosNext(@Url String nextUrl);

        @GET("/v3/onboarding")
        @Headers("Content-type: application/json")
        Single<OnBoarding> onBoarding(@QueryMap() Map<String, Object> params);

        @GET("/gdprs/status")
        Single<GDPRStatus> getGDPRStatus(@QueryMap Map<String, Object> params);

        @GET("/gdprs/configuration")
        Single<GDPRInformation> getGDPRInformation(@QueryMap Map<String, Object> params);

        /**
         * An Object result lets Gson parse the reply into generic maps and lists without a model
         * class.
         */
        @POST("/v2/users/accepted_gdpr")
        Single<Object> acceptGDPR(@Body Map<String, Object> params);


        @Headers("Content-type: application/json")
        @PUT("/v2/users/{id}/change_email_password")
        Single<SetPasswordRespone> setPassword(@Path("id") int userId, @QueryMap Map<String, Object> params);

        /**
         * Uses an Action-Token header per call, while the reward ID returned is claimed later
         * through claimLuckySpinReward.
         */
        @Headers("Content-type: application/json")
        @POST("/lucky_spin_rewards")
        Single<LuckySpinRewards> luckySpinReward(@Header("Action-Token") String token, @Body Map<String, Object> params);

        /**
         * The ID is a String here, so it is placed into the path as given.
         */
        @Headers("Content-type: application/json")
        @POST("/lucky_spin_rewards/{id}/claim")
        Single<LuckySpinClaimResponse> claimLuckySpinReward(@Path("id") String id, @Body Map<String, Object> params);

        @GET("/lucky_spin_settings")
        Single<LuckySpinSettings> luckySpinSettings(@QueryMap Map<String, Object> params);

        /**
         * The relative path and the String user ID differ from most methods here. The path
         * resolves under the base URL's own path.
         */
        @Headers("Content-type: application/json")
        @POST("v2/users/{id}/check_recurring_subscription")
        Completable checkRenewPurchase(@Path("id") String userId, @Body Map<String, Object> params);

        /**
         * Deleting the account also takes its parameters in the query string, since this DELETE
         * declares no body.
         */
        @DELETE("/v2/users/{user_id}")
        @Headers("Content-type: application/json")
        Completable deleteAccount(@Path("user_id") int id, @QueryMap Map<String, Object> params);
    }
}
