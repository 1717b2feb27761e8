/*
 * Pairs a value with its display text. With no constructor or setters, both strings read as null
 * until filled.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * One option of a settings list: the value sent to the server and the text shown.
 */
public class AvailableItem implements Serializable {
    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
