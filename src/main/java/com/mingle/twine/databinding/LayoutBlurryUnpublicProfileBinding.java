/*
 * Finds the single action button once, in the constructor, after BaseBinding has received the root
 * view and binding component.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/layout_blurry_unpublic_profile.xml: its views that the code uses.
 */
public class LayoutBlurryUnpublicProfileBinding extends BaseBinding {
    public final Button btnAction;

    public LayoutBlurryUnpublicProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // If the layout lacks this id, btnAction stays null for good, since the final field is
        // assigned only here.
        btnAction = root.findViewById(R.id.btnAction);
    }
}
