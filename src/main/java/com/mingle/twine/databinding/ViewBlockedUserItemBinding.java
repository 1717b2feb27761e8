/*
 * Binds a blocked user item layout by its root alone; none of the item's child views gets a field
 * here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_blocked_user_item.xml: its root view only.
 */
public class ViewBlockedUserItemBinding extends BaseBinding {
    public ViewBlockedUserItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
