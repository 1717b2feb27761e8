/*
 * Wraps the get-coins layout's root view and exposes no children; the base class handles
 * construction and tagging.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_get_coins.xml: its root view only.
 */
public class ActivityGetCoinsBinding extends BaseBinding {
    public ActivityGetCoinsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
