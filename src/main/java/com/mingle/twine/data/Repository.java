/*
 * Holds the two dependencies passed to its constructor in final fields and has no methods of its
 * own.
 */
package com.mingle.twine.data;

import android.app.Application;

import com.mingle.twine.api.TwineApiRepository;

/**
 * The data source handed to the repository-backed view models: the application and the API.
 */
public class Repository {

    private final Application application;
    private final TwineApiRepository apiRepository;

    public Repository(Application application, TwineApiRepository apiRepository) {
        this.application = application;
        this.apiRepository = apiRepository;
    }
}
