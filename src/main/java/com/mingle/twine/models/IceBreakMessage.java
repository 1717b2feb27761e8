/*
 * An id and message pair with getters only; the id tells apart two messages with the same text.
 */
package com.mingle.twine.models;

/**
 * A prewritten ice-breaker message, as the server sends it.
 */
public class IceBreakMessage {
    private int id;
    private String message;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
