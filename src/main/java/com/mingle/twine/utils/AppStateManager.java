package com.mingle.twine.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.mingle.inbox.model.eventbus.net.InboxBaseEvent;
import com.mingle.inbox.model.eventbus.net.InboxCreateUserEvent;
import com.mingle.inbox.model.response.CreateUserResponse;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.PlusPayToUseActivity;
import com.mingle.twine.activities.SplashScreenActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.billing.BillingHelper;
import com.mingle.twine.models.CreditRule;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.PhotoSetting;
import com.mingle.twine.models.RandomRewardStatus;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.models.TwineSession;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.eventbus.ConsumeAfterPurchaseEvent;
import com.mingle.twine.models.eventbus.DiscountRandomRewardUpdateEvent;
import com.mingle.twine.models.eventbus.LuckySpinReadyEvent;
import com.mingle.twine.models.eventbus.ResetAfterAddMediaEvent;
import com.mingle.twine.models.requests.Media;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.net.jobs.LuckySpinTriggerJob;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.analytics.FlurryTracker;
import com.mingle.twine.utils.rx.SchedulerProvider;

import shared.common.core.utils.ErrorReporter;
import shared.common.core.utils.PreferenceHelper;

import com.flurry.android.FlurryAgent;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class AppStateManager {
    private CompositeDisposable disposables = new CompositeDisposable();
    private List<IceBreakMessage> iceBreakMessages = new ArrayList<>();
    private TwineSession session = new TwineSession(false, false, false, false);
    private AtomicLong counter = new AtomicLong();
    private final MutableLiveData<Long> counterLiveData = new MutableLiveData<>();
    private final List<FeedUser> feedUserList = new ArrayList<>();
    private final MutableLiveData<List<FeedUser>> feedUsersLiveData = new MutableLiveData<>();
    private final SingleLiveEvent<Void> refreshTrigger = new SingleLiveEvent<>();

    private String deviceInfo = "";
    private long lastActionTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<FeedUser> favoriteUsers = new ArrayList<>();
    private List<FeedUser> inboxUsers = new ArrayList<>();
    private ArrayList<FeedUser> queuedUsers = new ArrayList<>();
    private ArrayList<FeedUser> feedUsers;
    private boolean restrictedDevice;
    private boolean hasPendingFlurryUpdate;
    private boolean flurryInitialized;
    private BillingHelper billingHelper;
    private OnBoarding onBoarding;
    private RandomRewardStatus randomRewardStatus;

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM runs class
     * initialization once, so the instance is created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final AppStateManager INSTANCE = new AppStateManager();
    }

    /**
     * Gets singleton instance of AppStateManager.
     *
     * @return instance of AppStateManager
     */
    public static AppStateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Called once from TwineApplication.onCreate: restores the restricted-device flag that
     * saveRestrictedDevice stored and reads the device info.
     */
    public void init(Context context, boolean featureEnabled) {
        restrictedDevice = PreferenceHelper.getBoolean(context, "com.mingle.meetmarket.KEY_IS_RESTRICTED_DEVICE", false);
        loadDeviceInfo();
    }

    /**
     * Called from TwineApplication.resetState on logout: drops the subscriptions, pending retries,
     * billing, cached lists, counter and session of the user who left.
     */
    public void clear() {
        dispose();
        disposeBilling();
        resetLists();
        clearFeedUsers();
        inboxUsers = new ArrayList<>();
        counter.set(0);
        counterLiveData.postValue(0L);
        session = new TwineSession(false, false, false, false);
        restrictedDevice = false;
        hasPendingFlurryUpdate = false;
        onBoarding = null;
        lastActionTime = 0;
    }


    public Completable createForgotPasswordLink() {
        return Completable.create(emitter -> {
            BranchUniversalObject forgotPasswordLink = new BranchUniversalObject()
                    .setCanonicalIdentifier("jsh/forgotpassword")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentMetadata(new ContentMetadata().addCustomMetadata("channel_metadata", "com.mingle.meetmarket"));

            //Create a deep linking object
            LinkProperties linkProperties = new LinkProperties()
                    .setFeature("forgot_password")
                    .addControlParameter("app_name", "meetmarket")
                    .addTag("forgot_password");

            forgotPasswordLink.generateShortUrl(TwineApplication.getInstance(),
                    linkProperties,
                    (url, error) -> {
                        if (emitter != null)
                            emitter.onComplete();
                    });
        });
    }


    /**
     * Check for connection
     *
     * @return whether there is no connection
     */
    public boolean isNetworkUnavailable() {
        return !NetworkUtils.isNetworkAvailable(TwineApplication.getInstance());
    }

    /**
     * Check if last action is within 30 seconds
     *
     * @return whether last action time is within 30s
     */
    public boolean isRecentlyUpdated() {
        // 30000 ms is 30 s. Because lastActionTime starts at 0, this is false until
        // setLastActionTime runs. A lastActionTime in the future gives a negative difference and
        // counts as recent.
        return System.currentTimeMillis() - lastActionTime <= 30000l;
    }

    /**
     * Check if the user has enough credit
     *
     * @return whether user has enough credit
     */
    public boolean hasEnoughCredits() {
        User currentUser = CurrentUserManager.getInstance().getUser();
        if (currentUser != null && currentUser.getChannelSettings() != null && currentUser.getChannelSettings().getCreditRules() != null) {
            // Seeking users are checked against the seeking rule and everyone else against the
            // default rule. CurrentUserManager.getCreditRuleLimit picks the rule the same way.
            CreditRule rule = currentUser.isSeekingMatches()
                    ? currentUser.getChannelSettings().getCreditRules().getSeekingRule()
                    : currentUser.getChannelSettings().getCreditRules().getDefaultRule();
            // Having exactly the required amount is enough: credits 5 with required 5 returns
            // true. A missing user, settings, rules or chosen rule returns false.
            return rule != null && currentUser.getCredits() >= rule.getRequiredCredits();
        }
        return false;
    }

    /**
     * Checks if current user is verified
     *
     * @return whether user is verified or not
     */
    public boolean isAccountVerified() {
        final User user = CurrentUserManager.getInstance().getUser();
        return user != null && user.getUserSetting() != null
                && user.getUserSetting().isVerified();
    }

    public boolean isRestrictedDevice() {
        return restrictedDevice;
    }


    /**
     * will check whether the user is a plus member or not
     *
     * @return if the user is a plus member
     */
    public boolean isPlusMember() {
        final User currentUser = CurrentUserManager.getInstance().getUser();
        return currentUser != null && currentUser.isScammed();
    }

    public boolean isLuckySpinAvailable() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null) {
            Date nextLuckySpinDate = DateUtils.parseDate(user.getNextLuckySpinTimeUtc());
            // A missing or unparsable next-spin time counts as unavailable. A time equal to now
            // counts as available.
            return nextLuckySpinDate != null && nextLuckySpinDate.getTime() <= System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Loads iceBreak messages
     */
    public void loadIceBreakMessages() {
        // The server is asked only while the cache is empty, so the list is fetched once until
        // resetLists clears it. An error leaves the cache empty, so the next call tries again. A
        // null result keeps whatever is cached.
        if (ListUtils.isEmpty(iceBreakMessages)) {
            addDisposable(TwineApiRepository.getInstance().getIceBreakerMessages().subscribe(messages -> {
                if (messages != null) {
                    iceBreakMessages.clear();
                    iceBreakMessages.addAll(messages);
                }
            }, error -> {
                // do nothing

            }));
        }
    }

    /**
     * Loads feed Users
     */
    public void loadFeedUsers() {

        addDisposable(TwineApiRepository.getInstance().getFeeds(1).compose(SchedulerProvider.applySchedulers()).subscribe(users -> {
            // The list is cleared before the result is checked, so an empty response also empties
            // it.
            feedUserList.clear();
            if (!ListUtils.isEmpty(users)) {
                feedUserList.addAll(users);
                // Observers get a read-only view of feedUserList itself, not a copy, so a later
                // clear or reload changes what they already hold.
                feedUsersLiveData.setValue(Collections.unmodifiableList(feedUserList));
            } else {
                feedUsersLiveData.setValue(Collections.emptyList());
            }
        }, error -> feedUsersLiveData.setValue(null)));
    }

    /**
     * Report analytics to flurry for current user
     */
    public void reportUserIdentity() {
        if (hasPendingFlurryUpdate && FlurryAgent.isSessionActive()) {
            // The pending flag is cleared before the user lookup, so a missing user still uses up
            // the pending report.
            hasPendingFlurryUpdate = false;
            final User user = CurrentUserManager.getInstance().getUser();
            if (user != null) {
                FlurryTracker.logUncheckFans(user.getUnreadFansCount());
            }
        }
    }


    public void markRandomRewardShown() {
        // Only the first change is persisted and announced; later calls do nothing. The JSON is
        // stored under the same preference that loadRandomReward reads.
        if (randomRewardStatus != null
                && !randomRewardStatus.isShown()) {
            randomRewardStatus.setShown(true);
            //cache it
            AppPreferences.setRandomRewardStatus(TwineApplication.getInstance(),
                    new Gson().toJson(randomRewardStatus));
            EventBus.getDefault()
                    .post(new DiscountRandomRewardUpdateEvent());
        }
    }

    public void markRandomRewardClaimed() {
        if (randomRewardStatus != null
                && !randomRewardStatus.isClaimed()) {
            randomRewardStatus.setClaimed(true);
            //cache it
            AppPreferences.setRandomRewardStatus(TwineApplication.getInstance(),
                    new Gson().toJson(randomRewardStatus));
            EventBus.getDefault()
                    .post(new DiscountRandomRewardUpdateEvent());
        }
    }

    public void refreshFeed() {
        // The trigger carries no payload, so null is the only value sent.
        refreshTrigger.setValue(null);
    }

    /**
     * Fetch Advertising id for current device
     */
    public void fetchAdvertisingId() {
        addDisposable(Maybe.fromCallable(() -> AdvertisingIdClient.getAdvertisingIdInfo(TwineApplication.getInstance()))
                .compose(SchedulerProvider.applySchedulers()).subscribe(adInfo -> {
                    // An item was successfully fetched
                    AppPreferences.setGoogleAdsId(TwineApplication.getInstance(), adInfo.getId());
                    // The stored flag is the inverse of the limit-ad-tracking setting: limited
                    // tracking stores false.
                    AppPreferences.setAdsTrackingEnabled(TwineApplication.getInstance(), !adInfo.isLimitAdTrackingEnabled());

                }, ErrorReporter::report));

    }

    /**
     * Clear local database
     */
    public void clearLocalDatabase() {
        AppDatabase.clearAll();
    }


    /**
     * Disposes all rx subscriptions and pending handler callbacks
     */
    public void dispose() {
        disposables.clear();
        if (handler != null) {
            // Passing null removes every pending callback on this handler, including retries
            // queued by scheduleRetry.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clears the queuedUsers array list
     */
    public void clearQueuedUsers() {
        // setQueuedUsers may have stored null, so the list is recreated before clearing.
        if (queuedUsers == null) {
            queuedUsers = new ArrayList<>();
        }
        queuedUsers.clear();
    }

    /**
     * Marks the current TwineSession as started
     */
    public void markSessionStarted() {
        if (session != null) {
            session.setStarted(true);
        }
    }

    /**
     * Marks the current TwineSession as ended
     */
    public void markSessionEnded() {
        if (session != null) {
            session.setEnded(true);
        }
    }

    /**
     * Check for lucky spin time and schedule
     * the lucky spin, otherwise it will trigger the event to show button directly
     */
    public void scheduleLuckySpin() {
        // Null means there is no user or no parsable spin time, and then nothing is scheduled or
        // posted.
        Long remainingMillis = getLuckySpinRemainingMillis();
        if (remainingMillis != null) {
            // A spin due at 10:00:30 checked at 10:00:00 schedules the job for 30000 ms. Zero or a
            // negative value means the spin is already due, so the event is posted at once.
            if (remainingMillis > 0) {
                LuckySpinTriggerJob.schedule(remainingMillis);
            } else {
                EventBus.getDefault().post(new LuckySpinReadyEvent());
            }
        }
    }

    /**
     * Refresh billing
     */
    public void refreshBilling() {
        // Both queries run only once the helper reports ready. Before that, calls are dropped, not
        // queued.
        if (billingHelper != null && billingHelper.isReady()) {
            billingHelper.queryPurchases();
            billingHelper.querySkuDetails();
        }
    }

    /**
     * Get lucky spin remaining mills if there it is valid
     *
     * @return mills remaining
     */
    public Long getLuckySpinRemainingMillis() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null) {
            Date nextLuckySpinDate = DateUtils.parseDate(user.getNextLuckySpinTimeUtc());
            if (nextLuckySpinDate != null) {
                return nextLuckySpinDate.getTime() - System.currentTimeMillis();
            }
        }
        return null;
    }

    /**
     * add favorites array list to current favorites
     *
     * @param tempFavoriteUsers new favorites array list
     */
    public void addFavoriteUsers(ArrayList<FeedUser> tempFavoriteUsers) {
        // favoriteUsers must not have been set to null through setFavoriteUsers, and a null
        // argument is not accepted.
        favoriteUsers.addAll(tempFavoriteUsers);
    }

    /**
     * add new and add to old feedUsers array list
     *
     * @param tempFeedUsers new feedUsers array list
     */
    public void addFeedUsers(ArrayList<FeedUser> tempFeedUsers) {
        // feedUsers has no initial list, so setFeedUsers must run before anything is added.
        feedUsers.addAll(tempFeedUsers);
    }

    /**
     * add queue user
     *
     * @param queueUsers users in queue
     */
    public void enqueueUsers(ArrayList<FeedUser> queueUsers) {
        // A null argument is ignored, but queuedUsers itself must be non-null here.
        if (queueUsers != null) {
            this.queuedUsers.addAll(queueUsers);
        }
    }

    /**
     * Set favorite users
     *
     * @param favoriteUsers the new favoriteUsers arraylist
     */
    public void setFavoriteUsers(ArrayList<FeedUser> favoriteUsers) {
        // The caller's list is stored as is, so later changes the caller makes to it show up here.
        this.favoriteUsers = favoriteUsers;
    }

    /**
     * setFeedUsers : replace feedUsers by new arraylist
     *
     * @param feedUsers new arraylist : feedUsers
     */

    public void setFeedUsers(ArrayList<FeedUser> feedUsers) {
        this.feedUsers = feedUsers;
    }

    /**
     * setQueuedUsers : replace queuedUsers by new arraylist
     *
     * @param queuedUsers new arraylist : queuedUsers
     */
    public void setQueuedUsers(ArrayList<FeedUser> queuedUsers) {
        this.queuedUsers = queuedUsers;
    }

    /**
     * getDeviceTypeName : device type name from resources
     */
    public String getDeviceTypeName() {
        return TwineApplication.getInstance().getString(R.string.tw_device_type);
    }

    /**
     * returns ice break message array list
     *
     * @return ice break message array list
     */
    public List<IceBreakMessage> getIceBreakMessages() {
        // The cached list itself is returned, so callers that modify it change the shared state.
        return iceBreakMessages;
    }

    /**
     * returns device Info
     *
     * @return Device Info
     */
    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * ArrayList of favorite users
     *
     * @return favorites list
     */
    public ArrayList<FeedUser> getFavoriteUsers() {
        return favoriteUsers;
    }

    /**
     * LiveData feedUsersLiveData: triggered by loadFeedUsers
     *
     * @return live data feedUsersLiveData
     */
    public LiveData<List<FeedUser>> getFeedUsersLiveData() {
        return feedUsersLiveData;
    }

    /**
     * Creation time of the current user
     *
     * @return creation time of current user, or empty if there is no user
     */
    public String getUserCreatedAt() {
        User currentUser = CurrentUserManager.getInstance().getUser();
        if (currentUser != null) {
            return currentUser.getCreatedAt();
        }
        return "";
    }

    /**
     * LiveData counterLiveData: triggered when the
     * counter changes
     *
     * @return live data counterLiveData
     */
    public LiveData<Long> getCounterLiveData() {
        return counterLiveData;
    }

    /**
     * onBoarding object
     *
     * @return onBoarding object
     */
    public OnBoarding getOnBoarding() {
        return onBoarding;
    }

    /**
     * inbox users array list
     *
     * @return inbox users array list
     */
    public List<FeedUser> getInboxUsers() {
        return inboxUsers;
    }

    /**
     * get feed users array list
     *
     * @return feed users array list
     */
    public ArrayList<FeedUser> getFeedUsers() {
        return feedUsers;
    }

    /**
     * get photo setting
     *
     * @return photo setting of current user
     */
    public PhotoSetting getPhotoSetting() {
        final User user = CurrentUserManager.getInstance().getUser();
        if (user != null && user.getPhotoSetting() != null) {
            return user.getPhotoSetting();
        }

        // When there is no user or the user has no photo setting, these default values are
        // returned.
        return new PhotoSetting(TwineConstants.MAX_PHOTO_SIZE, TwineConstants.MAX_PHOTO_SIZE);
    }

    /**
     * get random reward status
     *
     * @return random reward status
     */
    public RandomRewardStatus getRandomRewardStatus() {
        return randomRewardStatus;
    }

    /**
     * current twine session
     *
     * @return current twine session
     */
    public TwineSession getSession() {
        return session;
    }


    /**
     * Refresh trigger, fired by refreshFeed
     *
     * @return live data refresh trigger
     */
    public LiveData<Void> getRefreshTrigger() {
        return refreshTrigger;
    }


    /**
     * queuedUsers array list
     *
     * @return queuedUsers array list
     */
    public ArrayList<FeedUser> getQueuedUsers() {
        return queuedUsers;
    }

    /**
     * Check if current chat session is active or not
     *
     * @return whether current session is active
     */
    public boolean isSessionActive() {
        if (session == null) {
            return false;
        }
        // Only the started flag decides this. The ended and stopped flags are checked separately.
        return session.isStarted();
    }

    /**
     * isSessionPaused
     *
     * @return whether session paused or not
     */
    public boolean isSessionPaused() {
        return session != null && session.isEnded();
    }


    /**
     * isSessionStopped
     *
     * @return whether session stopped or not
     */
    public boolean isSessionStopped() {
        return session != null && session.isStopped();
    }

    /**
     * Constructor, we will call private to make it singleton
     */
    private AppStateManager() {
    }

    /**
     * Record user visit
     *
     * @param feedUser feed user to count
     */
    public void recordUserView(FeedUser feedUser) {
        // Hidden users are never recorded. The time is stamped on the object before saving, so the
        // stored row carries it.
        if (feedUser != null && !feedUser.isHidden()) {
            feedUser.setLastInteractionTime(System.currentTimeMillis());
            AppDatabase.saveViewedUser(feedUser);
        }
    }


    /**
     * Record user touch
     *
     * @param feedUser feed user to count
     */
    public void recordUserTouch(FeedUser feedUser) {
        if (feedUser != null && !feedUser.isHidden()) {
            feedUser.setLastInteractionTime(System.currentTimeMillis());
            AppDatabase.saveTouchedUser(feedUser);
        }
    }


    /**
     * set inbox users array list
     *
     * @param inboxUsers user in inbox
     */
    public void setInboxUsers(List<FeedUser> inboxUsers) {
        this.inboxUsers = inboxUsers;
    }

    /**
     * clear the queuedUsers
     */
    public void emptyQueuedUsers() {
        if (queuedUsers != null) {
            queuedUsers.clear();
        }
    }

    /**
     * reset counter to zero
     *
     * @param context activity context
     */
    public void resetCounter(final Context context) {
        // The in-memory counter, its observers and the saved preference are reset together so all
        // three show 0.
        counter.set(0);
        counterLiveData.setValue(0l);
        AppPreferences.setFeedCounter(context, 0l);
    }

    /**
     * Loads information for device
     */
    public void loadDeviceInfo() {
        deviceInfo = NetworkUtils.getDeviceInfo(TwineApplication.getInstance());
    }

    /**
     * Schedule create user to inbox service
     *
     * @param count retry count
     */
    private void scheduleRetry(int count) {

        if (handler != null) {
            // The retry runs 500 ms later on the main looper with the next count. retryCreateUser
            // stops at 3, and dispose cancels pending retries.
            handler.postDelayed(() -> retryCreateUser(count + 1), 500);
        }
    }

    public void scheduleNextDayReset(Context context) {
        // While the cooldown is still running, the stored reset time is set to 0, which makes
        // isCooldownActive return false from then on.
        if (AppStateManager.getInstance().isCooldownActive(context)) {
            AppPreferences.setNextResetTime(context, 0);
        } else {
            //Compute for next day system zero hour time
            Calendar calendar = Calendar.getInstance();
            // Called at 15:20 on any day, this stores 00:00:01 local time on the next day.
            // Milliseconds are not cleared, so the current millisecond value carries over.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 1);
            AppPreferences.setNextResetTime(context, calendar.getTimeInMillis());
        }
    }

    public boolean isCooldownActive(Context context) {
        // The comparison is strict, so a stored 0 or a time that has passed means no cooldown.
        return AppPreferences.getNextResetTime(context) > Calendar.getInstance().getTimeInMillis();
    }

    public void showFlagError(Activity activity, ResponseBody response, FeedUser flaggedPhotoUser) {
        BaseError errorResponse = ((TwineApplication) activity.getApplication())
                .getRetrofitHelper()
                .parseError(response);
        // When the error body cannot be parsed, no dialog is shown.
        if (errorResponse != null) {
            String message = errorResponse.getMessage();
            // The error code is compared without regard to case. The user is added to the local
            // flagged list so the app treats them as already flagged.
            if ("already_flagged_user".equalsIgnoreCase(errorResponse.getCode())) {
                CurrentUserManager.getInstance()
                        .addFlaggedUser(flaggedPhotoUser);
            }

            DialogUtils.showMessage(activity,
                    TextUtils.isEmpty(message)
                            ? activity.getString(R.string.tw_already_flagged_user) : message, null);
        }
    }

    /**
     * Share Invite link According to the user
     *
     * @param twineUser user who invites, may be null
     */
    public void shareInviteLink(User twineUser) {
        Application application = TwineApplication.getInstance();
        // Without a user, the link is built with inviteeId "0".
        String inviteeId = twineUser != null ? String.valueOf(twineUser.getId()) : "0";

        BranchUniversalObject universalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("jsh/invitefriends")
                .setTitle(application.getString(R.string.tw_app_name))
                .setContentDescription(application.getString(R.string.tw_invite_your_friends_share_on_branch_io))
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata().addCustomMetadata("channel_metadata", "com.mingle.meetmarket"));

        //Create a deep linking object
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("inviteeID", inviteeId)
                .addTag(inviteeId);

        universalObject.generateShortUrl(application,
                linkProperties,
                (url, error) -> {
                    // On failure, an empty URL or no user, createInviteLink is tried once. That
                    // method never calls back here, so there is at most one fallback, and with a
                    // null user its result is dropped.
                    if (error != null
                            || TextUtils.isEmpty(url)
                            || twineUser == null) {
                        createInviteLink(twineUser);
                    } else {
                        //After finished creating our invitation link,
                        // keep it for sharing later
                        twineUser.setBranchioUrl(url);
                    }
                });
    }

    public void clearFavoriteUsers() {
        if (favoriteUsers != null) {
            favoriteUsers.clear();

        }
    }

    public void disposeBilling() {
        if (billingHelper != null) {
            // The listener is cleared before the reference is dropped, so the helper no longer
            // calls back into the old listener.
            billingHelper.setListener(null);
            billingHelper = null;
        }
    }

    /**
     * Post create user event back to inbox, if user
     * successful creation
     *
     * @param userId user id
     */
    private void postCreateUserEvent(int userId) {
        // This builds a success event with the same shape as the one from the inbox service, so
        // listeners handle an existing or new inbox id the same way.
        InboxCreateUserEvent event = new InboxCreateUserEvent();
        CreateUserResponse response = new CreateUserResponse();
        response.setUserId(userId);
        event.setResponse(response);
        event.setStatus("success");

        // Then, notify our listeners.
        EventBus.getDefault().post(event);
    }

    /**
     * increment feeds counter
     *
     * @param context activity context
     */
    public void incrementCounter(final Context context) {
        // The increment is atomic, and each new value is saved so the count survives a restart.
        long feedVisits = counter.incrementAndGet();
        counterLiveData.postValue(feedVisits);
        AppPreferences.setFeedCounter(context, feedVisits);
    }

    /**
     * Set whether this is a restricted device
     */
    public void setRestrictedDevice(boolean restrictedDevice) {
        this.restrictedDevice = restrictedDevice;
    }

    /**
     * Clears the feedUsers array list
     */
    public void clearFeedUsers() {
        if (feedUsers != null) {
            feedUsers.clear();
        }
    }

    /**
     * Set users choice
     *
     * @param feedUser    user selected
     * @param isViewUsers true to record it as a view
     */
    public void recordUserChoice(final FeedUser feedUser, final boolean isViewUsers) {

        if (feedUser != null) {
            // With isViewUsers true, the save goes through recordUserView, which skips hidden
            // users and stamps the time. With false, the user is saved directly with neither step.
            if (isViewUsers) {
                recordUserView(feedUser);
            } else {
                AppDatabase.saveViewedUser(feedUser);
            }
        }
    }

    /**
     * Load saved counter
     *
     * @param context activity context
     */
    @SuppressLint("CheckResult")
    public void loadCounter(final Context context) {
        //Check data storage
        Single.fromCallable(AppDatabase::getVisitCount)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(visitCount -> {
                    // The database count replaces the counter, its observers and the preference
                    // when it arrives.
                    counter.getAndSet(visitCount);
                    counterLiveData.setValue(visitCount);
                    AppPreferences.setFeedCounter(context, visitCount);
                }, ErrorReporter::report);

        // This runs at once with the saved value so observers have a number before the database
        // answers. The AtomicLong is not set here, so an increment before the database result
        // counts from the old in-memory value.
        counterLiveData.setValue(AppPreferences.getFeedCounter(context));
    }

    /**
     * Copy user fields from one user to another
     *
     * @param target target feed user
     * @param source source feed user
     */
    public void copyUserFields(final FeedUser target, final FeedUser source) {
        // Only the listed fields are copied. A null source still records a touch on the target.
        if (target != null) {
            if (source != null) {
                target.setLiked(source.isLiked());
                target.setFavorite(source.isFavorite());
                target.setBlocked(source.isBlocked());
                target.setLastInteractionTime(source.getLastInteractionTime());
                target.setReported(source.isReported());
                target.setPhotos(source.getPhotos());
                target.setMatched(source.isMatched());
                target.setVisited(source.isVisited());
            }
            recordUserTouch(target);
        }
    }

    /**
     * Clears cached lists and the random reward status
     */
    public void resetLists() {
        // inboxUsers, feedUsers, the counter and the session are left alone.
        if (queuedUsers != null) {
            queuedUsers.clear();
        }
        if (favoriteUsers != null) {
            favoriteUsers.clear();
        }
        if (iceBreakMessages != null) {
            iceBreakMessages.clear();
        }
        if (feedUserList != null) {
            feedUserList.clear();
        }
        // Only the in-memory status is cleared. The cached JSON stays, so loadRandomReward
        // restores it.
        randomRewardStatus = null;
    }

    /**
     * Adds inbox users
     *
     * @param users array list of inbox users
     */
    public void addInboxUsers(List<FeedUser> users) {
        inboxUsers.addAll(users);
    }

    /**
     * do a maximum 3 retries
     * Create user to inbox for chat
     *
     * @param count count
     */
    public void retryCreateUser(final int count) {
        // Starting from 0, counts 0, 1 and 2 make up to three attempts, and reaching 3 posts a
        // failed event. A null user ends the chain with no event at all.
        if (count < 3) {
            final User user = CurrentUserManager.getInstance().getUser();
            if (user != null && user.getInboxUserId() == 0) {

                //Create user to inbox
                addDisposable(TwineApiRepository.getInstance()
                        .getInboxUserId(user.getId())
                        .subscribe(response -> {
                            // An inbox id of 0 counts as not created and is retried.
                            if (response != null && response.getInboxUserId() != 0) {
                                postCreateUserEvent(response.getInboxUserId());
                            } else {
                                scheduleRetry(count);
                            }
                        }, error -> {
                            scheduleRetry(count);

                        }));
            } else if (user != null && user.getInboxUserId() != 0) {
                // A user who already has an inbox id gets the success event with no network call.
                postCreateUserEvent(user.getInboxUserId());
            }
        } else {
            InboxBaseEvent event = new InboxCreateUserEvent();
            event.setStatus("failed");
            // Then, notify our listeners.
            EventBus.getDefault().post(event);
        }
    }

    /**
     * createInviteLink
     *
     * @param twineUser user who invited
     */
    public void createInviteLink(User twineUser) {
        Application application = TwineApplication.getInstance();
        String inviteeId = twineUser != null ? String.valueOf(twineUser.getId()) : "0";

        BranchUniversalObject universalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("jsh/invitefriends")
                .setTitle(application.getString(R.string.tw_app_name))
                .setContentDescription(application.getString(R.string.tw_invite_your_friends_share_on_branch_io))
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata().addCustomMetadata("channel_metadata", "com.mingle.meetmarket"));

        //Create a deep linking object
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("inviteeID", inviteeId);

        universalObject.generateShortUrl(application,
                linkProperties,
                (url, error) -> {
                    if (error == null
                            && !TextUtils.isEmpty(url)
                            && twineUser != null) {
                        //After finished creating our invitation link,
                        // keep it for sharing later
                        twineUser.setBranchioUrl(url);
                    }
                });
    }

    /**
     * Uploads a video and adds it to the current user
     *
     * @param media      video to upload
     * @param folderName folder of the video
     */
    @SuppressLint("CheckResult")
    public void uploadVideo(Media media, final String folderName) {
        TwineApiRepository.getInstance()
                .createVideo(media)
                .subscribe(editedMedia -> {
                    // The new video is marked "unapproved" and added to the current user's list
                    // before the app uploads it, so screens refreshed by ResetAfterAddMediaEvent
                    // show it at once. After a logout it is dropped. Errors are reported.
                    User currentUser = CurrentUserManager.getInstance().getUser();
                    if (editedMedia != null && currentUser != null) {
                        ArrayList<UserVideo> userVideos = currentUser.getVideos();
                        if (userVideos == null) {
                            userVideos = new ArrayList<>();
                            currentUser.setVideos(userVideos);
                        }

                        //new media starts as unapproved
                        editedMedia.setStatus("unapproved");
                        editedMedia.setFolderName(folderName);
                        userVideos.add(editedMedia);
                        TwineApplication.getInstance().uploadVideo(editedMedia, folderName);
                        EventBus.getDefault().post(new ResetAfterAddMediaEvent());
                    }
                }, ErrorReporter::report);
    }

    /**
     * The user who just logged in (BaseActivity): their identity waits for Flurry's session and
     * their lucky spin is scheduled.
     */
    public void onUserSignedIn(User user) {
        setPendingFlurryUpdate(user != null);
        reportUserIdentity();
        scheduleLuckySpin();
    }

    public void setPendingFlurryUpdate(final boolean pendingFlurryUpdate) {
        this.hasPendingFlurryUpdate = pendingFlurryUpdate;
    }

    /**
     * Set by FlurryTracker.startSession before the Flurry session is built
     */
    public void setFlurryInitialized(boolean flurryInitialized) {
        this.flurryInitialized = flurryInitialized;
    }

    /**
     * Called by FlurryTracker once the Flurry session has started: a pending user report goes out
     */
    public void onFlurryInitialized() {
        reportUserIdentity();
    }

    /**
     * decrement feeds counter
     *
     * @param context activity context
     */
    public void decrementCounter(final Context context) {
        long feedVisits = counter.decrementAndGet();
        counterLiveData.postValue(feedVisits);
        AppPreferences.setFeedCounter(context, feedVisits);
    }


    /**
     * Adds a disposable to {@link AppStateManager#disposables} to be cleaned up later
     *
     * @param disposable the disposable to add
     */
    private void addDisposable(Disposable disposable) {
        // Only subscriptions added here are released by dispose. The uploads, loadCounter and
        // saveRestrictedDevice subscribe directly and keep running.
        disposables.add(disposable);
    }

    /**
     * Uploads a photo and adds it to the current user
     *
     * @param media      photo to upload
     * @param folderName folder of the photo
     */
    @SuppressLint("CheckResult")
    public void uploadPhoto(Media media, final String folderName) {

        TwineApiRepository.getInstance()
                //Upload photo to twine server
                .createPhoto(media)
                .subscribe(editedMedia -> {

                    // The new photo goes into the current user's list and is marked "unapproved"
                    // before the app uploads it. After a logout it is dropped. Errors are reported.
                    User currentUser = CurrentUserManager.getInstance().getUser();
                    if (editedMedia != null && currentUser != null) {
                        ArrayList<UserPhoto> userAvatars = currentUser.getPhotos();
                        if (userAvatars == null) {
                            userAvatars = new ArrayList<>();
                            currentUser.setPhotos(userAvatars);
                        }

                        userAvatars.add(editedMedia);
                        //new media starts as unapproved
                        editedMedia.setStatus("unapproved");
                        editedMedia.setFolderName(folderName);

                        //After creating local photos to list, upload our photo to server
                        TwineApplication.getInstance().uploadPhoto(editedMedia, folderName);
                        EventBus.getDefault().post(new ResetAfterAddMediaEvent());
                    }

                }, ErrorReporter::report);
    }

    public void setOnBoarding(OnBoarding onBoarding) {
        this.onBoarding = onBoarding;
    }

    /**
     * setSessionFlag : sets the active flag of the current session
     *
     * @param sessionStarted boolean flag
     */
    public void setSessionFlag(boolean sessionStarted) {
        if (session != null) {
            session.setActive(sessionStarted);
        }
    }

    /**
     * setLastActionTime: mark when the last action happened
     *
     * @param lastTime last action time
     */
    public void setLastActionTime(long lastTime) {
        lastActionTime = lastTime;
    }

    /**
     * save twine restricted device to preference
     *
     * @param context activity context
     * @param flag    true if restricted device
     */
    public void saveRestrictedDevice(final Context context, final boolean flag) {
        // The flag and the check time are written together. The in-memory restrictedDevice field
        // is not changed here; setRestrictedDevice sets it.
        Completable.fromAction(() -> {
            PreferenceHelper.putBoolean(context, "com.mingle.meetmarket.KEY_IS_RESTRICTED_DEVICE", flag);
            SettingsStore.setRestrictedDeviceCheckTime(context, System.currentTimeMillis());
        }).compose(SchedulerProvider.applySchedulers()).subscribe();
    }

    /**
     * Creates the billing helper
     *
     * @param activity listener activity
     * @param listener billing listener to delegate
     */
    public void initBilling(final Activity activity, BillingHelper.BillingListener listener) {
        this.billingHelper = new BillingHelper(activity,
                listener);
    }

    /**
     * The helper initBilling created, for the screen that sells (null before or after)
     */
    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    /**
     * Consume products InApp, so user
     * can be able to purchase it later
     *
     * @param event {@link ConsumeAfterPurchaseEvent}
     */
    public void onConsumePurchase(ConsumeAfterPurchaseEvent event) {
        if (billingHelper != null && billingHelper.isReady()) {
            if (event != null && event.token != null) {
                // A consumable purchase is consumed so it can be bought again, and other purchases
                // are only acknowledged. A null event or token, or a helper that is not ready,
                // drops the request.
                if (event.isConsumable) {
                    billingHelper.consumePurchase(event.token);
                } else {
                    billingHelper.acknowledgePurchase(event.token);
                }
            }
        }
    }

    /**
     * Loads random reward from local storage
     *
     * @param context activity context
     */
    public void loadRandomReward(final Context context) {
        String cacheRandomReward = AppPreferences.getRandomRewardStatus(context);
        // A cached status takes priority over the user's current reward.
        if (TextUtils.isEmpty(cacheRandomReward)) {
            //If it is empty, take the reward of the current user
            User user = CurrentUserManager.getInstance().getUser();
            DiscountReward reward = null;
            if (user != null) {
                reward = user.getRandomRewardDiscount();
            }

            // The user's reward is stored with shown and claimed both false and then cached. With
            // no cache and no reward, the current status is left unchanged.
            if (reward != null) {
                randomRewardStatus = new RandomRewardStatus(reward, false, false);
                //Store to cache
                AppPreferences.setRandomRewardStatus(context,
                        new Gson().toJson(randomRewardStatus));
            }

        } else {
            // Update reward status from preference
            randomRewardStatus = new Gson().fromJson(cacheRandomReward,
                    RandomRewardStatus.class);
        }
        // Kept for the main screen, which opens after this and shows a reward not yet shown.
        if (randomRewardStatus != null) {
            EventBus.getDefault().postSticky(new DiscountRandomRewardUpdateEvent());
        }
    }

    /**
     * Opens the pay to use screen if the current user has to pay to use
     *
     * @return true if the pay to use screen is requested
     */
    public boolean requestPlusPayToUse() {
        User currentUser = CurrentUserManager.getInstance().getUser();
        // This returns true at once for pay-to-use users. The screen opens later, once the people
        // count arrives.
        if (currentUser != null
                && currentUser.isPayToUse()) {

            //Get people around current user
            this.addDisposable(TwineApiRepository.getInstance()
                    .getPeopleNearMeCount()
                    .subscribe(people -> {
                        Activity activity = TwineApplication.getInstance().getCurrentActivity();
                        if (activity != null) {
                            Intent launch = PlusPayToUseActivity.newIntent(activity, people.getCount());
                            // From the splash screen, the new screen replaces it. From anywhere
                            // else, the new-task and clear-task flags drop the whole back stack.
                            if (activity instanceof SplashScreenActivity) {
                                activity.startActivity(launch);
                                activity.finish();
                            } else {
                                try {
                                    launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    activity.startActivity(launch);
                                } catch (Throwable throwable) {
                                    ListUtils.handleLaunchError();
                                }
                            }
                        }

                    }, error -> {
                        Activity activity = TwineApplication.getInstance().getCurrentActivity();
                        if (activity != null) {
                            // If the count cannot be loaded, the current screen is closed instead
                            // of the pay screen being shown.
                            activity.finish();
                        }
                    }));

            return true;
        }
        return false;
    }
}
