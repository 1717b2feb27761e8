/*
 * Read-only holder of an album's id, name, photo count and cover address; nothing in this class
 * assigns the fields, so they keep their defaults (null, 0) until something outside fills them.
 */
package com.mingle.twine.utils.facebook.model;

/**
 * A Facebook photo album as the Graph API lists it.
 */
public class Album {
    private String id;
    private String name;
    private int count;
    private String picture;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Address of the album's cover picture.
     */
    public String getPicture() {
        return picture;
    }
}
