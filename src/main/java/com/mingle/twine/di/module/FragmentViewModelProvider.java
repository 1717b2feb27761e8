package com.mingle.twine.di.module;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.mingle.twine.base.viewmodel.ViewModelClass;

/**
 * One fragment gives two scopes: its own view model store, or its host activity's, which sibling
 * fragments share.
 */
public class FragmentViewModelProvider {

    private Fragment fragment;

    public FragmentViewModelProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    ViewModelProvider provideFragmentViewModel(ViewModelClass clazz) {
        return ViewModelProviders.of(fragment, clazz);
    }

    /**
     * Use this only while the fragment is attached; otherwise getActivity() is null.
     */
    ViewModelProvider provideActivityViewModel(ViewModelClass clazz) {
        return ViewModelProviders.of(fragment.getActivity(), clazz);
    }

}
