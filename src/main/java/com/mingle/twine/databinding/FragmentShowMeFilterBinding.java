/*
 * Hands the show-me filter fragment's root view and binding component unchanged to BaseBinding,
 * with no child view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_show_me_filter.xml: its root view only.
 */
public class FragmentShowMeFilterBinding extends BaseBinding {
    public FragmentShowMeFilterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
