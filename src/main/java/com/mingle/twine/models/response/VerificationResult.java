/*
 * Two read-only flags, false when absent; Serializable, so it can be written to a Bundle or
 * stream.
 */
package com.mingle.twine.models.response;

import java.io.Serializable;

public class VerificationResult implements Serializable {
    private boolean verified;
    private boolean submitted;

    public boolean isVerified() {
        return verified;
    }

    public boolean isSubmitted() {
        return submitted;
    }
}
