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
 * Built by SearchViewModelFactory from the application and the repository.
 */
public class SearchViewModel extends BaseViewModel {

    private final Repository repository;

    @Inject
    public SearchViewModel(Application application, Repository repository) {
        super(application);
        this.repository = repository;
    }
}
