/*
 * Stand-in for ThinDownloadManager (the library is not served): downloads each request over
 * HTTP on a small thread pool, higher priority first, writes the body to the destination file and
 * reports progress, completion or failure to the request's listener on the main thread.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager implements DownloadManager {

    public static final int ERROR_DOWNLOAD_FAILED = 1;
    public static final int ERROR_FILE_ERROR = 2;

    private final AtomicInteger ids = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;

    public ThinDownloadManager(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>());
    }

    @Override
    public int add(DownloadRequest request) {
        request.setDownloadId(ids.incrementAndGet());
        executor.execute(new Job(request));
        return request.getDownloadId();
    }

    @Override
    public void release() {
        executor.shutdownNow();
    }

    private class Job implements Runnable, Comparable<Job> {
        private final DownloadRequest request;

        Job(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Job other) {
            // Equal priorities have no tie-break, so the queue may start them in any order,
            // whereas ThinDownloadManager takes them by download id, oldest first.
            return other.request.getPriority().ordinal() - request.getPriority().ordinal();
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            File destination = new File(request.getDestinationURI().getPath());
            try {
                // No timeout is set and nothing is retried, unlike ThinDownloadManager, whose
                // retry policy times the connection out and retries after a timeout.
                connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    failed(ERROR_DOWNLOAD_FAILED, "HTTP " + code);
                    return;
                }
                long total = connection.getContentLengthLong();
                File parent = destination.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        long downloaded = done;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        post(() -> listener().onProgress(request, total, downloaded, progress));
                    }
                }
                post(() -> listener().onDownloadComplete(request));
            } catch (IOException e) {
                destination.delete();
                failed(ERROR_FILE_ERROR, e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void failed(int errorCode, String message) {
            post(() -> listener().onDownloadFailed(request, errorCode, message));
        }

        private DownloadStatusListenerV1 listener() {
            return request.getStatusListener();
        }

        private void post(Runnable runnable) {
            if (request.getStatusListener() != null) {
                mainHandler.post(runnable);
            }
        }
    }
}
