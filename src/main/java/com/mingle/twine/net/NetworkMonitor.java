/*
 * Declares only the Listener callback, whose flag gives the new connection state.
 */
package com.mingle.twine.net;

/**
 * Names the callback of network state changes (ConnectivityUtil delivers them).
 */
public class NetworkMonitor {

    public interface Listener {
        void onNetworkStateChanged(boolean isConnected);
    }
}
