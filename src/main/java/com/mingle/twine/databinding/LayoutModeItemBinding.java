/*
 * Binds the mode item layout at its root only; the constructor does nothing beyond calling the
 * base binding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_mode_item.xml: its root view only.
 */
public class LayoutModeItemBinding extends BaseBinding {
    public LayoutModeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
