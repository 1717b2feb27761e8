/*
 * Wraps the tag token layout's root through the base binding, with no view lookups of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_tag_token.xml: its root view only.
 */
public class ViewTagTokenBinding extends BaseBinding {
    public ViewTagTokenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
