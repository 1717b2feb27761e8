/*
 * A serializable holder of one experiment value, verifiedChat, exposed only through its getter.
 */
package com.mingle.twine.models;

import java.io.Serializable;

/**
 * The variants of the server's experiments the user is in.
 */
public class ABTest implements Serializable {
    private String verifiedChat;

    public String getVerifiedChat() {
        return verifiedChat;
    }
}
