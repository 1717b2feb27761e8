/*
 * Holds one video owner's profile as read from feed data. There are no setters and no constructor,
 * so the values come from deserialization. Any field missing from the data stays 0, false or null.
 * It is Serializable, so it can be written whole to a Bundle or stream.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * The owner of a video in the video feed, as the feed sends it.
 */
public class VideoUser implements Serializable {
    private int id;
    private int inboxUserId;
    private String name;
    /**
     * Age and birth year are kept separately, exactly as received; nothing here derives one from
     * the other.
     */
    private int age;
    private int birthYear;
    private boolean verified;
    private String photoUrl;
    private String thumbnailUrl;

    public int getId() {
        return id;
    }

    public int getInboxUserId() {
        return inboxUserId;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
