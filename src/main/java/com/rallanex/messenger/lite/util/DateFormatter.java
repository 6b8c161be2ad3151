/*
 * Formats epoch milliseconds as month-day and time, for example "03-07 14:05:09"; a new
 * SimpleDateFormat is created per call.
 */
package com.rallanex.messenger.lite.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    public static final DateFormatter INSTANCE = new DateFormatter();

    private DateFormatter() {
    }

    public final String formatTime(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
        return formatter.format(date);
    }
}
