/*
 * Binds the video feed item layout: its thumbnail, progress bar and video view are found by id
 * under the root at construction, and inflate builds the layout and its binding in one call.
 */
package com.mingle.twine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/layout_video_feed.xml: its views that the code uses.
 */
public class LayoutVideoFeedBinding extends BaseBinding {
    public final ImageView imgThumbnail;
    public final ProgressBar progress;
    public final VideoView videoView;

    public LayoutVideoFeedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        imgThumbnail = root.findViewById(R.id.imgThumbnail);
        progress = root.findViewById(R.id.progress);
        videoView = root.findViewById(R.id.videoView);
    }

    /**
     * Delegates to DataBindingUtil for R.layout.layout_video_feed; with attachToRoot true the new
     * view is added to root, otherwise root only supplies layout params.
     */
    public static LayoutVideoFeedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_video_feed, root, attachToRoot);
    }
}
