/*
 * Finds the first http or https link in a text that ends in a video extension, optionally followed
 * by a query, ignoring case.
 */
package com.mingle.twine.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MimeUtils {
    /**
     * \S+ allows no whitespace, so a link ends at the first space, and the extension must come
     * directly before that end or before a ? query.
     */
    private static final Pattern VIDEO_URL = Pattern.compile(
            "https?://\\S+\\.(mp4|3gp|webm|mkv|mov)(\\?\\S*)?", Pattern.CASE_INSENSITIVE);

    /**
     * The first video address in a message's text, or null when there is none.
     */
    public static String findVideoUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = VIDEO_URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
