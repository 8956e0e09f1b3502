/*
 * Formats a millisecond epoch time as text with a SimpleDateFormat pattern in the device's default
 * locale, building a new formatter on each call.
 */
package com.eldatia.jjreaxm.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    public static String conversionTime(long millisecond, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millisecond));
    }
}
