/*
 * Binds the confirm dialog layout by its root view only; all setup, including tagging the root,
 * happens in BaseBinding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_confirm.xml: its root view only.
 */
public class DialogConfirmBinding extends BaseBinding {
    public DialogConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
