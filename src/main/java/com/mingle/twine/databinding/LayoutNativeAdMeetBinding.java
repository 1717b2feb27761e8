/*
 * Holds the meet native ad layout through the base binding alone, with no fields for views inside
 * the ad.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_native_ad_meet.xml: its root view only.
 */
public class LayoutNativeAdMeetBinding extends BaseBinding {
    public LayoutNativeAdMeetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
