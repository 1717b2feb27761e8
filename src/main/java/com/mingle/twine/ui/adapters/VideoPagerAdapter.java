/*
 * Keeps its own copy of the feed's videos and builds one page fragment per position from it;
 * setVideos replaces the whole copy and tells the pager to refresh.
 */
package com.mingle.twine.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mingle.twine.charms.VideoPageFragment;
import com.mingle.twine.models.FeedVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The video feed's pages, one VideoPageFragment per video.
 */
public class VideoPagerAdapter extends FragmentStatePagerAdapter {
    private final List<FeedVideo> videos = new ArrayList<>();

    public VideoPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the page on screen reaches the resumed state, and the others
        // stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setVideos(List<FeedVideo> videos) {
        this.videos.clear();
        if (videos != null) {
            this.videos.addAll(videos);
        }
        notifyDataSetChanged();
    }

    public FeedVideo getVideoAt(int position) {
        // Out-of-range positions, including every position of an empty list, give null rather than
        // throwing.
        return position >= 0 && position < videos.size() ? videos.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        // The feed asks for its current page even while it has no videos (reloadCurrentPage).
        return VideoPageFragment.newInstance(getVideoAt(position));
    }

    @Override
    public int getCount() {
        return videos.size();
    }
}
