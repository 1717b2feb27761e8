/*
 * Passes the place search fragment's root view and binding component straight to BaseBinding,
 * adding no child view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_place_search.xml: its root view only.
 */
public class FragmentPlaceSearchBinding extends BaseBinding {
    public FragmentPlaceSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
