package com.mingle.twine.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus.
 */
public class EventHub {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
