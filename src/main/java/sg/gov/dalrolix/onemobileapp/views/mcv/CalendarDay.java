/*
 * Stores a date as a year, a zero-based month and a day, with no time, and compares, equals and
 * hashes it by those three fields. It converts to a Calendar at local midnight, using
 * Calendar.getInstance().
 */
package sg.gov.dalrolix.onemobileapp.views.mcv;

import java.util.Calendar;
import java.util.Date;

/**
 * One calendar day (year, month, day of month) without a time. Month is zero-based, as in Calendar.
 */
public final class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * A null calendar gives null. The fields are read in the calendar's own time zone.
     */
    public static CalendarDay from(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** A new Calendar at midnight of this day. */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first sets the hour, minute, second and millisecond to zero. Without it, the
        // current time of day would stay in the result.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public Date getDate() {
        return toCalendar().getTime();
    }

    public int getMonth() {
        return month;
    }

    boolean isBefore(CalendarDay other) {
        return compare(other) < 0;
    }

    boolean isAfter(CalendarDay other) {
        return compare(other) > 0;
    }

    /**
     * Orders by year, then month, then day.
     */
    private int compare(CalendarDay other) {
        if (year != other.year) return year < other.year ? -1 : 1;
        if (month != other.month) return month < other.month ? -1 : 1;
        return Integer.compare(day, other.day);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) return false;
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Gives distinct values for distinct real dates, since month is below 12 and day below 32.
        // For example, 29 Feb 2024 (month 1) gives (2024 * 12 + 1) * 32 + 29 = 777277.
        return (year * 12 + month) * 32 + day;
    }

    @Override
    public String toString() {
        // Adds one to show the month as 1..12.
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }
}
