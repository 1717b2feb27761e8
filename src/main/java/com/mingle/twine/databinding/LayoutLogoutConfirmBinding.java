package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_logout_confirm.xml: its root view only.
 */
public class LayoutLogoutConfirmBinding extends BaseBinding {
    public LayoutLogoutConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
