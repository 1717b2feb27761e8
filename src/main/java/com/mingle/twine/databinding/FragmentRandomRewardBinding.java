/*
 * Passes the random reward fragment's root view and binding component straight to BaseBinding,
 * adding no fields of its own.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_random_reward.xml: its root view only.
 */
public class FragmentRandomRewardBinding extends BaseBinding {
    public FragmentRandomRewardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
