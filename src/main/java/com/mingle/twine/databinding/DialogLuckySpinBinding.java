/*
 * Passes the lucky spin dialog's root view and binding component straight to BaseBinding, adding
 * no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_lucky_spin.xml: its root view only.
 */
public class DialogLuckySpinBinding extends BaseBinding {
    public DialogLuckySpinBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
