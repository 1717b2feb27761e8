/*
 * Forwards the get coins dialog's root view and binding component to BaseBinding, with no child
 * view fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_get_coins.xml: its root view only.
 */
public class DialogGetCoinsBinding extends BaseBinding {
    public DialogGetCoinsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
