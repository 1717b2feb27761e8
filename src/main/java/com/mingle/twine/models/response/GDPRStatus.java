/*
 * Two read-only flags, both false when they are absent from the answer.
 */
package com.mingle.twine.models.response;

public class GDPRStatus {
    private boolean consentRequired;
    private boolean accepted;

    public boolean isConsentRequired() {
        return consentRequired;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
