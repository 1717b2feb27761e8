/*
 * Stand-in for ThinDownloadManager's DownloadManager (the library is not served): only the
 * members the app calls.
 */
package com.thin.downloadmanager;

public interface DownloadManager {

    /**
     * Queues the request and returns its id.
     */
    int add(DownloadRequest request);

    /**
     * Stops the download threads; queued downloads that have not started are dropped.
     */
    void release();
}
