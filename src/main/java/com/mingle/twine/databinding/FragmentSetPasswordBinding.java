/*
 * Passes the set password fragment's root view and binding component straight to BaseBinding,
 * adding no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_set_password.xml: its root view only.
 */
public class FragmentSetPasswordBinding extends BaseBinding {
    public FragmentSetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
