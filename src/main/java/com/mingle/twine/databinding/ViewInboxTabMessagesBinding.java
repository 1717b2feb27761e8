/*
 * Wraps the inbox messages tab layout's root, passing component and root to the base binding and
 * keeping no child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_inbox_tab_messages.xml: its root view only.
 */
public class ViewInboxTabMessagesBinding extends BaseBinding {
    public ViewInboxTabMessagesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
