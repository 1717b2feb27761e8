/*
 * Sends analytics events to the Flurry SDK and can mirror each one to a floating debug overlay.
 * startSession starts the agent session, attaches the current user's id, age and gender, and then
 * notifies AppStateManager. Most log methods follow one path: build a FlurryEvent, put the event's
 * own keys, add the shared user and country keys through addCommonParams, pass the params to
 * FlurryAgent.logEvent, and hand the same event to reportEvent. The registration helpers skip the
 * shared keys. logPurchase goes through logPayment and uses neither the shared keys nor the
 * overlay. The class holds no instance state and reads the current user and the country preference
 * from singletons each time an event is logged.
 */
package com.mingle.twine.utils.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.engine.GlideException;
import com.flurry.android.Constants;
import com.flurry.android.FlurryAgent;
import com.mingle.twine.BooleanConstants;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.fragments.dialog.tracking.FloatingTrackingDialog;
import com.mingle.twine.fragments.dialog.tracking.TrackingDialogManager;
import com.mingle.twine.models.FlurryEvent;
import com.mingle.twine.models.FlurryLogPurchase;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.ConnectivityUtil;
import com.mingle.twine.utils.ListUtils;

import shared.common.core.utils.PreferenceHelper;
import shared.common.core.utils.date.DateParser;

/**
 * Static-only helper that is called without an instance. Each log call builds a new FlurryEvent,
 * so params never carry over from one event to the next.
 */
public class FlurryTracker {

    public static String screenNameKey = "FLURRY_TRACKING_SCREEN_NAME";
    public static String currentScreenName;
    /**
     * Runtime switch for the debug overlay only: reportEvent reads it, but the logEvent
     * calls in the log methods do not.
     */
    public static boolean trackingEnabled = true;

    /**
     * When ENABLE_FLURRY_TRACKING is false the method returns before anything else, so
     * AppStateManager is neither marked initialized nor notified. A null currentUser still
     * completes initialization; only the user id, age and gender are left unset.
     */
    public static void startSession(Context context, User currentUser, boolean isLoggedIn, String screenName) {
        if (!BooleanConstants.ENABLE_FLURRY_TRACKING) return;
        AppStateManager.getInstance().setFlurryInitialized(true);
        // When isSessionActive() is false a new builder is configured, and its callback later sets the user
        // properties and then calls onFlurryInitialized; otherwise both run at once, in the same
        // order. setFlurryInitialized(true) is set before either path, so it is already true while
        // the callback is still pending.
        if (!FlurryAgent.isSessionActive()) {
            FlurryAgent.Builder builder = new FlurryAgent.Builder();
            // The SDK's own log output follows isLoggedIn: it is on when a logged-in user starts
            // the session and off otherwise.
            builder.withLogEnabled(isLoggedIn);
            builder.withCaptureUncaughtExceptions(true);
            // A session is continued rather than restarted when the app comes back within 10,000
            // ms, that is 10 seconds, of going to the background.
            builder.withContinueSessionMillis(10000L);
            builder.withLogLevel(Log.DEBUG);
            builder.withListener(() -> {
                setUserProperties(currentUser);
                AppStateManager.getInstance().onFlurryInitialized();
            });
            builder.build(context, screenName);
        } else {
            setUserProperties(currentUser);
            AppStateManager.getInstance().onFlurryInitialized();
        }
    }

    /**
     * Does nothing for a null user. Age is a plain difference of years, so a user born 30 calendar
     * years before the current one is reported as 30 even before their birthday that year. Any
     * gender other than "male" (case ignored) is sent as FEMALE. A null gender is also sent as
     * FEMALE, because equalsIgnoreCase on the literal returns false for null.
     */
    private static void setUserProperties(User user) {
        if (user != null) {
            // The numeric id is turned into a string and passed through ListUtils.encodeId, the
            // same call used for the to_id and with_id event params.
            FlurryAgent.setUserId(ListUtils.encodeId(String.valueOf(user.getId())));
            FlurryAgent.setAge(DateParser.getCurrentYear() - user.getYearOfBirth());
            FlurryAgent.setGender("male".equalsIgnoreCase(user.getGender()) ? Constants.MALE : Constants.FEMALE);
        }
    }

