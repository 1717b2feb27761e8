/*
 * Forwards the religion and seriousness selection fragment's root view and binding component to
 * BaseBinding, keeping no references to child views.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_religion_seriousness_selection.xml: its root view only.
 */
public class FragmentReligionSeriousnessSelectionBinding extends BaseBinding {
    public FragmentReligionSeriousnessSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
