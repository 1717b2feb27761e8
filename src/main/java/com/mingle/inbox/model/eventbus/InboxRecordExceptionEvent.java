/*
 * Mutable holder for one Exception: the field stays null until setException is called, and
 * getException returns exactly what was last stored.
 */
package com.mingle.inbox.model.eventbus;

/**
 * Carries an exception the inbox wants reported.
 */
public class InboxRecordExceptionEvent {
    private Exception exception;

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
