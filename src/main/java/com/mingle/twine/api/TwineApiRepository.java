/*
 * Wraps the app's remote HTTP API as RxJava Single, Completable and Observable calls, one public
 * method per endpoint, reached through a lazily created singleton. Most methods start from the
 * form fields of a newly built Base, add keys for that request, sometimes compute a signature with
 * ListUtils over the map, and pass everything to one of three RetrofitHelper.TwineApi instances.
 * All three API fields start null and must be set through their setters before any method that
 * uses them is called. Most returned streams are composed with
 * SchedulerProvider.applySchedulers(); some only subscribe on Schedulers.io() or get no scheduler
 * here, and several methods subscribe on their own so the request runs without a caller.
 */
package com.mingle.twine.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.ChannelSettings;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.CreditProduct;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.Label;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.TwineConstants;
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
import com.mingle.twine.models.response.FeedResponse;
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
import com.mingle.twine.net.RetrofitHelper;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.facebook.Utils;
import com.mingle.twine.utils.facebook.model.Album;
import com.mingle.twine.utils.facebook.model.Photo;
import com.mingle.twine.utils.observer.SimpleCompletableObserver;
import com.mingle.twine.utils.observer.SimpleObserver;
import com.mingle.twine.utils.rx.SchedulerProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no per-request state: each method builds its own form map and returns a new stream, so the
 * only shared state is the three injected API instances.
 */
public class TwineApiRepository {
    /**
     * Default client for nearly every endpoint; a NullPointerException follows if any such method
     * runs before setApi has been called.
     */
    private RetrofitHelper.TwineApi api;
    /**
     * Used only by disconnectFacebook, so setFacebookApi must be called before that method runs.
     */
    private RetrofitHelper.TwineApi facebookApi;
    /**
     * Used only by updateUser, so setUserApi must be called before that method runs.
     */
    private RetrofitHelper.TwineApi userApi;

    /**
     * Builds a new Base from the application instance on every call, so each request starts its
     * form fields from a fresh Base and not from one shared between requests.
     */
    private static Base createBase() {
        return new Base(TwineApplication.getInstance());
    }

    //region Singleton
    public static TwineApiRepository getInstance() {
        // The holder class is initialised by the JVM on the first call here, which creates the
        // single instance lazily; class initialisation runs once, so concurrent first calls still
        // get the same object.
        return InstanceHolder.instance;
    }

    /**
     * Initialisation-on-demand holder: the instance is not created when the outer class loads,
     * only when getInstance first touches this nested class.
     */
    private static class InstanceHolder {
        private static final TwineApiRepository instance = new TwineApiRepository();
    }

    /**
     * Replaces the client used by updateUser; later calls use the new one, while streams already
     * built keep the client they were built with.
     */
    public void setUserApi(RetrofitHelper.TwineApi userApi) {
        this.userApi = userApi;
    }

    public void setFacebookApi(RetrofitHelper.TwineApi facebookApi) {
        this.facebookApi = facebookApi;
    }

    public void setApi(RetrofitHelper.TwineApi api) {
        this.api = api;
    }
    //endregion

    //region Call API

    /**
     * Get next albums by url
     */
    public Single<Utils.DataResult<Album>> getNextAlbums(String nextUrl) {
        // Pagination helpers send the next-page URL as given and add no Base form fields, unlike
        // most other calls.
        return api.getFbAlbumsNext(nextUrl).compose(SchedulerProvider.applySchedulers());
    }

    /**
     * Get next album photos by url
     */
    public Single<Utils.DataResult<Photo>> getNextPhotos(String nextUrl) {
        return api.getFbPhotosNext(nextUrl).compose(SchedulerProvider.applySchedulers());
    }

    /**
     * Get the inbox user id of a user
     */
    public Single<GetInboxUserIdResponse> getInboxUserId(int userId) {
        // Each call builds its own map, so keys added by other methods never leak into this
        // request.
        Map<String, Object> formField = createBase().getFormFields();
        return api.getInboxUserId(userId, formField).compose(SchedulerProvider.applySchedulers());
    }

    /**
     * Mark all charms seen
     */
    public Completable markAllCharmsSeen() {
        Map<String, Object> formFields = createBase().getFormFields();
        return api.sendCharmSeenAll(formFields).compose(SchedulerProvider.applySchedulers());
    }

