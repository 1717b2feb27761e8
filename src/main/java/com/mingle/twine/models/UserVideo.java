/*
 * Matches UserPhoto field for field for a video: id, address, path, status and folderName, with
 * status and folderName settable. Its address is read only through the static getUrl, to which a
 * caller may pass null.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class UserVideo implements Serializable {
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
     * The video's address, or null for no video.
     */
    public static String getUrl(UserVideo video) {
        return video == null ? null : video.url;
    }
}
