/*
 * Fetches profiles for a list of user ids, saves each returned profile in the local store, then
 * posts FeedUserLoadedEvent and hands the list to the optional callback. The static loading set is
 * shared by every call. load claims its ids under the set's lock before the request and releases
 * them in doFinally, so overlapping calls fetch each id once unless force is set.
 */
package com.mingle.twine.net.jobs;

import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.eventbus.FeedUserLoadedEvent;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.callbacks.ApiCallback;
import com.mingle.twine.utils.rx.SchedulerProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;

/**
 * Loads other users' profiles by id from the server, stores each one and posts
 * FeedUserLoadedEvent; the callback (may be null) gets the result too. Ids already being loaded
 * are skipped unless force is set.
 */
public final class LoadUserProfileJob {
    /**
     * Ids with a request in flight. Every read and write synchronizes on this set itself.
     */
    private static final Set<String> loading = new HashSet<>();

    private LoadUserProfileJob() {
    }

    public static void load(List<String> userIds, ApiCallback<ArrayList<FeedUser>> callback, boolean force) {
        List<String> ids = new ArrayList<>();
        synchronized (loading) {
            for (String id : userIds) {
                // Example: with "7" in flight, load(["7","9"], cb, false) requests only "9", while
                // with force both are requested.
                if (force || !loading.contains(id)) {
                    ids.add(id);
                }
            }
            loading.addAll(ids);
        }
        // When every id is already in flight nothing is requested, and the callback is never
        // called.
        if (ids.isEmpty()) {
            return;
        }
        Single<ArrayList<FeedUser>> request = TwineApiRepository.getInstance().getUserProfilesByIds(ids)
                .map(users -> {
                    for (FeedUser user : users) {
                        // Each profile is stored before the list is emitted, so the event's
                        // receivers can read it from the store.
                        AppDatabase.saveFeedUser(user);
                    }
                    return users;
                })
                .doFinally(() -> {
                    synchronized (loading) {
                        loading.removeAll(ids);
                    }
                })
                .compose(SchedulerProvider.applySchedulers());
        request.subscribe(new ApiCallback<ArrayList<FeedUser>>() {
            @Override
            public void onSuccess(ArrayList<FeedUser> users) {
                EventBus.getDefault().post(new FeedUserLoadedEvent(users));
                if (callback != null) {
                    callback.onSuccess(users);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (callback != null) {
                    callback.onFailure(e);
                } else {
                    // Without a caller callback, the failure goes to ApiCallback's own handling.
                    super.onFailure(e);
                }
            }
        });
    }
}
