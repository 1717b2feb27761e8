/*
 * Captures the device id and the language once, at construction, so every request carries the
 * values current when it was built. getFormFields then reflects over the whole class chain of the
 * request to build its map.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.mingle.twine.utils.ContextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields every request carries. Sent as a JSON body (subclasses add their fields) or as a
 * form map: getFormFields builds a new map of all non-null fields, named in snake_case as Gson
 * names them, so a caller's additions never reach another request.
 */
public class Base {
    private String appName = "meetmarket";
    private String deviceType = "android_phone";
    private String deviceId;
    private String languagePreference;

    public Base(Context context) {
        deviceId = ContextUtils.getDeviceIdentifier(context);
        languagePreference = ContextUtils.getLanguage(context);
    }

    public Map<String, Object> getFormFields() {
        Map<String, Object> fields = new HashMap<>();
        // Starts at the runtime class and climbs to Object, so a Register yields its own fields
        // plus the four Base fields. Subclass fields are visited first, so a Base field with the
        // same name would overwrite an entry in the map.
        for (Class<?> type = getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static constants, transient fields and synthetic fields are not request data.
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // Nulls are skipped, but primitives never are: a TwineLocation always sends
                    // latitude 0.0, while an unset Register age (an Integer) is left out.
                    if (value != null) {
                        // For example, languagePreference becomes language_preference.
                        fields.put(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(field), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }
}
