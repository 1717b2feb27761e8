/*
 * Turns a ManualLocation into JSON with a default Gson; a null location gives null, not the text
 * "null".
 */
package com.mingle.twine.utils;

import com.google.gson.Gson;
import com.mingle.twine.models.ManualLocation;

/**
 * Turns a picked location into the text kept in preferences.
 */
public class LocationSerializer {
    private static final Gson GSON = new Gson();

    public static String serialize(ManualLocation location) {
        return location == null ? null : GSON.toJson(location);
    }
}
