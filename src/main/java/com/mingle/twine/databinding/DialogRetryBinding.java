/*
 * Forwards the retry dialog's root view and binding component to BaseBinding, keeping no
 * references to any child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_retry.xml: its root view only.
 */
public class DialogRetryBinding extends BaseBinding {
    public DialogRetryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
