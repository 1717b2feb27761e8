/*
 * A LiveData that hands each value to observers only once. setValue raises the pending flag, and
 * every observer registered through observe is wrapped so that it fires only if it can clear that
 * flag.
 */
package com.mingle.twine.utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A one-shot event: each value set reaches the observer once, not again after a configuration
 * change re-subscribes it.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, value -> {
            // compareAndSet lets exactly one wrapper take the flag, so with several observers only
            // the first one notified receives the value. A re-subscribed observer gets the
            // replayed latest value with the flag already clear and ignores it.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(T value) {
        // The flag is raised before super.setValue, which dispatches at once, so the wrappers see
        // it set. A value set while no observer is active stays pending until one becomes active.
        pending.set(true);
        super.setValue(value);
    }
}
