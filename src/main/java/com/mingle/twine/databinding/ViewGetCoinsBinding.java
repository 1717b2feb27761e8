/*
 * Holds the get-coins layout by its root only, forwarding component and root to the base binding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_get_coins.xml: its root view only.
 */
public class ViewGetCoinsBinding extends BaseBinding {
    public ViewGetCoinsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
