/*
 * Loads the photos of one Facebook album, then further pages on demand, and holds them in a
 * LiveData. getPhotos creates the LiveData and starts the first load on its first call; later
 * calls return the same LiveData and ignore their albumId. The first page comes through
 * FacebookHelper and sets nextCursor, which loadNextPhotoPage uses to fetch and append pages from
 * TwineApiRepository. onCleared disposes a pending page request.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.base.viewmodel.BaseViewModel;
import com.mingle.twine.utils.facebook.FacebookHelper;
import com.mingle.twine.utils.facebook.model.Photo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PhotoViewModel extends BaseViewModel {

    /**
     * Null until getPhotos runs, and loadPhotos dereferences it, so getPhotos must be called
     * first.
     */
    private MutableLiveData<List<Photo>> photos;
    private FacebookHelper facebookHelper;

    /**
     * Cursor from the last page. An empty or null value makes loadNextPhotoPage do nothing.
     */
    private String nextCursor;
    private Disposable loadDisposable;

    @Inject
    public PhotoViewModel(Application application, FacebookHelper facebookHelper) {
        super(application);
        this.facebookHelper = facebookHelper;
    }

    public void loadNextPhotoPage() {
        // Nothing is asked while a page request is in flight, so a page is never fetched twice.
        if (TextUtils.isEmpty(nextCursor) || (loadDisposable != null && !loadDisposable.isDisposed())) {
            return;
        }

        // Set before subscribing and cleared by both the success and error handlers.
        loading.setValue(true);
        loadDisposable = TwineApiRepository.getInstance().getNextPhotos(nextCursor).subscribe(
                photoBaseResponse -> {
                    loading.setValue(false);
                    List<Photo> currentPhotos = photos.getValue();
                    if (currentPhotos != null) {
                        currentPhotos.addAll(photoBaseResponse.data);
                        // The same list instance is set again after being mutated, so observers
                        // receive the same reference.
                        photos.setValue(currentPhotos);
                    }
                    if (photoBaseResponse.paging != null) {
                        nextCursor = photoBaseResponse.paging.getNext();
                    } else {
                        // A response without paging is the last page, and the empty cursor stops
                        // further calls.
                        nextCursor = "";
                    }
                },
                throwable -> {
                    // A failure keeps the cursor, so the next call retries the same page without
                    // showing an error.
                    loading.setValue(false);
                }
        );
    }

    @Override
    protected void onCleared() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }

        super.onCleared();
    }

    public void loadPhotos(String albumId) {
        facebookHelper.fetchPhotos(albumId, new FacebookHelper.FbDataCallback<Photo>() {
            @Override
            public void onStart() {
                loading.setValue(true);
            }

            @Override
            public void onError(String errorMessage) {
                loading.setValue(false);
                // A first-page failure shows an empty list rather than an error, and nextCursor is
                // left as it was.
                photos.setValue(new ArrayList<>());
            }

            @Override
            public void onSuccess(List<Photo> data, String nextCursor) {
                loading.setValue(false);
                photos.setValue(data);
                // The callback parameter shadows the field, so the field is written through
                // PhotoViewModel.this.
                PhotoViewModel.this.nextCursor = nextCursor;
            }
        });
    }

    public LiveData<List<Photo>> getPhotos(String albumId) {
        // Only the first call loads. A later call with a different albumId returns the existing
        // photos unchanged.
        if (photos == null) {
            photos = new MutableLiveData<>();

            loadPhotos(albumId);
        }
        return photos;
    }

}
