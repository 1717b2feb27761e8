/*
 * Binds the say-hi action layout at its root only; its constructor forwards to the base binding
 * and nothing more.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_sayhi_action.xml: its root view only.
 */
public class LayoutSayhiActionBinding extends BaseBinding {
    public LayoutSayhiActionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
