/*
 * Holds the take-photo button and message text of the verify-photo layout, each found once from
 * its root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_verify_photo.xml: its views that the code uses.
 */
public class ActivityVerifyPhotoBinding extends BaseBinding {
    public final Button btnTakePhoto;
    public final TextView tvMessage;

    public ActivityVerifyPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // btnTakePhoto must be a Button or subclass in the layout, otherwise the implicit cast at
        // construction throws.
        btnTakePhoto = root.findViewById(R.id.btnTakePhoto);
        tvMessage = root.findViewById(R.id.tvMessage);
    }
}
