/*
 * Wraps a profile item layout's root through the base binding, without looking up any of its child
 * views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_profile_item.xml: its root view only.
 */
public class ViewProfileItemBinding extends BaseBinding {
    public ViewProfileItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
