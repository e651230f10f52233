/*
 * Parses text with a new US-locale SimpleDateFormat on each call, throwing ParseException when the
 * start of the text does not match the pattern.
 */
package android.support.v7.widget.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers.
 */
public class DateUtil {

    public static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }
}
