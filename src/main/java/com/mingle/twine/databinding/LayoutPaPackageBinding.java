/*
 * Wraps the root of the pa package layout and declares no fields for any of its child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_pa_package.xml: its root view only.
 */
public class LayoutPaPackageBinding extends BaseBinding {
    public LayoutPaPackageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
