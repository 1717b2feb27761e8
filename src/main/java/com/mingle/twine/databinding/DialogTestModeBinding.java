/*
 * Passes the test mode dialog's root view and binding component straight to BaseBinding, adding no
 * fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_test_mode.xml: its root view only.
 */
public class DialogTestModeBinding extends BaseBinding {
    public DialogTestModeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
