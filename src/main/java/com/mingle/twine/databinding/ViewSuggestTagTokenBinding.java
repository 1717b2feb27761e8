/*
 * Binds the suggest tag token layout at its root, forwarding to the base binding and storing none
 * of its views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_suggest_tag_token.xml: its root view only.
 */
public class ViewSuggestTagTokenBinding extends BaseBinding {
    public ViewSuggestTagTokenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
