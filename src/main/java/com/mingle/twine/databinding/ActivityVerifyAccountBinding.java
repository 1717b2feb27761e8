/*
 * Exposes the verify-account layout's close, Facebook and Google buttons and the two
 * connected-state images, all resolved once from the inflated root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_verify_account.xml: its views that the code uses.
 */
public class ActivityVerifyAccountBinding extends BaseBinding {
    public final Button buttonClose;
    public final Button buttonFacebook;
    public final Button buttonGoogle;
    public final ImageView imageFacebookConnected;
    public final ImageView imageGoogleConnected;

    public ActivityVerifyAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        buttonClose = root.findViewById(R.id.buttonClose);
        buttonFacebook = root.findViewById(R.id.buttonFacebook);
        buttonGoogle = root.findViewById(R.id.buttonGoogle);
        // Each connected image is a separate field from its button; this binding only holds them
        // and never sets their visibility or content.
        imageFacebookConnected = root.findViewById(R.id.imageFacebookConnected);
        imageGoogleConnected = root.findViewById(R.id.imageGoogleConnected);
    }
}
