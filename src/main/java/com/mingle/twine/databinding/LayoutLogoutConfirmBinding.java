/*
 * Exposes the cancel and logout buttons of the logout confirmation layout, each found by id under
 * the given root at construction; an id absent from the layout leaves its field null.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/layout_logout_confirm.xml: its views that the code uses.
 */
public class LayoutLogoutConfirmBinding extends BaseBinding {
    public final Button btnCancel;
    public final Button btnLogout;

    public LayoutLogoutConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        btnCancel = root.findViewById(R.id.btnCancel);
        btnLogout = root.findViewById(R.id.btnLogout);
    }
}
