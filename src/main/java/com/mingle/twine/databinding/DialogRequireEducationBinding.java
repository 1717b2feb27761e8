/*
 * Forwards the require-education dialog's root view and binding component to BaseBinding, keeping
 * no references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_require_education.xml: its root view only.
 */
public class DialogRequireEducationBinding extends BaseBinding {
    public DialogRequireEducationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
