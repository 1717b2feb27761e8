/*
 * Ties a local broadcast registration to a LifecycleOwner. Once this is added as an observer,
 * onStart registers the wrapped receiver with its filter and onStop unregisters it. The receiver
 * therefore hears broadcasts only between those two events. ReceiverWrapper carries the receiver
 * and filter pair into the observer.
 */
package com.mingle.twine.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registers a local broadcast receiver while its lifecycle owner is started.
 */
public class LocalReceiverLifecycleAware implements DefaultLifecycleObserver {
    private final Context context;
    private final ReceiverWrapper wrapper;

    public LocalReceiverLifecycleAware(Context context, ReceiverWrapper wrapper) {
        // Keeps the application context, so holding this observer does not keep a passed-in
        // Activity alive.
        this.context = context.getApplicationContext();
        this.wrapper = wrapper;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        LocalBroadcastManager.getInstance(context).registerReceiver(wrapper.receiver, wrapper.filter);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(wrapper.receiver);
    }

    public static class ReceiverWrapper {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        public ReceiverWrapper(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }
}
