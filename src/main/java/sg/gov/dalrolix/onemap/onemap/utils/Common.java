/*
 * Returns the current wall-clock time in milliseconds since the epoch, read through a fresh
 * Calendar instance.
 */
package sg.gov.dalrolix.onemap.onemap.utils;

import java.util.Calendar;

public class Common {

    public static long getTime() {
        return Calendar.getInstance().getTimeInMillis();
    }

}
