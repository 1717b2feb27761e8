/*
 * Binds the introduce description layout at its root only; the constructor calls the base binding
 * and defines no view fields.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/view_introduce_description.xml: its root view only.
 */
public class ViewIntroduceDescriptionBinding extends BaseBinding {
    public ViewIntroduceDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
