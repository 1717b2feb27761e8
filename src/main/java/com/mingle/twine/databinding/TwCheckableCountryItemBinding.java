/*
 * Wraps the root of the checkable country item layout; the constructor forwards to the base
 * binding and keeps no child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/tw_checkable_country_item.xml: its root view only.
 */
public class TwCheckableCountryItemBinding extends BaseBinding {
    public TwCheckableCountryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
