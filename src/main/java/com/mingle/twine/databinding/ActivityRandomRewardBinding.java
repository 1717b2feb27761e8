/*
 * Holds the claim button and message text of the random reward layout, looked up once from the
 * inflated root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_random_reward.xml: its views that the code uses.
 */
public class ActivityRandomRewardBinding extends BaseBinding {
    public final Button btnClaim;
    public final TextView tvMessage;

    public ActivityRandomRewardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A layout without either id leaves that final field null for the binding's whole life.
        btnClaim = root.findViewById(R.id.btnClaim);
        tvMessage = root.findViewById(R.id.tvMessage);
    }
}
