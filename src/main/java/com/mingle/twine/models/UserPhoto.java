/*
 * Holds a photo's id, address, local path, status and folder name; status and folderName can be
 * set. The address has no instance getter and is read only through the static getUrl, which also
 * accepts a null photo.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class UserPhoto implements Serializable {
    private int id;
    private String url;
    private String path;
    private String status;
    private String folderName;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * The photo's address, or null for no photo.
     */
    public static String getUrl(UserPhoto photo) {
        return photo == null ? null : photo.url;
    }
}
