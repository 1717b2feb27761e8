/*
 * Immutable event-bus message carrying the maintenance notice's title, message and link; all three
 * are set once in the constructor and only read afterwards.
 */
package com.mingle.global.model.eventbus;

/**
 * Posted when the server answers that it is under maintenance.
 */
public class UnderMaintenanceEvent {
    private final String title;
    private final String message;
    private final String url;

    public UnderMaintenanceEvent(String title, String message, String url) {
        this.title = title;
        this.message = message;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
