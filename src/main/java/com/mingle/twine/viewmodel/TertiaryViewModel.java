/*
 * Adds no fields or behaviour to BaseViewModel; the constructor only hands the Application up.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.base.viewmodel.BaseViewModel;

import javax.inject.Inject;

/**
 * Built by TertiaryViewModelFactory from the application alone.
 */
public class TertiaryViewModel extends BaseViewModel {

    @Inject
    public TertiaryViewModel(Application application) {
        super(application);
    }
}
