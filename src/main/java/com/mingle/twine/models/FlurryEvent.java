/*
 * Builds an event's parameters through chained put calls that turn ints and booleans into text. A
 * repeated key replaces the earlier value.
 */
package com.mingle.twine.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one analytics event, as text.
 */
public class FlurryEvent {
    private final Map<String, String> params = new HashMap<>();

    public FlurryEvent put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * put("count", 3) stores "3", and the boolean overload turns true into "true".
     */
    public FlurryEvent put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public FlurryEvent put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    /**
     * Returns the live map, so changes through it alter this event.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
