/*
 * Holds one video's id, addresses, location text and owner, all read through getters. Serializing
 * a FeedVideo also serializes its VideoUser, so that type must be Serializable too.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * One video of the video feed: where to play it from, its thumbnail, where it was recorded and
 * its owner.
 */
public class FeedVideo implements Serializable {
    private int id;
    private String videoUrl;
    private String thumbnailUrl;
    private String location;
    private VideoUser user;

    public int getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getLocation() {
        return location;
    }

    public VideoUser getUser() {
        return user;
    }
}
