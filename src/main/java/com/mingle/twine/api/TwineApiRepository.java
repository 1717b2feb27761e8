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

import j.b.b;
import j.b.q;
import j.b.z;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TwineApiRepository {
    /**
     * api, facebookApi and userApi stay null until their setters run; every call method
     * dereferences them directly, so the setters must be called before any request is made.
     */
    private RetrofitHelper.TwineApi api;
    private RetrofitHelper.TwineApi facebookApi;
    private RetrofitHelper.TwineApi userApi;

    /**
     * A new Base is built for every request, so fields put by one method are not carried into
     * another request's form.
     */
    private static Base createBase() {
        return new Base(TwineApplication.getInstance());
    }

    //region Singleton
    public static TwineApiRepository getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder idiom defers building the single instance until the first getInstance() call, and
     * the JVM's class initialization makes that creation thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final TwineApiRepository instance = new TwineApiRepository();
    }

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
    public z<Utils.DataResult<Album>> getNextAlbums(String nextUrl) {
        return api.getFbAlbumsNext(nextUrl).a(SchedulerProvider.applySchedulers());
    }

    /**
     * Get next album photos by url
     */
    public z<Utils.DataResult<Photo>> getNextPhotos(String nextUrl) {
        return api.getFbPhotosNext(nextUrl).a(SchedulerProvider.applySchedulers());
    }

    /**
     * Get the inbox user id of a user
     */
    public z<GetInboxUserIdResponse> getInboxUserId(int userId) {
        Map<String, Object> formField = createBase().getFormFields();
        return api.getInboxUserId(userId, formField).a(SchedulerProvider.applySchedulers());
    }

    /**
     * Mark all charms seen
     */
    public b markAllCharmsSeen() {
        Map<String, Object> formFields = createBase().getFormFields();
        return api.sendCharmSeenAll(formFields).a(SchedulerProvider.applySchedulers());
    }

    /**
     * Update push token
     */
    public void updatePushToken(int userId, Map<String, Object> formFields) {
        // Fire-and-forget: the method returns void and subscribes internally, so callers cannot
        // observe success or failure. deletePhoto, deleteVideo and trackOpenPAScreen follow the
        // same pattern.
        api.updatePushToken(userId, formFields).a(SchedulerProvider.applySchedulers()).a(new SimpleCompletableObserver());
    }

    /**
     * Reset unread my fans count
     */
    public b resetUnreadMyFansCount(int userId) {
        return api.resetUnreadMyFansCount(userId, createBase().getFormFields()).a(SchedulerProvider.applySchedulers());
    }

    /**
     * Reset unread viewed me count
     */
    public b resetUnreadViewedMeCount(int userId) {
        return api.resetUnreadViewedMeCount(userId, createBase().getFormFields()).a(SchedulerProvider.applySchedulers());
    }

    /**
     * Update charm seen to server
     */
    public b sendCharmViewedMessage(int charmedRows) {
        Map<String, Object> formFields = createBase().getFormFields();
        return api.sendCharmViewedMessage(charmedRows, formFields).a(SchedulerProvider.applySchedulers());
    }

    /**
     * Tracking open PA screen
     */
    public void trackOpenPAScreen(int itemId) {
        api.trackOpenPAScreen(itemId, createBase().getFormFields()).a(SchedulerProvider.applySchedulers()).a(new SimpleCompletableObserver());
    }

    /**
     * Unblock user
     */
    public b unblockUser(int userBlockId) {
        return api.unblockUser(userBlockId, createBase().getFormFields()).a(SchedulerProvider.applySchedulers());
    }

    /**
     * Vote user
     */
    public b vote(int userId) {
        Map<String, Object> formFields = createBase().getFormFields();
        // The signature is built from the base fields and the user id only; nothing else is put
        // into formFields afterwards.
        String signature = ListUtils.createSignature(formFields, "v3/public_users/vote", String.valueOf(userId));
        return api.vote(signature, userId, formFields).a(SchedulerProvider.applySchedulers());
    }

    public z<ArrayList<FeedUser>> getMyFans(int userId, int page) {
        Map<String, Object> map = createBase().getFormFields();
        // page is passed through unchanged; no lower bound is checked here. The same applies to
        // getViewedMe, getFeeds, getVideoFeeds and getPeopleILiked.
        map.put("page", page);
        return api.getMyFans(userId, map).b(j.b.m0.b.b());
    }

    /**
     * The result of subscribe is discarded on purpose, which the lint suppression allows. Both the
     * success and error callbacks are empty, so failures are silently dropped.
     */
    @SuppressLint("CheckResult")
    public void markViewProfileDetails(int id, String screen) {
        // The raw Map type allows the put below without generics; screen is added only when it is
        // non-empty.
        Map map = createBase().getFormFields();
        if (!TextUtils.isEmpty(screen)) {
            map.put("viewed_on_screen", screen);
        }
        api.markViewProfileDetails(id, map).a(SchedulerProvider.applySchedulers()).a(() -> {
        }, e -> {
        });
    }

    public z<ArrayList<FeedUser>> getViewedMe(int userId, int page) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("page", page);
        return api.getViewedMe(userId, map).b(j.b.m0.b.b());
    }

    public z<Charm> hideCharms(int charmedRows) {
        Map<String, Object> map = createBase().getFormFields();
        return api.hideCharms(charmedRows, map).a(SchedulerProvider.applySchedulers());
    }

    public z<FeedResponse> loadOnlineFeed(int page) {
        // This builds Base directly, which is the same as createBase().
        Map<String, Object> map = new Base(TwineApplication.getInstance()).getFormFields();
        map.put("page", page);
        return api.loadOnlineFeed(map).b(j.b.m0.b.b());
    }

    public z<Charm> getCharmReward(int id) {
        Map<String, Object> map = createBase().getFormFields();
        // The id travels both in the path argument and as an "id" form field.
        map.put("id", id);
        return api.getCharmReward(id, map).a(SchedulerProvider.applySchedulers());
    }

    public z<ArrayList<FeedUser>> getFeeds(int page) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("page", page);
        // default_show_filter_country is always true here. getNewMembers sends the same flag.
        map.put("default_show_filter_country", true);
        return api.getFeeds(map).b(j.b.m0.b.b());
    }

    public z<User> reloadUserInfo(int id, Map<String, Object> map) {
        // This returns without applying SchedulerProvider.applySchedulers(), so the caller decides
        // threading. The same holds for verifyTransactions, reviewScreenshotUploaded,
        // markVideoUploaded, markPhotoUploaded, getUserProfilesByIds and createVerifiedPhotos.
        return api.reloadUserInfo(id, map);
    }

    public b remindUser(int id) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("receiver_id", id);
        // receiver_id is put before signing so the map handed to createSignature already contains
        // it; moving the put below this line changes what is signed.
        String signature = ListUtils.createSignature(map, "v3/public_users/remind", String.valueOf(id));
        return api.remind(signature, id, map).a(SchedulerProvider.applySchedulers());
    }

    public b verifyTransactions(Map<String, Object> data) {
        return api.verifyTransactions(data);
    }

    public b reviewScreenshotUploaded(int userId, Map<String, Object> formFields) {
        return api.reviewScreenshotUploaded(userId, formFields);
    }

    public q<ArrayList<Label>> submitLabels(int userId, Map<String, Object> formFields) {
        // share() lets the subscriber added below and the caller's subscriber use one upstream
        // request instead of two.
        q<ArrayList<Label>> shareObservable = api.submitLabels(userId, formFields)
                .compose(SchedulerProvider.applySchedulers()).share();
        // Subscribe once so the request runs even if the caller does not subscribe
        shareObservable.subscribe(new SimpleObserver());
        return shareObservable;
    }

    public z<CharmsResponse> loadOlderCharms(String offsetTime, boolean loadOldest) {
        Map<String, Object> map = createBase().getFormFields();
        // A null or empty offsetTime sends no offset field at all. Otherwise loadOldest picks the
        // key: true sends oldest_charmed_at, false sends newest_charmed_at.
        if (!TextUtils.isEmpty(offsetTime)) {
            if (loadOldest) {
                map.put("oldest_charmed_at", offsetTime);
            } else {
                map.put("newest_charmed_at", offsetTime);
            }
        }

        return api.loadOlderCharms(map).a(SchedulerProvider.applySchedulers());
    }

    public b sendCharmMessage(int receiverId, String charmType) {
        Map<String, Object> formFields = createBase().getFormFields();
        formFields.put("receiver_id", receiverId);
        formFields.put("charm_type", charmType);

        // Both receiver_id and charm_type must be in the map before this line for the signature to
        // be built over them.
        String signature = ListUtils.createSignature(formFields, "v3/charms/create", String.valueOf(receiverId));
        return api.sendCharmMessage(signature, formFields).a(SchedulerProvider.applySchedulers());
    }

    public z<LuckySpinRewards> getLuckySpinReward(String userWatchedVideo) {
        Map<String, Object> formFields = createBase().getFormFields();
        // userWatchedVideo goes only into the signature, not into the form fields.
        String signature = ListUtils.createSignature(formFields, "lucky_spin_rewards/create", userWatchedVideo);
        return api.luckySpinReward(signature, formFields).a(SchedulerProvider.applySchedulers());
    }

    public z<VideoFeedResponse> getVideoFeeds(int page) {
        Map<String, Object> formFields = createBase().getFormFields();
        formFields.put("page", page);
        return api.getVideoFeeds(formFields).a(SchedulerProvider.applySchedulers());
    }

    public b trackInfoBeforeOffline(int id, Map<String, Object> map) {
        return api.trackInfoBeforeOffline(id, map).a(SchedulerProvider.applySchedulers());
    }

    public z<User> disconnectGoogle(Map<String, Object> formFields) {
        return api.disconnectGoogle(formFields).a(SchedulerProvider.applySchedulers());
    }

    public z<UnlockExpired> unlockViewedMe(int userId, int duration) {
        Map<String, Object> map = createBase().getFormFields();
        // duration is sent as a string, for example 7 becomes "7". unlockMyFans does the same.
        map.put("duration", String.valueOf(duration));
        return api.unlockViewedMe(userId, map).a(SchedulerProvider.applySchedulers());
    }

    public b makeVideoPrimary(int id, Base base) {
        return api.makeVideoPrimary(id, base).a(SchedulerProvider.applySchedulers());
    }

    public z<UnlockExpired> unlockMyFans(int userId, int duration) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("duration", String.valueOf(duration));
        return api.unlockMyFans(userId, map).a(SchedulerProvider.applySchedulers());
    }

    public b logout() {
        return api.logout(createBase().getFormFields()).a(SchedulerProvider.applySchedulers());
    }

    public void deletePhoto(int id, Map<String, Object> formFields) {
        api.deletePhoto(id, formFields).a(SchedulerProvider.applySchedulers()).a(new SimpleCompletableObserver());
    }

    public b deleteAccount(int id) {
        Map<String, Object> map = createBase().getFormFields();
        return api.deleteAccount(id, map).a(SchedulerProvider.applySchedulers());
    }

    public z<NewsFromLastLogin> getNewsFromLastLogin(int id, Map<String, Object> map) {
        return api.newsFromLastLogin(id, map).a(SchedulerProvider.applySchedulers());
    }

    public z<GoogleAccountModel> getGoogleAccountInfo(Map<String, Object> formFields) {
        return api.getGoogleAccountInfo(formFields).a(SchedulerProvider.applySchedulers());
    }

    public z<OnBoarding> getOnBoarding(Map<String, Object> formFields) {
        return api.onBoarding(formFields).a(SchedulerProvider.applySchedulers());
    }

    public b blockUser(int userBlockId) {
        return api.blockUser(userBlockId, createBase().getFormFields()).a(SchedulerProvider.applySchedulers());
    }

    public q<UserVideo> createVideo(Media media) {
        return api.createVideo(media).compose(SchedulerProvider.applySchedulers());
    }

    public void deleteVideo(int id, Map<String, Object> formFields) {
        api.deleteVideo(id, formFields).a(SchedulerProvider.applySchedulers()).a(new SimpleCompletableObserver());
    }

    public z<User> disconnectFacebook(int id, Map<String, Object> formFields) {
        // This is the only call routed through facebookApi; it stays null unless setFacebookApi
        // was called.
        return facebookApi.disconnectFacebook(id, formFields).a(SchedulerProvider.applySchedulers());
    }

    public b resetPassword(String token, String password) {
        Map<String, Object> map = createBase().getFormFields();

        String signature = "";
        if (token != null) {
            map.put("reset_password_token", token);
            // The signature is computed while the map holds the base fields plus
            // reset_password_token; password is put afterwards, so it is not in the map at signing
            // time. With a null token, no token field is sent and the signature stays as
            // initialised.
            signature = ListUtils.createSignature(map, "v2/authentication/reset_password", token);
        }

        if (password != null) {
            map.put("password", password);
        }
        return api.resetPassword(signature, map).a(SchedulerProvider.applySchedulers());
    }

    public b markVideoUploaded(int id, Base baseForm) {
        return api.markVideoUploaded(id, baseForm);
    }

    public b flagUser(int userId, String reason) {
        Map<String, Object> formFields = createBase().getFormFields();
        // A null, empty or "none" reason in any case (for example "NONE") goes to the V2 endpoint
        // with no reason field. Any other text is sent as reason through V3.
        if (!TextUtils.isEmpty(reason) && !"none".equalsIgnoreCase(reason)) {
            formFields.put("reason", reason);
            return api.flagUserV3(userId, formFields).a(SchedulerProvider.applySchedulers());
        } else {
            return api.flagUserV2(userId, formFields).a(SchedulerProvider.applySchedulers());
        }
    }

    public z<PlaceResponse> getPlaces(String countryCode, String cityName) {
        // A plain HashMap is used instead of the base form fields, so only country_code and
        // city_name are sent. Null arguments are put as null values.
        Map<String, Object> map = new HashMap<>();
        map.put("country_code", countryCode);
        map.put("city_name", cityName);
        return api.getPlaces(map).a(SchedulerProvider.applySchedulers());
    }

    public z<ArrayList<FeedUser>> getNewMembers() {
        Map<String, Object> formFields = createBase().getFormFields();
        formFields.put("default_show_filter_country", true);
        return api.getNewMembers(formFields).a(SchedulerProvider.applySchedulers());
    }

    public b markPhotoUploaded(int id, Base baseForm) {
        return api.markPhotoUploaded(id, baseForm);
    }

    public z<CharmUnViewedCount> getCharmUnViewedCount(Map<String, Object> formFields) {
        return api.getCharmUnViewedCount(formFields).a(SchedulerProvider.applySchedulers());
    }

    public z<List<CreditProduct>> getRichPackagesAvailable(String countryCode, String paymentType) {
        Map<String, Object> formFields = createBase().getFormFields();
        if (!TextUtils.isEmpty(countryCode)) {
            // Locale.US keeps the uppercasing independent of the device locale, for example "vn"
            // becomes "VN" even under a Turkish locale. Null or empty country codes and payment
            // types are omitted.
            formFields.put("country_code", countryCode.toUpperCase(Locale.US));
        }

        if (!TextUtils.isEmpty(paymentType)) {
            formFields.put("payment_type", paymentType);
        }
        // The first argument is a fixed value that is always sent together with the optional
        // country and payment fields.
        return api.getRichPackagesAvailable("meetmarket", formFields).a(SchedulerProvider.applySchedulers());
    }

    public z<PeopleNearMeResponse> getPeopleNearMeCount() {
        Map<String, Object> formFields = createBase().getFormFields();
        return api.getPeopleNearMeCount(formFields).a(SchedulerProvider.applySchedulers());
    }

    /* Login with email */
    public z<User> loginWithEmail(String email, String password) {
        Map<String, Object> map = createBase().getFormFields();
        // A null email or password is omitted rather than sent. The email is lowercased with the
        // default locale.
        if (email != null)
            map.put("email", email.toLowerCase());
        if (password != null)
            map.put("password", password);
        return api.loginWithEmail(map).a(SchedulerProvider.applySchedulers());
    }

    public z<List<IceBreakMessage>> getIceBreakerMessages() {
        Map<String, Object> map = createBase().getFormFields();
        return api.getIceBreakerMessages(map).a(SchedulerProvider.applySchedulers());
    }

    /* Send feedback */
    public b sendFeedback(TwineFeedback twineFeedback) {
        return api.sendFeedback(twineFeedback).a(SchedulerProvider.applySchedulers());
    }

    public b checkRenewPurchase(int creditTransactionId) {
        Map<String, Object> map = createBase().getFormFields();
        // The transaction id is converted to a string for the path, for example 1205 becomes
        // "1205".
        return api.checkRenewPurchase(String.valueOf(creditTransactionId), map).a(SchedulerProvider.applySchedulers());
    }

    public z<User> authenticate(Map<String, Object> formField) {
        return api.authentication(formField).a(SchedulerProvider.applySchedulers());
    }

    public z<User> authenticateWithFacebook(FBAuthentication fbAuthentication) {
        return api.authenticationWithFacebook(fbAuthentication).a(SchedulerProvider.applySchedulers());
    }

    public b forgotPassword(String email) {
        Map<String, Object> map = createBase().getFormFields();
        String signature = "";
        // The email is lowercased once and that value is used for both the form field and the
        // signature, so the two always match. With a null email, neither the field nor a computed
        // signature is produced.
        if (email != null) {
            email = email.toLowerCase();
            map.put("email", email);

            signature = ListUtils.createSignature(map, "v2/authentication/forgot_password", email);
        }

        return api.forgotPassword(signature, map).a(SchedulerProvider.applySchedulers());
    }

    public z<LuckySpinSettings> getLuckySpinSettings() {
        Map<String, Object> map = createBase().getFormFields();
        return api.luckySpinSettings(map).a(SchedulerProvider.applySchedulers());
    }

    public z<User> authenticateWithGoogle(GoogleAuthentication googleAuthentication) {
        return api.authenticationWithGoogle(googleAuthentication).a(SchedulerProvider.applySchedulers());
    }

    /**
     * An action of 3 uses the Google registration endpoint; any other value, including 0 or
     * negatives, falls through to the plain create endpoint. Both signatures are salted over
     * register.toParams() with the same salt.
     */
    public z<User> registerUser(Register register, int action) {
        // action 3 registers with a Google account
        if (action == 3) {
            return api.registerWithGoogle(ListUtils.createSaltedSignature("v2/users/register_with_google", register.toParams(),
                    TwineConstants.NEW_SALT, null), register).a(SchedulerProvider.applySchedulers());
        } else {
            return api.register(ListUtils.createSaltedSignature("v2/users/create", register.toParams(), TwineConstants.NEW_SALT, null), register)
                    .a(SchedulerProvider.applySchedulers());
        }
    }

    public z<ChannelSettings> getChannelSettings(String action) {
        Map<String, Object> map = createBase().getFormFields();
        return api.getChannelSettings(action, map).a(SchedulerProvider.applySchedulers());
    }

    public b confirmBranchIOInvited(int id, Map<String, Object> map) {
        return api.confirmBranchIOInvited(id, map).a(SchedulerProvider.applySchedulers());
    }

    public q<User> updateUser(int id, User user) {
        // userApi is used here rather than api, so setUserApi must have been called before
        // updateUser.
        q<User> userObservable = userApi.updateUser(id, user)
                .compose(SchedulerProvider.applySchedulers())
                .share();
        // Subscribe once so the request runs even if the caller does not subscribe
        userObservable.subscribe(new SimpleObserver());
        return userObservable;
    }

    public z<ArrayList<FeedUser>> getPeopleILiked(int userId, int page) {
        Map<String, Object> map = createBase().getFormFields();
        map.put("page", page);
        return api.getPeopleILiked(userId, map).a(SchedulerProvider.applySchedulers());
    }

    public q<Object> updateFeedSearchHidden(int id, UpdateFeedSearchHidden updateFeedSearchHidden) {
        q<Object> objectObservable = api.updateFeedSearchHidden(id, updateFeedSearchHidden)
                .compose(SchedulerProvider.applySchedulers())
                .share();
        // Subscribe once so the request runs even if the caller does not subscribe
        objectObservable.subscribe(new SimpleObserver());
        return objectObservable;
    }

    public q<Object> updateUserSetting(int id, UpdateUserSetting updateUserSetting) {
        q<Object> objectObservable = api.updateUserSetting(id, updateUserSetting)
                .compose(SchedulerProvider.applySchedulers())
                .share();
        // Subscribe once so the request runs even if the caller does not subscribe
        objectObservable.subscribe(new SimpleObserver());
        return objectObservable;
    }

    public b updateLocation(int id, TwineLocation twineLocation) {
        return api.updateLocation(id, twineLocation).a(SchedulerProvider.applySchedulers());
    }

    public b makePhotoPrimary(int id, Base baseForm) {
        return api.makePhotoPrimary(id, baseForm).a(SchedulerProvider.applySchedulers());
    }

    public q<UserPhoto> createPhoto(Media media) {
        return api.createPhoto(media).compose(SchedulerProvider.applySchedulers());
    }

    public z<ArrayList<InboxUser>> getInboxUsersProfile(GetInboxUsersProfile body) {
        return api.getInboxUsersProfile(body).a(SchedulerProvider.applySchedulers());
    }

    public z<ArrayList<FeedUser>> getUserProfilesByIds(List<String> userIds) {
        Map<String, Object> baseForm = createBase().getFormFields();
        return api.getUserProfileByUserId(userIds, baseForm);
    }

    public z<VerifyAccount> verifyFacebook(int userId, VerifyFacebook info) {
        return api.verifyFacebook(userId, info).a(SchedulerProvider.applySchedulers());
    }

    public z<VerifyAccount> verifyGoogle(int userId, GoogleAuthentication info) {
        return api.verifyGoogle(userId, info).a(SchedulerProvider.applySchedulers());
    }

    public z<LuckySpinClaimResponse> claimLuckySpinReward(String id) {
        Map<String, Object> formFields = createBase().getFormFields();
        return api.claimLuckySpinReward(id, formFields).a(SchedulerProvider.applySchedulers());
    }

    public b createVerifiedPhotos(String title, String samplePhotoUrl) {
        Map<String, Object> formFields = createBase().getFormFields();
        // title is sent under the key "name". Neither value is checked for null before it is put.
        formFields.put("name", title);
        formFields.put("sample_photo_url", samplePhotoUrl);
        return api.createVerifiedPhotos(formFields);
    }

    public z<SetPasswordRespone> setPassword(int userId, String email, String password) {
        Map<String, Object> formFields = createBase().getFormFields();
        // As in loginWithEmail, null email and password fields are left out, and the email is
        // lowercased before sending.
        if (email != null)
            formFields.put("email", email.toLowerCase());

        if (password != null)
            formFields.put("password", password);

        return api.setPassword(userId, formFields).a(SchedulerProvider.applySchedulers());
    }

    public z<ArrayList<DiscountReward>> checkRandomReward() {
        Map<String, Object> formFields = createBase().getFormFields();
        return api.checkRandomReward(formFields).a(SchedulerProvider.applySchedulers());
    }
    //endregion

    private TwineApiRepository() {
    }
}
