/*
 * Holds the MotionEvent by reference, not a copy, so read it while handling the event.
 */
package com.mingle.twine.models.eventbus;

import android.view.MotionEvent;

/**
 * A release or cancel of the touch on the hi button.
 */
public class SayHiUpEvent {
    private final MotionEvent motionEvent;

    public SayHiUpEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
