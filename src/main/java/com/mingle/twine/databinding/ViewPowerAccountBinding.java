/*
 * Holds the power account layout by its root, passing component and root to the base binding and
 * nothing more.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_power_account.xml: its root view only.
 */
public class ViewPowerAccountBinding extends BaseBinding {
    public ViewPowerAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
