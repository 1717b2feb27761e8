/*
 * Hands the under-maintenance dialog's root view and binding component unchanged to BaseBinding,
 * with no child view lookups here.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/dialog_under_maintenance.xml: its root view only.
 */
public class DialogUnderMaintenanceBinding extends BaseBinding {
    public DialogUnderMaintenanceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