    public static void logSayHi(int toId, String fromScreen) {
        // A null or empty screen drops the event entirely, with no logEvent call and no overlay entry;
        // logViewProfile, logLike and logKiss follow the same rule.
        if (TextUtils.isEmpty(fromScreen)) return;
        FlurryEvent event = new FlurryEvent();
        event.put("at_screen", fromScreen);
        // The target id is always encoded with ListUtils.encodeId and is never sent as the raw
        // int.
        event.put("to_id", ListUtils.encodeId(String.valueOf(toId)));
        addCommonParams(event);
        FlurryAgent.logEvent("say_hi", event.getParams());
        reportEvent("say_hi", event);
    }

    public static void logUncheckFans(int count) {
        FlurryEvent event = new FlurryEvent();
        event.put("uncheck_fans", count);
        addCommonParams(event);
        FlurryAgent.logEvent("login", event.getParams());
        reportEvent("login", event);
    }

    /**
     * Shared by the three registration methods. Unlike the other log methods it adds no common
     * params, so these events carry only the method key.
     */
    private static void logLoginMethod(String event, String method) {
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.put("method", method);
        FlurryAgent.logEvent(event, flurryEvent.getParams());
        reportEvent(event, flurryEvent);
    }

    public static void logUpdateFilter(String distance, String ageRange) {
        FlurryEvent event = new FlurryEvent();
        event.put("distance", distance);
        event.put("age_range", ageRange);
        addCommonParams(event);
        FlurryAgent.logEvent("update_filter", event.getParams());
        reportEvent("update_filter", event);
    }

    public static void logCustomersSatisfaction(String answer) {
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.put("answer", answer);
        addCommonParams(flurryEvent);
        FlurryAgent.logEvent("customers_satisfaction", flurryEvent.getParams());
        reportEvent("customers_satisfaction", flurryEvent);
    }

