/*
 * Binds the input-location layout by its root view only; no child views are found, and BaseBinding
 * does the setup.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_input_location.xml: its root view only.
 */
public class ActivityInputLocationBinding extends BaseBinding {
    public ActivityInputLocationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
