/*
 * Wraps the main content layout's root through the base binding and declares no fields for its
 * child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_content_main.xml: its root view only.
 */
public class ViewContentMainBinding extends BaseBinding {
    public ViewContentMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
