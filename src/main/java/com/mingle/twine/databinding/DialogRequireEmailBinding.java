/*
 * Passes the require-email dialog's root view and binding component straight to BaseBinding,
 * adding no child view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_require_email.xml: its root view only.
 */
public class DialogRequireEmailBinding extends BaseBinding {
    public DialogRequireEmailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
