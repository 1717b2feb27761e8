/*
 * Hands the require-occupation dialog's root view and binding component unchanged to BaseBinding,
 * with no child view fields here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_require_occupation.xml: its root view only.
 */
public class DialogRequireOccupationBinding extends BaseBinding {
    public DialogRequireOccupationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
