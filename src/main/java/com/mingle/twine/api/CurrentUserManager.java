/*
 * Holds the signed-in User as a lazily loaded, process-wide cache inside a singleton. getUser
 * fills the cache from AppDatabase on first use and returns null when loading fails; setUser and
 * clearUser replace or empty it under the same lock. Methods that change the user edit the cached
 * object and write it back through saveUser. For credits and fans count, they also post an
 * EventBus event so listeners re-read the user. hasLocationChanged and updatePushToken read the
 * field directly and never trigger a load.
 */
package com.mingle.twine.api;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.CreditRule;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent;
import com.mingle.twine.models.eventbus.UserFansCountUpdatedEvent;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.ContextUtils;
import com.mingle.twine.utils.ListUtils;

import shared.common.core.utils.ArrayHelper;
import shared.common.core.utils.ErrorReporter;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class CurrentUserManager {

    /**
     * Guarded by this in getUser, setUser and clearUser; null means either not yet loaded or
     * cleared.
     */
    private User currentUser;

    // Lazily initialized singleton holder
    private static class SingletonHolder {
        /**
         * Created the first time getInstance touches SingletonHolder; JVM class initialization
         * runs this only once, even with concurrent callers.
         */
        private static final CurrentUserManager instance = new CurrentUserManager();
    }

    public static CurrentUserManager getInstance() {
        return SingletonHolder.instance;
    }

    private CurrentUserManager() {

    }

    private User loadUserFromDb() {
        return AppDatabase.loadUser();
    }

    /**
     * Returns false as soon as the id appears in the blocked array; returns true when there is no
     * user or the array is empty.
     */
    public boolean isNotBlocked(int feedUserId) {
        User user = getUser();
        if (user != null) {

            for (int index = 0; index < user.getBlockedUserIds().length; index++) {
                if (ArrayHelper.contains(user.getBlockedUserIds(), feedUserId)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void applyFeedUserCountry(FeedUser feedUser) {
        User currentUser = getUser();
        if (currentUser != null && feedUser != null) {
            // Changes the cached user and persists it at once.
            currentUser.setCountryCode(feedUser.getCountryCode());
            saveUser(currentUser);
        }
    }

    /**
     * Remembers that the current user reported this user.
     */
    public void addFlaggedUser(FeedUser feedUser) {
        User currentUser = getUser();
        if (currentUser != null && feedUser != null) {
            currentUser.addFlagId(feedUser.getId());
            // Saving keeps the database copy in step with the cache, so the added flag survives
            // clearUser and a later reload.
            saveUser(currentUser);
        }
    }

    /**
     * A null argument is ignored, so clearUser is the only way to empty the cache. Nothing is
     * written to the database here.
     */
    public synchronized void setUser(User user) {
        if (user != null) {
            currentUser = user;
        }
    }

    public boolean hasFlag(int flag) {
        User currentUser = getUser();
        if (currentUser != null) {
            return currentUser.containsFlagId(flag);
        }

        return false;
    }

    public User getUser() {
        synchronized (this) {
            if (currentUser == null) {
                // If the load throws, the cache stays null and the next call tries the database
                // again. A load that returns null without throwing skips handleMissingUser.
                try {
                    currentUser = loadUserFromDb();
                } catch (Throwable throwable) {
                    ListUtils.handleMissingUser();
                    return null;
                }
            }
            return currentUser;
        }
    }

    public boolean isUserMissing() {
        // If the load threw, handleMissingUser runs twice: once inside getUser and once here.
        if (getUser() == null) {
            ListUtils.handleMissingUser();
            return true;
        }
        return false;
    }

    public String getUserIdAsString() {
        User user = getUser();
        if (user != null) {
            return String.valueOf(user.getId());
        }

        return "";
    }

    public int getCreditRuleLimit() {
        User currentUser = getUser();

        // Any missing link gives 0. For example, a seeking user whose seeking rule has a limit
        // amount of 5 gets 5, while a non-seeking user with no default rule gets 0.
        if (currentUser != null && currentUser.getChannelSettings() != null && currentUser.getChannelSettings().getCreditRules() != null) {
            CreditRule creditRule;
            if (currentUser.isSeekingMatches()) {
                creditRule = currentUser.getChannelSettings().getCreditRules().getSeekingRule();
            } else {
                creditRule = currentUser.getChannelSettings().getCreditRules().getDefaultRule();
            }
            if (creditRule != null && creditRule.getLimit() != null) {
                return creditRule.getLimit().getAmount();
            }
        }

        return 0;
    }

    public void setFansCount(int numOfFans) {
        // Posting to the main looper makes the update, save and event run on the main thread,
        // whatever thread calls this, and only after this method returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            User currentUser = getUser();
            if (currentUser != null) {
                currentUser.setUnreadFansCount(numOfFans);
                saveUser(currentUser);
                EventBus.getDefault().post(new UserFansCountUpdatedEvent());
            }
        });
    }

    public boolean hasLocationChanged(TwineLocation twineLocation) {
        // Compares the coordinates for exact inequality, so any difference at all counts as a
        // change; returns false when nothing is cached.
        return currentUser != null
                && twineLocation != null
                && (currentUser.getLongitude() != twineLocation.getLongitude()
                || currentUser.getLatitude() != twineLocation.getLatitude());
    }

    public String getUserDetail() {
        User currentUser = getUser();
        if (currentUser != null) {
            return currentUser.getAboutYou();
        }

        return "";
    }

    public boolean isSayHiCountBelowLimit(int userId) {
        // Requires a current user. With the limit of 10, a count of 9 gives true and a count of 10
        // gives false.
        return getUser().getSayHiCount(userId) < 10;
    }

    public void addCredits(int amount) {
        User currentUser = getUser();
        if (currentUser != null) {
            // A negative amount subtracts credits. The event is posted after the save, so
            // listeners see the persisted value.
            currentUser.setCredits(currentUser.getCredits() + amount);
            saveUser(currentUser);
            EventBus.getDefault().post(new UserCreditsUpdatedEvent());
        }
    }

    public synchronized void clearUser() {
        // The next getUser call reloads the user from the database.
        currentUser = null;
    }

    public void reportUserToCrashlytics(User user) {
        if (user != null) {
            try {
                // Any exception from these calls goes to ErrorReporter instead of propagating; a
                // null user sets nothing.
                String shortLanguage = ContextUtils.getLanguage(TwineApplication.getInstance());
                FirebaseCrashlytics.getInstance().setUserId(String.valueOf(user.getId()));
                FirebaseCrashlytics.getInstance().setCustomKey("user_name", user.getName());
                FirebaseCrashlytics.getInstance().setCustomKey("user_email", user.getEmail());
                FirebaseCrashlytics.getInstance().setCustomKey("device_id", user.getDeviceId());
                FirebaseCrashlytics.getInstance().setCustomKey("country_code", user.getCountryCode());
                FirebaseCrashlytics.getInstance().setCustomKey("language", shortLanguage);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
    }

    public void saveUser(User user) {
        // Null is ignored. The cache is not updated here, so pass the cached object to keep the
        // cache and the database in step.
        if (user == null) {
            return;
        }

        AppDatabase.saveUser(user);
    }

    public boolean isCountryMatch(FeedUser feedUser) {
        User user = getUser();
        if (user != null && feedUser != null) {
            // Returns false when either user is missing.
            return user.isSameCountry(feedUser.getCountryCode());
        }
        return false;
    }

    public void updatePushToken(String pushToken) {
        // Uses the cached field only, read once. Nothing is sent while the cache is empty, even if
        // the database holds a user.
        User user = currentUser;
        if (user != null) {
            // Sends Base's form fields plus push_token for the cached user's id.
            Base base = new Base(TwineApplication.getInstance());
            Map<String, Object> bodyRequest = base.getFormFields();
            bodyRequest.put("push_token", pushToken);
            TwineApiRepository.getInstance().updatePushToken(user.getId(), bodyRequest);
        }
    }

    public boolean isKissCountBelowLimit(int userId) {
        // Same rule as isSayHiCountBelowLimit, applied to the kiss count, and it also requires a
        // current user.
        return getUser().getKissCount(userId) < 10;
    }
}
