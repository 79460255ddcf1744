package sg.gov.dalrolix.core.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for server values: a date is "yyyy-MM-dd", alone or at the start of
 * "yyyy-MM-dd'T'HH:mm:ss"; a remark time is "HH:mm:ss".
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The year ("yyyy") of a server date, or "" when it cannot be read. */
    public static String convertServerDateToSimpleDate3(String date) {
        try {
            return DateFormatter.INSTANCE.format(DateFormatter.INSTANCE.parse(date, "yyyy-MM-dd"), "yyyy");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The moment of a remark: its date plus its time (start of the day when time is empty).
     * Throws IllegalArgumentException when either cannot be read.
     */
    public static Calendar sapDateToCalendar(String date, String time) {
        String clock = time == null || time.isEmpty() ? "00:00:00" : time;
        try {
            Date moment = DateFormatter.INSTANCE.parse(date.substring(0, 10) + " " + clock, "yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(moment);
            return calendar;
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable date " + date + " " + time, e);
        }
    }

    /** The moment of a remark for display, "dd MMM yyyy, hh:mm a"; the raw text when unreadable. */
    public static String translateDate2(String date, String time) {
        try {
            return DateFormatter.INSTANCE.format(sapDateToCalendar(date, time).getTime(), "dd MMM yyyy, hh:mm a");
        } catch (IllegalArgumentException e) {
            return date + " " + time;
        }
    }
}
