/*
 * Wraps the root of the full-profile native ad layout; every child view stays unreferenced, as the
 * constructor only calls the base binding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_native_ad_profile_full.xml: its root view only.
 */
public class LayoutNativeAdProfileFullBinding extends BaseBinding {
    public LayoutNativeAdProfileFullBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
