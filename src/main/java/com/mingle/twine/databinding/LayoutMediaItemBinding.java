/*
 * Wraps the inflated media item layout through the base binding and keeps no references to any
 * child view.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_media_item.xml: its root view only.
 */
public class LayoutMediaItemBinding extends BaseBinding {
    public LayoutMediaItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