    /**
     * Generic entry point for events that need no keys of their own. The name is used as given,
     * and the params hold only what addCommonParams writes.
     */
    public static void logEvent(String eventName) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        FlurryAgent.logEvent(eventName, event.getParams());
        reportEvent(eventName, event);
    }

    public static void logDeleteAccountSatisfaction(String answer) {
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.put("answer", answer);
        addCommonParams(flurryEvent);
        FlurryAgent.logEvent("delete_acc_satisfaction", flurryEvent.getParams());
        reportEvent("delete_acc_satisfaction", flurryEvent);
    }

    public static void logDirectMessageSent(String strMsgId) {
        FlurryEvent event = new FlurryEvent();
        event.put("type", strMsgId);
        addCommonParams(event);
        FlurryAgent.logEvent("direct_msg_sent", event.getParams());
        reportEvent("direct_msg_sent", event);
    }

    public static void logWatchRewardedVideo() {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);

        FlurryAgent.logEvent("watch_rewarded_video", event.getParams());
        reportEvent("watch_rewarded_video", event);
    }

    public static void logInfoCollectorResponse(String answer) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        // The type key is put after the common params, but it shares no name with any key
        // addCommonParams writes, so this order gives the same result as putting it first.
        event.put("type", answer);
        FlurryAgent.logEvent("info_collector_response", event.getParams());
        reportEvent("info_collector_response", event);
    }

    /**
     * Unlike logViewProfile, this method has no early return, so a null or empty screen is still
     * logged under at_screen.
     */
    public static void logLoadData(String screen) {
        FlurryEvent event = new FlurryEvent();
        event.put("at_screen", screen);
        addCommonParams(event);
        FlurryAgent.logEvent("load_data", event.getParams());
        reportEvent("load_data", event);
    }

    public static void logNeedVerifyByPhoto(String photoType) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        event.put("source", photoType);
        FlurryAgent.logEvent("need_verify_by_photo", event.getParams());
        reportEvent("need_verify_by_photo", event);
    }

    public static void logCheckCoinPackageList(String source) {
        FlurryEvent flurryEvent = new FlurryEvent();
        // A null source is stored as an empty string, so from_screen is always present. The same
        // substitution appears in logCheckPaList, logCheckPaPackage, logCheckCoinPackage and
        // logBuyPaPackage, and for cause in logOutOfCoins.
        flurryEvent.put("from_screen", source == null ? "" : source);
        addCommonParams(flurryEvent);
        FlurryAgent.logEvent("check_coin_package_list", flurryEvent.getParams());
        reportEvent("check_coin_package_list", flurryEvent);
    }

    public static void logCheckPaList(String source) {
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.put("from_screen", source == null ? "" : source);
        addCommonParams(flurryEvent);
        FlurryAgent.logEvent("check_PA_list", flurryEvent.getParams());
        reportEvent("check_PA_list", flurryEvent);
    }

    public static void logPaEnabled(String productId) {
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.put("product_id", productId);
        addCommonParams(flurryEvent);
        FlurryAgent.logEvent("PA_enabled", flurryEvent.getParams());
        reportEvent("PA_enabled", flurryEvent);
    }

    public static void logPtuEnabled(String productId) {
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.put("product_id", productId);
        addCommonParams(flurryEvent);
        FlurryAgent.logEvent("PTU_enabled", flurryEvent.getParams());
        reportEvent("PTU_enabled", flurryEvent);
    }

    /**
     * pushType is stored under noti_type, whereas logNotificationClicked records its value under
     * type.
     */
    public static void logPushClicked(String pushType) {
        FlurryEvent flurryEvent = new FlurryEvent();
        flurryEvent.put("noti_type", pushType);
        addCommonParams(flurryEvent);
        FlurryAgent.logEvent("push_clicked", flurryEvent.getParams());
        reportEvent("push_clicked", flurryEvent);
    }

    public static void logRegistrationStep1(String method) {
        logLoginMethod("registration_step1", method);
    }

    public static void logRegistrationStep2(String method) {
        logLoginMethod("registration_step2", method);
    }

    public static void logRegistrationSuccess(String method) {
        logLoginMethod("registration_success", method);
    }

    public static void logUnlockFans(String option) {
        FlurryEvent event = new FlurryEvent();
        event.put("unlock_option", option);
        addCommonParams(event);
        FlurryAgent.logEvent("unlock_fans", event.getParams());
        reportEvent("unlock_fans", event);
    }

    public static void logVerifyByPhotoOpen(String source) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        event.put("source", source);
        FlurryAgent.logEvent("verify_by_photo_open", event.getParams());
        reportEvent("verify_by_photo_open", event);
    }

    public static void logVerifyByPhotoUploaded(String source) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        event.put("source", source);
        FlurryAgent.logEvent("verify_by_photo_uploaded", event.getParams());
        reportEvent("verify_by_photo_uploaded", event);
    }

    public static void logViewProfile(String atScreen) {
        if (TextUtils.isEmpty(atScreen)) return;
        FlurryEvent event = new FlurryEvent();
        event.put("at_screen", atScreen);
        addCommonParams(event);
        FlurryAgent.logEvent("view_profile", event.getParams());
        reportEvent("view_profile", event);
    }

    public static void logLike(int toId, String fromScreen) {
        if (TextUtils.isEmpty(fromScreen)) return;
        FlurryEvent event = new FlurryEvent();
        event.put("at_screen", fromScreen);
        event.put("to_id", ListUtils.encodeId(String.valueOf(toId)));
        addCommonParams(event);
        FlurryAgent.logEvent("like", event.getParams());
        reportEvent("like", event);
    }

    /**
     * Logs nothing, not even to the overlay, when no current user is loaded. The event name embeds
     * the user's variant, so a variant of B produces "login-verified_chat-B", and each variant
     * becomes a separate event name.
     */
    public static void logLoginVerifiedChat() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null) {
            FlurryEvent event = new FlurryEvent();
            addCommonParams(event);
            String eventName = "login-verified_chat-" + user.getVerifiedChatVariant();
            FlurryAgent.logEvent(eventName, event.getParams());
            reportEvent(eventName, event);
        }
    }

    /**
     * Same pattern as logLoginVerifiedChat with the verify_by_photo_open prefix: no user means no
     * event, and the variant is appended to the name.
     */
    public static void logVerifyByPhotoOpenVerifiedChat() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null) {
            FlurryEvent event = new FlurryEvent();
            addCommonParams(event);
            String eventName = "verify_by_photo_open-verified_chat-" + user.getVerifiedChatVariant();
            FlurryAgent.logEvent(eventName, event.getParams());
            reportEvent(eventName, event);
        }
    }

    public static void logNotificationClicked(String type) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        event.put("type", type);
        FlurryAgent.logEvent("notification_clicked", event.getParams());
        reportEvent("notification_clicked", event);
    }

    public static void logOutOfCoins(String answer, String cause) {
        FlurryEvent event = new FlurryEvent();
        event.put("react", answer);
        event.put("cause", cause == null ? "" : cause);
        addCommonParams(event);
        FlurryAgent.logEvent("out_of_coins", event.getParams());
        reportEvent("out_of_coins", event);
    }

    public static void logVerifyByPhotoFailed() {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        FlurryAgent.logEvent("verify_by_photo_failed", event.getParams());
        reportEvent("verify_by_photo_failed", event);
    }

    public static void logVerifyByPhotoSuccess() {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        FlurryAgent.logEvent("verify_by_photo_success", event.getParams());
        reportEvent("verify_by_photo_success", event);
    }

    /**
     * Same pattern again with the verify_by_photo_success prefix; the variant is read from the
     * user at the moment of the call.
     */
    public static void logVerifyByPhotoSuccessVerifiedChat() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null) {
            FlurryEvent event = new FlurryEvent();
            addCommonParams(event);
            String eventName = "verify_by_photo_success-verified_chat-" + user.getVerifiedChatVariant();
            FlurryAgent.logEvent(eventName, event.getParams());
            reportEvent(eventName, event);
        }
    }

    /**
     * Any state in which isMobileConnection returns false, including one with no connection at
     * all, is reported as wifi. device carries Build.MODEL, the model string the platform exposes.
     */
    public static void logResetApp() {
        FlurryEvent event = new FlurryEvent();
        String network = ConnectivityUtil.getInstance().isMobileConnection() ? "mobile" : "wifi";
        event.put("device", Build.MODEL);
        event.put("network", network);
        addCommonParams(event);
        FlurryAgent.logEvent("reset_app", event.getParams());
        reportEvent("reset_app", event);
    }

    public static void logIceBreakerSent(int msgId) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        event.put("msg_id", msgId);
        FlurryAgent.logEvent("ice_breaker_sent", event.getParams());
        reportEvent("ice_breaker_sent", event);
    }

    // Shows the tracked event in the floating debug overlay when enabled.
    public static void reportEvent(String event, FlurryEvent flurryEvent) {
        // Both conditions must hold. SHOW_TRACKING_DIALOG is a build constant, and trackingEnabled
        // can be flipped at runtime. The event is queued with TrackingDialogManager before the
        // service is started, and startService is called for every event. On Android a service
        // that is already running receives another start request and is not created a second time.
        if (BooleanConstants.SHOW_TRACKING_DIALOG && trackingEnabled) {
            TrackingDialogManager.addEvent(event, flurryEvent);
            TwineApplication.getInstance().startService(new Intent(TwineApplication.getInstance(), FloatingTrackingDialog.class));
        }
    }

    public static void logBuyCoinPackage(String packageName) {
        FlurryEvent event = new FlurryEvent();
        event.put("package_name", packageName);
        addCommonParams(event);
        FlurryAgent.logEvent("buy_coin_package", event.getParams());
        reportEvent("buy_coin_package", event);
    }

    /**
     * network follows the same mobile-or-wifi rule as logResetApp. err_msg is sent exactly as
     * given, with no null substitution.
     */
    public static void logBadPopup(String msg) {
        FlurryEvent event = new FlurryEvent();
        String network = ConnectivityUtil.getInstance().isMobileConnection() ? "mobile" : "wifi";
        event.put("network", network);
        event.put("err_msg", msg);
        addCommonParams(event);
        FlurryAgent.logEvent("bad_popup", event.getParams());
        reportEvent("bad_popup", event);
    }

    public static void logViewNewFace() {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        FlurryAgent.logEvent("view_new_face", event.getParams());
        reportEvent("view_new_face", event);
    }

    public static void logCollectSayHiReward(int amount) {
        FlurryEvent event = new FlurryEvent();
        event.put("amount", amount);
        addCommonParams(event);
        FlurryAgent.logEvent("collect_sayhi_reward", event.getParams());
        reportEvent("collect_sayhi_reward", event);
    }

    /**
     * Reads the current user at call time, so the values describe whoever is signed in when the
     * event is logged. With no user, only country is added. Country comes from the saved
     * preference and falls back to an empty string, so the key is present on every event that
     * calls this method.
     */
    private static void addCommonParams(FlurryEvent event) {
        User user = CurrentUserManager.getInstance().getUser();
        if (user != null) {
            event.put("days_on_app", user.getAccountAgeRange());
            event.put("total_photos", user.getPhotoCount());
            event.put("total_videos", user.getVideoCount());
            event.put("coin_level", user.getCreditsRange());
        }
        event.put("country", PreferenceHelper.getString(TwineApplication.getInstance(), "com.mingle.meetmarket.KEY_COUNTRY_CODE", ""));
    }

    public static void logCheckPtuPackage(String packageName) {
        FlurryEvent event = new FlurryEvent();
        event.put("package_name", packageName);
        addCommonParams(event);
        FlurryAgent.logEvent("check_PTU_package", event.getParams());
        reportEvent("check_PTU_package", event);
    }

    public static void logCheckPaPackage(String source, String packageName) {
        FlurryEvent event = new FlurryEvent();
        event.put("from_screen", source == null ? "" : source);
        event.put("package_name", packageName);
        addCommonParams(event);
        FlurryAgent.logEvent("check_PA_package", event.getParams());
        reportEvent("check_PA_package", event);
    }

    public static void logAdClicked(String type) {
        FlurryEvent event = new FlurryEvent();
        event.put("screen", type);
        addCommonParams(event);
        FlurryAgent.logEvent("ad_clicked", event.getParams());
        reportEvent("ad_clicked", event);
    }

    public static void logViewVideoFeed() {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        FlurryAgent.logEvent("view_video-videos_feed", event.getParams());
        reportEvent("view_video-videos_feed", event);
    }

    /**
     * This event puts the encoded id under with_id instead of the to_id key used by logSayHi,
     * logLike and logKiss.
     */
    public static void logMatchesMade(String reaction, int id) {
        FlurryEvent event = new FlurryEvent();
        event.put("reaction", reaction);
        event.put("with_id", ListUtils.encodeId(String.valueOf(id)));
        addCommonParams(event);
        FlurryAgent.logEvent("matches_made", event.getParams());
        reportEvent("matches_made", event);
    }

    public static void logAddCoin(String packageName) {
        FlurryEvent event = new FlurryEvent();
        event.put("package_name", packageName);
        addCommonParams(event);
        FlurryAgent.logEvent("add_coin", event.getParams());
        reportEvent("add_coin", event);
    }

    /**
     * The flag is sent as the string "on" or "off", not as a boolean.
     */
    public static void logToggleReceiveFromVerifiedOnly(boolean isOn) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        event.put("option", isOn ? "on" : "off");
        FlurryAgent.logEvent("toggle_receive_from_verified_only", event.getParams());
        reportEvent("toggle_receive_from_verified_only", event);
    }

    public static void logReminderSent() {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        FlurryAgent.logEvent("reminder_sent", event.getParams());
        reportEvent("reminder_sent", event);
    }

    /**
     * The flag is sent as the string "yes" or "no" under answer, matching the string answers of
     * the satisfaction events.
     */
    public static void logCheckInstanceMsg(boolean isYes) {
        FlurryEvent event = new FlurryEvent();
        event.put("answer", isYes ? "yes" : "no");
        addCommonParams(event);
        FlurryAgent.logEvent("check_instance_msg", event.getParams());
        reportEvent("check_instance_msg", event);
    }

    public static void logCheckCoinPackage(String packageName, String fromScreen) {
        FlurryEvent event = new FlurryEvent();
        event.put("package_name", packageName);
        event.put("from_screen", fromScreen == null ? "" : fromScreen);
        addCommonParams(event);
        FlurryAgent.logEvent("check_coin_package", event.getParams());
        reportEvent("check_coin_package", event);
    }

    /**
     * The log key is added only for a non-null exception, and its value is getMessage(), which may
     * itself be null. carrier is sent as passed, and network uses the same mobile-or-wifi rule as
     * logResetApp.
     */
    public static void logLoadMediaFailed(String carrier, GlideException e) {
        FlurryEvent event = new FlurryEvent();
        String network = ConnectivityUtil.getInstance().isMobileConnection() ? "mobile" : "wifi";
        String model = Build.MODEL;

        event.put("carrier", carrier);
        event.put("device", model);
        event.put("network", network);
        if (e != null) {
            event.put("log", e.getMessage());
        }
        addCommonParams(event);
        FlurryAgent.logEvent("load_media_failed", event.getParams());
        reportEvent("load_media_failed", event);
    }

    public static void logKiss(int id, String fromScreen) {
        if (TextUtils.isEmpty(fromScreen)) return;
        FlurryEvent event = new FlurryEvent();
        event.put("at_screen", fromScreen);
        event.put("to_id", ListUtils.encodeId(String.valueOf(id)));
        addCommonParams(event);
        FlurryAgent.logEvent("kiss", event.getParams());
        reportEvent("kiss", event);
    }

    public static void logClaimRewardedVideo(int bonusValue) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        event.put("bonus_value", bonusValue);
        FlurryAgent.logEvent("claim_rewarded_video", event.getParams());
        reportEvent("claim_rewarded_video", event);
    }

    public static void logFlag(String reason) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        event.put("reason", reason);
        FlurryAgent.logEvent("flag", event.getParams());
        reportEvent("flag", event);
    }

    /**
     * Purchases go through logPayment rather than logEvent, without common params and without the
     * overlay. A null purchase is ignored silently, and any params are taken straight from the
     * FlurryLogPurchase.
     */
    public static void logPurchase(FlurryLogPurchase purchase) {
        if (purchase != null) {
            FlurryAgent.logPayment(
                    purchase.getProductName(),
                    purchase.getProductId(),
                    purchase.getQuantity(),
                    purchase.getPrice(),
                    purchase.getCurrency(),
                    purchase.getTransactionId(),
                    purchase.getParams()
            );
        }
    }

    /**
     * is_pa is put as a boolean, unlike logToggleReceiveFromVerifiedOnly and logCheckInstanceMsg,
     * which turn their flags into strings.
     */
    public static void logLuckSpinReward(String reward, boolean isPa) {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        event.put("reward_name", reward);
        event.put("is_pa", isPa);
        FlurryAgent.logEvent("luck_spin-reward", event.getParams());
        reportEvent("luck_spin-reward", event);
    }

    public static void logBuyPaPackage(String fromScreen, String packageName) {
        FlurryEvent event = new FlurryEvent();
        event.put("from_screen", fromScreen == null ? "" : fromScreen);
        event.put("package_name", packageName);
        addCommonParams(event);
        FlurryAgent.logEvent("buy_PA_package", event.getParams());
        reportEvent("buy_PA_package", event);
    }

    /**
     * Takes no source, unlike logCheckPaList, so this event carries only the common keys.
     */
    public static void logCheckPtuList() {
        FlurryEvent event = new FlurryEvent();
        addCommonParams(event);
        FlurryAgent.logEvent("check_PTU_list", event.getParams());
        reportEvent("check_PTU_list", event);
    }
}
