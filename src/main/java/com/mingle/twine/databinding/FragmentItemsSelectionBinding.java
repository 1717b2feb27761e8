/*
 * Finds the items list view once, in the constructor, after BaseBinding has received the root view
 * and binding component.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/fragment_items_selection.xml: its views that the code uses.
 */
public class FragmentItemsSelectionBinding extends BaseBinding {
    public final ListView lvItems;

    public FragmentItemsSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A layout without this id leaves lvItems null for good, since the final field is assigned
        // only here.
        lvItems = root.findViewById(R.id.lvItems);
    }
}
