/*
 * Exposes the hi and kiss image views of the say-hi action profile layout, found by id under the
 * given root when built; a view of another class there fails the cast.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/layout_sayhi_action_profile.xml: its views that the code uses.
 */
public class LayoutSayhiActionProfileBinding extends BaseBinding {
    public final ImageView btnHi;
    public final ImageView btnKiss;

    public LayoutSayhiActionProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        btnHi = root.findViewById(R.id.btnHi);
        btnKiss = root.findViewById(R.id.btnKiss);
    }
}
