/*
 * Nests a ViewAppBarLayoutBinding for the included toolbar layout inside this screen's binding.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_items_selection.xml: its views that the code uses.
 */
public class ActivityItemsSelectionBinding extends BaseBinding {
    public final ViewAppBarLayoutBinding layoutToolbar;

    public ActivityItemsSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The nested binding gets the same binding component and, as its root, only the view with
        // id layoutToolbar, so it is handed just that subtree.
        layoutToolbar = new ViewAppBarLayoutBinding(bindingComponent, root.findViewById(R.id.layoutToolbar));
    }
}
