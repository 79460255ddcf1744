package sg.gov.dalrolix.onemobileapp.views.mcv.formatter;

import java.util.Calendar;

/**
 * Week-day labels taken from an array ordered Sunday first, as Calendar.SUNDAY..SATURDAY.
 */
public class WeekDayFormatter {
    private final CharSequence[] labels;

    public WeekDayFormatter(CharSequence[] labels) {
        if (labels == null || labels.length != 7) {
            throw new IllegalArgumentException("Seven week-day labels are needed");
        }
        this.labels = labels;
    }

    /** dayOfWeek is a Calendar constant, Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    public CharSequence format(int dayOfWeek) {
        return labels[dayOfWeek - Calendar.SUNDAY];
    }
}
