/*
 * Hands the require-about dialog's root view and binding component unchanged to BaseBinding, with
 * no child view lookups here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_require_about.xml: its root view only.
 */
public class DialogRequireAboutBinding extends BaseBinding {
    public DialogRequireAboutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
