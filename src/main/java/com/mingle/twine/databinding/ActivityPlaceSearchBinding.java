/*
 * Binds the place search layout by its root view only; no child views are found here, and
 * BaseBinding does the rest.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_place_search.xml: its root view only.
 */
public class ActivityPlaceSearchBinding extends BaseBinding {
    public ActivityPlaceSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
