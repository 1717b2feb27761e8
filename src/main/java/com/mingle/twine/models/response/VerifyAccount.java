/*
 * Holds one read-only name, null when the answer omits it.
 */
package com.mingle.twine.models.response;

/**
 * The account linked to verify the user: its name.
 */
public class VerifyAccount {
    private String name;

    public String getName() {
        return name;
    }
}
