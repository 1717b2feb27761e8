package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_ice_break_item.xml: its root view only.
 */
public class LayoutIceBreakItemBinding extends BaseBinding {
    public LayoutIceBreakItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
