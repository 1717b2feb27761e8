/*
 * Wraps the inbox native ad layout's root view; no child view of the ad is looked up or stored
 * here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_native_ad_inbox.xml: its root view only.
 */
public class LayoutNativeAdInboxBinding extends BaseBinding {
    public LayoutNativeAdInboxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
