/*
 * Each page keeps its own binding and FeedVideo, read back from the arguments when the view is
 * created. createView wires the player callbacks and calls reload, which shows the thumbnail. The
 * pager must then call onSelected to start playback; the prepared callback then hides the
 * thumbnail and spinner and loops the video. Both reload and onSelected return early until the
 * view exists and a video was found, so calls made before createView do nothing.
 */
package com.mingle.twine.charms;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mingle.twine.databinding.LayoutVideoFeedBinding;
import com.mingle.twine.models.FeedVideo;

/**
 * One page of the video feed: the video's thumbnail until the page is selected, then the video
 * playing in a loop. A long press asks the feed for the report options; a video that cannot play
 * is reported to the feed as a fetch error.
 */
public class VideoPageFragment extends BaseFragment {
    private static final String ARG_VIDEO = "video";

    private LayoutVideoFeedBinding binding;
    private FeedVideo video;

    public static VideoPageFragment newInstance(FeedVideo video) {
        VideoPageFragment fragment = new VideoPageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_VIDEO, video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here rather than in the factory, so video stays null when there are no arguments
        // and every later method returns early.
        video = getArguments() != null ? (FeedVideo) getArguments().getSerializable(ARG_VIDEO) : null;
        binding = LayoutVideoFeedBinding.inflate(inflater, container, false);
        binding.getRoot().setOnLongClickListener(v -> {
            // Only a parent fragment that implements FeedCallback hears the long press; hosted
            // anywhere else the press is consumed and does nothing.
            if (getParentFragment() instanceof UserActions.FeedCallback) {
                ((UserActions.FeedCallback) getParentFragment()).showReportOptions();
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
        binding.videoView.setOnPreparedListener(player -> {
            // Looping is set on the prepared player, so it holds again each time onSelected sets a
            // new URI and the video is prepared anew.
            player.setLooping(true);
            binding.progress.setVisibility(View.GONE);
            binding.imgThumbnail.setVisibility(View.GONE);
        });
        binding.videoView.setOnErrorListener((player, what, extra) -> {
            binding.progress.setVisibility(View.GONE);
            if (getParentFragment() instanceof UserActions.FeedCallback) {
                ((UserActions.FeedCallback) getParentFragment()).showFetchError(false);
            }
            // Returning true marks the error as handled, so VideoView does not show its own error
            // dialog.
            return true;
        });
        reload();
        return binding.getRoot();
    }

    /**
     * Shows the page from its start again: the thumbnail, with the video stopped.
     */
    public void reload() {
        if (binding == null || video == null) {
            return;
        }
        // Stops playback left from an earlier selection before the thumbnail covers the view
        // again.
        binding.videoView.stopPlayback();
        binding.imgThumbnail.setVisibility(View.VISIBLE);
        binding.progress.setVisibility(View.GONE);
        Glide.with(this).load(video.getThumbnailUrl()).into(binding.imgThumbnail);
    }

    /**
     * The page became the pager's current one: its video starts.
     */
    public void onSelected() {
        if (binding == null || video == null || video.getVideoUrl() == null) {
            return;
        }
        // The spinner stays until the prepared or the error callback hides it.
        binding.progress.setVisibility(View.VISIBLE);
        binding.videoView.setVideoURI(Uri.parse(video.getVideoUrl()));
        binding.videoView.start();
    }
}
