/*
 * Holds the Lottie animation view and the logo image of the splash layout, looked up once from the
 * root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_splash_screen.xml: its views that the code uses.
 */
public class ActivitySplashScreenBinding extends BaseBinding {
    public final LottieAnimationView animationView;
    public final ImageView imageLogo;

    public ActivitySplashScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // animationView must be a LottieAnimationView in the layout; any other class there fails
        // the implicit cast at construction.
        animationView = root.findViewById(R.id.animationView);
        imageLogo = root.findViewById(R.id.imageLogo);
    }
}
