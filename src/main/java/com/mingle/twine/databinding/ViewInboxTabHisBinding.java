/*
 * Binds the root of the inbox tab his layout; none of its child views is looked up or stored here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_inbox_tab_his.xml: its root view only.
 */
public class ViewInboxTabHisBinding extends BaseBinding {
    public ViewInboxTabHisBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
