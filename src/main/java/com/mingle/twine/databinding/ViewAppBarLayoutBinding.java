/*
 * Exposes the toolbar and title text of the app bar layout, both found by id under the root at
 * construction; the toolbar field is the AndroidX appcompat class, so the layout must use that
 * class.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/view_app_bar_layout.xml: its views that the code uses.
 */
public class ViewAppBarLayoutBinding extends BaseBinding {
    public final Toolbar toolbar;
    public final TextView tvTitle;

    public ViewAppBarLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        tvTitle = root.findViewById(R.id.tvTitle);
    }
}
