/*
 * Lists the user's Facebook albums page by page and downloads a chosen image to local storage,
 * reporting results through SingleLiveEvent fields. The constructor either loads the first page
 * through FacebookHelper or, without permission, emits the login permissions to request. The first
 * page sets nextCursor, and loadNextAlbumPage then fetches later pages from TwineApiRepository and
 * appends them. Downloads go through the injected DownloadManager, whose listener clears the
 * loading flag and emits either an Intent carrying the saved file URI or an error message.
 * onCleared releases the download manager and disposes any pending page request.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.base.viewmodel.BaseViewModel;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.SingleLiveEvent;
import com.mingle.twine.utils.facebook.FacebookHelper;
import com.mingle.twine.utils.facebook.model.Album;
import com.thin.downloadmanager.DownloadManager;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class AlbumViewModel extends BaseViewModel {

    /**
     * The album list so far. Each later page replaces it with a new list holding the old and new
     * albums.
     */
    private MutableLiveData<List<Album>> albums = new SingleLiveEvent<>();
    private MutableLiveData<String> errorMessage = new SingleLiveEvent<>();
    private MutableLiveData<Intent> downloadIntent = new SingleLiveEvent<>();
    /**
     * Set only from the constructor, when Facebook permission is missing, with the permissions the
     * view should ask for.
     */
    private MutableLiveData<Collection<String>> permissions = new SingleLiveEvent<>();

    /**
     * Paging cursor from the last response. A null or empty value makes loadNextAlbumPage do
     * nothing.
     */
    private String nextCursor;

    /**
     * The latest next-page request. It blocks overlapping page loads while not disposed, and is
     * disposed in onCleared.
     */
    private Disposable disposable;
    private FacebookHelper facebookHelper;
    private DownloadManager downloadManager;

    /**
     * One listener shared by every download started here.
     */
    private DownloadStatusListenerV1 downloadListener = new DownloadStatusListenerV1() {
        @Override
        public void onDownloadComplete(DownloadRequest downloadRequest) {
            loading.setValue(false);
            // A request without a destination emits no Intent, so the view sees only loading
            // turning false.
            if (downloadRequest.getDestinationURI() != null) {
                Intent intent = new Intent();
                intent.setData(downloadRequest.getDestinationURI());
                downloadIntent.setValue(intent);
            }
        }

        @Override
        public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
            loading.setValue(false);
            // The errorMessage parameter shadows the field, hence the qualified
            // AlbumViewModel.this.
            AlbumViewModel.this.errorMessage.setValue(errorMessage);
        }

        @Override
        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {

        }
    };

    @Inject
    public AlbumViewModel(Application application, final FacebookHelper facebookHelper, DownloadManager downloadManager) {
        super(application);

        this.facebookHelper = facebookHelper;
        this.downloadManager = downloadManager;

        // Permission is checked once, at construction. If it is granted later, loadAlbums has to
        // be called to fetch the first page.
        if (hasFacebookPermission()) {
            loadAlbums();
        } else {
            permissions.setValue(FacebookHelper.PERMISSION_LOGIN);
        }
    }

    public void loadNextAlbumPage() {
        // An empty cursor means the first page has not arrived or the last page has been reached.
        // Nothing is asked while a page request is in flight, so a page is never fetched twice.
        if (TextUtils.isEmpty(nextCursor) || (disposable != null && !disposable.isDisposed())) {
            return;
        }

        // Set before subscribing and cleared in both the success and error handlers.
        loading.setValue(true);
        // The page request is kept for disposal in onCleared.
        disposable = TwineApiRepository.getInstance().getNextAlbums(nextCursor).subscribe(
                albumBaseResponse -> {
                    loading.setValue(false);
                    // If the first page never arrived, albums is null and this page's data is
                    // dropped, while the cursor below still advances.
                    List<Album> current = albums.getValue();
                    if (current != null) {
                        current.addAll(albumBaseResponse.data);
                        // A new list is set rather than the mutated one, so observers get a
                        // different reference. For example, 25 held plus 25 fetched gives a fresh
                        // list of 50.
                        albums.setValue(new ArrayList<>(current));
                    }
                    // The last page has no paging: the cursor empties, as in PhotoViewModel.
                    nextCursor = albumBaseResponse.paging != null ? albumBaseResponse.paging.getNext() : "";
                }, throwable -> {
                    // A failure keeps the cursor unchanged, so a later call asks for the same page
                    // again, and no error message is emitted.
                    loading.setValue(false);
                }
        );
    }

    /**
     * Fetches the first page. Its result replaces the held albums and resets the cursor, so
     * calling it again restarts paging.
     */
    public void loadAlbums() {

        facebookHelper.fetchAlbums(new FacebookHelper.FbDataCallback<Album>() {
            @Override
            public void onStart() {
                loading.setValue(true);
            }

            @Override
            public void onError(String errorMessage) {
                loading.setValue(false);
                AlbumViewModel.this.errorMessage.setValue(errorMessage);
            }

            @Override
            public void onSuccess(List<Album> data, String nextCursor) {
                loading.setValue(false);
                albums.setValue(data);
                // The callback's nextCursor parameter shadows the field, so the field is written
                // through AlbumViewModel.this.
                AlbumViewModel.this.nextCursor = nextCursor;
            }
        });
    }

    @Override
    protected void onCleared() {
        // The injected manager is released here. DownloadManagerFactory builds a new one per
        // injection, so this ViewModel is its only user.
        downloadManager.release();
        if (disposable != null) {
            disposable.dispose();
        }
        super.onCleared();
    }

    public LiveData<List<Album>> getAlbums() {
        return albums;
    }

    public LiveData<Intent> getDownloadIntent() {
        return downloadIntent;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<Collection<String>> getPermissions() {
        return permissions;
    }

    /**
     * Asks FacebookHelper on every call. The result is not cached.
     */
    public boolean hasFacebookPermission() {
        return facebookHelper.hasPermission();
    }

    public void startDownload(String imageUrl) {
        // A null URL is ignored: loading is not set and no event fires.
        if (imageUrl != null) {
            loading.setValue(true);
            DownloadRequest downloadRequest = createDownloadRequest(imageUrl, downloadListener);
            downloadManager.add(downloadRequest);
        }
    }

    private DownloadRequest createDownloadRequest(String url, DownloadStatusListenerV1 listener) {
        Uri downloadUri = Uri.parse(url);
        // The destination is the download directory plus a generated file name. The local name
        // never derives from the URL. Completion reads it back from the request.
        Uri destinationUri = Uri.parse(ListUtils.getDownloadPath(getContext()) + ListUtils.generateFileName());

        DownloadRequest request = new DownloadRequest(downloadUri);
        // The request gets HIGH priority in the manager's queue and reports to the shared
        // listener.
        request.setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(listener);
        return request;
    }

}
