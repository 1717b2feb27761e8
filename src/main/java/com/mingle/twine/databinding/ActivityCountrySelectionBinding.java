/*
 * Gives the layout its own binding type; the component and root view go unchanged to the
 * BaseBinding constructor.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_country_selection.xml: its root view only.
 */
public class ActivityCountrySelectionBinding extends BaseBinding {
    public ActivityCountrySelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
