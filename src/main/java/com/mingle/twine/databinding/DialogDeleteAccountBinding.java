/*
 * Wraps the delete-account dialog layout's inflated root and exposes no children; the base
 * constructor does all setup.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_delete_account.xml: its root view only.
 */
public class DialogDeleteAccountBinding extends BaseBinding {
    public DialogDeleteAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
