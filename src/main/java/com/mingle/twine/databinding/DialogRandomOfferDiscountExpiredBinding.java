/*
 * Forwards the expired random offer discount dialog's root view and binding component to
 * BaseBinding, keeping no references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_random_offer_discount_expired.xml: its root view only.
 */
public class DialogRandomOfferDiscountExpiredBinding extends BaseBinding {
    public DialogRandomOfferDiscountExpiredBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
