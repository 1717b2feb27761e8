package com.mingle.twine.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.SplashScreenActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.rx.SchedulerProvider;

import io.reactivex.Single;

import java.util.Objects;

import me.leolin.shortcutbadger.ShortcutBadger;

import shared.common.core.utils.PreferenceHelper;

/**
 * Shows a notification for push messages only while the app is in the background. The ids kept in
 * notificationIds last only as long as this service instance.
 */
public class TwFcmListenerService extends FirebaseMessagingService {

    /**
     * Maps a notification type to the id it is posted under, so a newer message of the same type
     * replaces the older one. NotificationImageTarget reads it to re-post with an image.
     */
    ArrayMap<String, Integer> notificationIds = new ArrayMap<>();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is stored with the current version code and also passed to CurrentUserManager.
        storeRegistrationId(getApplicationContext(), token);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        //listen for banned users
        if (message.getData().get("banned") != null) {
            // A message with a "banned" key only updates this flag, with no badge or notification.
            // Any value other than "banned" (case-insensitive) clears it.
            if ("banned".equalsIgnoreCase(message.getData().get("banned"))) {
                AppPreferences.setBanned(getApplicationContext(), true);
            } else {
                AppPreferences.setBanned(getApplicationContext(), false);
            }
            return;
        }

        final String notificationCount = message.getData().get("notification_count");

        //badge count
        if (notificationCount != null && TextUtils.isDigitsOnly(notificationCount)) {
            // isDigitsOnly rejects signs, so no negative count gets here. An empty or too-long
            // digit string still makes Integer.valueOf throw; it is recorded and processing goes
            // on.
            try {
                ShortcutBadger.applyCount(getApplicationContext(), Integer.valueOf(notificationCount));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // In the foreground the message leads at most to the badge update.
        if (!TwineApplication.getInstance().isInForeground()) {

            final String conversationId = message.getData().get("conversation_id");
            final String text = message.getData().get("message");
            final String notificationType = message.getData().get("n_type");

            // The callable returns false for a conversation whose status is "left" and for another
            // user that shouldNotify rejects. It returns true when there is no conversation id, no
            // inbox service or no matching conversation. Only true shows the notification.
            Single.fromCallable(() -> {
                //check if this is left conversation
                if (!TextUtils.isEmpty(conversationId) && TwineApplication.getInstance().getInboxService() != null) {
                    User me = CurrentUserManager.getInstance().getUser();
                    InboxConversation conversation = null;
                    if (conversationId != null) {
                        // A non-numeric conversation_id throws NumberFormatException here. The lookup
                        // by conversation id is the service's findConversation (getConversationByUserId
                        // looks up by user id).
                        conversation = TwineApplication.getInstance().getInboxService().findConversation(Integer.valueOf(conversationId));
                    }
                    if (conversation != null && "left".equalsIgnoreCase(conversation.getStatus())) {
                        return false;
                    }
                    // Without a current user the check falls through to true; an unknown other
                    // user gives false.
                    if (me != null && conversation != null) {
                        InboxUser user = TwineApplication.getInstance().getInboxService().getOtherUser(conversation);
                        return user != null && CurrentUserManager.getInstance().isNotBlocked(user.getUserId());
                    }
                }
                return true;
            }).compose(SchedulerProvider.applySchedulers())
                    .subscribe(show -> {
                        if (show) {
                            String mediaUrl = message.getData().get("media-url");
                            showNotification(conversationId, text, notificationType, mediaUrl);
                        }
                    }, throwable -> {
                        //ignore
                    });
        }
    }

    /**
     * Posts under the conversation id, else a per-type id, else the shared id 1, so each new
     * message replaces the one with the same id. Empty text shows nothing.
     */
    private void showNotification(String conversationId, String text, String notificationType, String mediaUrl) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        //notification
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // CLEAR_TASK together with NEW_TASK starts the splash screen in a fresh task and drops any
        // existing activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(conversationId)) {
            intent.putExtra("conversation_id", conversationId);
        }
        if (!TextUtils.isEmpty(notificationType)) {
            intent.putExtra("n_type", notificationType);
        }
        Integer id = null;

        // FLAG_IMMUTABLE: with the manifest's target SDK, Android 12 and later refuse a PendingIntent
        // that names neither mutability flag.
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The request code gives each conversation and type its own PendingIntent. UPDATE_CURRENT
        // swaps its extras, and ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Objects.hash(conversationId, notificationType), intent, flags);
        // "jsh" must match the channel id created in NotificationChannelHelper.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "jsh");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.tw_ic_notification);
        builder.setContentTitle(getString(R.string.tw_app_name));
        builder.setContentText(text);
        builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.tw_primaryColor));
        // From Android O the channel's importance applies instead of a per-notification priority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        if (!TextUtils.isEmpty(conversationId)) {
            // The conversation id must be numeric; it becomes the notification id.
            id = Integer.valueOf(conversationId);
            notificationManager.notify(id, notification);
        } else if (!TextUtils.isEmpty(notificationType)) {
            //avoid sending same type of notifications
            Integer i = notificationIds.get(notificationType);
            if (i != null) {
                id = i;
                notificationManager.notify(i, notification);
            } else {
                // Ids start at 2 because 1 is for messages with neither a conversation nor a type.
                // The first type gets 2, a second type gets 3. Types are never removed, so the size
                // gives the next free id.
                id = notificationIds.size() + 2;
                notificationIds.put(notificationType, id);
                notificationManager.notify(id, notification);
            }
        } else {
            // Returning here means id 1 notifications never get an image.
            notificationManager.notify(1, notification);
            return;
        }
        // The builder is reused and re-posted once the image loads, under the id it was posted with.
        if (!TextUtils.isEmpty(mediaUrl)) {
            final int finalId = id;
            Handler handler = new Handler(Looper.getMainLooper());
            // For image push notification
            handler.post(() -> {
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(mediaUrl)
                        .into(new NotificationImageTarget(builder, notificationManager, finalId));
            });
        }
    }

    //Store Registration Id in storage
    private void storeRegistrationId(Context context, String regId) {
        int appVersion = getAppVersion(context);
        PreferenceHelper.putString(context, "com.mingle.meetmarket.KEY_REGISTRATION_ID", regId);
        PreferenceHelper.putInt(context, "com.mingle.meetmarket.KEY_APP_VERSION", appVersion);
        CurrentUserManager.getInstance().updatePushToken(regId);
    }

    /**
     * Fails with a RuntimeException if the app's own package can't be found.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
