/*
 * Keeps one pending timer that posts LuckySpinReadyEvent after the given delay. Each schedule call
 * disposes the previous timer first, so only the latest delay fires.
 */
package com.mingle.twine.net.jobs;

import com.mingle.twine.models.eventbus.LuckySpinReadyEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

/**
 * Posts LuckySpinReadyEvent when the next lucky spin is due. A new schedule replaces the last.
 */
public final class LuckySpinTriggerJob {
    private static Disposable pending;

    private LuckySpinTriggerJob() {
    }

    public static synchronized void schedule(long delayMillis) {
        if (pending != null) {
            pending.dispose();
        }
        // Completable.timer runs on RxJava's computation scheduler by default, so the event is
        // posted from that thread.
        pending = Completable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .subscribe(() -> EventBus.getDefault().post(new LuckySpinReadyEvent()));
    }
}
