/*
 * Hands the lucky spin claim dialog's root view and binding component unchanged to BaseBinding,
 * with no child view fields here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_lucky_spin_claim.xml: its root view only.
 */
public class DialogLuckySpinClaimBinding extends BaseBinding {
    public DialogLuckySpinClaimBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
