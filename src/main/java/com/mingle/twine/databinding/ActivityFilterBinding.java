/*
 * Wraps the inflated filter layout's root without finding any child view; construction is entirely
 * the base class's work.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_filter.xml: its root view only.
 */
public class ActivityFilterBinding extends BaseBinding {
    public ActivityFilterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
