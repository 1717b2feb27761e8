/*
 * Holds one account's profile, settings and per-session counters as a Serializable model whose
 * fields Gson fills, reading @SerializedName where present. Most members are plain accessors. The
 * others derive answers from stored values: credit and account-age buckets, the primary photo or
 * video URL, the first random-reward discount, and whether the fans, viewed-me, power-account and
 * channel features are open. Those checks parse stored timestamp strings against the current clock
 * on every call. Kiss and say-hi counts, match ids and flag ids live in collections that start
 * null and are created on first use by the add, increment or lookup methods.
 */
package com.mingle.twine.models;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.response.VerificationResult;
import com.mingle.twine.utils.DateUtils;
import com.mingle.twine.utils.ListUtils;
import shared.common.core.utils.date.DateParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class User implements Serializable {
    /**
     * Shared limits and value strings. isSeekingMatches compares against the gender strings, and
     * isBanned and isScammed compare against the status strings, all ignoring case, so "Banned"
     * counts the same as "banned".
     */
    public static final int MIN_USERNAME_LENGTH = 3;
    public static final int MAX_USERNAME_LENGTH = 30;
    public static final int MIN_AGE = 13;
    public static final int MAX_AGE = 99;
    public static final String MALE = "male";
    public static final String FEMALE = "female";
    public static final String BOTH = "both";
    public static final String USER_BANNED_STATUS = "banned";
    public static final String USER_NEW_USER_STATUS = "new_user";
    public static final String USER_SCAMMED_STATUS = "scammed";

    private int id;

    //Account stuff
    private String email;
    private String fbuser_id;
    public String google_user_id;

    private String main_device_id;
    private String device_id;

    private String main_auth_token;
    private String auth_token;

    private String country_code;
    private String created_at;

    private boolean can_logout;
    private String user_status;
    private String phone_number;

    //Profile stuff
    private String name;
    private int year_of_birth;
    private String gender;
    private String ethnicity;
    private String religion;

    private String occupation;
    private String education;
    @SerializedName("verification_result")
    private VerificationResult verificationResult;
    @SerializedName("is_verified")
    private boolean verified;

    private String about_you;

    private ArrayList<String> ispeak_languages;

    // Geolocation
    private double latitude;
    private double longitude;
    private String location;

    // Seeking
    private String looking_for;
    private Integer looking_for_min_age;
    private Integer looking_for_max_age;
    private Integer looking_for_distance;

    @SerializedName("language_preference")
    private String languagePreference;

    /**
     * These Boolean wrappers stay null when never set, so callers see three states; the getters
     * return them as stored and never default them to false.
     */
    private Boolean looking_globally;
    private ArrayList<String> looking_for_countries;

    private Boolean invite_friend_bonus_claimed;
    private Boolean review_bonus_claimed;

    //Photos:
    @SerializedName("sample_photo_url")
    private String samplePhotoUrl;
    /**
     * An id of 0 means there is no primary item. hasPrimaryPhoto and hasPrimaryVideo test only
     * this id, and getPrimaryMediaUrl skips a kind whose id is 0.
     */
    private int primary_video_id;
    private int primary_photo_id;
    private ArrayList<UserPhoto> photos;
    private ArrayList<UserVideo> videos;

    @SerializedName("pay_to_use")
    private boolean payToUse;

    @SerializedName("test_mode_enabled")
    private boolean testModeEnabled;

    /**
     * Time strings like this are kept raw. The methods that need them call DateParser.parse on
     * each check instead of caching a Date.
     */
    private String next_video_rewardable_time_utc;
    private Boolean upload_video_bonus_claimed;

    public boolean isFansFeatureEnabled() {
        return fans_feature_enabled;
    }

    private boolean fans_feature_enabled;
    private boolean free_chat_enabled;

    /**
     * The user may chat with people they have not matched.
     */
    public boolean isFreeChatEnabled() {
        return free_chat_enabled;
    }

    @SerializedName("photo_setting")
    private PhotoSetting photoSetting;

    public boolean isTestModeEnabled() {
        return testModeEnabled;
    }

    public void setTestModeEnabled(boolean testModeEnabled) {
        this.testModeEnabled = testModeEnabled;
    }

    //AB testing
    private ABTest ab_test;
    private UserSetting user_setting;

    private ChannelSettings channel_setting;

    private int unread_fans_count;
    private int unread_charms_count;
    /**
     * Read by isPowerAccountExpired, which treats a null or unparseable value as expired.
     */
    private String power_account_active_until;
    private String next_power_account_renewable_time_utc;

    private String next_lucky_spin_time_utc;
    private int lucky_point;

    private int unread_viewed_me_count;
    private Boolean viewed_me_feature_enabled;
    private String unlocked_viewed_me_until;

    //Counters
    private ArrayMap<Integer, Integer> kissCountMap;

    private int[] kissed_user_ids;
    private int[] liked_user_ids;
    private int[] remined_user_ids;

    /**
     * Per-user counters keyed by the other user's id. Both this map and kissCountMap start null
     * and are created on the first increment or lookup.
     */
    private ArrayMap<Integer, Integer> sayHiCountMap;
    private int[] charmed_user_ids;

    //Mute
    private int[] blocked_user_ids;

    //Report
    private ArrayList<Integer> flagIds;

    //Match
    private ArrayList<Integer> matchIds;

    //Others
    private int credits;
    private int inbox_user_id;
    private String inbox_token;
    private String inbox_secret;

    //Credit package
    private CreditProduct default_rich_package;
    /**
     * Shared by getRandomRewardDiscount, getDiscountByCategory and addRandomRewardDiscount, which
     * all treat a null list the same as an empty one.
     */
    private ArrayList<DiscountReward> discounts;

    // Feed Search Flag
    private boolean feed_search_hidden;
    private String unlocked_fans_until;

    // Referral & bonus
    private String branchio_url;

    //Search filter
    private int[] feed_filter_label_ids;

    //Labels
    private ArrayList<Label> labels;
    private int[] label_ids;

    public String getAuthToken() {
        return auth_token;
    }

    public String getFbuserId() {
        return fbuser_id;
    }

    public int[] getKissedUserIds() {
        return kissed_user_ids;
    }

    public int[] getLikedUserIds() {
        return liked_user_ids;
    }

    public int[] getCharmedUserIds() {
        return charmed_user_ids;
    }

    public int[] getReminedUserIds() {
        return remined_user_ids;
    }

    public String getAboutYou() {
        return about_you;
    }

    public ArrayList<String> getIspeakLanguages() {
        return ispeak_languages;
    }

    public String getGender() {
        return gender;
    }

    public int getYearOfBirth() {
        return year_of_birth;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Integer> getMatchIds() {
        return matchIds;
    }

    /**
     * Null is allowed here: addMatchId creates a new list, and containsMatchId answers false.
     */
    public void setMatchIds(ArrayList<Integer> matchIds) {
        this.matchIds = matchIds;
    }

    /**
     * Creates the list if needed, then adds only ids not yet present, so repeated calls for one
     * match keep a single entry. contains boxes the int and compares by value.
     */
    public void addMatchId(int matchId) {
        if (matchIds == null) {
            matchIds = new ArrayList<>();
        }

        if (!matchIds.contains(matchId)) {
            matchIds.add(matchId);
        }
    }

    public String getLocation() {
        return location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getDeviceId() {
        return device_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getId() {
        return id;
    }

    public int getInboxUserId() {
        return inbox_user_id;
    }

    public String getInboxToken() {
        return inbox_token;
    }

    public String getInboxSecret() {
        return inbox_secret;
    }

    /**
     * Tells accounts apart, e.g. to clear cached data when another account signs in.
     */
    public String getAccountKey() {
        // Derived from id alone, so an unset id gives "0".
        return String.valueOf(id);
    }

    public String getEmail() {
        return email;
    }

    public String getOccupation() {
        return occupation;
    }

    public ArrayList<DiscountReward> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(ArrayList<DiscountReward> discounts) {
        this.discounts = discounts;
    }

    public String getEducation() {
        return education;
    }

    public String getLookingFor() {
        return looking_for;
    }

    public Integer getLookingForMinAge() {
        return looking_for_min_age;
    }

    public Integer getLookingForMaxAge() {
        return looking_for_max_age;
    }

    public String getLanguagePreference() {
        return languagePreference;
    }

    public Integer getLookingForDistance() {
        return looking_for_distance;
    }

    /**
     * Clamps a negative balance to 0 and stores it, so a negative value from deserialization is
     * corrected on the first read. getCreditsRange reads the field directly and maps any value of
     * 0 or below to "0".
     */
    public int getCredits() {
        if (credits < 0) credits = 0;
        return credits;
    }

    /**
     * Upper bounds are inclusive. For example, 20 gives "1-20", 21 gives "21-50", 2000 gives
     * "1001-2000" and 2001 gives ">2000".
     */
    public String getCreditsRange() {
        if (credits <= 0) {
            return "0";
        } else if (credits <= 20) {
            return "1-20";
        } else if (credits <= 50) {
            return "21-50";
        } else if (credits <= 100) {
            return "51-100";
        } else if (credits <= 200) {
            return "101-200";
        } else if (credits <= 500) {
            return "201-500";
        } else if (credits <= 1000) {
            return "501-1000";
        } else if (credits <= 2000) {
            return "1001-2000";
        } else {
            return ">2000";
        }
    }

    /**
     * Buckets the number of days since the account was created.
     */
    public String getAccountAgeRange() {
        // Bounds are inclusive and checked in order. For example, 7 days gives "4-7" and 8 gives
        // "8-14". 45 days fails the 30 check and lands in "30-60", and anything over 90 is ">90".
        int days = DateUtils.getDaysSince(created_at);
        if (days <= 3) {
            return "0-3";
        } else if (days <= 7) {
            return "4-7";
        } else if (days <= 14) {
            return "8-14";
        } else if (days <= 30) {
            return "15-30";
        } else if (days <= 60) {
            return "30-60";
        } else if (days <= 90) {
            return "60-90";
        } else {
            return ">90";
        }
    }

    public UserSetting getUserSetting() {
        return user_setting;
    }

    public CreditProduct getDefaultRichPackage() {
        return default_rich_package;
    }

    public String getSamplePhotoUrl() {
        return samplePhotoUrl;
    }

    public void setSamplePhotoUrl(String samplePhotoUrl) {
        this.samplePhotoUrl = samplePhotoUrl;
    }

    public int getPrimaryPhotoId() {
        return primary_photo_id;
    }

    /**
     * Applies the same clamping as getCredits, so setCredits(-5) stores 0.
     */
    public void setCredits(int credits) {
        if (credits < 0) {
            this.credits = 0;
        } else {
            this.credits = credits;
        }
    }

    public Boolean getInviteFriendBonusClaimed() {
        return invite_friend_bonus_claimed;
    }

    public void setInviteFriendBonusClaimed(Boolean bonusClaimed) {
        invite_friend_bonus_claimed = bonusClaimed;
    }

    /**
     * Find UserPhoto by primary_photo_id
     *
     * @return if found return UserPhoto, else return null
     */
    private UserPhoto getPrimaryPhoto() {
        // Null entries are skipped, and the first photo whose id equals primary_photo_id wins. A
        // missing list or no match yields null.
        if (photos != null) {
            for (UserPhoto photo : photos) {
                if (photo != null) {
                    if (photo.getId() == primary_photo_id) {
                        return photo;
                    }
                }
            }
        }
        return null;
    }

    public int getPrimaryVideoId() {
        return primary_video_id;
    }

    /**
     * Find UserVideo by primary_video_id
     *
     * @return if found return UserVideo, else return null
     */
    private UserVideo getPrimaryVideo() {
        // Runs the same search as getPrimaryPhoto, over videos and matched against
        // primary_video_id.
        if (videos != null) {
            for (UserVideo video : videos) {
                if (video != null) {
                    if (video.getId() == primary_video_id) {
                        return video;
                    }
                }
            }
        }
        return null;
    }

    public String getPrimaryMediaUrl() {
        // The photo is preferred. It is used only when its id is set and the URL for the looked-up
        // photo is non-empty. If primary_photo_id is 5 but no listed photo has id 5, the lookup
        // gives null, and the video branch is tried whenever the URL from that lookup comes back
        // empty.
        if (getPrimaryPhotoId() != 0 && !TextUtils.isEmpty(UserPhoto.getUrl(getPrimaryPhoto()))) {
            return UserPhoto.getUrl(getPrimaryPhoto());
        } else if (getPrimaryVideoId() != 0 && !TextUtils.isEmpty(UserVideo.getUrl(getPrimaryVideo()))) {
            return UserVideo.getUrl(getPrimaryVideo());
        }

        // Returns an empty string rather than null when neither kind yields a URL, so callers can
        // test the result with isEmpty.
        return "";
    }

    public String getCountryCode() {
        return country_code;
    }

    public boolean isSameCountry(String countryCode) {
        // False when this account has no country code. The comparison ignores case, so "us"
        // matches "US", and a null argument gives false.
        return country_code != null && country_code.equalsIgnoreCase(countryCode);
    }

    /**
     * Returns the first discount whose type is exactly "random_reward", compared case-sensitively.
     * Returns null when the list is null, empty or holds no such discount.
     */
    public DiscountReward getRandomRewardDiscount() {
        if (!ListUtils.isEmpty(discounts)) {
            for (DiscountReward reward : discounts) {
                if ("random_reward".equals(reward.getType())) {
                    return reward;
                }
            }
        }

        return null;
    }

    public boolean hasRandomRewardDiscount() {
        return getRandomRewardDiscount() != null;
    }

    public int[] getBlockedUserIds() {
        return blocked_user_ids;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public int getUnreadFansCount() {
        return unread_fans_count;
    }

    /**
     * Always returns a new list, never null. A null category matches nothing and gives an empty
     * list, and matching on getCategory is exact and case-sensitive.
     */
    public List<DiscountReward> getDiscountByCategory(String category) {
        List<DiscountReward> result = new ArrayList<>();
        if (!ListUtils.isEmpty(discounts)) {
            for (DiscountReward reward : discounts) {
                if (category != null && category.equals(reward.getCategory())) {
                    result.add(reward);
                }
            }
        }

        return result;
    }

    public void setBlockedUserIds(int[] blockedUserIds) {
        this.blocked_user_ids = blockedUserIds;
    }

    public int getUnreadCharmsCount() {
        return unread_charms_count;
    }

    public void setAuthToken(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public Boolean getViewedMeFeatureEnabled() {
        return viewed_me_feature_enabled;
    }

    public void setViewedMeFeatureEnabled(Boolean viewedMeFeatureEnabled) {
        this.viewed_me_feature_enabled = viewedMeFeatureEnabled;
    }

    public String getUnlockedViewedMeUntil() {
        return unlocked_viewed_me_until;
    }

    /**
     * True only for a female account looking for male or both, all ignoring case. For example,
     * gender "Female" with looking_for "BOTH" gives true, while a male account gives false
     * whatever it seeks.
     */
    public boolean isSeekingMatches() {
        return FEMALE.equalsIgnoreCase(getGender()) && (MALE.equalsIgnoreCase(getLookingFor()) || BOTH.equalsIgnoreCase(getLookingFor()));
    }

    public Boolean getReviewBonusClaimed() {
        return review_bonus_claimed;
    }

    public String getUnlockedFansUntil() {
        return unlocked_fans_until;
    }

    public boolean isFansUnlocked() {
        if (TextUtils.isEmpty(unlocked_fans_until)) {
            return false;
        }
        // The unlock holds while the current time is strictly before the parsed end. A null or
        // empty string means locked.
        Date unlockedUntilDate = DateParser.parse(unlocked_fans_until, "");
        return new Date().before(unlockedUntilDate);
    }

    public boolean isViewedMeUnlocked() {
        if (TextUtils.isEmpty(unlocked_viewed_me_until)) {
            return false;
        }
        // Uses the same rule as isFansUnlocked, applied to the viewed-me end time.
        Date unlockedUntilDate = DateParser.parse(unlocked_viewed_me_until, "");
        return new Date().before(unlockedUntilDate);
    }

    public int getUnreadViewedMeCount() {
        return unread_viewed_me_count;
    }

    public boolean isPayToUse() {
        return payToUse;
    }

    public ArrayList<String> getLookingForCountries() {
        return looking_for_countries;
    }

    public Boolean getUploadVideoBonusClaimed() {
        return upload_video_bonus_claimed;
    }

    public void setUploadVideoBonusClaimed(Boolean bonusClaimed) {
        this.upload_video_bonus_claimed = bonusClaimed;
    }

    public VerificationResult getVerificationResult() {
        return verificationResult;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getReligionSeriousness() {
        return religion_seriousness;
    }

    public int getLuckyPoint() {
        return lucky_point;
    }

    public int[] getFeedFilterLabelIds() {
        return feed_filter_label_ids;
    }

    public ScreenViewTracking getScreenViewTracking() {
        return screenViewTracking;
    }

    public String getMainAuthToken() {
        return main_auth_token;
    }

    public ArrayList<Label> getLabels() {
        return labels;
    }

    public boolean isScammed() {
        return USER_SCAMMED_STATUS.equalsIgnoreCase(user_status);
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public boolean hasPrimaryVideo() {
        return primary_video_id != 0;
    }

    /**
     * Matches the audience "power_account_only" ignoring case. isChannelAvailable calls this only
     * after checking channel_setting for null.
     */
    public boolean isPowerAccountOnlyChannel() {
        return channel_setting.getAudience() != null && channel_setting.getAudience().equalsIgnoreCase(
                "power_account_only");
    }

    /**
     * The channel is open to everyone, or to power accounts only while the power account is active.
     */
    public boolean isChannelAvailable() {
        // && binds tighter than ||, so this reads: the audience is "all_users", or the power
        // account is not expired and the audience is "power_account_only". The null checks on
        // channel_setting and its audience come first, so neither later branch runs without them.
        return channel_setting != null && channel_setting.getAudience() != null
                && (channel_setting.getAudience().equalsIgnoreCase("all_users")
                || !isPowerAccountExpired() && isPowerAccountOnlyChannel());
    }

    public boolean hasPrimaryPhoto() {
        return primary_photo_id != 0;
    }

    /**
     * Tests ids only, so it can be true while getPrimaryMediaUrl returns "" because no matching
     * item has a URL.
     */
    public boolean hasPrimaryMedia() {
        return hasPrimaryPhoto() || hasPrimaryVideo();
    }

    /**
     * Counts list entries as stored, null entries included; a null list counts as 0.
     */
    public int getPhotoCount() {
        if (photos != null) {
            return photos.size();
        }
        return 0;
    }

    public int getVideoCount() {
        if (videos != null) {
            return videos.size();
        }
        return 0;
    }

    public boolean isBanned() {
        return USER_BANNED_STATUS.equalsIgnoreCase(user_status);
    }

    public boolean isFeedSearchHidden() {
        return feed_search_hidden;
    }

    public String getBranchioUrl() {
        return branchio_url;
    }

    public void setLookingGlobally(Boolean lookingGlobally) {
        looking_globally = lookingGlobally;
    }

    public Boolean getLookingGlobally() {
        return looking_globally;
    }

    /**
     * The account is not expired while the parsed end is at or after now, because !after &&
     * !equals is true exactly when the end is strictly before now. A null or unparseable string
     * counts as expired, which makes isChannelAvailable refuse power-only channels.
     */
    public boolean isPowerAccountExpired() {
        if (power_account_active_until != null) {
            Date powerActiveUntildate = DateParser.parse(power_account_active_until, "");
            if (powerActiveUntildate != null) {
                Date currentDate = new Date();
                return (!powerActiveUntildate.after(currentDate) && !powerActiveUntildate.equals(currentDate));
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * True only when the parsed time is strictly after now. A null, empty or unparseable string
     * gives false.
     */
    public boolean isPowerAccountRenewable() {
        if (!TextUtils.isEmpty(next_power_account_renewable_time_utc)) {
            Date nextRenewableDate = DateParser.parse(next_power_account_renewable_time_utc, "");
            if (nextRenewableDate != null) {
                Date currentDate = new Date();
                return (nextRenewableDate.after(currentDate));
            } else {
                return false;
            }
        }
        return false;
    }

    public String getNextVideoRewardableTimeUtc() {
        return next_video_rewardable_time_utc;
    }

    public String getPowerAccountActiveUntil() {
        return power_account_active_until;
    }

    public String getNextLuckySpinTimeUtc() {
        return next_lucky_spin_time_utc;
    }

    public String getNextPowerAccountRenewableTimeUtc() {
        return next_power_account_renewable_time_utc;
    }

    public String getUserStatus() {
        return user_status;
    }

    public ArrayList<UserVideo> getVideos() {
        return videos;
    }

    public ArrayList<UserPhoto> getPhotos() {
        return photos;
    }

    public String getGoogleUserId() {
        return google_user_id;
    }

    public String getVerifiedChatVariant() {
        // Null when no ab_test is set; otherwise returns whatever ABTest reports.
        return ab_test == null ? null : ab_test.getVerifiedChat();
    }

    public ABTest getAbTest() {
        return ab_test;
    }

    public void setAbTest(ABTest abTest) {
        this.ab_test = abTest;
    }

    public ChannelSettings getChannelSettings() {
        return channel_setting;
    }

    public String getMainDeviceId() {
        return main_device_id;
    }

    public String getReligion() {
        return religion;
    }

    public boolean canLogout() {
        return can_logout;
    }

    private String religion_seriousness;

    public void setDefaultRichPackage(CreditProduct richPackage) {
        this.default_rich_package = richPackage;
    }

    public void setLookingForMaxAge(Integer max_age) {
        this.looking_for_max_age = max_age;
    }

    public void setLookingForMinAge(Integer min_age) {
        this.looking_for_min_age = min_age;
    }

    public void setAboutYou(String aboutYou) {
        this.about_you = aboutYou;
    }

    public void setMainAuthToken(String main_auth_token) {
        this.main_auth_token = main_auth_token;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setUnreadFansCount(int unread_fans_count) {
        this.unread_fans_count = unread_fans_count;
    }

    public void setUnlockedFansUntil(String unlocked_fans_until) {
        this.unlocked_fans_until = unlocked_fans_until;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setYearOfBirth(int year) {
        this.year_of_birth = year;
    }

    public void setMainDeviceId(String main_device_id) {
        this.main_device_id = main_device_id;
    }

    public void setNextVideoRewardableTimeUtc(String nextVideoRewardableTimeUtc) {
        this.next_video_rewardable_time_utc = nextVideoRewardableTimeUtc;
    }

    public void setNextPowerAccountRenewableTimeUtc(String nextPowerAccountRenewableTimeUtc) {
        this.next_power_account_renewable_time_utc = nextPowerAccountRenewableTimeUtc;
    }

    public void setNextLuckySpinTimeUtc(String nextLuckySpinTimeUtc) {
        next_lucky_spin_time_utc = nextLuckySpinTimeUtc;
    }

    public void setLookingForDistance(Integer max_distance) {
        this.looking_for_distance = max_distance;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    /**
     * Replaces the list that getPrimaryVideo searches and getVideoCount counts, storing the given
     * reference.
     */
    public void setVideos(ArrayList<UserVideo> videos) {
        this.videos = videos;
    }

    public void setLabelIds(int[] labelIds) {
        this.label_ids = labelIds;
    }

    public int[] getLabelIds() {
        return label_ids;
    }

    public void setReviewBonusClaimed(Boolean bonusClaimed) {
        this.review_bonus_claimed = bonusClaimed;
    }

    public void setReligionSeriousness(String religion_seriousness) {
        this.religion_seriousness = religion_seriousness;
    }

    public void setLuckyPoint(int luckyPoint) {
        this.lucky_point = luckyPoint;
    }

    public void setUnlockedViewedMeUntil(String unlockedViewedMeUntil) {
        this.unlocked_viewed_me_until = unlockedViewedMeUntil;
    }

    public void setPayToUse(boolean payToUse) {
        this.payToUse = payToUse;
    }

    public void setUnreadViewedMeCount(int unread_viewed_me_count) {
        this.unread_viewed_me_count = unread_viewed_me_count;
    }

    public void setLabels(ArrayList<Label> labels) {
        this.labels = labels;
    }

    public void setIspeakLanguages(ArrayList<String> ispeak_languages) {
        this.ispeak_languages = ispeak_languages;
    }

    /**
     * Adds n to the stored count for userId, or stores n when the user has no entry yet; the map
     * is created on first use. A negative n lowers the count.
     */
    public void incrementKissCount(int userId, int n) {
        if (kissCountMap == null) {
            kissCountMap = new ArrayMap<>();
        }

        if (kissCountMap.containsKey(userId)) {
            kissCountMap.put(userId, kissCountMap.get(userId) + n);
        } else {
            kissCountMap.put(userId, n);
        }
    }

    public void incrementSayHiCount(int userId, int n) {
        if (sayHiCountMap == null) {
            sayHiCountMap = new ArrayMap<>();
        }

        if (sayHiCountMap.containsKey(userId)) {
            sayHiCountMap.put(userId, sayHiCountMap.get(userId) + n);
        } else {
            sayHiCountMap.put(userId, n);
        }
    }

    /**
     * A null map is replaced by an empty one before returning 0, so getKissCountMap is non-null
     * after any call here. A user never incremented gives 0.
     */
    public int getKissCount(int userId) {
        if (kissCountMap == null) {
            kissCountMap = new ArrayMap<>();
            return 0;
        }

        Integer count = kissCountMap.get(userId);
        return count != null ? count : 0;
    }

    /**
     * Does the same lookup as getKissCount over sayHiCountMap, including creating the map when it
     * is null.
     */
    public int getSayHiCount(int userId) {
        if (sayHiCountMap == null) {
            sayHiCountMap = new ArrayMap<>();
            return 0;
        }

        Integer count = sayHiCountMap.get(userId);
        return count != null ? count : 0;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCanLogout(Boolean canLogout) {
        this.can_logout = canLogout;
    }

    public void setLookingForCountries(ArrayList<String> lookingForCountries) {
        this.looking_for_countries = lookingForCountries;
    }

    public ArrayMap<Integer, Integer> getKissCountMap() {
        return kissCountMap;
    }

    public ArrayMap<Integer, Integer> getSayHiCountMap() {
        return sayHiCountMap;
    }

    public void setChannelSettings(ChannelSettings channelSettings) {
        this.channel_setting = channelSettings;
    }

    /**
     * Unlike getMatchIds, this never returns null: it creates and keeps an empty list, so changes
     * callers make to the returned list stick.
     */
    public ArrayList<Integer> getFlagIds() {
        if (flagIds == null) {
            flagIds = new ArrayList<>();
        }
        return flagIds;
    }

    /**
     * Removes duplicates by value, in the same way as addMatchId.
     */
    public void addFlagId(int flagId) {
        if (flagIds == null) {
            flagIds = new ArrayList<>();
        }

        if (!flagIds.contains(flagId)) {
            flagIds.add(flagId);
        }
    }

    /**
     * Adds only a non-null reward of type "random_reward", and only when getRandomRewardDiscount
     * finds none yet, so calls through here never add a second one. Other reward types are ignored
     * without notice.
     */
    public void addRandomRewardDiscount(DiscountReward reward) {
        if (reward != null && "random_reward".equals(reward.getType()) && getRandomRewardDiscount() == null) {
            if (discounts == null) {
                discounts = new ArrayList<>();
            }

            discounts.add(reward);
        }
    }

    /**
     * Does not create the list, so a null list answers false.
     */
    public boolean containsFlagId(int flagId) {
        if (flagIds != null) {
            return flagIds.contains(flagId);
        }

        return false;
    }

    public boolean containsMatchId(int matchId) {
        if (matchIds != null) {
            return matchIds.contains(matchId);
        }

        return false;
    }

    /**
     * isBanned and isScammed compare this value case-insensitively.
     */
    public void setUserStatus(String userStatus) {
        this.user_status = userStatus;
    }

    public void setFbuserId(String fbUserId) {
        this.fbuser_id = fbUserId;
    }

    public void setGoogleUserId(String google_user_id) {
        this.google_user_id = google_user_id;
    }

    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }

    public void setCountryCode(String country_code) {
        this.country_code = country_code;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    /**
     * A null list is allowed: getFlagIds and addFlagId create a new one, and containsFlagId
     * answers false.
     */
    public void setFlagIds(ArrayList<Integer> flagIds) {
        this.flagIds = flagIds;
    }

    public void setLookingFor(String looking_for) {
        this.looking_for = looking_for;
    }

    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setVerificationResult(VerificationResult verificationResult) {
        this.verificationResult = verificationResult;
    }

    public void setFansFeatureEnabled(boolean fans_feature_enabled) {
        this.fans_feature_enabled = fans_feature_enabled;
    }

    /**
     * Replaces the counts used by getKissCount and incrementKissCount. Null is allowed and is
     * replaced by an empty map on the next lookup or increment.
     */
    public void setKissCountMap(ArrayMap<Integer, Integer> kissCountMap) {
        this.kissCountMap = kissCountMap;
    }

    public void setUnreadCharmsCount(int unread_charms_count) {
        this.unread_charms_count = unread_charms_count;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setReminedUserIds(int[] remined_user_ids) {
        this.remined_user_ids = remined_user_ids;
    }

    public void setSayHiCountMap(ArrayMap<Integer, Integer> sayHiCountMap) {
        this.sayHiCountMap = sayHiCountMap;
    }

    public void setFeedSearchHidden(boolean hidden) {
        this.feed_search_hidden = hidden;
    }

    public void setBranchioUrl(String branchioUrl) {
        this.branchio_url = branchioUrl;
    }

    public void setPhotoSetting(PhotoSetting photoSetting) {
        this.photoSetting = photoSetting;
    }

    /**
     * Feeds hasPrimaryPhoto and getPrimaryMediaUrl. A URL is found only if the id names a photo in
     * the photos list, since the lookup matches by id.
     */
    public void setPrimaryPhotoId(int primary_photo_id) {
        this.primary_photo_id = primary_photo_id;
    }

    public PhotoSetting getPhotoSetting() {
        return photoSetting;
    }

    public void setScreenViewTracking(ScreenViewTracking screenViewTracking) {
        this.screenViewTracking = screenViewTracking;
    }

    public void setCharmedUserIds(int[] charmed_user_ids) {
        this.charmed_user_ids = charmed_user_ids;
    }

    @SerializedName("screen_view_tracking")
    private ScreenViewTracking screenViewTracking;

    public void setInboxUserId(int inbox_user_id) {
        this.inbox_user_id = inbox_user_id;
    }

    public void setFeedFilterLabelIds(int[] feed_filter_label_ids) {
        this.feed_filter_label_ids = feed_filter_label_ids;
    }

    /**
     * Parsed on each isPowerAccountExpired call; a null value counts as expired.
     */
    public void setPowerAccountActiveUntil(String power_account_active_until) {
        this.power_account_active_until = power_account_active_until;
    }

    public void setPrimaryVideoId(int primary_video_id) {
        this.primary_video_id = primary_video_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKissedUserIds(int[] kissed_user_ids) {
        this.kissed_user_ids = kissed_user_ids;
    }

    public void setLikedUserIds(int[] like_user_ids) {
        this.liked_user_ids = like_user_ids;
    }

    public void setUserSetting(UserSetting user_setting) {
        this.user_setting = user_setting;
    }

    /**
     * getAccountAgeRange passes this string to DateUtils.getDaysSince on every call to compute the
     * day count.
     */
    public void setCreatedAt(String createdAt) {
        this.created_at = createdAt;
    }

    /**
     * Replaces the list that getPrimaryPhoto searches and getPhotoCount counts. The given
     * reference is stored as is, not copied.
     */
    public void setPhotos(ArrayList<UserPhoto> photos) {
        this.photos = photos;
    }


}
