/*
 * Exposes the feedback, pick-photo, rate and support buttons and the AndroidX toolbar of the
 * review layout, each resolved once from the inflated root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_review_us.xml: its views that the code uses.
 */
public class ActivityReviewUsBinding extends BaseBinding {
    public final Button btnFeedback;
    public final Button btnPickPhoto;
    public final Button btnRate;
    public final Button btnSupport;
    public final Toolbar toolbar;

    public ActivityReviewUsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // An absent id leaves its field null, and the toolbar id must name the AndroidX Toolbar
        // class or the cast throws.
        btnFeedback = root.findViewById(R.id.btnFeedback);
        btnPickPhoto = root.findViewById(R.id.btnPickPhoto);
        btnRate = root.findViewById(R.id.btnRate);
        btnSupport = root.findViewById(R.id.btnSupport);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
