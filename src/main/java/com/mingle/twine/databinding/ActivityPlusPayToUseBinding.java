/*
 * Exposes the packages container and the people-count and status texts of the pay-to-use layout,
 * resolved once from its root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_plus_pay_to_use.xml: its views that the code uses.
 */
public class ActivityPlusPayToUseBinding extends BaseBinding {
    public final LinearLayout packagesContainer;
    public final TextView tvPeopleCount;
    public final TextView tvStatus;

    public ActivityPlusPayToUseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // packagesContainer is typed as LinearLayout, so its id must name a LinearLayout or a
        // subclass, or this assignment throws ClassCastException.
        packagesContainer = root.findViewById(R.id.packagesContainer);
        tvPeopleCount = root.findViewById(R.id.tvPeopleCount);
        tvStatus = root.findViewById(R.id.tvStatus);
    }
}