    /**
     * Update push token
     */
    public void updatePushToken(int userId, Map<String, Object> formFields) {
        // Fire-and-forget: the request is subscribed here and nothing is returned, so the caller
        // cannot see completion or failure; the same pattern is used by trackOpenPAScreen,
        // deletePhoto and deleteVideo.
        api.updatePushToken(userId, formFields).compose(SchedulerProvider.applySchedulers()).subscribe(new SimpleCompletableObserver());
    }

    /**
     * Reset unread my fans count
     */
    public Completable resetUnreadMyFansCount(int userId) {
        return api.resetUnreadMyFansCount(userId, createBase().getFormFields()).compose(SchedulerProvider.applySchedulers());
    }

    /**
     * Reset unread viewed me count
     */
    public Completable resetUnreadViewedMeCount(int userId) {
        return api.resetUnreadViewedMeCount(userId, createBase().getFormFields()).compose(SchedulerProvider.applySchedulers());
    }

    /**
     * Update charm seen to server
     */
    public Completable sendCharmViewedMessage(int charmId) {
        Map<String, Object> formFields = createBase().getFormFields();
        return api.sendCharmViewedMessage(charmId, formFields).compose(SchedulerProvider.applySchedulers());
    }

    /**
     * Tracking open PA screen
     */
    public void trackOpenPAScreen(int itemId) {
        api.trackOpenPAScreen(itemId, createBase().getFormFields()).compose(SchedulerProvider.applySchedulers()).subscribe(new SimpleCompletableObserver());
    }

    /**
     * Unblock user
     */
    public Completable unblockUser(int userBlockId) {
        return api.unblockUser(userBlockId, createBase().getFormFields()).compose(SchedulerProvider.applySchedulers());
    }

    /**
     * Vote user
     */
    public Completable vote(int userId) {
        Map<String, Object> formFields = createBase().getFormFields();
        // The signature is computed from the base fields plus the user id passed as a string (for
        // userId 42 the value is "42"); the id goes into the path and is not put into the map.
        String signature = ListUtils.createSignature(formFields, TwineConstants.METHOD_VOTE, String.valueOf(userId));
        return api.vote(signature, userId, formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Single<ArrayList<FeedUser>> getMyFans(int userId, int page) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("page", page);
        // Only subscribeOn(Schedulers.io()) is applied, not SchedulerProvider.applySchedulers(),
        // so the caller decides which thread receives the result; getViewedMe, loadOnlineFeed and
        // getFeeds work the same way.
        return api.getMyFans(userId, map).subscribeOn(Schedulers.io());
    }

    /**
     * The Disposable returned by subscribe below is deliberately discarded, which this annotation
     * tells lint to accept.
     */
    @SuppressLint("CheckResult")
    public void markViewProfileDetails(int id, String screen) {
        // screen is added only when it is non-empty.
        Map<String, Object> map = createBase().getFormFields();
        if (!TextUtils.isEmpty(screen)) {
            map.put("viewed_on_screen", screen);
        }
        // Both lambdas are empty, so completion and any error are ignored; the caller gets no
        // result.
        api.markViewProfileDetails(id, map).compose(SchedulerProvider.applySchedulers()).subscribe(() -> {
        }, e -> {
        });
    }

    public Single<ArrayList<FeedUser>> getViewedMe(int userId, int page) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("page", page);
        return api.getViewedMe(userId, map).subscribeOn(Schedulers.io());
    }

    public Single<Charm> hideCharms(int charmId) {
        Map<String, Object> map = createBase().getFormFields();
        return api.hideCharms(charmId, map).compose(SchedulerProvider.applySchedulers());
    }

