/*
 * Forwards the conversations list fragment's root view and binding component to BaseBinding,
 * keeping no references to any child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_inbox_conversations.xml: its root view only.
 */
public class FragmentInboxConversationsBinding extends BaseBinding {
    public FragmentInboxConversationsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
