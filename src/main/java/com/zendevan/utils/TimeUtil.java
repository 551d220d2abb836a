package com.zendevan.utils;

import java.util.Calendar;

public class TimeUtil {

    /**
     * Whether two times, in seconds since the epoch, fall on the same local calendar day.
     */
    public static boolean isSameDay(long seconds1, long seconds2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(seconds1 * 1000L);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(seconds2 * 1000L);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
