/*
 * Passes the free chat confirmation dialog's root view and binding component straight to
 * BaseBinding and keeps no view references.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_free_chat_confirm.xml: its root view only.
 */
public class DialogFreeChatConfirmBinding extends BaseBinding {
    public DialogFreeChatConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
