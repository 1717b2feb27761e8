/*
 * Holds one process-wide list of event lines, capped in size, for the overlay service to read.
 * Both methods lock on the class, so an add and a snapshot never interleave.
 */
package com.mingle.twine.fragments.dialog.tracking;

import com.mingle.twine.models.FlurryEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the latest tracked events, newest first, for the floating debug overlay.
 */
public class TrackingDialogManager {
    private static final int MAX_EVENTS = 20;
    private static final LinkedList<String> events = new LinkedList<>();

    /**
     * Prepends the event name, a space and the params map's text, such as "login {method=email}".
     * The 21st line pushes out the oldest, and flurryEvent must not be null.
     */
    public static synchronized void addEvent(String event, FlurryEvent flurryEvent) {
        events.addFirst(event + " " + flurryEvent.getParams());
        if (events.size() > MAX_EVENTS) {
            events.removeLast();
        }
    }

    /**
     * Returns a copy, so the caller can iterate it while other threads keep adding.
     */
    static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
