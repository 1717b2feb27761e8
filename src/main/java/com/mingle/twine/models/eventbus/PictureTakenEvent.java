/*
 * Each constructor sets one field and leaves the other null, so a non-null argument gives exactly
 * one non-null value.
 */
package com.mingle.twine.models.eventbus;

import android.net.Uri;

/**
 * Carries either the address a picture was written to or the error that stopped it.
 */
public class PictureTakenEvent {
    private Uri output;
    private Throwable error;

    public PictureTakenEvent(Uri output) {
        this.output = output;
    }

    public PictureTakenEvent(Throwable error) {
        this.error = error;
    }
}
