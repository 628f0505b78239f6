/*
 * Turns a millisecond timestamp, the current time or a Date into second-precision text in the
 * default time zone.
 */
package cn.jalnezo.wol.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String longTimeStamp2DateString(Long timeStamp) {
        // A null timeStamp throws NullPointerException when it is unboxed for the Date
        // constructor.
        return date2String(new Date(timeStamp));
    }

    public static String getTimeDateString() {
        return date2String(new Date());
    }

    public static String date2String(Date date) {
        // Creating a new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe, between threads.
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
    }
}
