/*
 * Keeps the top sheet dialog layout's root through the base binding, without looking up any child
 * view by id.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/top_sheet_dialog.xml: its root view only.
 */
public class TopSheetDialogBinding extends BaseBinding {
    public TopSheetDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
