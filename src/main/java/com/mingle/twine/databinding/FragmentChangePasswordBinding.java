/*
 * Forwards the change password fragment's root view and binding component to BaseBinding, keeping
 * no references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_change_password.xml: its root view only.
 */
public class FragmentChangePasswordBinding extends BaseBinding {
    public FragmentChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
