/*
 * Hands the single conversation fragment's root view and binding component unchanged to
 * BaseBinding, with no child view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_inbox_conversation.xml: its root view only.
 */
public class FragmentInboxConversationBinding extends BaseBinding {
    public FragmentInboxConversationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
