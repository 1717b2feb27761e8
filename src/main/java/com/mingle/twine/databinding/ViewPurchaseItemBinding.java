/*
 * Binds a purchase item layout by its root alone; the constructor just forwards to the base
 * binding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_purchase_item.xml: its root view only.
 */
public class ViewPurchaseItemBinding extends BaseBinding {
    public ViewPurchaseItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