    public Single<FeedResponse> loadOnlineFeed(int page) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("page", page);
        return api.loadOnlineFeed(map).subscribeOn(Schedulers.io());
    }

    public Single<Charm> getCharmReward(int id) {
        Map<String, Object> map = createBase().getFormFields();
        // The id is sent twice, once in the path and once as the "id" form field.
        map.put("id", id);
        return api.getCharmReward(id, map).compose(SchedulerProvider.applySchedulers());
    }

    public Single<ArrayList<FeedUser>> getFeeds(int page) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("page", page);
        // Always sends default_show_filter_country=true with the page; getNewMembers sends the
        // same flag but no page.
        map.put("default_show_filter_country", true);
        return api.getFeeds(map).subscribeOn(Schedulers.io());
    }

    public Single<User> reloadUserInfo(int id, Map<String, Object> map) {
        // Uses the caller's map as is, with no Base fields added and no scheduler applied, so the
        // caller must supply both; verifyTransactions, reviewScreenshotUploaded, markVideoUploaded
        // and markPhotoUploaded behave the same.
        return api.reloadUserInfo(id, map);
    }

    public Completable remindUser(int id) {
        Map<String, Object> map = createBase().getFormFields();
        // receiver_id is put before signing, so it is part of the map the signature is computed
        // from, and the id is also passed as the signing value.
        map.put("receiver_id", id);
        String signature = ListUtils.createSignature(map, TwineConstants.METHOD_REMIND, String.valueOf(id));
        return api.remind(signature, id, map).compose(SchedulerProvider.applySchedulers());
    }

    public Completable verifyTransactions(Map<String, Object> data) {
        return api.verifyTransactions(data);
    }

    public Completable reviewScreenshotUploaded(int userId, Map<String, Object> formFields) {
        return api.reviewScreenshotUploaded(userId, formFields);
    }

    public Observable<ArrayList<Label>> submitLabels(int userId, Map<String, Object> formFields) {
        // share() lets the internal subscriber below and any caller subscribed at the same time
        // use one upstream request.
        Observable<ArrayList<Label>> shareObservable = api.submitLabels(userId, formFields)
                .compose(SchedulerProvider.applySchedulers()).share();
        // Subscribe once so the request runs even if the caller does not subscribe
        shareObservable.subscribe(new SimpleObserver());
        return shareObservable;
    }

    public Single<CharmsResponse> loadOlderCharms(String offsetTime, boolean loadOldest) {
        Map<String, Object> map = createBase().getFormFields();
        // Example: offsetTime "t" with loadOldest true sends oldest_charmed_at=t; with false it
        // sends newest_charmed_at=t; a null or empty offsetTime sends neither key.
        if (!TextUtils.isEmpty(offsetTime)) {
            if (loadOldest) {
                map.put("oldest_charmed_at", offsetTime);
            } else {
                map.put("newest_charmed_at", offsetTime);
            }
        }

        return api.loadOlderCharms(map).compose(SchedulerProvider.applySchedulers());
    }

    public Completable sendCharmMessage(int receiverId, String charmType) {
        Map<String, Object> formFields = createBase().getFormFields();
        formFields.put("receiver_id", receiverId);
        // Both receiver_id and charm_type are in the map before the signature is computed, and the
        // receiver id string is the signing value.
        formFields.put("charm_type", charmType);

        String signature = ListUtils.createSignature(formFields, TwineConstants.METHOD_CHARM_CREATE, String.valueOf(receiverId));
        return api.sendCharmMessage(signature, formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Single<LuckySpinRewards> getLuckySpinReward(String userWatchedVideo) {
        Map<String, Object> formFields = createBase().getFormFields();
        formFields.put("user_watched_video", userWatchedVideo);
        // The watched-video flag is both a form field and the signing value, so both are taken
        // from the same string.
        String signature = ListUtils.createSignature(formFields, TwineConstants.METHOD_SPIN_THE_WHEEL, userWatchedVideo);
        return api.luckySpinReward(signature, formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Single<VideoFeedResponse> getVideoFeeds(int page) {
        Map<String, Object> formFields = createBase().getFormFields();
        formFields.put("page", page);
        return api.getVideoFeeds(formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Completable trackInfoBeforeOffline(int id, Map<String, Object> map) {
        return api.trackInfoBeforeOffline(id, map).compose(SchedulerProvider.applySchedulers());
    }

    public Single<User> disconnectGoogle(Map<String, Object> formFields) {
        return api.disconnectGoogle(formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Single<UnlockExpired> unlockViewedMe(int userId, int duration) {
        Map<String, Object> map = createBase().getFormFields();
        // The duration is sent as a string, e.g. 7 becomes "7"; unlockMyFans does the same.
        map.put("duration", String.valueOf(duration));
        return api.unlockViewedMe(userId, map).compose(SchedulerProvider.applySchedulers());
    }

    public Completable makeVideoPrimary(int id, Base base) {
        // The caller supplies the Base here instead of this method building one, so the request
        // carries whatever that Base holds.
        return api.makeVideoPrimary(id, base).compose(SchedulerProvider.applySchedulers());
    }

    public Single<UnlockExpired> unlockMyFans(int userId, int duration) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("duration", String.valueOf(duration));
        return api.unlockMyFans(userId, map).compose(SchedulerProvider.applySchedulers());
    }

    public Completable logout() {
        return api.logout(createBase().getFormFields()).compose(SchedulerProvider.applySchedulers());
    }

    public void deletePhoto(int id, Map<String, Object> formFields) {
        api.deletePhoto(id, formFields).compose(SchedulerProvider.applySchedulers()).subscribe(new SimpleCompletableObserver());
    }

    public Completable deleteAccount(int id) {
        Map<String, Object> map = createBase().getFormFields();
        return api.deleteAccount(id, map).compose(SchedulerProvider.applySchedulers());
    }

    public Single<NewsFromLastLogin> getNewsFromLastLogin(int id, Map<String, Object> map) {
        return api.newsFromLastLogin(id, map).compose(SchedulerProvider.applySchedulers());
    }

    public Single<GoogleAccountModel> getGoogleAccountInfo(Map<String, Object> formFields) {
        return api.getGoogleAccountInfo(formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Single<OnBoarding> getOnBoarding(Map<String, Object> formFields) {
        return api.onBoarding(formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Completable blockUser(int userBlockId) {
        return api.blockUser(userBlockId, createBase().getFormFields()).compose(SchedulerProvider.applySchedulers());
    }

    public Observable<UserVideo> createVideo(Media media) {
        return api.createVideo(media).compose(SchedulerProvider.applySchedulers());
    }

    public void deleteVideo(int id, Map<String, Object> formFields) {
        api.deleteVideo(id, formFields).compose(SchedulerProvider.applySchedulers()).subscribe(new SimpleCompletableObserver());
    }

    public Single<User> disconnectFacebook(int id, Map<String, Object> formFields) {
        // The only call routed through facebookApi instead of api.
        return facebookApi.disconnectFacebook(id, formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Completable resetPassword(String token, String password) {
        // Base fields come first so the signature below is computed over them together with the
        // token.
        Map<String, Object> map = createBase().getFormFields();

        String signature = "";
        // With a null token the request still goes out, with no reset_password_token field and the
        // signature left at its initial value.
        if (token != null) {
            map.put("reset_password_token", token);
            signature = ListUtils.createSignature(map, TwineConstants.METHOD_RESET_PASSWORD, token);
        }

        if (password != null) {
            // The password is put into the map only after the signature has been computed.
            map.put("password", password);
        }
        return api.resetPassword(signature, map).compose(SchedulerProvider.applySchedulers());
    }

    public Completable markVideoUploaded(int id, Base baseForm) {
        return api.markVideoUploaded(id, baseForm);
    }

    public Completable flagUser(int userId, String reason) {
        Map<String, Object> formFields = createBase().getFormFields();
        // Example: "spam" goes to the V3 endpoint with a reason field; null, "" or "None" (matched
        // ignoring case) go to V2 with no reason.
        if (!TextUtils.isEmpty(reason) && !"none".equalsIgnoreCase(reason)) {
            formFields.put("reason", reason);
            return api.flagUserV3(userId, formFields).compose(SchedulerProvider.applySchedulers());
        } else {
            return api.flagUserV2(userId, formFields).compose(SchedulerProvider.applySchedulers());
        }
    }

    public Single<PlaceResponse> getPlaces(String countryCode, String cityName) {
        // A plain HashMap is used, so this request carries only country_code and city_name and
        // none of the Base form fields; null arguments are put as given.
        Map<String, Object> map = new HashMap<>();
        map.put("country_code", countryCode);
        map.put("city_name", cityName);
        return api.getPlaces(map).compose(SchedulerProvider.applySchedulers());
    }

    public Single<ArrayList<FeedUser>> getNewMembers() {
        Map<String, Object> formFields = createBase().getFormFields();
        formFields.put("default_show_filter_country", true);
        return api.getNewMembers(formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Completable markPhotoUploaded(int id, Base baseForm) {
        return api.markPhotoUploaded(id, baseForm);
    }

    public Single<CharmUnViewedCount> getCharmUnViewedCount(Map<String, Object> formFields) {
        return api.getCharmUnViewedCount(formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Single<List<CreditProduct>> getRichPackagesAvailable(String countryCode, String paymentType) {
        Map<String, Object> formFields = createBase().getFormFields();
        if (!TextUtils.isEmpty(countryCode)) {
            // The country code is uppercased with Locale.US, e.g. "vn" becomes "VN", so the result
            // does not depend on the device locale; an empty or null code is left out.
            formFields.put("country_code", countryCode.toUpperCase(Locale.US));
        }

        if (!TextUtils.isEmpty(paymentType)) {
            formFields.put("payment_type", paymentType);
        }
        // The path segment is the fixed literal "meetmarket", not taken from any argument.
        return api.getRichPackagesAvailable("meetmarket", formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Single<PeopleNearMeResponse> getPeopleNearMeCount() {
        Map<String, Object> formFields = createBase().getFormFields();
        return api.getPeopleNearMeCount(formFields).compose(SchedulerProvider.applySchedulers());
    }

    /* Login with email */
    public Single<User> loginWithEmail(String email, String password) {
        Map<String, Object> map = createBase().getFormFields();
        // A null email or password is omitted rather than sent. The email is lowercased with
        // Locale.US, whatever the device locale.
        if (email != null)
            map.put("email", email.toLowerCase(Locale.US));
        if (password != null)
            map.put("password", password);
        return api.loginWithEmail(map).compose(SchedulerProvider.applySchedulers());
    }

    public Single<List<IceBreakMessage>> getIceBreakerMessages() {
        Map<String, Object> map = createBase().getFormFields();
        return api.getIceBreakerMessages(map).compose(SchedulerProvider.applySchedulers());
    }

    /* Send feedback */
    public Completable sendFeedback(TwineFeedback twineFeedback) {
        return api.sendFeedback(twineFeedback).compose(SchedulerProvider.applySchedulers());
    }

    public Completable checkRenewPurchase(int creditTransactionId) {
        Map<String, Object> map = createBase().getFormFields();
        // The path takes the current user's id; the transaction id goes in the body.
        map.put("credit_transaction_id", creditTransactionId);
        return api.checkRenewPurchase(CurrentUserManager.getInstance().getUserIdAsString(), map).compose(SchedulerProvider.applySchedulers());
    }

    public Single<User> authenticate(Map<String, Object> formField) {
        return api.authentication(formField).compose(SchedulerProvider.applySchedulers());
    }

    public Single<User> authenticateWithFacebook(FBAuthentication fbAuthentication) {
        return api.authenticationWithFacebook(fbAuthentication).compose(SchedulerProvider.applySchedulers());
    }

    public Completable forgotPassword(String email) {
        Map<String, Object> map = createBase().getFormFields();
        String signature = "";
        if (email != null) {
            email = email.toLowerCase(Locale.US);
            map.put("email", email);

            signature = ListUtils.createSignature(map, TwineConstants.METHOD_FORGOT_PASSWORD, email);
        }

        // A null email sends the request with no email field and the signature left at its initial
        // value.
        return api.forgotPassword(signature, map).compose(SchedulerProvider.applySchedulers());
    }

    public Single<LuckySpinSettings> getLuckySpinSettings() {
        Map<String, Object> map = createBase().getFormFields();
        return api.luckySpinSettings(map).compose(SchedulerProvider.applySchedulers());
    }

    public Single<User> authenticateWithGoogle(GoogleAuthentication googleAuthentication) {
        return api.authenticationWithGoogle(googleAuthentication).compose(SchedulerProvider.applySchedulers());
    }

    /**
     * An action of 3 uses the Google registration endpoint; any other value, including 0 or
     * negatives, falls through to the plain create endpoint. Both signatures are salted over
     * register.getFormFields() with the same salt.
     */
    public Single<User> registerUser(Register register, int action) {
        // action 3 registers with a Google account
        if (action == 3) {
            // The signature is computed from the Register's form fields while the whole Register
            // object is sent as the body, so both come from the same object.
            return api.registerWithGoogle(ListUtils.createSaltedSignature(TwineConstants.METHOD_GOOGLE, register.getFormFields(),
                    TwineConstants.NEW_SALT, null), register).compose(SchedulerProvider.applySchedulers());
        } else {
            return api.register(ListUtils.createSaltedSignature(TwineConstants.METHOD_USER_CREATE, register.getFormFields(), TwineConstants.NEW_SALT, null), register)
                    .compose(SchedulerProvider.applySchedulers());
        }
    }

    public Single<ChannelSettings> getChannelSettings(String appName) {
        Map<String, Object> map = createBase().getFormFields();
        return api.getChannelSettings(appName, map).compose(SchedulerProvider.applySchedulers());
    }

    public Completable confirmBranchIOInvited(int id, Map<String, Object> map) {
        return api.confirmBranchIOInvited(id, map).compose(SchedulerProvider.applySchedulers());
    }

    public Observable<User> updateUser(int id, User user) {
        // The only call routed through userApi instead of api.
        Observable<User> userObservable = userApi.updateUser(id, user)
                .compose(SchedulerProvider.applySchedulers())
                .share();
        // Subscribe once so the request runs even if the caller does not subscribe
        userObservable.subscribe(new SimpleObserver());
        return userObservable;
    }

    public Single<ArrayList<FeedUser>> getPeopleILiked(int userId, int page) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("page", page);
        // Unlike getMyFans and getViewedMe, this paged list uses
        // SchedulerProvider.applySchedulers() rather than subscribeOn alone.
        return api.getPeopleILiked(userId, map).compose(SchedulerProvider.applySchedulers());
    }

    public Observable<Object> updateFeedSearchHidden(int id, UpdateFeedSearchHidden updateFeedSearchHidden) {
        // Same share-and-self-subscribe pattern as submitLabels and updateUser, so the update
        // request runs even when nobody subscribes.
        Observable<Object> objectObservable = api.updateFeedSearchHidden(id, updateFeedSearchHidden)
                .compose(SchedulerProvider.applySchedulers())
                .share();
        // Subscribe once so the request runs even if the caller does not subscribe
        objectObservable.subscribe(new SimpleObserver());
        return objectObservable;
    }

    public Observable<Object> updateUserSetting(int id, UpdateUserSetting updateUserSetting) {
        Observable<Object> objectObservable = api.updateUserSetting(id, updateUserSetting)
                .compose(SchedulerProvider.applySchedulers())
                .share();
        // Subscribe once so the request runs even if the caller does not subscribe
        objectObservable.subscribe(new SimpleObserver());
        return objectObservable;
    }

    public Completable updateLocation(int id, TwineLocation twineLocation) {
        return api.updateLocation(id, twineLocation).compose(SchedulerProvider.applySchedulers());
    }

    public Completable makePhotoPrimary(int id, Base baseForm) {
        return api.makePhotoPrimary(id, baseForm).compose(SchedulerProvider.applySchedulers());
    }

    public Observable<UserPhoto> createPhoto(Media media) {
        return api.createPhoto(media).compose(SchedulerProvider.applySchedulers());
    }

    public Single<ArrayList<InboxUser>> getInboxUsersProfile(GetInboxUsersProfile body) {
        return api.getInboxUsersProfile(body).compose(SchedulerProvider.applySchedulers());
    }

    public Single<ArrayList<FeedUser>> getUserProfilesByIds(List<String> userIds) {
        Map<String, Object> baseForm = createBase().getFormFields();
        // Neither a scheduler nor a subscription is applied, so nothing is requested until the
        // caller subscribes, and on the thread the caller chooses.
        return api.getUserProfileByUserId(userIds, baseForm);
    }

    public Single<VerifyAccount> verifyFacebook(int userId, VerifyFacebook info) {
        return api.verifyFacebook(userId, info).compose(SchedulerProvider.applySchedulers());
    }

    public Single<VerifyAccount> verifyGoogle(int userId, GoogleAuthentication info) {
        return api.verifyGoogle(userId, info).compose(SchedulerProvider.applySchedulers());
    }

    public Single<LuckySpinClaimResponse> claimLuckySpinReward(String id) {
        Map<String, Object> formFields = createBase().getFormFields();
        return api.claimLuckySpinReward(id, formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Completable createVerifiedPhotos(String title, String samplePhotoUrl) {
        Map<String, Object> formFields = createBase().getFormFields();
        // The title is sent under the key "name"; this Completable also has no scheduler applied.
        formFields.put("name", title);
        formFields.put("sample_photo_url", samplePhotoUrl);
        return api.createVerifiedPhotos(formFields);
    }

    public Single<SetPasswordRespone> setPassword(int userId, String email, String password) {
        Map<String, Object> formFields = createBase().getFormFields();
        // As in loginWithEmail, a null email or password is left out and the email is lowercased
        // with Locale.US; the user id goes into the path.
        if (email != null)
            formFields.put("email", email.toLowerCase(Locale.US));

        if (password != null)
            formFields.put("password", password);

        return api.setPassword(userId, formFields).compose(SchedulerProvider.applySchedulers());
    }

    public Single<ArrayList<DiscountReward>> checkRandomReward() {
        Map<String, Object> formFields = createBase().getFormFields();
        // Sends only the Base form fields; the reward list comes back through
        // SchedulerProvider.applySchedulers().
        return api.checkRandomReward(formFields).compose(SchedulerProvider.applySchedulers());
    }
    //endregion

    private TwineApiRepository() {
    }
}
