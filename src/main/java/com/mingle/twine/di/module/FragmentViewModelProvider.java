/*
 * Wraps one Fragment and builds ViewModelProviders from a ViewModelFactory at two scopes: the
 * fragment itself, or its host activity so that fragments can share state.
 */
package com.mingle.twine.di.module;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.mingle.twine.base.viewmodel.ViewModelFactory;

public class FragmentViewModelProvider {

    private Fragment fragment;

    public FragmentViewModelProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    ViewModelProvider provideFragmentViewModel(ViewModelFactory factory) {
        return ViewModelProviders.of(fragment, factory);
    }

    /**
     * getActivity() is read at each call and is null while the fragment is detached, so call this
     * only once it is attached.
     */
    ViewModelProvider provideActivityViewModel(ViewModelFactory factory) {
        return ViewModelProviders.of(fragment.getActivity(), factory);
    }

}
