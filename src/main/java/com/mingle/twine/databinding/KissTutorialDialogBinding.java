/*
 * Forwards the kiss tutorial dialog's root view and binding component to BaseBinding, keeping no
 * references to any child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/kiss_tutorial_dialog.xml: its root view only.
 */
public class KissTutorialDialogBinding extends BaseBinding {
    public KissTutorialDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
