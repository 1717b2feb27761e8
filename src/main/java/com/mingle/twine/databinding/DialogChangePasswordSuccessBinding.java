/*
 * Binds the change-password success dialog layout through its root alone; no child views are
 * looked up and BaseBinding does setup.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_change_password_success.xml: its root view only.
 */
public class DialogChangePasswordSuccessBinding extends BaseBinding {
    public DialogChangePasswordSuccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
