/*
 * Holds a conversation item layout by its root only; the constructor forwards component and root
 * to the base binding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_conversation_item.xml: its root view only.
 */
public class ViewConversationItemBinding extends BaseBinding {
    public ViewConversationItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
