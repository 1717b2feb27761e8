/*
 * Keeps the root of the purchase item dialog layout through the base binding and declares no child
 * view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_purchase_item_dialog.xml: its root view only.
 */
public class ViewPurchaseItemDialogBinding extends BaseBinding {
    public ViewPurchaseItemDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
