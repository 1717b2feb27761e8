/*
 * Keeps the Repository it receives in a final field, set in the constructor right after the
 * Application goes to BaseViewModel.
 */
package com.mingle.twine.viewmodel;

import android.app.Application;

import com.mingle.twine.base.viewmodel.BaseViewModel;
import com.mingle.twine.data.Repository;

import javax.inject.Inject;

/**
 * Built by SettingsViewModelFactory from the application and the repository.
 */
public class SettingsViewModel extends BaseViewModel {

    private final Repository repository;

    @Inject
    public SettingsViewModel(Application application, Repository repository) {
        super(application);
        this.repository = repository;
    }
}
