/*
 * getVideos never yields null; a missing list becomes a new empty list on each call and is not
 * stored back.
 */
package com.mingle.twine.models.response;

import com.mingle.twine.models.FeedVideo;

import java.util.ArrayList;

/**
 * A page of the video feed.
 */
public class VideoFeedResponse {
    private ArrayList<FeedVideo> videos;

    public ArrayList<FeedVideo> getVideos() {
        return videos == null ? new ArrayList<>() : videos;
    }
}
