/*
 * Binds a plus subscription item layout at its root only; no child view of the item gets a field
 * here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_plus_subscription_item.xml: its root view only.
 */
public class ViewPlusSubscriptionItemBinding extends BaseBinding {
    public ViewPlusSubscriptionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
