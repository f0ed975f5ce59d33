package com.jaltevel.irapi.http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads the IR server's time stamps ("yyyy-MM-dd HH:mm:ss"); null or an unreadable value gives 0.
 */
public class TimeUtils {

    public static long parseTimeMillis(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
