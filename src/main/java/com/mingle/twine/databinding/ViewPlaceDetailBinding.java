/*
 * Keeps the place detail layout's root through the base binding, declaring no fields for its child
 * views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_place_detail.xml: its root view only.
 */
public class ViewPlaceDetailBinding extends BaseBinding {
    public ViewPlaceDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
