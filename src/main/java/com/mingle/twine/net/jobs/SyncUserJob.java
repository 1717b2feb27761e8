/*
 * Holds at most one running reload of the current user. enqueueSync disposes any earlier request
 * and starts a new one on the io scheduler, and cancel stops it. When the reply arrives,
 * onReloaded copies the locally kept counters onto it, makes it the current user, saves it and
 * posts the credit and power-account events.
 */
package com.mingle.twine.net.jobs;

import android.text.TextUtils;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent;
import com.mingle.twine.models.eventbus.UserPowerAccountUpdatedEvent;
import com.mingle.twine.models.requests.Base;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import shared.common.core.utils.ErrorReporter;

/**
 * Reloads the current user from the server, stores it and tells the screens. A newer request
 * replaces one still running.
 */
public final class SyncUserJob {
    /**
     * The latest reload's subscription, only touched inside the synchronized methods.
     */
    private static Disposable running;

    private SyncUserJob() {
    }

    public static synchronized void enqueueSync() {
        User user = CurrentUserManager.getInstance().getUser();
        // With no signed-in user there is nothing to reload, and any earlier request keeps
        // running.
        if (user == null) {
            return;
        }
        cancel();
        running = TwineApiRepository.getInstance()
                .reloadUserInfo(user.getId(), new Base(TwineApplication.getInstance()).getFormFields())
                .subscribeOn(Schedulers.io())
                .subscribe(SyncUserJob::onReloaded, ErrorReporter::log);
    }

    public static synchronized void cancel() {
        if (running != null) {
            running.dispose();
            running = null;
        }
    }

    /**
     * The counters the app keeps itself (hi / kiss counts, flags, matches) stay as they are.
     */
    private static void onReloaded(User user) {
        User local = CurrentUserManager.getInstance().getUser();
        // Local values are carried over only when the reply is for the same user id. A reply for
        // another user is stored as returned.
        if (local != null && local.getId() == user.getId()) {
            user.setKissCountMap(local.getKissCountMap());
            user.setSayHiCountMap(local.getSayHiCountMap());
            user.setFlagIds(local.getFlagIds());
            user.setMatchIds(local.getMatchIds());
            // A fresh login's language is the device's until syncUser sends it.
            if (TextUtils.isEmpty(user.getLanguagePreference())) {
                user.setLanguagePreference(local.getLanguagePreference());
            }
        }
        // Memory is updated first, then the stored copy, and only then do the events tell screens
        // to re-read.
        CurrentUserManager.getInstance().setUser(user);
        CurrentUserManager.getInstance().saveUser(user);
        EventBus.getDefault().post(new UserCreditsUpdatedEvent());
        EventBus.getDefault().post(new UserPowerAccountUpdatedEvent());
    }
}
