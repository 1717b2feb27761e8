/*
 * Keeps the pa package pay layout's root through the base binding; none of its child views is
 * found by id.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_pa_package_pay.xml: its root view only.
 */
public class LayoutPaPackagePayBinding extends BaseBinding {
    public LayoutPaPackagePayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
