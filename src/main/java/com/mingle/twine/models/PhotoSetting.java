/*
 * Width and height limits fixed at construction. Being Serializable, it can travel in Intent
 * extras or Bundles.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * The largest size, in pixels, a photo is uploaded at.
 */
public class PhotoSetting implements Serializable {
    private int maxWidth;
    private int maxHeight;

    public PhotoSetting(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
