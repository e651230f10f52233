package android.support.v7.widget.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the settings store them, e.g. "2024-05-31" for the pattern "yyyy-MM-dd".
 */
public class DateUtils {

    public static DateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String formatToday(DateFormat format) {
        return format.format(new Date());
    }
}
