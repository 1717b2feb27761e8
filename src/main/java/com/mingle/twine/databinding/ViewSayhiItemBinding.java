/*
 * Wraps a say-hi item layout's root; no view inside the item is looked up or kept by this binding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_sayhi_item.xml: its root view only.
 */
public class ViewSayhiItemBinding extends BaseBinding {
    public ViewSayhiItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
