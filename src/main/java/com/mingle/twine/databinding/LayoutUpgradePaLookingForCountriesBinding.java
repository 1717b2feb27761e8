/*
 * Wraps the root of the upgrade-pa looking-for-countries layout; no child view is looked up, and
 * the constructor only calls the base binding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_upgrade_pa_looking_for_countries.xml: its root view only.
 */
public class LayoutUpgradePaLookingForCountriesBinding extends BaseBinding {
    public LayoutUpgradePaLookingForCountriesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
