/*
 * Adds no fields or behaviour to BaseViewModel; the constructor only hands the Application up.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.base.viewmodel.BaseViewModel;

import javax.inject.Inject;

/**
 * Built by ChatViewModelFactory from the application alone.
 */
public class ChatViewModel extends BaseViewModel {

    @Inject
    public ChatViewModel(Application application) {
        super(application);
    }
}
