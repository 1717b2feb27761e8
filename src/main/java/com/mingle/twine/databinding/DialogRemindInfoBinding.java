/*
 * Passes the remind info dialog's root view and binding component straight to BaseBinding, adding
 * no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_remind_info.xml: its root view only.
 */
public class DialogRemindInfoBinding extends BaseBinding {
    public DialogRemindInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
