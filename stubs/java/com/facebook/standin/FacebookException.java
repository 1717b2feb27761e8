package com.facebook.standin;

/**
 * Stand-in for the Facebook SDK's FacebookException (see AccessToken).
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
