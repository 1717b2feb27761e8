/*
 * Adds location and fileName to Base's fields through setters; both are null, and so left out of
 * getFormFields, until set.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

/**
 * Creates a photo or video record for a file that is uploaded afterwards.
 */
public class Media extends Base {
    private String location;
    private String fileName;

    public Media(Context context) {
        super(context);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
