/*
 * Exposes the sign-up layout's views: the email, Facebook, Google and language buttons, the email
 * sign-up button, separators and an or-divider, labels, the form container, a loading bar, a
 * profile image and the terms text. The constructor finds all fifteen once under the inflated root
 * and keeps them in final fields.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_sign_up.xml: its views that the code uses.
 */
public class ActivitySignUpBinding extends BaseBinding {
    public final Button btnEmail;
    public final Button btnEmailSignUp;
    public final Button btnFacebook;
    public final Button btnGoogle;
    public final Button btnLanguage;
    public final TextView emailLabel;
    /**
     * The three separators are typed as plain View, so any widget under those ids is accepted
     * without a narrower cast.
     */
    public final View emailSeparator;
    public final View facebookSeparator;
    public final LinearLayout formLayout;
    public final View googleSeparator;
    public final ProgressBar loadingView;
    public final TextView locationText;
    public final TextView orDivider;
    public final ImageView profileImage;
    public final TextView termsText;

    public ActivitySignUpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        btnEmail = root.findViewById(R.id.btnEmail);
        btnEmailSignUp = root.findViewById(R.id.btnEmailSignUp);
        btnFacebook = root.findViewById(R.id.btnFacebook);
        btnGoogle = root.findViewById(R.id.btnGoogle);
        btnLanguage = root.findViewById(R.id.btnLanguage);
        emailLabel = root.findViewById(R.id.emailLabel);
        emailSeparator = root.findViewById(R.id.emailSeparator);
        facebookSeparator = root.findViewById(R.id.facebookSeparator);
        formLayout = root.findViewById(R.id.formLayout);
        googleSeparator = root.findViewById(R.id.googleSeparator);
        // loadingView is a ProgressBar and formLayout a LinearLayout; these ids must name those
        // classes or subclasses, or the assignment fails with ClassCastException.
        loadingView = root.findViewById(R.id.loadingView);
        locationText = root.findViewById(R.id.locationText);
        orDivider = root.findViewById(R.id.orDivider);
        profileImage = root.findViewById(R.id.profileImage);
        termsText = root.findViewById(R.id.termsText);
    }
}
