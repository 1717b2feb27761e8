/*
 * Holds the Repository it is given in a final field, set once in the constructor after
 * BaseViewModel has received the Application.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.base.viewmodel.BaseViewModel;
import com.mingle.twine.data.Repository;

import javax.inject.Inject;

/**
 * Built by FeatureViewModelFactory from the application and the repository.
 */
public class FeatureViewModel extends BaseViewModel {

    private final Repository repository;

    @Inject
    public FeatureViewModel(Application application, Repository repository) {
        super(application);
        this.repository = repository;
    }
}
