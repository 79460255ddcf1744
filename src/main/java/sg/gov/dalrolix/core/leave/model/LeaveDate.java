/*
 * Represents a leave span from a start date to an end date, with a TimePeriod of full day, AM, PM
 * or TM. Both constructors clone the given dates, so later edits to the caller's Date objects do
 * not move the span. The string constructor maps text codes to a TimePeriod, and isDateInclude
 * tests a date against the whole days of the span.
 */
package sg.gov.dalrolix.core.leave.model;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LeaveDate {
    public String message;
    public Date startDate;
    public Date endDate;
    public TimePeriod timePeriod;

    public LeaveDate(Date startDate, Date endDate, String periodCode) {
        this.startDate = (Date) startDate.clone();
        this.endDate = (Date) endDate.clone();
        // Lowercasing with Locale.US makes the codes case-insensitive whatever the device locale;
        // a null code throws here.
        String lowerCode = periodCode.toLowerCase(Locale.US);
        char periodIndex;
        // Switches on the string's hash and then confirms with equals. fd and f give FULLDAY, am
        // and a give AM, pm and p give PM, tm gives TM, and any other text sets the no-match
        // value.
        switch (lowerCode.hashCode()) {
            case 97:
                if (lowerCode.equals("a")) {
                    periodIndex = 3;
                    break;
                }
                periodIndex = 65535;
                break;
            case 102:
                if (lowerCode.equals("f")) {
                    periodIndex = 1;
                    break;
                }
                periodIndex = 65535;
                break;
            case 112:
                if (lowerCode.equals("p")) {
                    periodIndex = 5;
                    break;
                }
                periodIndex = 65535;
                break;
            case 3116:
                if (lowerCode.equals("am")) {
                    periodIndex = 2;
                    break;
                }
                periodIndex = 65535;
                break;
            case 3262:
                if (lowerCode.equals("fd")) {
                    periodIndex = 0;
                    break;
                }
                periodIndex = 65535;
                break;
            case 3581:
                if (lowerCode.equals("pm")) {
                    periodIndex = 4;
                    break;
                }
                periodIndex = 65535;
                break;
            case 3705:
                if (lowerCode.equals("tm")) {
                    periodIndex = 6;
                    break;
                }
                periodIndex = 65535;
                break;
            default:
                periodIndex = 65535;
                break;
        }
        if (periodIndex == 2 || periodIndex == 3) {
            this.timePeriod = TimePeriod.AM;
        } else if (periodIndex == 4 || periodIndex == 5) {
            this.timePeriod = TimePeriod.PM;
        } else if (periodIndex != 6) {
            this.timePeriod = TimePeriod.FULLDAY;
        } else {
            this.timePeriod = TimePeriod.TM;
        }
    }

    public LeaveDate(Date startDate, Date endDate, TimePeriod timePeriod) {
        this.startDate = (Date) startDate.clone();
        this.endDate = (Date) endDate.clone();
        this.timePeriod = timePeriod;
    }

    public static LeaveDate clone(LeaveDate leaveDate) {
        return new LeaveDate(leaveDate.startDate, leaveDate.endDate, leaveDate.timePeriod);
    }

    /**
     * Start and end both take the calendar's instant, which gives a one-day span.
     */
    public static LeaveDate fromCalendar(Calendar calendar, TimePeriod period) {
        Date time = calendar.getTime();
        return new LeaveDate(time, time, period);
    }

    /**
     * Uses 0 to 3 for FULLDAY, AM, PM and TM; these numbers are unrelated to the constructor's
     * internal codes, and any other value returns null.
     */
    public static TimePeriod getTimePeriod(int i) {
        if (i == 0) {
            return TimePeriod.FULLDAY;
        }
        if (i == 1) {
            return TimePeriod.AM;
        }
        if (i == 2) {
            return TimePeriod.PM;
        }
        if (i != 3) {
            return null;
        }
        return TimePeriod.TM;
    }

    // True when the date falls between the start of the first day and the end of the last day.
    public boolean isDateInclude(Date date) {
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar rangeStart = Calendar.getInstance();
        rangeStart.setTime(this.startDate);
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so these calls
        // move the start to midnight of the first day.
        rangeStart.set(11, 0);
        rangeStart.set(12, 0);
        rangeStart.set(13, 0);
        rangeStart.set(14, 0);
        Calendar rangeEnd = Calendar.getInstance();
        rangeEnd.setTime(this.endDate);
        // Moves the end to 23:59:59.999, so a target at 18:00 on the last day still counts.
        rangeEnd.set(11, 23);
        rangeEnd.set(12, 59);
        rangeEnd.set(13, 59);
        rangeEnd.set(14, 999);
        if (!target.before(rangeStart) && !target.after(rangeEnd)) {
            return true;
        }
        return false;
    }
}
