/*
 * Collects app-wide constants: durations in milliseconds, request paths and parameter keys, push
 * data keys, format strings, gender label maps and two salt values. Most are compile-time
 * constants that Java inlines into callers. REFRESH_LOCATION_TIME and both salts depend on
 * BooleanConstants.STAGING. The gender maps and salts are built when the class is initialized, and
 * that step calls into the native library.
 */
package com.mingle.twine.models;

import com.mingle.meetmarket.R;
import com.mingle.ndk.Native;
import com.mingle.twine.BooleanConstants;

import java.util.HashMap;

public class TwineConstants {
    public static final long CLICK_VIEW_THRESHOLD       = 600;
    /**
     * Durations are in milliseconds: MINUTE is 60,000, HOUR 3,600,000 and DAY 86,400,000.
     */
    public static final long MINUTE                     = 60 * 1000;
    public static final long HOUR                       = MINUTE * 60;
    public static final long DAY                        = HOUR * 24;
    public static final long SECOND                     = 1000;
    /**
     * Sixty days is 5,184,000,000 ms, past the int range; it fits because DAY is a long, so the
     * product is computed in long arithmetic.
     */
    public static final long OUT_DATE_USER_TIME         = DAY * 60;
    /**
     * It is 5 minutes (300,000 ms) when STAGING is true, otherwise one hour.
     */
    public static final long REFRESH_LOCATION_TIME      = BooleanConstants.STAGING ? MINUTE * 5 : HOUR;
    public static final int MAX_PHOTO_SIZE              = 1500;
    public static final String DEFAULT_PHOTO_EXTENSION  = ".jpg";
    public static final String DEFAULT_VIDEO_EXTENSION  = ".mp4";

    public static final String PAGE_KEY_PARAM = "page";

    /**
     * Two integers separated by a slash, for example String.format(MEDIA_PAGE_FORMAT, 3, 10) gives
     * "3/10".
     */
    public static final String MEDIA_PAGE_FORMAT = "%d/%d";

    public static final String EXTRA_LATITUDE   = "EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE  = "EXTRA_LONGITUDE";

    public static final String DEFAULT_SHOW_FILTER_COUNTRY  = "default_show_filter_country";

    public static final int MAX_TIME_DISPLAY_SAY_HI_CONFIRM_DIALOG  = 1;

    /**
     * Double-brace initialization builds an anonymous HashMap subclass filled at class init,
     * mapping gender codes to string resource ids. The field is public, static and not final, so
     * it can be reassigned or edited at run time, and an unknown key returns null.
     */
    public static HashMap<String, Integer> GENDER_MAP               = new HashMap<String, Integer>() {{
        put("male", R.string.tw_gender_man);
        put("female", R.string.tw_gender_woman);
        put("both", R.string.tw_gender_both);
    }};

    /**
     * Same three keys as GENDER_MAP but with plural labels; "both" maps to the same resource in
     * both maps.
     */
    public static HashMap<String, Integer> GENDER_LOOKING_FOR_MAP   = new HashMap<String, Integer>() {{
        put("male", R.string.tw_gender_men);
        put("female", R.string.tw_gender_women);
        put("both", R.string.tw_gender_both);
    }};

    /**
     * Paths are relative with no leading slash; most carry a version prefix, while
     * METHOD_SPIN_THE_WHEEL has none.
     */
    public static final String METHOD_FORGOT_PASSWORD   = "v2/authentication/forgot_password";
    public static final String METHOD_RESET_PASSWORD    = "v2/authentication/reset_password";

    public static final String METHOD_SEND_MESSAGES         = "v2/messages/create";
    public static final String METHOD_DELETE_MESSAGES       = "v2/messages/destroy";
    public static final String METHOD_SEEN_CONVERSATION     = "v2/conversations/mark_as_seen";
    public static final String METHOD_SEEN_FLASH_MESSAGES   = "v2/messages/seen";
    public static final String METHOD_REMIND                = "v3/public_users/remind";
    public static final String METHOD_CHARM_CREATE          = "v3/charms/create";
    public static final String METHOD_VOTE                  = "v3/public_users/vote";
    public static final String METHOD_SPIN_THE_WHEEL        = "lucky_spin_rewards/create";
    public static final String METHOD_GOOGLE                = "v2/users/register_with_google";
    public static final String METHOD_USER_CREATE           = "v2/users/create";

    public static final String CHARM_TYPE   = "charm_type";
    public static final String CHARM_HI     = "hi";
    public static final String CHARM_KISS   = "kiss";

    public static final String DURATION_PARAM   = "duration";
    public static final String RECEIVER_ID_PARAM   = "receiver_id";

    public static final String YOU_TWO_HAVE_BEEN_MATCHED = "You two have been matched!";

    public static final String IS_RATING_APP = "is_rating_app";

    public static final String GCM_TAG = "[Twine] [GCM]";

    // GCM Data
    public static final String GCM_MESSAGE_TYPE = "n_type";
    public static final String GCM_MESSAGE = "message";
    /**
     * Key strings differ from the constant names, for example GCM_CONVERSATION_COUNT holds
     * "notification_count" and GCM_MEDIA_URL uses a hyphen, so lookups must use these exact
     * strings.
     */
    public static final String GCM_CONVERSATION_COUNT = "notification_count";
    public static final String GCM_CONVERSATION_ID = "conversation_id";
    public static final String GCM_MEDIA_URL = "media-url";
    public static final String GCM_BANNED = "banned";

    /**
     * %% emits a literal percent sign, so formatting 45 gives "45 %".
     */
    public static final String PERCENT_PROGRESS_FORMAT = "%d %%";

    /**
     * The single %s receives the body markup; the inline style makes body text white.
     */
    public static final String GDPR_HTML_FORMAT = "<html><head><style type=\"text/css\">body{color: #ffffff}</style></head><body>%s</body></html>";

    public static final String RICH_PACKAGE_TYPE_COIN   = "coin";
    public static final String RICH_PACKAGE_TYPE_PA     = "pa";

    /**
     * Two %s placeholders are filled in order, and the second becomes the language_preference
     * query value.
     */
    public static final String PLUS_POLICY_URL = "/info/%s/subscription?device_type=android_phone&rich_package=true&language_preference=%s";

    public static final String ACTION_TOKEN = "action_token";

    public static final int FEEDBACK_TYPE_DEFAULT           = 0;
    public static final int FEEDBACK_TYPE_DELETE_ACCOUNT    = 1;

    public static final String FEEDBACK_TYPE = "feedback_type";

    public static final int TIME_DELAY_AFTER_INTERSTITAL_AD = 400;

    /**
     * The template adds the slash after the first %s, so a prefix that already ends in one yields
     * a doubled slash.
     */
    public static final String FAQ_LINK = "%s/info/%s/faq";


    /**
     * Evaluated once during class initialization: STAGING picks the key name and
     * Native.getInstance().getSecret supplies the value. Reading GENDER_MAP or a salt triggers
     * that initialization, while compile-time constants such as MINUTE are inlined and do not. An
     * exception thrown here makes initialization fail with ExceptionInInitializerError.
     */
    public static final String NEW_SALT = BooleanConstants.STAGING ? Native.getInstance().getSecret("SALT_STAGING") : Native.getInstance().getSecret("SALT_PRODUCTION");
    /**
     * Uses the same STAGING test as NEW_SALT, so both salts always come from the same environment.
     */
    public static final String INBOX_SALT = BooleanConstants.STAGING ? Native.getInstance().getSecret("INBOX_SALT_STAGING") : Native.getInstance().getSecret("INBOX_SALT_PRODUCTION");
}
