/*
 * Exposes the profile screen's avatar, name and location, its action buttons (hi, kiss, like,
 * remind, block, report) and a bottom sheet container. Every view is looked up once in the
 * constructor from the inflated root and kept in a final field, so the binding is tied to that
 * single view tree.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_redesign_profile.xml: its views that the code uses.
 */
public class ActivityRedesignProfileBinding extends BaseBinding {
    /**
     * Typed as LinearLayout, so the bottomSheet id must name a LinearLayout or a subclass of it.
     */
    public final LinearLayout bottomSheet;
    public final Button btnBlock;
    public final Button btnHi;
    public final Button btnKiss;
    public final Button btnLike;
    public final Button btnRemind;
    public final Button btnReport;
    public final ImageView imgAvatar;
    public final TextView tvLocation;
    public final TextView tvName;

    public ActivityRedesignProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The lookups run in alphabetical order of field name, which has no effect; each call
        // searches under root on its own.
        bottomSheet = root.findViewById(R.id.bottomSheet);
        btnBlock = root.findViewById(R.id.btnBlock);
        btnHi = root.findViewById(R.id.btnHi);
        btnKiss = root.findViewById(R.id.btnKiss);
        btnLike = root.findViewById(R.id.btnLike);
        btnRemind = root.findViewById(R.id.btnRemind);
        btnReport = root.findViewById(R.id.btnReport);
        imgAvatar = root.findViewById(R.id.imgAvatar);
        tvLocation = root.findViewById(R.id.tvLocation);
        tvName = root.findViewById(R.id.tvName);
    }
}
