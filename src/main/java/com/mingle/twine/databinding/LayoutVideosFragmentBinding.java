/*
 * Binds the videos fragment layout: buttons, floating image actions, two Lottie views in their
 * frame parents, profile image and texts, a swipe refresh layout, the vertical pager, and an
 * included blurry-profile layout with a binding of its own. All lookups happen once in the
 * constructor, by id under the given root, and inflate creates the layout and its binding
 * together. Each field's type must match the layout's view, since every generic findViewById
 * result is cast on assignment and a mismatch throws ClassCastException.
 */
package com.mingle.twine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.mingle.meetmarket.R;
import com.mingle.twine.views.customviews.VerticalViewPager;

/**
 * Binding of layout/layout_videos_fragment.xml: its views that the code uses.
 */
public class LayoutVideosFragmentBinding extends BaseBinding {
    public final TextView btnReport;
    public final Button btnUpload;
    public final ImageView fabHi;
    public final ImageView fabLike;
    public final ImageView fabMessage;
    public final ImageView fabUpload;
    public final FrameLayout hiAnimationParent;
    public final ImageView imageViewProfile;
    public final ImageView imgVerified;
    public final FrameLayout kissAnimationParent;
    /**
     * A nested binding rather than a view; the included layout's views are reached as fields of
     * this object, not of the outer binding.
     */
    public final LayoutBlurryUnpublicProfileBinding layoutBlurry;
    public final RelativeLayout layoutContent;
    public final LinearLayout layoutEmpty;
    public final LottieAnimationView lottieHi;
    public final LottieAnimationView lottieKiss;
    public final ProgressBar progress;
    public final SwipeRefreshLayout swipeLayout;
    public final TextView textTutorialUpload;
    public final TextView tvLocation;
    public final TextView tvNameAge;
    public final ImageView viewBackground;
    public final VerticalViewPager viewpager;

    public LayoutVideosFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        btnReport = root.findViewById(R.id.btnReport);
        btnUpload = root.findViewById(R.id.btnUpload);
        fabHi = root.findViewById(R.id.fabHi);
        fabLike = root.findViewById(R.id.fabLike);
        fabMessage = root.findViewById(R.id.fabMessage);
        fabUpload = root.findViewById(R.id.fabUpload);
        hiAnimationParent = root.findViewById(R.id.hiAnimationParent);
        imageViewProfile = root.findViewById(R.id.imageViewProfile);
        imgVerified = root.findViewById(R.id.imgVerified);
        kissAnimationParent = root.findViewById(R.id.kissAnimationParent);
        // Builds the nested binding over the included layout's root found under R.id.layoutBlurry,
        // passing along this binding's DataBindingComponent so both share the same component.
        layoutBlurry = new LayoutBlurryUnpublicProfileBinding(bindingComponent, root.findViewById(R.id.layoutBlurry));
        layoutContent = root.findViewById(R.id.layoutContent);
        layoutEmpty = root.findViewById(R.id.layoutEmpty);
        lottieHi = root.findViewById(R.id.lottieHi);
        lottieKiss = root.findViewById(R.id.lottieKiss);
        progress = root.findViewById(R.id.progress);
        swipeLayout = root.findViewById(R.id.swipeLayout);
        textTutorialUpload = root.findViewById(R.id.textTutorialUpload);
        tvLocation = root.findViewById(R.id.tvLocation);
        tvNameAge = root.findViewById(R.id.tvNameAge);
        viewBackground = root.findViewById(R.id.viewBackground);
        viewpager = root.findViewById(R.id.viewpager);
    }

    /**
     * Same contract as DataBindingUtil.inflate for R.layout.layout_videos_fragment: attachToRoot
     * true adds the new view to root, false uses root only for layout params.
     */
    public static LayoutVideosFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_videos_fragment, root, attachToRoot);
    }
}
