/*
 * Exposes the accept and decline buttons and the content text of the GDPR layout, each found once
 * when the binding is built.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_gdpr.xml: its views that the code uses.
 */
public class ActivityGdprBinding extends BaseBinding {
    public final Button btnAccept;
    public final Button btnDecline;
    public final TextView tvContent;

    public ActivityGdprBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each lookup searches the whole view tree under root, so these views may sit at any
        // depth; a missing id yields null.
        btnAccept = root.findViewById(R.id.btnAccept);
        btnDecline = root.findViewById(R.id.btnDecline);
        tvContent = root.findViewById(R.id.tvContent);
    }
}
