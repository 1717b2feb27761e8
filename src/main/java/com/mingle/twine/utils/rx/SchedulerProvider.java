/*
 * Supplies one transformer, IoToMain, that fits all four RxJava source types: applied with
 * compose(), it makes the upstream subscribe on the io pool and deliver its signals on the Android
 * main thread. Because observeOn is added at the point of composition, operators chained after
 * compose() run on the main thread, while those before it run where the source emits, which is the
 * io pool unless they pick their own scheduler.
 */
package com.mingle.twine.utils.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Work runs on the io scheduler and results arrive on the main thread.
 */
public class SchedulerProvider {

    /**
     * Returns a new, stateless transformer on each call; T is inferred from the call site, as in
     * observable.compose(SchedulerProvider.applySchedulers()).
     */
    public static <T> IoToMain<T> applySchedulers() {
        return new IoToMain<>();
    }

    /**
     * Exposes the same pool the transformer subscribes on, for code that schedules work there
     * directly.
     */
    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    /**
     * Implements four transformer interfaces so one instance fits Observable, Single, Maybe and
     * Completable; the overloads differ only in the source type.
     */
    public static final class IoToMain<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>,
            MaybeTransformer<T, T>, CompletableTransformer {
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        /**
         * Completable carries no value, so T plays no part in this overload.
         */
        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
