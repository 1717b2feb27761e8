/*
 * Wraps the set-password confirmation layout's root; the constructor forwards both arguments to
 * the base binding and stores no views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_set_password_confirm.xml: its root view only.
 */
public class LayoutSetPasswordConfirmBinding extends BaseBinding {
    public LayoutSetPasswordConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
