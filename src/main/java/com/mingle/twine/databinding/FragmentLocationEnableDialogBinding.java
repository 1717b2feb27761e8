/*
 * Hands the location enable dialog fragment's root view and binding component unchanged to
 * BaseBinding, with no child view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_location_enable_dialog.xml: its root view only.
 */
public class FragmentLocationEnableDialogBinding extends BaseBinding {
    public FragmentLocationEnableDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
