/*
 * A lazily created singleton registers one network callback with the system when it is made and
 * turns those events into connected or disconnected calls. The events arrive on a framework
 * thread, so notifyListeners posts to the main looper and reads the listener list only there,
 * dropping entries whose listener was collected. register creates the singleton if needed, so the
 * first registration also starts the watching.
 */
package com.mingle.twine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.net.NetworkMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches the device's connection and tells registered listeners (on the main thread) when it
 * comes or goes. Listeners are held weakly, so a finished screen is dropped.
 */
public class ConnectivityUtil {
    private static ConnectivityUtil instance;

    private final ConnectivityManager manager;
    /**
     * Guarded by its own monitor, because register may run on any thread while notification reads
     * the list on the main thread.
     */
    private final List<WeakReference<ConnectivityListener>> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ConnectivityListener extends NetworkMonitor.Listener {
    }

    private ConnectivityUtil(Context context) {
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    notifyListeners(true);
                }

                @Override
                public void onLost(Network network) {
                    // The lost network may not be the only one, so the state is read again; if
                    // another connection is still active, listeners hear true.
                    notifyListeners(isConnected());
                }
            };
            // From API 24 the callback follows only the network the system uses by default; before
            // that, a plain request is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.registerDefaultNetworkCallback(callback);
            } else {
                manager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
            }
        }
    }

    public static synchronized ConnectivityUtil getInstance() {
        if (instance == null) {
            instance = new ConnectivityUtil(TwineApplication.getInstance());
        }
        return instance;
    }

    public static void register(ConnectivityListener listener) {
        ConnectivityUtil util = getInstance();
        synchronized (util.listeners) {
            // A listener registered twice gets every event twice. Entries leave the list only once
            // their listener is collected.
            util.listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * True when the current connection goes over the mobile network.
     */
    public boolean isMobileConnection() {
        // With no connectivity service or no active network, the answer is false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private boolean isConnected() {
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void notifyListeners(boolean connected) {
        mainHandler.post(() -> {
            List<ConnectivityListener> current = new ArrayList<>();
            synchronized (listeners) {
                // Walking from the end lets collected entries be removed by index without skipping
                // any, and the newest listeners are told first.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    ConnectivityListener listener = listeners.get(i).get();
                    if (listener == null) {
                        listeners.remove(i);
                    } else {
                        current.add(listener);
                    }
                }
            }
            // Listeners run on a copy outside the lock, so register calls from other threads never
            // wait on a listener's work.
            for (ConnectivityListener listener : current) {
                listener.onNetworkStateChanged(connected);
            }
        });
    }
}
