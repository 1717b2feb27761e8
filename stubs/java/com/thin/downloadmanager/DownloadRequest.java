/*
 * Stand-in for ThinDownloadManager's DownloadRequest (the library is not served): a source Uri,
 * a destination file Uri, a priority and a status listener.
 */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private final Uri uri;
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private DownloadStatusListenerV1 statusListener;
    private int downloadId;

    /**
     * Any Uri is accepted here; ThinDownloadManager's DownloadRequest throws on a null Uri or a
     * scheme other than http or https.
     */
    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationURI() {
        return destinationUri;
    }

    public Priority getPriority() {
        return priority;
    }

    public DownloadStatusListenerV1 getStatusListener() {
        return statusListener;
    }

    public int getDownloadId() {
        return downloadId;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }
}
