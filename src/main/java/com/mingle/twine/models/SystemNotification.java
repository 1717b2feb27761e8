/*
 * Read-only model of a system notification: message text, an extra-info object, a
 * silent-notification value and a flag asking for user info to be reloaded. The TYPE_ constants
 * list type strings, though no field here stores a type. Values such as "hi", "like" and "matched"
 * repeat Notification's strings but are separate declarations.
 */
package com.mingle.twine.models;

import com.mingle.twine.models.response.SystemNotificationExtraInfo;

public class SystemNotification {
    public static final String TYPE_LIKE = "like";
    public static final String TYPE_HI = "hi";
    public static final String TYPE_KISS = "kiss";
    public static final String TYPE_MEDIA_APPROVED = "media_approved";
    public static final String TYPE_MEDIA_REJECTED = "media_rejected";
    public static final String TYPE_PUSH_SYSTEM = "push_system";
    public static final String TYPE_CREDIT = "credit";
    public static final String TYPE_POWER_ACCOUNT = "power_account";
    public static final String TYPE_DISCOUNT_PACKAGE = "discount_package";
    public static final String TYPE_MATCHED = "matched";
    public static final String TYPE_LUCKY_SPIN_PUSH = "lucky_spin_push";
    public static final String TYPE_REWARD_VIDEO = "reward_video";

    private String message;
    private SystemNotificationExtraInfo extra_info;
    /**
     * Kept as a String rather than a boolean and returned unchanged; it is null when never set.
     */
    private String silent_notification;

    /**
     * Defaults to false when never set, so a missing value means no reload.
     */
    private boolean reload_user_info;

    public SystemNotificationExtraInfo getExtraInfo() {
        return extra_info;
    }

    public String getMessage() {
        return message;
    }

    public String getSilentNotification() {
        return silent_notification;
    }

    public boolean isReloadUserInfo() {
        return reload_user_info;
    }
}
