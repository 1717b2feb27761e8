/*
 * Tracks the signed-in session: initialize reads the stored token, start opens the Pusher
 * connection and binds every channel event, and pause, disconnect and close each undo a part of
 * this. Events arrive on Pusher's thread. bind moves each one to the main thread and drops it
 * there unless the session is active. Hi, kiss and like events are stored as notifications and
 * announced with their new id. Matches are queued on the application, verification and
 * power-account events reload the user, and system messages and rejected media go out as local
 * broadcasts.
 */
package com.mingle.twine.net.session;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.NewFanNotificationEvent;
import com.mingle.twine.models.eventbus.NewMatchedNotificationEvent;
import com.mingle.twine.models.eventbus.ReceivedHiEvent;
import com.mingle.twine.models.eventbus.VerificationPhotoEvent;
import com.mingle.twine.models.response.VerificationResult;
import com.mingle.twine.net.RetrofitHelper;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.net.jobs.SyncUserJob;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.rx.SchedulerProvider;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import shared.common.core.utils.ErrorReporter;

/**
 * The signed-in user's session: its token, the stored user restored on start, the syncs of the
 * user with the server, and the user's realtime channel "user_<id>" on the Pusher server the chat
 * uses (ApiConfig.inboxPusherAppKey / inboxPusherHost / inboxPusherPort). Each event on the
 * channel becomes what the screens handle: a hi or kiss, a like, a match, a verification decision,
 * a power-account change, a system message and a rejected photo.
 */
public class UserSession {
    private static final Gson GSON = new Gson();

    private final Context context;
    /**
     * Main-thread handler that every channel event is posted to.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String token;
    /**
     * Set by start and cleared by pause. It gates both sync and the delivery of channel events.
     */
    private boolean active;
    /**
     * Non-null while connected. start uses it to avoid opening a second connection.
     */
    private Pusher pusher;

