package com.rallanex.messenger.lite.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateFormatter {

    public static final DateFormatter INSTANCE = new DateFormatter();

    private DateFormatter() {
    }

    /**
     * Formats a millisecond epoch time as month-day and 24-hour time in the US locale, for example
     * "03-07 14:05:09".
     */
    public final String formatTime(long timeMills) {
        Date date = new Date(timeMills);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
        String timeStr = formatter.format(date);
        Intrinsics.checkExpressionValueIsNotNull(timeStr, "format.format(date)");

        return timeStr;
    }
}
