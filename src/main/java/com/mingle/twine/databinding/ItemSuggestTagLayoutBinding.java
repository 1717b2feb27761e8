/*
 * Hands the suggested tag item's root view and binding component unchanged to BaseBinding, with no
 * child view fields here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/item_suggest_tag_layout.xml: its root view only.
 */
public class ItemSuggestTagLayoutBinding extends BaseBinding {
    public ItemSuggestTagLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
