/*
 * A base SingleObserver for API calls: subclasses supply onSuccess and may override onFailure, to
 * which onError forwards.
 */
package com.mingle.twine.utils.callbacks;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import shared.common.core.utils.ErrorReporter;

/**
 * Receives one API answer: onSuccess with the result; a failure is reported unless onFailure is
 * overridden.
 */
public abstract class ApiCallback<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    public abstract void onSuccess(T result);

    public void onFailure(Throwable e) {
        ErrorReporter.log(e);
    }
}
