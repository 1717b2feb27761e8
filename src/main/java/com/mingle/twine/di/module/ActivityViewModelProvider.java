/*
 * Wraps one FragmentActivity so that a ViewModelFactory can be turned into a ViewModelProvider
 * scoped to that activity.
 */
package com.mingle.twine.di.module;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.mingle.twine.base.viewmodel.ViewModelFactory;

public class ActivityViewModelProvider {

    private FragmentActivity activity;

    public ActivityViewModelProvider(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new provider, but ViewModels it creates are kept in the activity's store,
     * so repeated calls share them.
     */
    ViewModelProvider provideViewModel(ViewModelFactory factory) {
        return ViewModelProviders.of(activity, factory);
    }

}
