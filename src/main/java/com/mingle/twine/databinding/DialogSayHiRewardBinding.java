/*
 * Hands the say-hi reward dialog's root view and binding component unchanged to BaseBinding, with
 * no child view fields here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_say_hi_reward.xml: its root view only.
 */
public class DialogSayHiRewardBinding extends BaseBinding {
    public DialogSayHiRewardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
