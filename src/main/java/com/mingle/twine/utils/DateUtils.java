/*
 * Wraps the shared DateParser for server times and derives a day count back from now.
 */
package com.mingle.twine.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import shared.common.core.utils.date.DateParser;

/**
 * Server time stamps (ISO-8601, UTC) to dates and ages.
 */
public class DateUtils {

    public static Date parseDate(String serverTime) {
        return DateParser.parse(serverTime, "");
    }

    /**
     * Whole days from the given server time to now; 0 when it is missing or unreadable.
     */
    public static int getDaysSince(String serverTime) {
        Date date = parseDate(serverTime);
        if (date == null) {
            return 0;
        }
        // The count is truncated toward zero: 47 hours ago gives 1, and a time in the future gives
        // zero or a negative count.
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
    }
}
