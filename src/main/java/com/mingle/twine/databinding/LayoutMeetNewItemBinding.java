/*
 * Wraps a meet-new list item's root for the base binding, without fields for any of the item's
 * child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_meet_new_item.xml: its root view only.
 */
public class LayoutMeetNewItemBinding extends BaseBinding {
    public LayoutMeetNewItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
