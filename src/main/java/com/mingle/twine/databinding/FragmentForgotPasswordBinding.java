/*
 * Passes the forgot password fragment's root view and binding component straight to BaseBinding,
 * adding no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_forgot_password.xml: its root view only.
 */
public class FragmentForgotPasswordBinding extends BaseBinding {
    public FragmentForgotPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
