/*
 * All parsing goes through parseUtc, which reads server strings as UTC and turns null or malformed
 * input into null; each public method then picks its own fallback. Display formatting uses the
 * device's default time zone, while getCurrentTime writes local time in the server format.
 */
package com.app.tgtg.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server's time format, "yyyy-MM-dd HH:mm:ss"; times named *_utc are in UTC.
 */
public final class TimeUtil {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private TimeUtil() {
    }

    /**
     * Now, in local time, as the server's "localtime" parameter.
     */
    public static String getCurrentTime() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat(SERVER_FORMAT, Locale.US).format(new Date());
    }

    /**
     * A UTC server time in milliseconds since the epoch, 0 when it is missing or malformed.
     */
    public static long toMillis(String utc) {
        Date date = parseUtc(utc);
        // Example: "1970-01-01 00:00:10" gives 10000, and null gives 0.
        return date == null ? 0 : date.getTime();
    }

    /**
     * Now on the server's clock: this device's clock less the offset measured at the last list load.
     */
    public static long currentServerTimeMillis(Context context) {
        // Example: a device clock of 10000 ms with a stored offset of 2000 gives 9000.
        return System.currentTimeMillis() - LibFile.getInstance(context).getTimeOffset();
    }

    /**
     * A UTC server time as local "HH:mm"; "00:00" when it is missing or malformed.
     */
    public static String formatUtcTime(String utc) {
        Date date = parseUtc(utc);
        // Formatted in the device's default zone. Example: 12:00 UTC shows as 14:00 on a device at
        // UTC+2.
        return date == null ? "00:00" : new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    /**
     * A UTC server time as a local date in the device's date format; the text as given when it
     * cannot be read.
     */
    public static String formatDate(Context context, String date) {
        Date parsed = parseUtc(date);
        return parsed == null ? date : DateFormat.getDateFormat(context).format(parsed);
    }

    private static Date parseUtc(String utc) {
        if (utc == null) {
            return null;
        }
        // A new formatter each call, since SimpleDateFormat is not thread-safe and setTimeZone
        // changes its state.
        SimpleDateFormat format = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // parse reads from the start of the text and can succeed even when characters trail
            // after a valid time.
            return format.parse(utc);
        } catch (ParseException e) {
            return null;
        }
    }
}
