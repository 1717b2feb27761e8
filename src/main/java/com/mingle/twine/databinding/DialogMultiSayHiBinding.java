/*
 * Passes the multi say-hi dialog's root view and binding component straight to BaseBinding, adding
 * no fields or lookups.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_multi_say_hi.xml: its root view only.
 */
public class DialogMultiSayHiBinding extends BaseBinding {
    public DialogMultiSayHiBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
