/*
 * Read-only; code and message stay null when the error body lacks those keys.
 */
package com.mingle.twine.models.response;

/**
 * The server's error body: {"code": "...", "message": "..."}.
 */
public class BaseError {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
