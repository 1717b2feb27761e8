/*
 * Binds a notification item layout by its root; none of the item's child views is found by id or
 * stored.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_notification_item.xml: its root view only.
 */
public class ViewNotificationItemBinding extends BaseBinding {
    public ViewNotificationItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
