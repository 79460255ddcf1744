package sg.gov.dalrolix.onemobileapp.views.mcv;

/**
 * What one page of the calendar shows: a whole month or one week.
 */
public enum CalendarMode {
    MONTHS,
    WEEKS
}
