/*
 * Binds the newface item layout by its root alone, passing the component and root straight to the
 * base binding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_newface_item.xml: its root view only.
 */
public class LayoutNewfaceItemBinding extends BaseBinding {
    public LayoutNewfaceItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
