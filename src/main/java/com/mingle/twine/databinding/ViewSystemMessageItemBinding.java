/*
 * Holds a system message item layout by its root only; the constructor calls the base binding and
 * defines no fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_system_message_item.xml: its root view only.
 */
public class ViewSystemMessageItemBinding extends BaseBinding {
    public ViewSystemMessageItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
