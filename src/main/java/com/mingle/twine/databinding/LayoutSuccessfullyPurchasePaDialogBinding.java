/*
 * Binds the root of the successfully-purchase-pa dialog layout; the constructor only forwards to
 * the base binding and keeps no child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/layout_successfully_purchase_pa_dialog.xml: its root view only.
 */
public class LayoutSuccessfullyPurchasePaDialogBinding extends BaseBinding {
    public LayoutSuccessfullyPurchasePaDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
