/*
 * Holds the message text view of the ice-break item layout, found once by id under the given root;
 * a view of another type there throws ClassCastException at construction.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/layout_ice_break_item.xml: its views that the code uses.
 */
public class LayoutIceBreakItemBinding extends BaseBinding {
    public final TextView tvIceBreakMessage;

    public LayoutIceBreakItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvIceBreakMessage = root.findViewById(R.id.tvIceBreakMessage);
    }
}
