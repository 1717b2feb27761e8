/*
 * Wraps a plus benefit item layout's root and forwards both constructor arguments to the base
 * binding, storing no views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_plus_benefit_item.xml: its root view only.
 */
public class ViewPlusBenefitItemBinding extends BaseBinding {
    public ViewPlusBenefitItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
