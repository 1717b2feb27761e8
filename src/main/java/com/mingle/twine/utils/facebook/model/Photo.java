/*
 * Read-only holder of a photo's id and its two addresses, picture and source; nothing in this
 * class assigns them, so they stay null until filled from outside.
 */
package com.mingle.twine.utils.facebook.model;

/**
 * A photo of a Facebook album.
 */
public class Photo {
    private String id;
    private String picture;
    private String source;

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getSource() {
        return source;
    }
}
