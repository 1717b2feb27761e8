/*
 * Boots the app's process-wide services and holds the state they share. onCreate sets up error and
 * ANR reporting, emoji fonts, notification channels and the three API clients handed to
 * TwineApiRepository, then binds InboxService and subscribes to the event bus. The inbox service
 * is reached through getInboxService or observed through getInboxLiveData. It appears only after
 * the asynchronous connection callback, which also finishes any login flagged with
 * setLoggedIn(true). As the service's callback, the application fetches user profiles from the API
 * and pushes them back into it. Match notifications queued by enqueueMatch wait until an inbox
 * match message arrives, then are stored and broadcast; resetState tears the session and inbox
 * down, rebinds and clears stored data.
 */
package com.mingle.twine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.github.anrwatchdog.ANRWatchDog;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mingle.global.model.eventbus.OutOfMemoryEvent;
import com.mingle.global.model.eventbus.UnderMaintenanceEvent;
import shared.common.core.utils.ErrorReporter;
import shared.common.core.utils.PreferenceHelper;
import com.mingle.inbox.interfaces.InboxServiceCallback;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.InboxLocalConversationsLoaded;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.services.InboxService;
import com.mingle.meetmarket.R;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.charms.handlers.InboxFragmentHandler;
import com.mingle.twine.di.component.AppComponent;
import com.mingle.twine.di.component.DaggerAppComponent;
import com.mingle.twine.di.module.AppModule;
import com.mingle.twine.fcm.NotificationChannelHelper;
import com.mingle.twine.models.GDPRInformation;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.models.eventbus.ConsumeAfterPurchaseEvent;
import com.mingle.twine.models.eventbus.NewMatchEvent;
import com.mingle.twine.models.eventbus.NewMatchedNotificationEvent;
import com.mingle.twine.models.eventbus.UnreadCharmsCountChangedEvent;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.GetInboxUsersProfile;
import com.mingle.twine.models.response.charm.CharmUnViewedCount;
import com.mingle.twine.net.ApiHelper;
import com.mingle.twine.net.CustomRetrofitHelper;
import com.mingle.twine.net.RetrofitHelper;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.net.session.UserSession;
import com.mingle.twine.net.jobs.MediaUploadJob;
import com.mingle.twine.net.jobs.SyncUserJob;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.ContextUtils;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.ResetUtils;
import com.mingle.twine.utils.SingleLiveEvent;
import com.mingle.twine.utils.StartupUtils;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.PermissionHelper;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.SettingsStore;
import com.mingle.twine.utils.NetworkUtils;
import com.mingle.twine.utils.callbacks.ApiCallback;
import com.mingle.twine.utils.rx.SchedulerProvider;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.branch.referral.Branch;
import io.reactivex.BackpressureStrategy;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TwineApplication extends MultiDexApplication implements InboxServiceCallback, LifecycleObserver {

    /**
     * Created only by initUserSession, so it stays null until then; onTerminate and resetState
     * check for null before pausing and closing it.
     */
    private UserSession userSession;
    private RetrofitHelper retrofitHelper;
    private RetrofitHelper facebookRetrofitHelper;
    private ApiHelper apiHelper;
    /**
     * Read when the inbox service connects: if true at that moment, the connection handler
     * finishes the login and sets it back to false.
     */
    private boolean loggedIn;
    private boolean inboxVisible;
    private boolean inboxInitialized;
    private boolean inForeground;
    /**
     * Set once in onCreate from NetworkUtils, with a default of 2000 MiB (2000 × 1024 × 1024 =
     * 2,097,152,000 bytes).
     */
    private long cacheSizeLimit;
    // One connection per application object, so it calls back into the application that bound it.
    private ServiceConnection inboxConnection;
    private boolean featureEnabled;
    /**
     * Assigned in onCreate only after the restart-process and missing-splits early returns, so
     * getInstance returns null in those cases and before onCreate runs.
     */
    private static TwineApplication instance;
    private InboxService inboxService;
    /**
     * Set true by startInboxService and false by unbindInboxService, so unbindService is only
     * called with a connection that was passed to bindService.
     */
    private boolean serviceBound = false;
    private InboxFragmentHandler currentHandler = null;
    /**
     * Held weakly so the application never keeps a finished activity alive; get() may return null
     * once it is collected.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onTerminate.
     */
    private BroadcastReceiver localReceiver = new UserInfoReceiver();
    /**
     * FIFO queue: enqueueMatch adds at the tail and each inbox match message takes one entry from
     * the head.
     */
    private Queue<NewMatchedNotificationEvent> pendingMatches = new LinkedList<>();
    /**
     * Fires once per observer when local inbox conversations have loaded.
     */
    private final SingleLiveEvent<Boolean> inboxLoaded = new SingleLiveEvent<>();
    /**
     * Holds the connected service, or null after a disconnect; ServiceConnection callbacks run on
     * the main thread, which setValue requires.
     */
    private final MutableLiveData<InboxService> inboxLiveData = new MutableLiveData<>();
    private GDPRInformation gdprInfo;
    private AppComponent appComponent;

    public static TwineApplication getInstance() {
        return instance;
    }

    /**
     * Static nested class, so it keeps no reference to the application. The action is matched
     * ignoring case; a null action gives false and is ignored, as is any other action.
     */
    private static class UserInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("NOTIFY_SHOULD_UPDATE_USER_INFO".equalsIgnoreCase(intent.getAction())) {
                SyncUserJob.enqueueSync();
            }
        }
    }

    /**
     * The listener's own failures are caught and printed, so a reporting error is not thrown from
     * the watchdog; only the main thread's stack goes into the report.
     */
    private void startAnrWatchdog() {
        new ANRWatchDog()
                .setANRListener(error -> {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(error); // For Crashlytics Dashboard
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                })
                .setReportMainThreadOnly()
                .start();
    }

    /**
     * Loads the emoji font through the Google Play services font provider instead of bundling it.
     * setReplaceAll makes EmojiCompat draw every emoji with this font, not only those the system
     * lacks. The init callbacks only log the result.
     */
    private void initEmojiFont() {

        FontRequest request =
                new FontRequest("com.google.android.gms.fonts",
                        "com.google.android.gms",
                        "Noto Color Emoji Compat",
                        R.array.com_google_android_gms_fonts_certs);
        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(getApplicationContext(), request);
        config.setReplaceAll(true);
        config.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onFailed(Throwable throwable) {
                ErrorReporter.log("initEmojiDownloadableFont", "onFailed: " + throwable);
            }

            @Override
            public void onInitialized() {
                ErrorReporter.log("initEmojiDownloadableFont", "onInitialized");
            }
        });

        EmojiCompat.init(config);
    }

    private void initStartup() {
        StartupUtils.init();
    }

    /**
     * Only creates the connection object, once per application object; the actual binding happens
     * in startInboxService, which must run after this so bindService gets a non-null connection.
     */
    private void bindInboxService() {
        if (inboxConnection == null) {
            inboxConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {

                    // Any other binder type is ignored: inboxService and the LiveData stay as they
                    // were.
                    if (service instanceof InboxService.LocalBinder) {
                        inboxService = ((InboxService.LocalBinder) service).getService();
                        // Registers the application as the service's callback, so updateUsers,
                        // updateUsersByIds and reportException are invoked from the service.
                        inboxService.setCallback(TwineApplication.this);

                        // A login flagged before the service connected is finished here: the flag
                        // is cleared and the user's inbox token is sent as the auth token.
                        if (TwineApplication.this.isLoggedIn()) {
                            User user = CurrentUserManager.getInstance().getUser();
                            // A current user with an inbox user id of zero triggers
                            // retryCreateUser(0); configure below is then skipped for that user.
                            if (user != null && user.getInboxUserId() == 0) {
                                AppStateManager.getInstance().retryCreateUser(0);
                            }
                            setLoggedIn(false);
                            notifyInbox(user != null ? user.getInboxToken() : null);
                            // The inbox is configured here as BaseActivity.syncInboxService does it.
                            if (user != null && user.getInboxUserId() != 0) {
                                inboxService.configure(TwineConstants.INBOX_SALT, AppStateManager.getInstance().getDeviceTypeName(), "meetmarket", user.getInboxUserId(), user.getInboxSecret(), user.getMainDeviceId(), user.getInboxToken());
                            }
                        }
                        // Published last, so observers see the service only after the callback is
                        // set and any pending login is handled.
                        inboxLiveData.setValue(inboxService);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Released and nulled so the next getInboxService call binds again; observers
                    // are sent null even if no service was held.
                    if (inboxService != null) {
                        inboxService.release();
                        inboxService = null;
                    }
                    inboxLiveData.setValue(null);
                }
            };
        }
    }

    /**
     * Builds three new helpers on every call and replaces all three API slots in
     * TwineApiRepository. In onCreate it runs inside the same try as the inbox binding, so an
     * exception here also skips binding.
     */
    private void initApiHelpers() {
        retrofitHelper = new RetrofitHelper();
        facebookRetrofitHelper = new CustomRetrofitHelper();
        apiHelper = new ApiHelper();

        // Read once so all three clients send the same device id.
        String deviceId = ContextUtils.getDeviceIdentifier(this);

        // All three helpers get the same app name, device id, carrier and language, in
        // initRetrofit's order. Only the API each one feeds differs.
        retrofitHelper.initRetrofit(getApplicationContext(), "meetmarket", deviceId,
                getCarrierName(), ContextUtils.getLanguage(this));

        facebookRetrofitHelper.initRetrofit(getApplicationContext(), "meetmarket", deviceId,
                getCarrierName(), ContextUtils.getLanguage(this));

        apiHelper.initRetrofit(getApplicationContext(), "meetmarket", deviceId,
                getCarrierName(), ContextUtils.getLanguage(this));

        TwineApiRepository.getInstance().setApi(retrofitHelper.getApi());
        TwineApiRepository.getInstance().setFacebookApi(facebookRetrofitHelper.getApi());
        TwineApiRepository.getInstance().setUserApi(apiHelper.getApi());
    }

    /**
     * The network operator's name for the User-Agent; "" without telephony.
     */
    private String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * Updates the platform security provider through Google Play services; it throws when Play
     * services is missing or cannot do the update. Any Throwable is reported and startup carries
     * on with the existing provider.
     */
    private void installSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (Throwable error) {
            ErrorReporter.report(error);
        }
    }

    /**
     * Replaces RxJava's global handler, which gets errors no subscriber could take. An
     * UndeliverableException is unwrapped first: one wrapping an IOException becomes the
     * IOException and is dropped, while one wrapping a NullPointerException is passed on. A null
     * cause matches none of the checks and is dropped.
     */
    private void registerRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(error -> {
            if (error instanceof UndeliverableException) {
                error = error.getCause();
            }

            // Only errors that point to a programming mistake are rethrown
            if (error instanceof NullPointerException || error instanceof IllegalArgumentException
                    || error instanceof IllegalStateException) {
                Thread currentThread = Thread.currentThread();
                // Hands the error to the current thread's uncaught-exception handler instead of
                // throwing from inside the plugin callback.
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
            }
        });
    }

    // Keeps these settings across the preference reset
    private void restoreSettings() {
        // All three values must be read before clearAll, because clearAll wipes them and the
        // cleared values would be written back.
        long cctLimit = SettingsStore.getCctLimit(this);
        boolean isShowMine = SettingsStore.isShowMine(this);
        int minAge = SettingsStore.getMinAge(this);

        PreferenceHelper.clearAll(getApplicationContext());

        SettingsStore.setShowMine(this, isShowMine);
        SettingsStore.setMinAge(this, minAge);
        SettingsStore.setCctLimit(this, cctLimit);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Startup continues with the plain context if wrapping it fails. The error is reported.
        try {
            base = ContextUtils.wrapContext(base);
        } catch (Throwable error) {
            ErrorReporter.report(error);
        }
        super.attachBaseContext(base);
    }

    public void setInboxInitialized(boolean initialized) {
        inboxInitialized = initialized;
    }

    /**
     * Null when no activity was set, when clearCurrentActivity removed it, or when the activity
     * has been collected.
     */
    public Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity.get();
        }
        return null;
    }

    /**
     * Falls back to the application context when no activity is tracked; the upload methods show
     * their toasts with it.
     */
    public Context getActivityOrApp() {
        Activity activity = getCurrentActivity();
        return activity == null ? this : activity;
    }

    public GDPRInformation getGdprInfo() {
        return gdprInfo;
    }

    /**
     * When no service is held, creates the connection, binds and releases list memory. The service
     * arrives later in onServiceConnected, so this call still returns null; callers that need the
     * service should observe getInboxLiveData.
     */
    public InboxService getInboxService() {
        if (inboxService == null) {
            bindInboxService();
            startInboxService();
            ListUtils.releaseMemory();
        }

        return inboxService;
    }

    public LiveData<InboxService> getInboxLiveData() {
        return this.inboxLiveData;
    }

    public LiveData<Boolean> getInboxLoadedLiveData() {
        return this.inboxLoaded;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    public long getCacheSizeLimit() {
        return this.cacheSizeLimit;
    }

    public InboxFragmentHandler getCurrentHandler() {
        return currentHandler;
    }

    public RetrofitHelper getRetrofitHelper() {
        return this.retrofitHelper;
    }

    /**
     * Sends Base's form fields as the request. The reply is handled by UnreadCharmsCallback off
     * this object, so nothing here waits for it.
     */
    public void fetchCharmCount() {
        Base base = new Base(this.getApplicationContext());
        TwineApiRepository.getInstance().getCharmUnViewedCount(base.getFormFields()).subscribe(new UnreadCharmsCallback());
    }

    /**
     * Static, so a pending request keeps no reference to the application. The event is posted even
     * when no user is logged in, so listeners refresh either way.
     */
    private static class UnreadCharmsCallback extends ApiCallback<CharmUnViewedCount> {
        @Override
        public void onSuccess(CharmUnViewedCount charmUnViewedCount) {
            User user = CurrentUserManager.getInstance().getUser();
            if (user != null) {
                user.setUnreadCharmsCount(charmUnViewedCount.getCount());
            }

            EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());
        }
    }

    /**
     * restoreSession runs only when initialize left a stored token; without one the session stays
     * fresh.
     */
    public void initUserSession() {
        userSession = UserSession.create(this);
        userSession.initialize();
        if (userSession.getToken() != null) {
            userSession.restoreSession();
        }
    }

    /**
     * ProcessLifecycleOwner sends ON_STOP after the app's last visible activity stops, not for
     * each activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppInBackgrounded() {
        inForeground = false;
    }

    /**
     * inForeground stays false until the first ON_START after launch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppInForeGrounded() {
        inForeground = true;
    }

    @Override
    public void onCreate() {
        // The restart helper's own process only relaunches the app, so all setup is skipped,
        // including setting instance.
        if (ProcessPhoenix.isPhoenixProcess(this))
            return;

        try {
            // When required splits are missing the app is disabled and setup is skipped; if the
            // check itself throws, the error is reported and startup carries on.
            if (MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits())
                return;
        } catch (Throwable error) {
            ErrorReporter.report(error);
        }

        // Set before super.onCreate so it applies before any vector resources are inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        super.onCreate();

        TwitterConfig.Builder builder = new TwitterConfig.Builder(this);
        builder.twitterAuthConfig(new TwitterAuthConfig(
                ApiConfig.twitterConsumerKey,
                ApiConfig.twitterConsumerSecret));
        Twitter.initialize(builder.build());
        ErrorReporter.getInstance().setLogLevel(Log.ASSERT);
        initEmojiFont();
        TwineApplication.instance = this;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        PermissionHelper.getInstance().start();

        // Notification channels exist only from API 26 (Android O), so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper channelHelper = new NotificationChannelHelper(this);
            channelHelper.createNotificationChannel();
        }

        // An exception in any of the three steps skips the rest of the block; the report has a
        // fixed message, not the exception.
        try {
            initApiHelpers();
            bindInboxService();
            startInboxService();
        } catch (Exception error) {
            ErrorReporter.reportMessage("App", "Realm not supported, cant use the app");
        }

        installSecurityProvider();
        registerLocalReceiver();

        Branch.setAPIUrl(ApiConfig.branchApiUrl);
        Branch.getAutoInstance(this);

        // EventBus throws if a subscriber is registered twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initStartup();

        this.featureEnabled = NetworkUtils.isFeatureEnabled(this);
        this.cacheSizeLimit = NetworkUtils.getCacheSizeLimit(this, 2000L * 1024L * 1024L);
        // Must follow the featureEnabled assignment above, which it reads.
        AppStateManager.getInstance().init(this, featureEnabled);

        FirebaseApp.initializeApp(this);
        startAnrWatchdog();

        // Registered last: Rx errors raised earlier in onCreate go to RxJava's default handling.
        registerRxErrorHandler();
    }

    /**
     * Only match messages use a pending match, one per message and oldest first. Example: with A
     * then B queued, the first match message stores and posts A and the second does B; non-match
     * messages leave the queue as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(final InboxMessageCreatedEvent event) {
        if (!event.isMatch() || pendingMatches.isEmpty()) {
            return;
        }

        final NewMatchedNotificationEvent newMatchEvent = pendingMatches.poll();
        if (newMatchEvent == null)
            return;

        // One timestamp for both fields, so a new notification has equal created and updated
        // times.
        long timestamp = System.currentTimeMillis();

        final Notification notification = new Notification();
        notification.setCreatedAt(timestamp);
        notification.setUpdatedAt(timestamp);
        notification.setMessage(newMatchEvent.getMessage());

        final Notification.MatchedInfo matchedInfo = new Notification.MatchedInfo(
                newMatchEvent.getUserId(),
                newMatchEvent.getUserName(),
                newMatchEvent.getAvatarUrl(),
                newMatchEvent.getInboxUserId(),
                newMatchEvent.getConversationId());

        notification.setMatchedInfo(matchedInfo);

        // Events are posted from the IO scheduler; MAIN-mode subscribers are switched to the main
        // thread by EventBus. If the insert fails, nothing is posted and the match is not put back
        // in the queue.
        AppDatabase
                .insertNotification(notification)
                .observeOn(SchedulerProvider.getIoScheduler())
                .subscribe(id -> {
                    AppStateManager.getInstance().incrementCounter(this);
                    // The stored row id is set before posting, so subscribers receive an event
                    // tied to the saved notification.
                    newMatchEvent.setId(id);
                    EventBus.getDefault().post(newMatchEvent);
                    EventBus.getDefault().post(new NewMatchEvent(matchedInfo.getMatchedUserId(), matchedInfo.getConversationId()));
                }, error -> {
                });
    }

    /**
     * Android calls onTerminate only in emulated process environments, not on production devices.
     * When it runs, the session is paused, disconnected and closed in that order before the inbox
     * is unbound.
     */
    @Override
    public void onTerminate() {
        if (this.userSession != null) {
            this.userSession.pause();
            this.userSession.disconnect();
            this.userSession.close();
        }

        PermissionHelper.getInstance().stop();
        unbindInboxService();
        unregisterLocalReceiver();
        EventBus.getDefault().unregister(this);

        super.onTerminate();
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isInboxVisible() {
        return inboxVisible;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isInboxInitialized() {
        return inboxInitialized;
    }

    protected void registerLocalReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NOTIFY_SHOULD_UPDATE_USER_INFO");
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .registerReceiver(localReceiver, intentFilter);
    }

    /**
     * Logs the user out locally. The outer catch stops the remaining steps at the first failure
     * and only prints it. The inner tries let clearing inbox state (which throws if no service is
     * held) and the database fail without stopping the reset.
     */
    public void resetState() {
        try {
            if (this.userSession != null) {
                this.userSession.pause();
                this.userSession.disconnect();
                this.userSession.close();
            }

            try {
                inboxService.clearState();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The connection object is reused, because bindInboxService creates one only when none
            // exists; startInboxService then binds it again.
            unbindInboxService();
            bindInboxService();
            startInboxService();

            try {
                AppDatabase.clearAll();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Clears all preferences except the three settings restoreSettings keeps.
            restoreSettings();
            ListUtils.clearCache(getApplicationContext());
            ResetUtils.reset();
            AppStateManager.getInstance().clear();
            // The handler gets showDialog(null) before it is dropped.
            if (currentHandler != null) {
                currentHandler.showDialog(null);
            }
            currentHandler = null;
            CurrentUserManager.getInstance().clearUser();
            inboxInitialized = false;

        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Does nothing when not bound, so repeated calls, such as from resetState then onTerminate,
     * are harmless.
     */
    public void unbindInboxService() {
        if (serviceBound) {
            unbindService(inboxConnection);
            serviceBound = false;
        }
    }

    protected void unregisterLocalReceiver() {
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .unregisterReceiver(localReceiver);
    }

    /**
     * Synchronized on the application, so concurrent calls read the user and set its device id one
     * at a time. The device id is copied from preferences before sending; the update's result is
     * not observed here.
     */
    @SuppressLint("CheckResult")
    public synchronized void syncUser() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null) {
            user.setDeviceId(AppPreferences.getDeviceId(getApplicationContext()));
            TwineApiRepository.getInstance().updateUser(user.getId(), user)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .subscribe();
        }
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = new WeakReference<>(activity);
    }

    /**
     * Built on the first call and reused afterwards.
     */
    public AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.
                    builder()
                    .appModule(new AppModule(this))
                    .build();
        }

        return this.appComponent;
    }

    public void setCurrentHandler(InboxFragmentHandler currentHandler) {
        this.currentHandler = currentHandler;
    }

    public void setInboxVisible(boolean inboxVisible) {
        this.inboxVisible = inboxVisible;
    }

    /**
     * Shows the dialog only when a handler is set and it reports it can show one.
     */
    public void showInboxDialog(FragmentActivity activity) {
        if (currentHandler != null && currentHandler.canShowDialog()) {
            currentHandler.showDialog(activity);
        }
    }

    public void clearGdprInfo() {
        this.gdprInfo = null;
    }

    /**
     * Clears only when the tracked activity is the one passed in. Example: after A then B are set,
     * A's clear leaves B tracked.
     */
    public void clearCurrentActivity(Activity activity) {
        if (this.currentActivity != null && this.currentActivity.get() == activity) {
            this.currentActivity = null;
        }
    }

    public void setGdprInfo(GDPRInformation gdprInfo) {
        this.gdprInfo = gdprInfo;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * A newly chosen language also reaches the application's own resources, so notifications and
     * toasts built from the application context use it.
     */
    public void applyLanguage(String language) {
        ContextUtils.setLanguage(this, language);
    }

    /**
     * Every queued match also sets AppStateManager's restricted-device flag to true.
     */
    public void enqueueMatch(NewMatchedNotificationEvent notificationEvent) {
        pendingMatches.offer(notificationEvent);
        AppStateManager.getInstance().setRestrictedDevice(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OutOfMemoryEvent ignored) {
        ListUtils.releaseMemory();
    }

    /**
     * The toast shows at once; the upload itself runs later as a MediaUploadJob using the photo's
     * id and local path.
     */
    public void uploadPhoto(UserPhoto userPhoto, String originalUrl) {
        Toast.makeText(getActivityOrApp(), R.string.tw_setting_upload_photo_waiting, Toast.LENGTH_SHORT).show();
        MediaUploadJob.uploadPhoto(userPhoto.getId(), userPhoto.getPath(), originalUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnderMaintenanceEvent event) {
        DialogUtils.showMaintenanceDialog(event.getTitle(), event.getMessage(), event.getUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConsumeAfterPurchaseEvent event) {
        if (event != null) {
            AppStateManager.getInstance().onConsumePurchase(event);
        }
    }

    public void uploadVideo(UserVideo video, String originalUrl) {
        Toast.makeText(getActivityOrApp(), R.string.tw_setting_upload_video_waiting, Toast.LENGTH_SHORT).show();
        MediaUploadJob.uploadVideo(video.getId(), video.getPath(), originalUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxLocalConversationsLoaded event) {
        this.inboxLoaded.setValue(true);
    }

    public void uploadScreenshot(String filePath, String s3FileName) {
        Toast.makeText(getActivityOrApp(), R.string.tw_setting_upload_screenshot_waiting, Toast.LENGTH_SHORT).show();
        MediaUploadJob.uploadScreenshot(filePath, s3FileName);
    }

    public void uploadPhotoFiles(String url, String imageId, String originalUrl) {
        Toast.makeText(getActivityOrApp(), R.string.tw_setting_upload_photo_waiting, Toast.LENGTH_SHORT).show();
        MediaUploadJob.uploadPhotoFile(url, imageId, originalUrl);
    }

    /**
     * Passes the inbox server, storage and push settings as extras and binds with
     * BIND_AUTO_CREATE, which starts the service if it is not running. serviceBound is set
     * whatever bindService returns.
     */
    public void startInboxService() {
        Intent intent = new Intent(this, InboxService.class);
        intent.putExtra("INBOX_SERVER_ADDRESS", ApiConfig.inboxServerAddress);
        intent.putExtra("INBOX_SERVER_TOKEN", ApiConfig.inboxServerToken);
        intent.putExtra("INBOX_S3_BUCKET", ApiConfig.inboxS3Bucket);
        intent.putExtra("INBOX_S3_CDN_ADDRESS", ApiConfig.inboxS3CdnAddress);
        intent.putExtra("INBOX_S3_ACCESS_KEY_ID", ApiConfig.inboxS3AccessKeyId);
        intent.putExtra("INBOX_S3_SECRET_KEY", ApiConfig.inboxS3SecretKey);
        intent.putExtra("INBOX_PUSHER_APP_KEY", ApiConfig.inboxPusherAppKey);
        bindService(intent, inboxConnection, BIND_AUTO_CREATE);
        serviceBound = true;
    }

    @Override
    public void updateUsers(int currentUserId, ArrayList<Integer> externalIds, final boolean isMatch) {
        if (!ListUtils.isEmpty(externalIds)) {
            final GetInboxUsersProfile requestModel = new GetInboxUsersProfile(getApplicationContext(), externalIds);
            fetchInboxProfiles(requestModel, null, currentUserId, isMatch);
        }
    }

    @Override
    public void updateUsersByIds(ArrayList<Integer> inboxIds, ArrayList<Integer> externalIds, boolean isMatch) {
        if (inboxIds != null && inboxIds.size() > 0) {
            if (!ListUtils.isEmpty(externalIds)) {
                final GetInboxUsersProfile requestModel = new GetInboxUsersProfile(getApplicationContext(), externalIds);
                fetchInboxProfiles(requestModel, inboxIds, 0, isMatch);
            }
        }
    }

    @Override
    public void reportException(Exception error) {
        // The service's exceptions go to Crashlytics; a failure while recording is printed and not
        // rethrown to the service.
        try {
            FirebaseCrashlytics.getInstance().recordException(error);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks the target from inboxIds: non-empty means conversation profiles, null or empty means
     * the user profiles for currentUserId. A reply that arrives after the service has disconnected
     * is dropped.
     */
    private void fetchInboxProfiles(GetInboxUsersProfile requestModel, final ArrayList<Integer> inboxIds,
                                    final int currentUserId, final boolean isMatch) {
        TwineApiRepository.getInstance().getInboxUsersProfile(requestModel)
                .subscribe(new ApiCallback<ArrayList<InboxUser>>() {
                    @Override
                    public void onSuccess(ArrayList<InboxUser> inboxUsers) {
                        if (inboxService != null) {
                            if (!ListUtils.isEmpty(inboxIds)) {
                                inboxService.updateProfilesForConversations(inboxIds, inboxUsers, isMatch);
                            } else {
                                inboxService.updateUserProfiles(currentUserId, inboxUsers, isMatch);
                            }
                        }
                    }
                });
    }

    /**
     * A no-op when no service is connected; the token is not stored for later, so it is only sent
     * again through the login path in onServiceConnected.
     */
    public void notifyInbox(String authToken) {
        if (inboxService != null) {
            inboxService.setAuthToken(authToken);
        }
    }
}