    private UserSession(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UserSession create(Context context) {
        return new UserSession(context);
    }

    /**
     * Reads the stored token; null when there is none.
     */
    public void initialize() {
        String stored = RetrofitHelper.getAuthToken();
        // An empty stored token counts as no token.
        token = TextUtils.isEmpty(stored) ? null : stored;
    }

    public String getToken() {
        return token;
    }

    /**
     * Loads the stored user into memory.
     */
    public void restoreSession() {
        CurrentUserManager.getInstance().getUser();
    }

    /**
     * Connects the signed-in user's channel; its events are handled on the main thread.
     */
    public void start() {
        // active is set even when nothing connects below. After a pause, this lets sync and the
        // events of the existing connection through again.
        active = true;
        User user = CurrentUserManager.getInstance().getUser();
        // Calling start again while connected only re-activates delivery, and the channel stays
        // bound from the first call.
        if (user == null || pusher != null) {
            return;
        }
        PusherOptions options = new PusherOptions()
                .setHost(ApiConfig.inboxPusherHost)
                .setWsPort(ApiConfig.inboxPusherPort)
                .setUseTLS(false);
        pusher = new Pusher(ApiConfig.inboxPusherAppKey, options);
        pusher.connect();
        // The channel name is "user_" plus the numeric id, e.g. "user_42" for user 42.
        Channel channel = pusher.subscribe("user_" + user.getId());
        bind(channel, "hi", this::onHi);
        // Kisses share the hi handler, so they are stored with HiKissInfo and announced as
        // ReceivedHiEvent.
        bind(channel, "kiss", this::onHi);
        bind(channel, "like", this::onLike);
        bind(channel, "matched", this::onMatched);
        bind(channel, "verification_photo", this::onVerification);
        bind(channel, "power_account", data -> SyncUserJob.enqueueSync());
        bind(channel, "system_message", data -> broadcast("NOTIFY_NEW_SYSTEM_MESSAGE", data));
        bind(channel, "media_rejected", data -> broadcast("NOTIFY_MEDIA_REJECTED", data));
    }

    /**
     * Reloads the user from the server while the session runs.
     */
    public void sync() {
        if (active) {
            SyncUserJob.enqueueSync();
        }
    }

    public void pause() {
        // Leaves the connection open. Events keep arriving, but bind drops them while inactive.
        active = false;
    }

    public void disconnect() {
        // Stops any running reload and closes the connection. active is left as it was, and a
        // later start connects again.
        SyncUserJob.cancel();
        if (pusher != null) {
            pusher.disconnect();
            pusher = null;
        }
    }

    public void close() {
        // Only forgets the token in memory. The connection and RetrofitHelper's stored token are
        // untouched here.
        token = null;
    }

    private void bind(Channel channel, String event, EventHandler handler) {
        channel.bind(event, e -> main.post(() -> {
            // active is checked when the posted runnable runs, not when the event arrives, so an
            // event queued before pause is dropped too.
            if (active) {
                // The payload is parsed as a JSON object, and each handler reads its own fields
                // from it.
                handler.handle(JsonParser.parseString(e.getData()).getAsJsonObject());
            }
        }));
    }

    /** A hi or a kiss: stored as a hi notification, then shown. */
    private void onHi(JsonObject data) {
        // user_id must be present. data.get returns null for a missing field, so this line throws.
        int userId = data.get("user_id").getAsInt();
        String imageUrl = text(data, "image_url");
        Notification notification = notification(data, new Notification.HiKissInfo(userId, imageUrl, null));
        // The event is posted only after the insert, with the id the store assigned, so the screen
        // can refer to that row.
        store(notification, id -> EventBus.getDefault().post(
                new ReceivedHiEvent(userId, text(data, "name"), notification.getMessage(), imageUrl, id)));
    }

    /** A like: stored as the who-liked-me notification with the fans count, then shown. */
    private void onLike(JsonObject data) {
        Notification notification = notification(data, new Notification.WhoLikedMeInfo(data.get("fans_count").getAsInt()));
        store(notification, id -> EventBus.getDefault().post(new NewFanNotificationEvent(notification.getMessage(), id)));
    }

    /** A match waits in the application until the match's chat message arrives. */
    private void onMatched(JsonObject data) {
        // Ids are read as ints and must be present. The text fields are null when absent.
        TwineApplication.getInstance().enqueueMatch(new NewMatchedNotificationEvent(
                data.get("first_user_id").getAsInt(), data.get("first_inbox_user_id").getAsInt(),
                data.get("second_user_id").getAsInt(), data.get("second_inbox_user_id").getAsInt(),
                text(data, "user_name"), text(data, "avatar_url"), data.get("conversation_id").getAsInt(),
                text(data, "message")));
    }

    /** The decision is shown, and the user reloaded with the verification it changed. */
    private void onVerification(JsonObject data) {
        VerificationResult result = GSON.fromJson(data.get("verification_result"), VerificationResult.class);
        EventBus.getDefault().post(new VerificationPhotoEvent(result, text(data, "message")));
        // The reload runs after posting, so the user's changed verification state is refreshed
        // too.
        SyncUserJob.enqueueSync();
    }

    private void broadcast(String action, JsonObject data) {
        Intent intent = new Intent(action)
                .putExtra("message", text(data, "message"))
                .putExtra("n_type", text(data, "n_type"));
        // Local broadcasts reach only receivers in this app process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Builds an unsaved notification stamped with the current time and the payload's message.
     * store assigns the id.
     */
    private static Notification notification(JsonObject data, Notification.NotificationInfo info) {
        long now = System.currentTimeMillis();
        Notification notification = new Notification();
        notification.setCreatedAt(now);
        notification.setUpdatedAt(now);
        notification.setMessage(text(data, "message"));
        notification.setData(info);
        return notification;
    }

    private static void store(Notification notification, Consumer<Long> then) {
        // insertNotification gives the row the next free id, which is handed to then. Failures go
        // to ErrorReporter.report.
        AppDatabase.insertNotification(notification)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(then, ErrorReporter::report);
    }

    private interface EventHandler {
        void handle(JsonObject data);
    }

    private static String text(JsonObject data, String name) {
        // Returns null both when the field is missing and when it is JSON null, so callers need
        // not tell the two apart.
        return data.has(name) && !data.get(name).isJsonNull() ? data.get(name).getAsString() : null;
    }
}
