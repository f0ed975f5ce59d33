/*
 * Turns a week string of '0' and '1' characters into display text, using short day names in the
 * default locale.
 */
package com.jaltevel.smarthome.scenes;

import android.content.Context;

import com.jaltevel.hankhome.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class WeekdayFormatter {
    public static String weekdaysText(Context context, String week) {
        String result = "";
        String[] weeks = weekdayNames();
        int days = 0;
        // Character i maps to weekdayNames()[i + 1]; for example "0100010" picks the names at
        // indices 2 and 6, and the trailing comma is cut off.
        for (int i = 0; i < week.length(); i++) {
            if (week.charAt(i) == '1') {
                result = result + weeks[i + 1] + ", ";
                days++;
            }
        }

        // No set day gives the no-repeat text and exactly seven set days the every-day text.
        if (days == 0) {
            return context.getString(R.string.norepeat);
        } else if (days == 7) {
            return context.getString(R.string.everyday);
        } else {
            return result.substring(0, result.lastIndexOf(','));
        }
    }

    // short day names in the default locale, indexed 1..7 starting on Sunday
    public static String[] weekdayNames() {
        String[] weeks = new String[8];
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE");
        // Each name is formatted from this fixed base day plus (i - 1) days of 86400000 ms, so the
        // seven steps cover one of each weekday.
        long base = new GregorianCalendar(2014, 6, 20).getTimeInMillis();
        for (int i = 1; i <= 7; i++) {
            weeks[i] = dateFormat.format(new Date(((long) (i - 1)) * 86400000 + base));
        }
        return weeks;
    }
}
