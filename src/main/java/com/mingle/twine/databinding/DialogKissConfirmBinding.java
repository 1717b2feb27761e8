/*
 * Forwards the kiss confirmation dialog's root view and binding component to BaseBinding, keeping
 * no references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_kiss_confirm.xml: its root view only.
 */
public class DialogKissConfirmBinding extends BaseBinding {
    public DialogKissConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
