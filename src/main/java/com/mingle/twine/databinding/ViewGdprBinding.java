/*
 * Wraps the GDPR view layout's root through the base binding, with no fields for child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_gdpr.xml: its root view only.
 */
public class ViewGdprBinding extends BaseBinding {
    public ViewGdprBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
