/*
 * Builds formats in the device's default locale, unlike DateUtil's fixed US locale, and formats
 * the current time with a format the caller supplies.
 */
package android.support.v7.widget.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public final class DateUtils {

    public static DateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Today's date in the given format.
     */
    public static String formatToday(DateFormat format) {
        return format.format(new Date());
    }
}
