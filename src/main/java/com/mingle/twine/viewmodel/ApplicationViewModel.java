/*
 * Holds no state beyond what BaseViewModel keeps for the Application passed to it.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.base.viewmodel.BaseViewModel;

import javax.inject.Inject;

/**
 * Built by ApplicationViewModelFactory from the application alone.
 */
public class ApplicationViewModel extends BaseViewModel {

    @Inject
    public ApplicationViewModel(Application application) {
        super(application);
    }
}
