/*
 * The Observable counterpart of SimpleCompletableObserver: each value is dropped, completion does
 * nothing, and an error goes to ErrorReporter.log, which writes it at warning level unless
 * ErrorReporter's level is set above WARN.
 */
package com.mingle.twine.utils.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import shared.common.core.utils.ErrorReporter;

/**
 * Subscribes only to make a request run; errors are reported, values ignored. Override what
 * a caller needs.
 */
public class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        ErrorReporter.log(e);
    }

    @Override
    public void onComplete() {
    }
}
