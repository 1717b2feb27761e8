/*
 * Wraps the plus layout's root without child view fields, leaving all construction and tagging to
 * the base class.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_plus.xml: its root view only.
 */
public class ActivityPlusBinding extends BaseBinding {
    public ActivityPlusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
