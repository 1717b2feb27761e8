/*
 * Classifies MIME types by their type prefix, ignoring case; every check returns false for null.
 */
package com.mingle.twine.media;

/**
 * What kind of media a MIME type names, for the gallery's items. A null type is none of them.
 */
public class MediaTypes {

    public static boolean isGif(String mimeType) {
        return "image/gif".equalsIgnoreCase(mimeType);
    }

    /**
     * Also true for GIFs, so check isGif first where GIFs need their own handling.
     */
    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.toLowerCase().startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.toLowerCase().startsWith("video/");
    }
}
