/*
 * Forwards the unlock success fragment's root view and binding component to BaseBinding, keeping
 * no references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_unlock_success.xml: its root view only.
 */
public class FragmentUnlockSuccessBinding extends BaseBinding {
    public FragmentUnlockSuccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
