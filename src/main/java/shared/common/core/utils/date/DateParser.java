/*
 * Each call builds a fresh SimpleDateFormat, so no formatter is shared between threads; parse and
 * format both go through formatter(), which applies UTC only to the ISO pattern, while a custom
 * pattern uses the device's default time zone and the US locale.
 */
package shared.common.core.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. An empty pattern stands for the server's ISO-8601 format, in UTC.
 */
public class DateParser {
    /**
     * The Z is a quoted literal, so the parser doesn't read it as a zone; UTC comes from
     * setTimeZone instead.
     */
    public static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static SimpleDateFormat formatter(String pattern) {
        // Both null and empty select the ISO pattern.
        boolean iso = pattern == null || pattern.isEmpty();
        SimpleDateFormat format = new SimpleDateFormat(iso ? ISO_8601 : pattern, Locale.US);
        if (iso) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    /**
     * Returns null for a null or unparsable text. ISO text without milliseconds is accepted too.
     */
    public static Date parse(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return formatter(pattern).parse(text);
        } catch (ParseException e) {
            // Only the ISO case retries, with the same layout minus .SSS; a custom pattern that
            // fails gives null at once.
            if (pattern == null || pattern.isEmpty()) {
                try {
                    return formatter("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(text);
                } catch (ParseException ignored) {
                    // falls through to null
                }
            }
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        // A null date gives null; a null or empty pattern formats in ISO, in UTC.
        return date == null ? null : formatter(pattern).format(date);
    }

    public static Date now() {
        return new Date();
    }

    /**
     * Milliseconds of the parsed text, or 0 when it cannot be parsed.
     */
    public static long toMillis(String text, String pattern) {
        Date date = parse(text, pattern);
        // Goes through parse, so the ISO retry without milliseconds applies here too.
        return date == null ? 0 : date.getTime();
    }

    public static int getCurrentYear() {
        // Read through a calendar in the device's default time zone.
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
