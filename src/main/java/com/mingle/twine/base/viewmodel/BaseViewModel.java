/*
 * Gives view models the application context and a loading flag that views observe.
 */
package com.mingle.twine.base.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Base of the app's view models: the application context and a loading flag for the view.
 */
public abstract class BaseViewModel extends AndroidViewModel {

    /**
     * Holds null until a subclass sets a value; views observe it through getLoading as read-only
     * LiveData.
     */
    protected final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    protected Context getContext() {
        // Returns the application context, not an activity's, so holding it does not keep a
        // finished screen alive.
        return getApplication();
    }
}
