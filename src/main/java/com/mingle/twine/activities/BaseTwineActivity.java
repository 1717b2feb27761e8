/*
 * Serves as the shared base for the app's screens. It sets up each subclass's content, keeps a
 * single progress dialog and a prompt dialog, and shows in-app notifications for inbox messages,
 * matches, fans, "hi"s, bans, verification results and system broadcasts, but only while the
 * screen is resumed. It also drives banner and interstitial ads from the current user's channel
 * settings and a page-view counter stored in preferences. It carries out social actions (say hi,
 * kiss, remind, vote, block, unblock, flag): the local user is updated optimistically, the API
 * call is made, the change is rolled back on failure, and EventBus events tell other screens what
 * happened. It also routes camera and location permission requests and their results. Every Rx
 * subscription goes into one CompositeDisposable that onDestroy disposes, and the resumed flag
 * controls which event handlers act.
 */
package com.mingle.twine.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.BannerView;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.InboxNullEvent;
import com.mingle.inbox.model.eventbus.net.InboxCreateUserEvent;
import com.mingle.inbox.model.eventbus.net.InboxLeaveConversationEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.response.CreateUserResponse;
import com.mingle.inbox.services.InboxService;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.charms.PermissionRequestFragment;
import com.mingle.twine.charms.UploadWaitingFragment;
import com.mingle.twine.charms.dialogs.DialogActions;
import com.mingle.twine.charms.dialogs.LoadingDialogFragment;
import com.mingle.twine.charms.dialogs.PermissionResultEvent;
import com.mingle.twine.charms.dialogs.ProgressDialogFragment;
import com.mingle.twine.charms.dialogs.RefreshPowerAccountEvent;
import com.mingle.twine.charms.dialogs.WaitingDialogFragment;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.LocalReceiverLifecycleAware;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.TwineConstants;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.BannedEvent;
import com.mingle.twine.models.eventbus.BlockUserEvent;
import com.mingle.twine.models.eventbus.FeedUserChangeEvent;
import com.mingle.twine.models.eventbus.InteractedUserEvent;
import com.mingle.twine.models.eventbus.LeaveConversationEvent;
import com.mingle.twine.models.eventbus.NewFanNotificationEvent;
import com.mingle.twine.models.eventbus.NewMatchedNotificationEvent;
import com.mingle.twine.models.eventbus.ReceivedHiEvent;
import com.mingle.twine.models.eventbus.UnblockUserEvent;
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent;
import com.mingle.twine.models.eventbus.UserPowerAccountUpdatedEvent;
import com.mingle.twine.models.eventbus.VerificationPhotoEvent;
import com.mingle.twine.models.requests.Media;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.models.response.VerificationResult;
import com.mingle.twine.net.AdShowingService;
import com.mingle.twine.net.NetworkMonitor;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.AdManager;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.ConnectivityUtil;
import com.mingle.twine.utils.ContextUtils;
import com.mingle.twine.utils.DeferredAction;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.DimenUtils;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.MimeUtils;
import com.mingle.twine.utils.Optional;
import com.mingle.twine.utils.PermissionHelper;
import com.mingle.twine.utils.SettingsStore;
import com.mingle.twine.utils.analytics.FlurryTracker;
import com.mingle.twine.utils.rx.SchedulerProvider;

import shared.common.core.utils.ArrayHelper;
import shared.common.core.utils.ErrorReporter;
import shared.common.core.utils.PermissionUtils;
import shared.common.core.utils.PreferenceHelper;
import shared.common.core.utils.date.DateParser;

import androidx.palette.graphics.Palette;

import com.mingle.twine.ui.AnimUtils;
import com.mingle.twine.ui.ColorUtils;
import com.mingle.twine.ui.ViewUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;
import retrofit2.Response;

@SuppressLint("Registered")
public abstract class BaseTwineActivity extends AppCompatActivity implements NetworkMonitor.Listener, ConnectivityUtil.ConnectivityListener {
    /**
     * Holds the request code used to start the camera. onActivityResult below handles only the
     * literal 3002, so a result sent back under any other code passes through it untouched.
     */
    public int cameraRequestCode = 3002;
    /**
     * When set, the camera is started from this fragment, so the result goes to that fragment
     * instead of to this activity.
     */
    public Fragment targetFragment = null;
    /**
     * Set to true after super.onResume and to false after super.onPause. Most event handlers and
     * dialogs check it so that nothing pops up on a screen the user cannot see.
     */
    protected boolean resumed = false;
    protected BannerView bannerView;
    protected PermissionRequestFragment permissionFragment;
    protected boolean permissionFlag = false;
    /**
     * Is true while a delayed refresh is pending, so repeated calls within 3 seconds collapse into
     * a single prompt.
     */
    private boolean debouncing;
    private ProgressDialogFragment promptDialog;
    /**
     * Holds the last match event that was handled, so a second event with the same four ids is
     * dropped.
     */
    private NewMatchedNotificationEvent lastMatchedEvent;
    /**
     * One ProgressDialog is created lazily and reused by every show, hide and dismiss method.
     */
    private ProgressDialog progressDialog;
    /**
     * Keeps the camera type and the auto-delete choice between the permission request and
     * onRequestPermissionsResult, so the camera can be opened once the user grants the
     * permissions.
     */
    private int cameraType = 0;
    private boolean autoDeleteEnabled = false;
    /**
     * Remembers whether the banner was last shown or hidden, so onResume can put it back in the
     * same state.
     */
    private boolean adShown;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Is true for 3 seconds after the say-hi limit message appears, so repeated taps show that
     * message only once.
     */
    private AtomicBoolean sayHiLimitReached = new AtomicBoolean(false);

    /**
     * Receives the two local broadcast actions registered in onCreate. The receiver is tied to the
     * activity lifecycle through LocalReceiverLifecycleAware.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "NOTIFY_NEW_SYSTEM_MESSAGE".equalsIgnoreCase(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String message = bundle.getString("message");
                    String nType = bundle.getString("n_type");
                    if (!TextUtils.isEmpty(message)) {
                        // A system message whose type is power_account shows no dialog; it
                        // refreshes the power account instead. Any other type shows its text with
                        // the system-message icon. A broadcast with an empty message is ignored.
                        if ("power_account".equalsIgnoreCase(nType)){
                            refreshPowerAccount();
                        }
                        else {
                            DialogActions.show(message, R.drawable.tw_ic_system_message, null);
                        }
                    }
                }
            }
            else if (intent != null && "NOTIFY_MEDIA_REJECTED".equalsIgnoreCase(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String message = bundle.getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        DialogActions.show(message, R.drawable.tw_ic_media_rejected, null);
                    }
                }
            }
        }
    };

    /**
     * Sets up the content of the subclass.
     */
    protected abstract void onSetupContent(Bundle savedInstanceState);

    public Activity getActivity() {
        return this;
    }

    /**
     * The positive button opens the app's system settings page, where permissions can be granted
     * after the user denied them.
     */
    private void showPermissionsDialog() {
        DialogUtils.showConfirmDialog(this, "", getString(R.string.tw_recommend_user_allow_permissions),
                view -> ListUtils.openAppSettings(this),
                view -> {});
    }

    /**
     * Clears the say-hi limit flag after 3 seconds. The timer is disposed with the activity, so if
     * the activity goes first the flag is simply never cleared.
     */
    private void resetSayHiLimit() {
        addDisposable(Single.timer(3L, TimeUnit.SECONDS)
                .subscribe(tick -> sayHiLimitReached.set(false)));
    }

