/*
 * Wraps the common error dialog layout's root without child view fields, leaving construction
 * entirely to the base class.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_common_error_layout.xml: its root view only.
 */
public class DialogCommonErrorLayoutBinding extends BaseBinding {
    public DialogCommonErrorLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
