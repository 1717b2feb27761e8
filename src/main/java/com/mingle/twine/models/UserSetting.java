/*
 * Holds one verified flag, read-only through isVerified.
 */
package com.mingle.twine.models;

import java.io.Serializable;

public class UserSetting implements Serializable {
    private boolean verified;

    public boolean isVerified() {
        return verified;
    }
}
