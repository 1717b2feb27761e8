/*
 * Immutable pair kept by reference; neither value is checked, so subscribers must allow a null
 * result or a null message.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.response.VerificationResult;

/**
 * The server reviewed the user's verification photo: the result and the text to show with it.
 */
public class VerificationPhotoEvent {
    private final VerificationResult result;
    private final String message;

    public VerificationPhotoEvent(VerificationResult result, String message) {
        this.result = result;
        this.message = message;
    }

    public VerificationResult getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
