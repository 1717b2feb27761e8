/*
 * Forwards the matching dialog's root view and binding component to BaseBinding, keeping no
 * references to any child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_matching.xml: its root view only.
 */
public class DialogMatchingBinding extends BaseBinding {
    public DialogMatchingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
