/*
 * Wraps the main app bar layout's root view only; no child views are looked up, and the base class
 * does setup.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/app_bar_main.xml: its root view only.
 */
public class AppBarMainBinding extends BaseBinding {
    public AppBarMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