    private void showAdLoadingDialog() {
        // The loading dialog cannot be cancelled and is given 3000 ms. It is shown whenever the
        // interstitial cannot be started through the service.
        LoadingDialogFragment fragment = LoadingDialogFragment.newInstance(3000L);
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager(), LoadingDialogFragment.class.getName());
    }

    /**
     * Tries to show an interstitial. It goes ahead only when ads are enabled, the power account
     * has expired, interstitials are enabled, the account is old enough, enough time has passed
     * since the stored reference time, and count has reached the minimum number of page views.
     */
    private void maybeShowInterstitial(int count) {
        if (isAdDisabled()) {
            return;
        }

        User user = CurrentUserManager.getInstance().getUser();
        if (user == null || !user.isPowerAccountExpired()) {
            return;
        }

        if (!user.getChannelSettings().isInterstitialEnabled()) {
            return;
        }

        // The first call ever stores the current time under the preference key. Later calls read
        // that stored value back, so the interval is measured from that first call.
        long currentTime = Calendar.getInstance().getTime().getTime();
        if (!PreferenceManager.getDefaultSharedPreferences(this).contains("PREF_KEY_TIME_SHOWED_INTERSTITIAL_ADS")) {
            PreferenceHelper.putLong(this, "PREF_KEY_TIME_SHOWED_INTERSTITIAL_ADS", currentTime);
        }

        long timeInstallApp = PreferenceHelper.getLong(this, "PREF_KEY_TIME_SHOWED_INTERSTITIAL_ADS", currentTime);
        if (!TextUtils.isEmpty(user.getCreatedAt())) {
            Date user_date = DateParser.parse(user.getCreatedAt(), "");
            long createdTimeAtMillisecond = user_date != null ? user_date.getTime() : 0;
            // The age is counted in whole hours with integer division. For example, an account
            // created 30 hours 59 minutes ago counts as 30 hours; with a minimum of 48, the method
            // returns. A created date that cannot be parsed counts as time 0, which always passes
            // this check.
            if ((currentTime - createdTimeAtMillisecond) / (1000 * 60 * 60) < user.getChannelSettings().getInterstitialMinHours()) {
                return;
            }

            // Uses the same whole-hour count, measured from the time stored above. With an
            // interval of 24, for example, 23.9 hours gives false and no ad is shown.
            boolean interstitialIntervalHours = (int) ((currentTime - timeInstallApp) / (1000 * 60 * 60)) >= user.getChannelSettings().getInterstitialIntervalHours();
            if (interstitialIntervalHours
                    && count >= user.getChannelSettings().getInterstitialMinPageViews()
                    && user.getChannelSettings().isInterstitialEnabled()
                    && isAdEnabled()
                    && Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                //check overlay permission
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
                    // Without permission to draw overlays, the ad is not started through the
                    // service; a loading dialog is shown instead.
                    showAdLoadingDialog();
                } else {
                    if (!TwineApplication.getInstance().isInboxVisible()) {//if inbox is not visible
                        // startService throws IllegalStateException when the app may not start a
                        // background service; the loading dialog then takes the service's place.
                        // Nothing is shown while the inbox is visible.
                        try {
                            Intent serviceIntent = new Intent(this, AdShowingService.class);
                            startService(serviceIntent);
                        } catch (IllegalStateException ex) {
                            showAdLoadingDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * Records adShown even when bannerView is still null, so a later onResume that finds the view
     * will show the banner.
     */
    public void showBanner() {
        if (isAdDisabled()) {
            return;
        }
        if (!Appodeal.isInitialized(Appodeal.BANNER)) {
            return;
        }
        adShown = true;
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
            Appodeal.show(this, Appodeal.BANNER_VIEW);
        }
    }

    /**
     * The prompt shows while the feed refreshes (refreshFeed); the refreshed feed closes it.
     */
    protected void showPromptDialog() {
        // Any earlier prompt is dismissed first, so at most one prompt is on screen. The fragment
        // is committed synchronously, so it is attached before the feed refresh starts.
        dismissPrompt();
        promptDialog = new ProgressDialogFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(promptDialog, null);
        transaction.commitNowAllowingStateLoss();
        // The refresh ends in the feed users LiveData emitting, and the observer set up in
        // onCreate dismisses this prompt when that happens.
        AppStateManager.getInstance().refreshFeed();
    }

    private void dismissPrompt() {
        if (promptDialog != null) {
            // State loss is allowed because the feed can emit after onSaveInstanceState, and a
            // normal dismiss would throw at that point.
            promptDialog.dismissAllowingStateLoss();
            promptDialog = null;
        }
    }

    public void refreshPowerAccount() {
        // Sets this screen as the current activity before posting, so that whatever handles
        // RefreshPowerAccountEvent sees this screen as current.
        TwineApplication.getInstance().setCurrentActivity(this);
        EventBus.getDefault().post(new RefreshPowerAccountEvent());
    }

    /**
     * Does nothing here; subclasses override it to react when an interstitial closes.
     * InterstitialListener calls it.
     */
    public void onAdClosed() {

    }

    /**
     * Does nothing here; subclasses override it to react when an interstitial appears.
     */
    public void onAdShown() {

    }

    public void showUploadDialog() {
        UploadWaitingFragment uploadWaitingFragment = new UploadWaitingFragment();
        // The retry button calls showWaitingOrUpload, which either shows a wait message or opens
        // the user's own profile.
        uploadWaitingFragment.setOnRetry(view -> showWaitingOrUpload());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(uploadWaitingFragment, UploadWaitingFragment.class.getName());
        // Committed with state loss allowed so that it still works when called after the state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    public void setTargetFragment(Fragment fragment) {
        this.targetFragment = fragment;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The override configuration is also applied to the activity through ContextUtils, but
        // only on API 21 to 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= 25) {
            ContextUtils.applyConfiguration(this, overrideConfiguration);
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every screen gets its base context wrapped by ContextUtils, so resources are resolved
        // from the wrapped context from the start.
        super.attachBaseContext(ContextUtils.wrapContext(newBase));
    }

    /**
     * Builds an in-app notification from the newest usable message in a conversation, and stores
     * it as the conversation's notification row. Nothing is shown if the screen is not resumed,
     * has no layoutContent view, is already showing this conversation, or if the newest message
     * was sent by the current user.
     */
    public void showConversationNotification(InboxConversation conversation) {
        User user = CurrentUserManager.getInstance().getUser();
        if (!resumed || conversation == null || user == null || conversation.getMessages() == null || conversation.getMessages().size() <= 0) {
            return;
        }
        //only notify when the content layout is present
        if (findViewById(R.id.layoutContent) == null) {
            return;
        }

        //if current activity is ConversationActivity showing this conversation => don't show notification
        if (getActivity() instanceof InboxConversationActivity &&
                (((InboxConversationActivity) getActivity()).getConversation() != null &&
                        ((InboxConversationActivity) getActivity()).getConversation().getId() ==
                                conversation.getId())) {
            return;
        }

        ArrayList<InboxMessage> messages = conversation.getMessages();
        InboxUser inboxUser = ((TwineApplication) getApplication()).getInboxService().getOtherUser(conversation);
        String userPhoto = inboxUser != null ? inboxUser.getAvatarUrl() : "";
        String userName = "";
        // The name comes from the conversation first, then from the other user. It stays empty
        // when there is no other user or that user's id is 0.
        if (inboxUser != null && inboxUser.getId() != 0) {
            if (conversation.getName() != null) {
                userName = conversation.getName();
            } else if (!TextUtils.isEmpty(inboxUser.getName())) {
                userName = inboxUser.getName();
            }
        }
        //if this inbox user is not in the current user's list, add them to the list
        if (inboxUser != null && !user.containsMatchId(inboxUser.getUserId())) {
            user.addMatchId(inboxUser.getUserId());
            CurrentUserManager.getInstance().saveUser(user);
        }

        InboxMessage inboxMessage = null;
        String content = null;
        if (messages.size() > 0) {
            // Walks from the newest message to the oldest. A message is skipped only when it has a
            // positive type and a deletion time; the first message not skipped is used.
            for (int i = messages.size() - 1; i >= 0; i--) {
                InboxMessage tm = messages.get(i);
                if (tm.getType() > 0 && tm.getDeletedAt() != 0) {
                    continue;
                }
                inboxMessage = tm;
                break;
            }

            if (inboxMessage != null) {
                //don't notify about messages sent by the current user
                if (inboxMessage.getCreator() != null && (inboxMessage.getCreator().getUserId() == user.getId() || inboxMessage.getCreator().getId() == user.getInboxUserId())) {
                    return;
                } else if ("You two have been matched!".equalsIgnoreCase(inboxMessage.getText())) {
                    content = getString(R.string.inbox_message_you_two_have_been_matched);
                } else if (TextUtils.isEmpty(inboxMessage.getStickerUrl()) && !"giphy".equals(inboxMessage.getContentType())) {
                    content = inboxMessage.getText();
                }

                // A text that exists is still replaced by a generic "photo attached" line if the
                // message has a photo, or by "video attached" if the text contains a video URL.
                if (!TextUtils.isEmpty(content)) {
                    if (!TextUtils.isEmpty(inboxMessage.getPhotoUrl())) {
                        content = getResources().getString(R.string.inbox_conversation_message_photo_attached_received);
                    } else {
                        String attachedUrl = MimeUtils.findVideoUrl(content);
                        if (attachedUrl != null) {
                            content = getResources().getString(R.string.inbox_conversation_message_video_attached_received);
                        }
                    }
                } else {
                    // When there is no text, the line is chosen in this order: attachments, then
                    // audio, then video, then sticker, then GIF. Each one has a "sent" wording
                    // when the creator's inbox id is the current user's, and a "received" wording
                    // otherwise.
                    if (TextUtils.isEmpty(inboxMessage.getStickerUrl()) && inboxMessage.getAttachments() != null && inboxMessage.getAttachments().size() != 0) {
                        //from sent
                        if (inboxMessage.getCreator() != null && inboxMessage.getCreator().getId() == user.getInboxUserId()) {
                            content = getResources().getString(R.string.inbox_conversation_message_photo_attached_sent);
                        }
                        //from receiver
                        else {
                            content = getResources().getString(R.string.inbox_conversation_message_photo_attached_received);
                        }
                    } else if (inboxMessage.getAudio() != null && inboxMessage.getAudio().getUrl() != null) {
                        //from sent
                        if (inboxMessage.getCreator() != null && inboxMessage.getCreator().getId() == user.getInboxUserId()) {
                            content = getResources().getString(R.string.inbox_conversation_message_audio_attached_sent);
                        }
                        //from receiver
                        else {
                            content = getResources().getString(R.string.inbox_conversation_message_audio_attached_received);
                        }
                    } else if (inboxMessage.getVideo() != null && inboxMessage.getVideo().getUrl() != null) {
                        //from sent
                        if (inboxMessage.getCreator() != null && inboxMessage.getCreator().getId() == user.getInboxUserId()) {
                            content = getResources().getString(R.string.inbox_conversation_message_video_attached_sent);
                        }
                        //from receiver
                        else {
                            content = getResources().getString(R.string.inbox_conversation_message_video_attached_received);
                        }
                    } else if (!TextUtils.isEmpty(inboxMessage.getStickerUrl())) {
                        if (inboxMessage.getCreator() != null && inboxMessage.getCreator().getId() == user.getInboxUserId()) {
                            content = getResources().getString(R.string.inbox_conversation_message_sticker_attached_sent);
                        } else {
                            content = getResources().getString(R.string.inbox_conversation_message_sticker_attached_received);
                        }
                    } else if ("giphy".equals(inboxMessage.getContentType())) {
                        if (inboxMessage.getCreator() != null && inboxMessage.getCreator().getId() == user.getInboxUserId()) {
                            content = getResources().getString(R.string.inbox_conversation_message_gif_attached_sent);
                        } else {
                            content = getResources().getString(R.string.inbox_conversation_message_gif_attached_received);
                        }
                    }
                }
            }
        }


        //display new notification
        if (inboxMessage != null && inboxMessage.getCreator() != null) {
            final Notification notification = new Notification();
            notification.setConversationId(conversation.getId());
            notification.setCreatedAt(System.currentTimeMillis());
            Notification.ReceivedMessageInfo msginfo = new Notification.ReceivedMessageInfo(conversation.getId(),
                    inboxMessage.getCreator().getUserId(), inboxMessage.getCreator().getId(), userName, content, userPhoto);
            notification.setMessageInfo(msginfo);

            // Each conversation has one notification row, keyed by conversation id. An existing
            // row gets the new time and message info. The unread counter goes up only when the row
            // is new or was already read, so repeated messages in a conversation nobody has read
            // count once.
            addDisposable(Single.just(conversation.getId())
                    .map(conversationId -> {
                        return Optional.of(AppDatabase.findNotificationById(conversationId));
                    })
                    .flatMap((Function<Optional, SingleSource<Long>>) cachedNotification -> {
                        if (cachedNotification.isPresent()) {
                            Notification storedNotification = (Notification) cachedNotification.get();
                            storedNotification.setCreatedAt(notification.getCreatedAt());
                            storedNotification.setMessageInfo(new Notification.ReceivedMessageInfo(msginfo.getConversationId(), msginfo.getSenderId(),
                                    msginfo.getSenderInboxId(), msginfo.getSenderName(), msginfo.getContent(), msginfo.getSenderPhoto()));
                            if (storedNotification.isRead()) {//was read
                                storedNotification.setRead(false);
                                AppStateManager.getInstance().incrementCounter(this);
                            }
                            return AppDatabase.saveNotification(storedNotification);
                        } else {
                            AppStateManager.getInstance().incrementCounter(this);
                            return AppDatabase.saveNotification(notification);
                        }
                    })
                    .compose(SchedulerProvider.applySchedulers())
                    .subscribe(notificationId -> {
                        DialogActions.showNotification(msginfo.getSenderName(), msginfo.getContent(), msginfo.getSenderPhoto(), false, R.drawable.tw_ic_message,
                                new ConversationNotificationAction(this, conversation, notificationId, msginfo));
                    }, ErrorReporter::report));
        }
    }

    /**
     * Shows the shared progress dialog whether or not the screen is resumed. Errors from showing
     * it, for example on a window that is closing, are caught and only printed.
     */
    public void showProgress(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
            }
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    public void setCameraRequestCode(int requestCode) {
        this.cameraRequestCode = requestCode;
    }

    /**
     * Like showProgress, but it does nothing unless the screen is resumed, and exceptions are not
     * caught.
     */
    public void showProgressIfResumed(boolean cancelable) {
        if (!resumed) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * Debounces the refresh. The first call starts a 3-second timer; calls made while it runs are
     * ignored. When it fires, the prompt dialog is shown unless the activity is finishing or the
     * device is marked restricted.
     */
    public void debounceRefresh() {
        if (debouncing) {
            return;
        }
        debouncing = true;
        new Handler().postDelayed(() -> {
            debouncing = false;
            if (isFinishing() || AppStateManager.getInstance().isRestrictedDevice()) {
                return;
            }
            showPromptDialog();
        }, 3000);

    }

    /**
     * Drops the banner view reference and resets AdManager. setupAds or onResume look the view up
     * again later.
     */
    protected void clearBanner() {
        if (isAdDisabled()) {
            return;
        }
        bannerView = null;
        AdManager.reset();
    }

    /**
     * Runs in order: location permission, then location enabled, then Play Services. Only when all
     * three are in place are location updates requested. If the permission is missing, it is
     * requested with code 3003 and nothing else happens on this call.
     */
    public void checkPlayServices() {

        if (checkLocationPermission()) {
            if (!PermissionUtils.isLocationEnabled(this)) {
                showLocationRequestDialog();
            } else {
                GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
                int result = googleAPI.isGooglePlayServicesAvailable(getActivity());
                if (result != ConnectionResult.SUCCESS) {
                    // 124: 123 is the Google sign-in's request code.
                    Dialog dialog = googleAPI.getErrorDialog(this, result, 124);
                    // The error dialog's result comes back to onActivityResult under 124, and a
                    // RESULT_OK there requests location updates.
                    dialog.show();
                } else {
                    PermissionHelper.getInstance().requestLocationUpdates();
                }
            }
        }
    }

    public void hideProgress() {
        if (isFinishing()) {
            return;
        }
        try {

            if (progressDialog != null) {
                // The dialog is made cancelable again before it is dismissed, so the next showing
                // starts from a cancelable state unless a caller changes that.
                progressDialog.setCancelable(true);
                progressDialog.dismiss();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * adShown is cleared even when the banner is not initialized or there is no view, so onResume
     * will keep the banner hidden.
     */
    public void hideBanner() {
        if (isAdDisabled()) {
            return;
        }
        if (!Appodeal.isInitialized(Appodeal.BANNER)) {
            return;
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            Appodeal.hide(this, Appodeal.BANNER_VIEW);
        }
        adShown = false;
    }

    /**
     * Unlike hideProgress, this does nothing while the screen is not resumed, so a dialog shown on
     * a paused screen stays open until something else closes it.
     */
    public void dismissProgress() {
        if (!resumed) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        try {
            if (progressDialog != null) {
                progressDialog.setCancelable(true);
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts a page view for interstitials. Only users whose power account has expired are
     * counted, and the splash screen is never counted. The count is stored in preferences, so it
     * survives restarts. It is synchronized so that two calls cannot read the same value and both
     * store the same increment.
     */
    synchronized public void onPageViewed() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user == null || !user.isPowerAccountExpired() || user.getChannelSettings() == null) {
            return;
        }

        if ((getActivity() instanceof SplashScreenActivity)) {
            return;
        }

        // For example, a stored value of 4 becomes 5, and 5 is saved and then compared with the
        // channel's minimum page views.
        int count = PreferenceHelper.getInt(this, "PREFERENCE_NUM_PAGE_VIEW_FROM_LAST_SHOWED_ADS", 0);
        count++;
        PreferenceHelper.putInt(this, "PREFERENCE_NUM_PAGE_VIEW_FROM_LAST_SHOWED_ADS", count);

        maybeShowInterstitial(count);
    }

    protected void checkAdSettings() {
        if (isAdDisabled()) {
            return;
        }
        AdManager.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the literal code 3002 is handled here. A video path wins over a photo path, and an
        // empty string counts as absent.
        if (requestCode == 3002 &&
                data != null && resultCode == RESULT_OK) {
            if (data.getStringExtra("video_path") != null && !"".equalsIgnoreCase(data.getStringExtra("video_path"))) {
                String path = data.getStringExtra("video_path");
                uploadVideoFile(data.getStringExtra("file_name"), path);
            } else if (data.getStringExtra("photo_path") != null && !"".equalsIgnoreCase(data.getStringExtra("photo_path"))) {
                String path = data.getStringExtra("photo_path");
                uploadPhotoFile(data.getStringExtra("file_name"), path);
            }
        } else if (requestCode == 124 && resultCode == RESULT_OK) {
            PermissionHelper.getInstance().requestLocationUpdates();
        } else if (requestCode == 3000 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new PermissionResultEvent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subclass content has to be set up before the observers and the receiver are
        // registered. The order is: super.onCreate, then onSetupContent, then the LiveData
        // observers.
        try {
            super.onCreate(savedInstanceState);
            onSetupContent(savedInstanceState);
            // Each refresh trigger reloads feed users, and each feed update dismisses the prompt
            // shown by showPromptDialog.
            AppStateManager.getInstance().getRefreshTrigger().observe(this, ignored -> AppStateManager.getInstance().loadFeedUsers());
            AppStateManager.getInstance().getFeedUsersLiveData().observe(this, users -> dismissPrompt());
            // MainActivity is left out here and counts its page views itself; every other screen
            // counts one view per creation.
            if (!(this instanceof MainActivity)) {
                onPageViewed();
            }
            // The isRegistered check stops EventBus from throwing when the same subscriber
            // registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            ConnectivityUtil.register(this);
            TwineApplication.getInstance().setCurrentActivity(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("NOTIFY_NEW_SYSTEM_MESSAGE");
            intentFilter.addAction("NOTIFY_MEDIA_REJECTED");

            LocalReceiverLifecycleAware localReceiverLifecycleAware = new LocalReceiverLifecycleAware(this,
                    new LocalReceiverLifecycleAware.ReceiverWrapper(notificationReceiver, intentFilter));

            getLifecycle().addObserver(localReceiverLifecycleAware);
        } catch (OutOfMemoryError | InflateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            ListUtils.recoverFromError();
        }
    }

    @Override
    protected void onDestroy() {

        // The current-activity reference is cleared only for this instance, so a newer screen that
        // is already current keeps its place.
        TwineApplication.getInstance().clearCurrentActivity(this);

        EventBus.getDefault().unregister(this);

        // Disposes every subscription added through addDisposable, so no API callback touches this
        // activity after it is destroyed.
        if (!disposables.isDisposed()) disposables.dispose();

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceivedHiEvent ev) {
        if (!resumed) {//only notify while in the foreground
            return;
        }
        DeferredAction action = new DeferredAction();
        // The completion callback removes itself after it runs, so the notification shows once
        // even if the avatar loader completes again.
        action.setOnComplete(() -> {
            DialogActions.showHiNotification(ev.getMessage(), ev.getImageUrl(), false, ev.getName(), new HiNotificationAction(this, ev));
            action.setOnComplete(null);
        });
        // One avatar: the sender's picture.
        action.showSingleAvatarNotification(this, ev.getImageUrl());
    }

    @Override
    protected void onPause() {
        // Passes null before super.onPause so the inbox dialog is no longer tied to this paused
        // screen; onResume passes this screen again.
        TwineApplication.getInstance().showInboxDialog((FragmentActivity) null);
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Ads are set up here, after onCreate has set the content, because setupAds looks up the
        // adView in the layout.
        super.onPostCreate(savedInstanceState);
        if (isAdEnabled()) {
            setupAds();
            updateAdVisibility();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean prepared = super.onPrepareOptionsMenu(menu);
        // Tints every menu icon with the navigation icon colour using SRC_IN, which keeps each
        // icon's shape and replaces its colours.
        int tintColor = ContextCompat.getColor(getActivity(), R.color.tw_navigationIconColor);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
            }
        }
        return prepared;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //called after user press allow permission
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                boolean isGranted = true;
                for (int permission : grantResults) {
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
                if (isGranted) {
                    openCamera(cameraType, autoDeleteEnabled);
                } else {
                    showPermissionsDialog();
                }
            } else {
                showPermissionsDialog();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                boolean isGranted = true;
                for (int permission : grantResults) {
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
                if (!isGranted) {
                    showPermissionsDialog();
                }
            } else {
                showPermissionsDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so event handlers that check this flag act only once the
        // screen is actually resumed.
        resumed = true;

        if ((!isAdDisabled() && isAdEnabled())) {
            // The banner view is looked up again if clearBanner dropped it, and the stored adShown
            // state is applied to it.
            if (bannerView == null) {
                bannerView = findViewById(R.id.adView);
            }
            if (bannerView != null) {
                Appodeal.setBannerViewId(R.id.adView);
            }
            if (bannerView != null) {
                if (adShown) {
                    showBanner();
                } else {
                    hideBanner();
                }
            }
        }

        // The current activity is set again on every resume, because another screen may have
        // replaced it while this one was paused.
        TwineApplication.getInstance().showInboxDialog(this);
        TwineApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void setupAds() {
        if (isAdDisabled()) {
            return;
        }
        // Both ad callbacks are registered here: the interstitial listener is how onAdShown and
        // onAdClosed reach this screen, and the banner listener logs banner clicks.
        bannerView = findViewById(R.id.adView);
        if (bannerView != null) {
            Appodeal.setBannerViewId(R.id.adView);
        }
        Appodeal.setInterstitialCallbacks(new InterstitialListener(this));
        Appodeal.setBannerCallbacks(new BannerListener(this));

    }

    protected boolean isAdEnabled() {
        // Ads stay off until the preference is set to true.
        return PreferenceHelper.getBoolean(TwineApplication.getInstance(), "com.mingle.meetmarket.KEY_ENABLE_AD", false);
    }

    /**
     * Always false here, so the ad guards that call it never return early on its account.
     */
    protected boolean isAdDisabled() {
        return false;
    }

    // isResumed() is dropped: Activity's own final isResumed() gives the same answer, and this
    // copy could not override it.

    public void showWaitingOrUpload() {
        // While the inbox is initialized the user is asked to wait; otherwise the user's own
        // profile opens.
        boolean inboxInitialized = TwineApplication.getInstance().isInboxInitialized();
        if (inboxInitialized) {
            DialogUtils.showAlertDialog(this, "", getString(R.string.tw_setting_upload_waiting_message), null);
        } else {
            openMyProfile();
        }
    }

    protected void showLocationRequestDialog() {
        // The fragment is kept in permissionFragment, and permissionFlag is passed in as its third
        // argument.
        this.permissionFragment = PermissionRequestFragment.newInstance(false, false, permissionFlag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(permissionFragment, PermissionRequestFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    public void openMyProfile() {
        Intent intent = new Intent(this, MyProfileActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true when the permission was missing and a request with code 4 was started; returns
     * false when it is already granted.
     */
    public boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//if not granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
            return true;
        }
        return false;
    }

    /**
     * Sends a "hi" to a feed user. The feed user is marked first, and credits are taken before the
     * call. Failure refunds the credits and unmarks the user. A local count above 10 for that
     * receiver blocks the send.
     */
    public void sayHi(FeedUser user, String feedType) {
        if (!user.isSayHiSent()) {
            user.setSayHiSent(true);
            AppStateManager.getInstance().recordUserView(user);
        }
        final User currentUser = CurrentUserManager.getInstance().getUser();
        // More than 10 means 11 or higher. A server error max_charm_per_receiver below adds 11, so
        // even a count of 0 becomes 11 and every later try is blocked locally.
        if (currentUser == null || currentUser.getSayHiCount(user.getUserId()) > 10) {
            // compareAndSet lets only the first blocked tap show the message; resetSayHiLimit
            // allows it again after 3 seconds.
            if (sayHiLimitReached.compareAndSet(false, true)) {
                DialogUtils.showMessage(this, getString(R.string.tw_say_hi_user_limit_error), null);
                resetSayHiLimit();
            }
            return;
        }

        //subtract the credit right away
        currentUser.setCredits(currentUser.getCredits() - currentUser.getChannelSettings().getCreditCosts().getSendCharm());

        addDisposable(
                TwineApiRepository.getInstance().sendCharmMessage(user.getUserId(), "")
                        .subscribe(() -> {
                            // After success, the receiver is added to the charmed ids, the
                            // per-receiver count goes up by 1, the user is saved, and the liked
                            // ids and feed are updated through updateLikedUsers.
                            int[] charmedIds = ArrayHelper.append(currentUser.getCharmedUserIds(), user.getUserId());
                            currentUser.setCharmedUserIds(charmedIds);
                            currentUser.incrementSayHiCount(user.getUserId(), 1);
                            CurrentUserManager.getInstance().saveUser(currentUser);
                            updateLikedUsers(user.getUserId(), new FeedUserChangeEvent(user.getUserId(), feedType));

                            EventBus.getDefault().post(new UserCreditsUpdatedEvent());
                            EventBus.getDefault().post(new InteractedUserEvent(user.getUserId()));
                            FlurryTracker.logSayHi(user.getUserId(), FlurryTracker.currentScreenName);
                        }, ex -> {
                            //if fail re-add some credit to user
                            currentUser.setCredits(currentUser.getCredits() + currentUser.getChannelSettings().getCreditCosts().getSendCharm());
                            //if fail mark user as not charmed
                            user.setSayHiSent(false);
                            EventBus.getDefault().post(new UserCreditsUpdatedEvent());
                            AppStateManager.getInstance().recordUserView(user);


                            if (ex instanceof HttpException) {
                                Response response = ((HttpException) ex).response();
                                ResponseBody body = response != null ? response.errorBody() : null;
                                BaseError error = TwineApplication.getInstance().getRetrofitHelper().parseError(body);
                                // A maintenance error shows no message. Any other parsed error
                                // shows the server's text, and a parse failure shows nothing.
                                if (error != null && !"under_maintenance".equals(error.getCode())) {
                                    if ("max_charm_per_receiver".equals(error.getCode())) {
                                        currentUser.incrementSayHiCount(user.getUserId(), 11);
                                        CurrentUserManager.getInstance().saveUser(currentUser);
                                    }
                                    DialogUtils.showMessage(this, error.getMessage(), null);
                                }
                            }
                        }));
        // With prompts enabled, the debounced refresh is scheduled at once, without waiting for
        // the call to finish.
        if (SettingsStore.isPromptEnabled(this)) {
            debounceRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewFanNotificationEvent event) {
        if (!resumed) {//only notify while in the foreground
            return;
        }
        if (!TextUtils.isEmpty(event.getMessage())) {
            // Confirming opens the fans screen unless it is already open, and in both cases
            // deletes the stored notification.
            DialogActions.show(event.getMessage(), R.drawable.tw_ic_like_active, new DialogActions.DialogActionListener() {
                @Override
                public void onConfirm() {
                    //if current activity is not my fan activity
                    if (!(getActivity() instanceof MyFansActivity)) {
                        startActivity(MyFansActivity.newIntent(getActivity(), "in_app_notification"));
                    }
                    AppDatabase.deleteNotification(event.getNotificationId());
                    FlurryTracker.logNotificationClicked("like");
                }


                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Follows the same steps as sayHi, using kiss counts and the kiss cost. There is no 3-second
     * flag, so every blocked tap shows the limit message, and a failure posts no credits event.
     */
    public void sendKiss(FeedUser user, String feedType) {

        if (!user.isKissSent()) {
            user.setKissSent(true);
            AppStateManager.getInstance().recordUserView(user);
        }
        final User currentUser = CurrentUserManager.getInstance().getUser();
        if (currentUser == null || currentUser.getKissCount(user.getUserId()) > 10) {
            DialogUtils.showMessage(this, getString(R.string.tw_send_kiss_user_limit_error), null);
            return;
        }
        //subtract the credit right away
        currentUser.setCredits(currentUser.getCredits() - currentUser.getChannelSettings().getCreditCosts().getSendKiss());

        addDisposable(TwineApiRepository.getInstance().sendCharmMessage(user.getUserId(), "kiss")
                .subscribe(() -> {
                    int[] kissedIds = ArrayHelper.append(currentUser.getKissedUserIds(), user.getUserId());
                    currentUser.setKissedUserIds(kissedIds);
                    currentUser.incrementKissCount(user.getUserId(), 1);
                    CurrentUserManager.getInstance().saveUser(currentUser);
                    updateLikedUsers(user.getUserId(), new FeedUserChangeEvent(user.getUserId(), feedType));
                    EventBus.getDefault().post(new UserCreditsUpdatedEvent());
                    EventBus.getDefault().post(new InteractedUserEvent(user.getUserId()));
                    FlurryTracker.logKiss(user.getUserId(), FlurryTracker.currentScreenName);
                }, er -> {
                    //if fail re-add some credit to user
                    currentUser.setCredits(currentUser.getCredits() + currentUser.getChannelSettings().getCreditCosts().getSendKiss());
                    //if fail mark user as not kissed
                    user.setKissSent(false);
                    AppStateManager.getInstance().recordUserView(user);

                    if (er instanceof HttpException) {
                        Response response = ((HttpException) er).response();
                        ResponseBody body = response != null ? response.errorBody() : null;
                        BaseError error = TwineApplication.getInstance().getRetrofitHelper().parseError(body);
                        if (error != null && !"under_maintenance".equals(error.getCode())) {
                            if ("max_charm_per_receiver".equals(error.getCode())) {
                                // As in sayHi, adding 11 pushes the count past the local limit of
                                // 10, so the same receiver is blocked from then on.
                                currentUser.incrementKissCount(user.getUserId(), 11);
                                CurrentUserManager.getInstance().saveUser(currentUser);
                            }
                            DialogUtils.showMessage(this, error.getMessage(), null);
                        }
                    }
                }));
        if (SettingsStore.isPromptEnabled(this)) {
            debounceRefresh();
        }

    }

    /**
     * Shows the prompt, which starts a feed refresh, and clears the restricted-device mark so that
     * later debounced refreshes are no longer skipped.
     */
    public void showPromptIfNeeded() {
        if (SettingsStore.isPromptEnabled(this)) {
            showPromptDialog();
            AppStateManager.getInstance().setRestrictedDevice(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMatchedNotificationEvent event) {
        if (!resumed) {//only notify while in the foreground
            return;
        }
        //ignore duplicate event
        if (lastMatchedEvent != null &&
                lastMatchedEvent.getFirstUserId() == event.getFirstUserId() &&
                lastMatchedEvent.getSecondUserId() == event.getSecondUserId() &&
                lastMatchedEvent.getFirstInboxUserId() == event.getFirstInboxUserId() &&
                lastMatchedEvent.getSecondInboxUserId() == event.getSecondInboxUserId()) {
            return;
        }
        lastMatchedEvent = event;
        User user = CurrentUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        // The notification waits until the avatar loader completes. With neither photo available,
        // it is shown at once without the loader.
        DeferredAction action = new DeferredAction();
        action.setOnComplete(() -> showMatchNotification(user, event));

        //display with both photos
        if (user != null && !TextUtils.isEmpty(user.getPrimaryMediaUrl()) && !TextUtils.isEmpty(event.getPhotoUrl())) {
            action.showAvatarNotification(this, user.getPrimaryMediaUrl(), event.getPhotoUrl());
        }
        //display with current user image only
        else if (user != null && !TextUtils.isEmpty(user.getPrimaryMediaUrl())) {
            action.showSingleAvatarNotification(this, user.getPrimaryMediaUrl());
        }
        //display with target user image only
        else if (!TextUtils.isEmpty(event.getPhotoUrl())) {
            action.showSingleAvatarNotification(this, event.getPhotoUrl());
        }
        //just show message
        else {
            showMatchNotification(user, event);
        }
    }

    /**
     * Sends a reminder the same way: the user is marked and credits are taken first, and both are
     * reverted on failure. There is no local limit, and a failure also posts a FeedUserChangeEvent
     * so feed screens can redraw the reverted state.
     */
    public void remindUser(FeedUser user, String feedType) {
        final User currentUser = CurrentUserManager.getInstance().getUser();
        if (currentUser == null) {
            return;
        }

        if (!user.isRemindSent()) {
            user.setRemindSent(true);
            AppStateManager.getInstance().recordUserView(user);
        }
        //subtract the credit right away
        currentUser.setCredits(currentUser.getCredits() - currentUser.getChannelSettings().getCreditCosts().getRemindUser());

        addDisposable(
                TwineApiRepository.getInstance().remindUser(user.getUserId())
                        .subscribe(() -> {

                            FlurryTracker.logReminderSent();

                            int[] remindedIds = currentUser.getReminedUserIds();
                            // A user who has never reminded anyone may have null ids; starting
                            // from an empty array means the first append gives a one-element
                            // array.
                            if (remindedIds == null) {
                                remindedIds = new int[0];
                            }
                            remindedIds = ArrayHelper.append(remindedIds, user.getUserId());
                            currentUser.setReminedUserIds(remindedIds);
                            CurrentUserManager.getInstance().saveUser(currentUser);
                            EventBus eventBus = EventBus.getDefault();
                            eventBus.post(new FeedUserChangeEvent(user.getUserId(), feedType));
                            eventBus.post(new UserCreditsUpdatedEvent());
                            eventBus.post(new InteractedUserEvent(user.getUserId()));
                        }, ex -> {
                            //if fail re-add some credit to user
                            currentUser.setCredits(currentUser.getCredits() + currentUser.getChannelSettings().getCreditCosts().getRemindUser());
                            //if fail mark user as not reminded
                            user.setRemindSent(false);
                            AppStateManager.getInstance().recordUserView(user);

                            EventBus.getDefault().post(new FeedUserChangeEvent(user.getUserId(), feedType));

                            if (ex instanceof HttpException) {
                                Response response = ((HttpException) ex).response();
                                ResponseBody body = response != null ? response.errorBody() : null;
                                BaseError error = TwineApplication.getInstance().getRetrofitHelper().parseError(body);
                                if (error != null && !"under_maintenance".equals(error.getCode())) {
                                    DialogUtils.showMessage(this, error.getMessage(), null);
                                }
                            }
                        }));
        if (SettingsStore.isPromptEnabled(this)) {
            debounceRefresh();
        }
    }

    public void updateConversationStatus(int userId, int conversationId) {
        // Asks the inbox service to leave the conversation with this user. The result arrives as
        // an InboxLeaveConversationEvent, whose handler dismisses the progress dialog and, on
        // success, goes on to block.
        showProgressIfResumed(false);
        TwineApplication application = (TwineApplication) getApplication();
        application.getInboxService().leaveConversationWithUser(userId, conversationId);
    }

    public void updateUnreadCount(int userId, int conversationId) {
        TwineApplication application = (TwineApplication) getApplication();
        // Calls the inbox service's unblockUser with the conversation id first and the user id
        // second.
        application.getInboxService().unblockUser(conversationId, userId);
    }

    public void setPermissionFlag(boolean flag) {
        this.permissionFlag = flag;
    }

    /**
     * Unblocks the user on the server. On success, the id is removed from the local blocked ids if
     * present and a success event is posted; failure shows an error and posts a failure event, so
     * listeners always get one of the two.
     */
    public void unblockUser(int userId) {
        showProgressIfResumed(false);
        addDisposable(TwineApiRepository.getInstance().unblockUser(userId)
                .subscribe(() -> {
                    dismissProgress();
                    User user = CurrentUserManager.getInstance().getUser();
                    if (ArrayHelper.contains(user.getBlockedUserIds(), userId)) {
                        int[] blocks = ArrayHelper.remove(user.getBlockedUserIds(), userId);
                        user.setBlockedUserIds(blocks);
                        CurrentUserManager.getInstance().saveUser(user);
                    }
                    DialogUtils.showToast(this, getString(R.string.tw_unblock_successful),
                            DimenUtils.dpToPx(this, 80), 0);

                    UnblockUserEvent event = new UnblockUserEvent();

                    event.setStatus("unblock_user_success");
                    event.setUserId(userId);
                    EventBus.getDefault().post(event);
                }, ex -> {
                    dismissProgress();
                    showUnblockError(ex);

                    UnblockUserEvent event = new UnblockUserEvent();

                    event.setStatus("unblock_user_failed");
                    event.setUserId(userId);
                    EventBus.getDefault().post(event);
                })
        );
    }

    /**
     * Chooses the banner state in order: no user or no settings leaves it unchanged; an active
     * power account or disabled banners hides it; an account younger than the minimum banner hours
     * hides it; otherwise it is shown. Nothing is shown when there is no banner view.
     */
    protected void updateAdVisibility() {
        User user = CurrentUserManager.getInstance().getUser();

        if (user == null || user.getChannelSettings() == null) {
            return;
        }

        if (!user.isPowerAccountExpired()) {
            hideBanner();
            return;
        }

        if (!user.getChannelSettings().isBannerEnabled()) {
            hideBanner();
            return;
        }

        if (bannerView != null) {
            if (!user.getChannelSettings().isBannerEnabled() || TextUtils.isEmpty(user.getCreatedAt())) {
                hideBanner();
                return;
            }
            long currentTime = Calendar.getInstance().getTime().getTime();
            if (!TextUtils.isEmpty(user.getCreatedAt())) {
                Date user_date = DateParser.parse(user.getCreatedAt(), "");
                long createdTimeAtMillisecond = user_date != null ? user_date.getTime() : 0;
                // For example, with a minimum of 72 hours, an account created 71.5 hours ago
                // counts as 71 and the banner stays hidden. An unparsable created date counts as
                // time 0 and passes.
                if ((currentTime - createdTimeAtMillisecond) / (1000 * 60 * 60) < user.getChannelSettings().getBannerMinHours()) {
                    hideBanner();
                    return;
                }
            } else {
                hideBanner();
            }

            showBanner();
        }

    }

    /**
     * Returns true only when this screen is a conversation that includes the matched second inbox
     * user as a participant other than the current user; then the match is already visible here.
     */
    private boolean isMatchInActivity(User user, Context context, NewMatchedNotificationEvent event) {
        if (context instanceof InboxConversationActivity) {
            if (event == null || user == null) {//guard clause
                return false;
            }

            InboxConversationActivity inboxActivity = (InboxConversationActivity) context;
            int userInboxId = user.getInboxUserId();

            int matchInboxId = event.getSecondInboxUserId();

            if (inboxActivity.getConversation() != null && inboxActivity.getConversation().getParticipants() != null) {
                for (InboxUser inboxUser : inboxActivity.getConversation().getParticipants()) {
                    if (inboxUser == null) {
                        continue;//guard clause
                    }
                    if (inboxUser.getId() != userInboxId && matchInboxId == inboxUser.getId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            //if not granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3003);
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxNullEvent event) {
        ErrorReporter.log(BaseTwineActivity.class.getSimpleName(), event.getMessage());
    }

    /**
     * No thread mode is given, so this runs on the posting thread. EventBus allows
     * cancelEventDelivery only for subscribers that run in that mode.
     */
    @Subscribe
    public void onEvent(InboxCreateUserEvent event) {
        if (!resumed) {
            return;
        }
        if (event.getStatus().equalsIgnoreCase("success")) {
            CreateUserResponse response = event.getResponse();
            if (response != null && TwineApplication.getInstance().getInboxService() != null) {
                InboxService inboxService = TwineApplication.getInstance().getInboxService();

                User user = CurrentUserManager.getInstance().getUser();

                // The inbox user id returned by the server replaces a different local id, and the
                // user is synced, before the inbox service is configured with the new id.
                if (response.getInboxUserId() != user.getInboxUserId()) {
                    user.setInboxUserId(response.getInboxUserId());
                    TwineApplication.getInstance().syncUser();
                }

                inboxService.configure(TwineConstants.INBOX_SALT, AppStateManager.getInstance().getDeviceTypeName(),
                        "meetmarket", response.getInboxUserId(), user.getInboxSecret(),
                        user.getMainDeviceId(), user.getInboxToken());
                // Cancelling stops lower-priority subscribers from also handling this event after
                // this screen has handled it.
                EventBus.getDefault().cancelEventDelivery(event);
            }

        } else if (event.getStatus().equalsIgnoreCase("failed")) {
            // Retry does nothing when there is no current user. Otherwise it starts creating the
            // inbox user again; quit closes this screen.
            View.OnClickListener retryListener = v -> {
                if (CurrentUserManager.getInstance().isUserMissing()) {
                    return;
                }
                AppStateManager.getInstance().retryCreateUser(0);
            };

            if (event.getError() != null && !TextUtils.isEmpty(event.getError().getMessage())) {
                FlurryTracker.logBadPopup(event.getError().getMessage());
            }

            View.OnClickListener quitListener = v -> finish();

            DialogUtils.showDoubleButtonDialog(this,
                    "",
                    getString(R.string.tw_unknown_server_error),
                    retryListener,
                    quitListener);

            EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    public void openConversationActivity(int conversationId) {
        startActivity(InboxConversationActivity.newIntent(this, conversationId));
    }

    /**
     * Every subscription added here is disposed in onDestroy, so subclasses should route their Rx
     * work through it.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Adds a like and then votes. A null feed user, no current user, or a user already liked does
     * nothing beyond marking the prompt seen, so the vote is sent at most once per id held
     * locally.
     */
    public void addLikedUser(FeedUser feedUser, boolean force, String feedType) {
        if (feedUser == null) {
            return;
        }

        SettingsStore.markPromptSeen(this, true);

        User user = CurrentUserManager.getInstance().getUser();

        if (user == null || ArrayHelper.contains(user.getLikedUserIds(), feedUser.getUserId())) {
            return;
        }
        int[] likedUsers = ArrayHelper.append(user.getLikedUserIds(), feedUser.getUserId());
        user.setLikedUserIds(likedUsers);

        voteUser(feedUser, force, feedType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxLeaveConversationEvent event) {
        if (!resumed) {
            return;
        }
        dismissProgress();
        User user = CurrentUserManager.getInstance().getUser();
        if (event.getStatus().equalsIgnoreCase("success")) {
            // A success with both user ids set comes from the block flow in toggleBlock, so the
            // user is now blocked through the API and the inbox. A success with only a
            // conversation id is an ordinary leave.
            if (event.getUserId() != 0 && event.getOtherUserId() != 0) {
                blockUser(event.getUserId(), event.getConversationId());
                setInboxSelection(event.getUserId(), event.getConversationId());
            } else if (event.getConversationId() != 0) {
                DialogUtils.showAlertDialog(this, "", getString(R.string.tw_inbox_leave_conversation_success), null);
            }

            LeaveConversationEvent e = new LeaveConversationEvent();
            e.setStatus("leave_conversation_success");
            e.setConversationId(event.getConversationId());
            EventBus.getDefault().post(e);
        } else if (event.getStatus().equalsIgnoreCase("failed")) {
            if (event.getUserId() != 0 && event.getOtherUserId() != 0) {
                // The failure message is skipped when the user is already in the local blocked
                // ids. When the server gave an error message, that message is logged and a generic
                // text is shown in its place.
                if (!ArrayHelper.contains(user.getBlockedUserIds(), event.getUserId())) {
                    String errorMessage;
                    if (event.getError() != null && !TextUtils.isEmpty(event.getError().getMessage())) {
                        errorMessage = getString(R.string.tw_unknown_server_error);
                        FlurryTracker.logBadPopup(event.getError().getMessage());
                    } else {
                        errorMessage = getString(R.string.tw_block_failed);
                    }
                    DialogUtils.showMessage(this, errorMessage, null);
                }
            } else if (event.getConversationId() != 0) {
                DialogUtils.showMessage(this, getString(R.string.tw_inbox_leave_conversation_failed), null);
                LeaveConversationEvent e = new LeaveConversationEvent();
                e.setStatus("leave_conversation_failed");
                e.setConversationId(event.getConversationId());
                EventBus.getDefault().post(e);
            }
        }
    }

    /**
     * Picks one of three outcomes. If the match is already visible, the notification is deleted.
     * If the current user is the first party, with both id and inbox id matching, a match dialog
     * is shown. Otherwise a tappable notification opens the other profile. Then an open profile
     * screen is told about the match.
     */
    private void showMatchNotification(User user, NewMatchedNotificationEvent event) {
        if (isMatchInActivity(user, getActivity(), event)) {
            AppDatabase.deleteNotification(event.getNotificationId());
            showPromptIfNeeded();
        } else if (event.getFirstUserId() == user.getId() && event.getFirstInboxUserId() == user.getInboxUserId()) {
            //show match dialog
            DialogUtils.showMatchDialog(this, event.getSecondUserId(), event.getSecondInboxUserId(), event.getPhotoUrl(), this::showPromptIfNeeded);
            AppDatabase.deleteNotification(event.getNotificationId());
        } else {
            showPromptIfNeeded();
            if (!TextUtils.isEmpty(event.getMessage())) {
                DialogActions.showNotification(event.getMessage(), "", event.getPhotoUrl(),false, R.drawable.tw_ic_matched, new DialogActions.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        //if RedesignFullScreenProfileActivity is not currently opened for the matched user
                        boolean profileNotOpen = !((getActivity() instanceof RedesignFullScreenProfileActivity) &&
                                ((RedesignFullScreenProfileActivity) getActivity()).getUserId() == event.getFirstUserId());
                        if (profileNotOpen) {
                            ListUtils.openProfile(getActivity(), event.getFirstUserId(),
                                    "in_app_notification");
                        }
                        AppDatabase.deleteNotification(event.getNotificationId());
                        FlurryTracker.logNotificationClicked("matched");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }

        int otherUserId;
        int inboxUserId;
        // The other party is whichever side is not the current user. For example, with user id 7
        // and a first user id of 7, the second user's ids are used; with any other first id, the
        // first user's ids are used.
        boolean userIsFirstOfMatch = (user.getId() == event.getFirstUserId());
        otherUserId = userIsFirstOfMatch ? event.getSecondUserId() : event.getFirstUserId();
        inboxUserId = userIsFirstOfMatch ? event.getSecondInboxUserId() : event.getFirstInboxUserId();
        if (getActivity() instanceof RedesignFullScreenProfileActivity) {
            ((RedesignFullScreenProfileActivity) getActivity()).updateMatchStatus(otherUserId, inboxUserId);
        }
    }

    /**
     * Calls the inbox service's blockUser with the conversation id first and the user id second.
     */
    public void setInboxSelection(int userId, int conversationId) {
        TwineApplication application = (TwineApplication) getApplication();
        application.getInboxService().blockUser(conversationId, userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(InboxMessageCreatedEvent event) {
        // No notification is shown while MainActivity displays the inbox. Looking up the
        // conversation runs through the shared schedulers and the notification is shown on the
        // result. Errors are ignored, and the subscription is not added to disposables.
        if (this instanceof MainActivity && ((MainActivity) this).isInboxVisible()) {
            return;
        }
        Single.fromCallable(() -> TwineApplication.getInstance().getInboxService().findConversation(event.getConversationId()))
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(this::showConversationNotification, e -> {
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BannedEvent event) {
        if (!resumed) {
            return;
        }
        ErrorReporter.log(BaseTwineActivity.class.getSimpleName(), getString(R.string.tw_banned));
        // The button takes the user to the home screen and closes this screen.
        DialogUtils.showAlertDialog(getActivity(), getString(R.string.tw_banned), getString(R.string.tw_support_email), v -> {
            Intent homeintent = new Intent(Intent.ACTION_MAIN);
            homeintent.addCategory(Intent.CATEGORY_HOME);
            homeintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeintent);
            finish();
        }, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserPowerAccountUpdatedEvent event) {
        // Hides the banner only when the power account is active again; an expired account leaves
        // the banner state unchanged.
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null && !user.isPowerAccountExpired()) {
            //hide banner ads if this user has an active power account
            hideBanner();
        }
    }

    private void showServerError(ResponseBody body) {
        // Shows the server's error text, or the generic server error when none can be read from
        // the body.
        String errorMsg = ((TwineApplication) getApplication()).getRetrofitHelper().getErrorMessage(body);
        String message = TextUtils.isEmpty(errorMsg) ? getString(R.string.tw_unknown_server_error) : errorMsg;
        DialogUtils.showMessage(this, message, null);
    }

    /**
     * Votes for a feed user. The user is marked voted and recorded before the call, and both are
     * reverted if it fails. The debounced refresh runs only when prompts are enabled and force is
     * true.
     */
    public void voteUser(FeedUser user, boolean force, String feedType) {
        SettingsStore.markPromptSeen(this, true);
        if (SettingsStore.isPromptEnabled(this) && force) {
            debounceRefresh();
        }

        user.setVoted(true);
        AppStateManager.getInstance().recordUserView(user);
        addDisposable(TwineApiRepository.getInstance()
                .vote(user.getUserId())
                .subscribe(() -> {
                    FlurryTracker.logLike(user.getUserId(), FlurryTracker.currentScreenName);
                    EventBus.getDefault().post(new InteractedUserEvent(user.getUserId()));
                    updateLikedUsers(user.getUserId(), new FeedUserChangeEvent(user.getUserId(), feedType));
                }, e -> {
                    user.setVoted(false);
                    AppStateManager.getInstance().recordUserView(user);
                }));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerificationPhotoEvent event) {
        if (!resumed) {
            return;
        }
        VerificationResult result = event.getResult();
        if (result != null) {
            int icon = result.isVerified() ? R.drawable.tw_ic_verified : R.drawable.tw_ic_verify_failed;
            DialogActions.show(event.getMessage(), icon, null);
        }
    }

    public void showUnblockError(Throwable ex) {
        if (ex != null) {
            String message = "";
            // An HTTP error with no readable message is shown as "already unblocked"; any other
            // failure shows the generic unblock-failed text.
            if (ex instanceof HttpException) {
                Response response = ((HttpException) ex).response();
                if (response != null) {
                    ResponseBody body = response.errorBody();
                    message = ((TwineApplication) getApplication()).getRetrofitHelper().getErrorMessage(body);
                }
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.tw_already_unblocked_user);
                }
            } else {
                message = getString(R.string.tw_unblock_failed);
            }
            DialogUtils.showMessage(this, message, null);
        }
    }

    /**
     * Starts leaving the conversation with a progress dialog. The InboxLeaveConversationEvent
     * handler dismisses the dialog and reports the result.
     */
    public void leaveConversation(int conversationId) {
        showProgressIfResumed(false);
        TwineApplication application = (TwineApplication) getApplication();
        application.getInboxService().leaveConversation(conversationId);

    }

    public void blockUser(int userId, int conversationId) {
        showProgressIfResumed(false);
        addDisposable(TwineApiRepository.getInstance()
                .blockUser(userId)
                .subscribe(() -> {
                    dismissProgress();
                    User user = CurrentUserManager.getInstance().getUser();
                    if (user != null) {
                        // The blocked id is placed first and the earlier ids move back by one. For
                        // example, [5, 9] after blocking 3 becomes [3, 5, 9]. Null blocked ids are
                        // left unchanged.
                        if (user.getBlockedUserIds() != null && !ArrayHelper.contains(user.getBlockedUserIds(), userId)) {
                            int[] ids = new int[user.getBlockedUserIds().length + 1];
                            System.arraycopy(user.getBlockedUserIds(), 0, ids, 1, user.getBlockedUserIds().length);
                            ids[0] = userId;
                            user.setBlockedUserIds(ids);
                            CurrentUserManager.getInstance().saveUser(user);
                        }
                    }
                    // The local conversation, if there is one, is fetched again so the inbox shows
                    // its new blocked state.
                    InboxConversation localConversation = TwineApplication.getInstance().getInboxService().findConversation(conversationId);
                    if (localConversation != null) {
                        TwineApplication.getInstance().getInboxService().fetchConversationAsync(localConversation.getId());
                    }
                    DialogUtils.showToast(this, getString(R.string.tw_block_successful),
                            DimenUtils.dpToPx(this, 80), 0);

                    BlockUserEvent event = new BlockUserEvent();
                    event.setStatus("block_user_success");
                    event.setUserId(userId);
                    event.setConversationId(conversationId);

                    EventBus.getDefault().post(event);
                }, e -> {
                    dismissProgress();
                    if (e instanceof HttpException) {
                        showServerError(((HttpException) e).response().errorBody());
                    } else {
                        DialogUtils.showMessage(this, getString(R.string.tw_block_failed), null);
                    }

                    BlockUserEvent event = new BlockUserEvent();
                    event.setStatus("block_user_failed");
                    event.setUserId(userId);
                    event.setConversationId(conversationId);

                    EventBus.getDefault().post(event);
                }));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyStatusBarColor(final ImageView view, Bitmap bitmap) {
        // The sampled strip is 24 dp high in pixels. For example, at a density of 3.0 this gives
        // 72 px across the top of the bitmap.
        int statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics());
        Palette.Builder paletteBuilder = Palette.from(bitmap);
        // Takes at most 3 colours from the top strip only, with no filters, so the status bar
        // colour follows what sits behind it.
        paletteBuilder.maximumColorCount(3);
        paletteBuilder.clearFilters();
        paletteBuilder.setRegion(0, 0, bitmap.getWidth() - 1, statusBarHeight);
        paletteBuilder.generate(palette -> {
            boolean isDark;
            int lightness = ColorUtils.isDark(palette);
            // When the palette cannot decide, a single pixel at the top middle of the bitmap
            // decides whether the image is dark.
            if (lightness == ColorUtils.LIGHTNESS_UNKNOWN) {
                isDark = ColorUtils.isDark(bitmap, bitmap.getWidth() / 2, 0);
            } else if (lightness == ColorUtils.IS_DARK) {
                isDark = true;
            } else {
                isDark = false;
            }
            int statusBarColor = getWindow().getStatusBarColor();
            Palette.Swatch mostPopulous = ColorUtils.getMostPopulousSwatch(palette);
            if (mostPopulous != null) {
                // A light image changes the colour only on API 23 and up, where the light status
                // bar can keep the icons readable; a dark image always changes it.
                if (isDark || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    statusBarColor = ColorUtils.scrimify(mostPopulous.getRgb(), isDark,
                            0.075F);

                    if (!isDark) {
                        ViewUtils.setLightStatusBar(view);
                    }

                }
            }

            // The colour is animated over 300 ms only when it actually changes.
            if (statusBarColor != getWindow().getStatusBarColor()) {
                ValueAnimator statusBarColorAnim = ValueAnimator.ofArgb(
                        getWindow().getStatusBarColor(), statusBarColor);
                statusBarColorAnim.addUpdateListener(animation -> getWindow().setStatusBarColor((int) animation.getAnimatedValue()));
                statusBarColorAnim.setDuration(300L);
                statusBarColorAnim.setInterpolator(AnimUtils.getFastOutSlowInInterpolator(this));
                statusBarColorAnim.start();
            }
        });
    }

    public void openCamera(int type, boolean enableAutoDelete) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("CAMERA_TYPE", type);
        intent.putExtra("ENABLE_AUTO_DELETE", enableAutoDelete);

        // The type and auto-delete choice are stored so that a permission result or later call can
        // open the camera the same way.
        this.cameraType = type;
        autoDeleteEnabled = enableAutoDelete;

        if (targetFragment != null) {
            targetFragment.startActivityForResult(intent, cameraRequestCode);
        } else {
            // A request code of 0 falls back to 3002, the code onActivityResult handles.
            if (cameraRequestCode != 0) {
                startActivityForResult(intent, cameraRequestCode);
            } else {
                startActivityForResult(intent, 3002);
            }
        }
    }

    /**
     * Opens the camera with type 0, asking first for any missing permissions.
     */
    public void openCameraDefault(boolean enableAutoDelete) {
        requestCameraPermissions(0, enableAutoDelete);
    }

    public void uploadVideoFile(String filename, String path) {
        final Media media = new Media(this);
        String currentCountryName = PreferenceHelper.getString(this, "com.mingle.meetmarket.KEY_COUNTRY_NAME", "");
        String locationName = PreferenceHelper.getString(this, "com.mingle.meetmarket.KEY_LOCATION_NAME", "");
        // The saved location name is preferred; the country name is used when it is empty.
        if (locationName != null && !TextUtils.isEmpty(locationName)) {
            media.setLocation(locationName);
        } else {
            media.setLocation(currentCountryName);
        }
        media.setFileName(filename);

        AppStateManager.getInstance().uploadVideo(media, path);
    }

    public void requestCameraPermissions(int type, final boolean autoDeleteEnabled) {
        this.cameraType = type;
        ArrayList<String> permissions = new ArrayList<>();
        // Only missing permissions are requested. If all three are already granted, the camera
        // opens straight away with no request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (permissions.size() > 0) {//if not granted
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    1);
            // Stores the caller's auto-delete choice so that openCamera, called from
            // onRequestPermissionsResult after a grant, reuses it.
            this.autoDeleteEnabled = autoDeleteEnabled;
        } else {
            openCamera(type, autoDeleteEnabled);
        }
    }

    public void uploadPhotoFile(String filename, String path) {


        final Media media = new Media(this);

        String currentCountryName = PreferenceHelper.getString(this, "com.mingle.meetmarket.KEY_COUNTRY_NAME", "");
        String locationName = PreferenceHelper.getString(this, "com.mingle.meetmarket.KEY_LOCATION_NAME", "");
        // The media location is the saved location name, or the country name when that is empty,
        // as for videos.
        if (locationName != null && !TextUtils.isEmpty(locationName)) {
            media.setLocation(locationName);
        } else {
            media.setLocation(currentCountryName);
        }
        media.setFileName(filename);


        AppStateManager.getInstance().uploadPhoto(media, path);

    }

    private void updateLikedUsers(int targetUserId, FeedUserChangeEvent event) {
        User user = CurrentUserManager.getInstance().getUser();
        // The id is appended only if absent, so liked ids stay free of duplicates. The event is
        // posted in every case so the feed redraws.
        if (!ArrayHelper.contains(user.getLikedUserIds(), targetUserId)) {
            user.setLikedUserIds(ArrayHelper.append(user.getLikedUserIds(), targetUserId));
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        if (isConnected) {
            // Reconnecting dismisses the waiting dialog. Losing the connection shows a no-network
            // message, unless a waiting dialog is already on screen.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(WaitingDialogFragment.class.getName());
            if (fragment != null && fragment instanceof WaitingDialogFragment) {
                ((WaitingDialogFragment) fragment).dismissAllowingStateLoss();
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(WaitingDialogFragment.class.getName());
            if (fragment != null) {
                return;
            }
            DialogUtils.showMessage(this, getString(R.string.tw_no_network));
        }
    }

    public static class InterstitialListener implements InterstitialCallbacks {
        /**
         * The activity is held through a weak reference, so a callback kept by the ad SDK does not
         * keep a destroyed screen alive; calls made after it is gone are ignored.
         */
        private final WeakReference<BaseTwineActivity> activityRef;

        InterstitialListener(BaseTwineActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onInterstitialLoaded(boolean isPrecache) {
        }

        @Override
        public void onInterstitialFailedToLoad() {
        }

        @Override
        public void onInterstitialShown() {
            BaseTwineActivity activity = activityRef.get();
            if (activity != null) {
                activity.onAdShown();
            }
        }

        @Override
        public void onInterstitialShowFailed() {
        }

        @Override
        public void onInterstitialClicked() {
            FlurryTracker.logAdClicked("random");
        }

        @Override
        public void onInterstitialClosed() {
            BaseTwineActivity activity = activityRef.get();
            if (activity != null) {
                activity.onAdClosed();
            }
        }

        @Override
        public void onInterstitialExpired() {
        }
    }

    public static class BannerListener implements BannerCallbacks {
        /**
         * The activity passed in is not stored; this listener only logs banner clicks.
         */
        BannerListener(BaseTwineActivity activity) {
        }

        @Override
        public void onBannerLoaded(int height, boolean isPrecache) {

        }

        @Override
        public void onBannerFailedToLoad() {

        }

        @Override
        public void onBannerShown() {

        }

        @Override
        public void onBannerShowFailed() {

        }

        @Override
        public void onBannerClicked() {
            FlurryTracker.logAdClicked("random");
        }

        @Override
        public void onBannerExpired() {

        }
    }

    public void flagUser(FeedUser user, String reason) {
        // A null reason is logged as "none" but sent to the API unchanged.
        FlurryTracker.logFlag(reason != null ? reason : "none");
        showProgressIfResumed(false);
        addDisposable(TwineApiRepository.getInstance().flagUser(user.getUserId(), reason)
                .subscribe(() -> {
                    dismissProgress();
                    // On success the user is added to the flagged users and recorded as viewed, so
                    // feed screens can redraw that user.
                    CurrentUserManager.getInstance().addFlaggedUser(user);
                    AppStateManager.getInstance().recordUserView(user);
                    DialogUtils.showToast(this, getString(R.string.tw_flag_success), DimenUtils.dpToPx(this, 80), 0);
                }, e -> {
                    dismissProgress();
                    if (e instanceof HttpException) {
                        Response response = ((HttpException) e).response();
                        if (response != null) {
                            handleFlagError(response.errorBody(), user);
                        }
                    } else {
                        DialogUtils.showMessage(this, getString(R.string.tw_report_failed), null);
                    }
                }));
    }

    public void handleFlagError(ResponseBody body, FeedUser user) {
        AppStateManager.getInstance().showFlagError(this, body, user);
    }

    /**
     * Asks for confirmation and then toggles the block state, based on whether the feed user's id
     * is in the current user's blocked ids.
     */
    public void toggleBlock(FeedUser user) {
        User currentUser = CurrentUserManager.getInstance().getUser();
        if(currentUser == null || user == null) return;
        if (ArrayHelper.contains(currentUser.getBlockedUserIds(), user.getUserId())) {
            DialogUtils.showConfirmDialog(this, "", getString(R.string.tw_confirm_unblock_user), view -> {
                // Unblocking goes through both paths: the API call and the inbox service's unblock
                // for the feed user's inbox id and conversation.
                unblockUser(user.getUserId());
                updateUnreadCount(user.getInboxUserId(), user.getConversationId());
            }, null);
        } else {
            DialogUtils.showConfirmDialog(this, "", getString(R.string.tw_confirm_block_user), view -> {
                // Looked up by conversation id (findConversation; getConversationByUserId looks up by user id).
                if (((TwineApplication) getApplication()).getInboxService().findConversation(user.getConversationId()) != null) {
                    // When the conversation exists locally, only the leave request is sent here.
                    // The InboxLeaveConversationEvent success handler then calls blockUser and
                    // setInboxSelection with the ids from the event.
                    updateConversationStatus(user.getUserId(), user.getConversationId());
                } else {
                    blockUser(user.getUserId(), user.getConversationId());
                    setInboxSelection(user.getInboxUserId(), user.getConversationId());
                }
            }, null);
        }
    }
}
