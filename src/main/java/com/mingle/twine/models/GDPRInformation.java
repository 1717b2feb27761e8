/*
 * A single content string, read through a getter and with no setter.
 */
package com.mingle.twine.models;

/**
 * The consent text the user is asked to accept.
 */
public class GDPRInformation {
    private String content;

    public String getContent() {
        return content;
    }
}
