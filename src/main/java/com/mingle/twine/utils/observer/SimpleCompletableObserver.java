/*
 * A CompletableObserver whose only behaviour is logging a failure through ErrorReporter.log;
 * subscription and completion are ignored, and the Disposable is dropped, so the subscription
 * can't be cancelled through this observer.
 */
package com.mingle.twine.utils.observer;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import shared.common.core.utils.ErrorReporter;

/**
 * Subscribes only to make a request run; errors are reported. Override what a caller needs.
 */
public class SimpleCompletableObserver implements CompletableObserver {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        ErrorReporter.log(e);
    }
}
