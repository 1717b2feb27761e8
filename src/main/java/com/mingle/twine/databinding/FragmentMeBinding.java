/*
 * Hands the me fragment's root view and binding component unchanged to BaseBinding, with no child
 * view fields here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_me.xml: its root view only.
 */
public class FragmentMeBinding extends BaseBinding {
    public FragmentMeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
