/*
 * Holds a link-account pager item layout by its root alone, with no fields for any views inside
 * the page.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_link_account_pager_item.xml: its root view only.
 */
public class ViewLinkAccountPagerItemBinding extends BaseBinding {
    public ViewLinkAccountPagerItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
