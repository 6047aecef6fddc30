// Stand-in for the B4A runtime's DateTime keyword: written from this app's callers. Ticks are epoch milliseconds.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";
    /**
     * The time format is fixed here, whereas B4A's DateTime.TimeFormat can be set, like
     * DateFormat.
     */
    private static final String timeFormat = "HH:mm:ss";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat).format(new java.util.Date(ticks));
    }

    public static String Time(long ticks) {
        return new SimpleDateFormat(timeFormat).format(new java.util.Date(ticks));
    }

    /** Parses text with the current date format. */
    public static long DateParse(String text) {
        try {
            return new SimpleDateFormat(dateFormat).parse(text).getTime();
        } catch (ParseException e) {
            throw new RuntimeException("Unparseable date: \"" + text + "\" (format " + dateFormat + ")", e);
        }
    }
}
