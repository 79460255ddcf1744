package sg.gov.dalrolix.onemobileapp.views.cosmocalendar.model;

import java.util.Calendar;
import java.util.Date;

import sg.gov.dalrolix.core.leave.model.TimePeriod;

/** A day chosen on the calendar, with the part of the day (type) it is chosen for. */
public class SelectedDate {

    private final Calendar calendar;
    private TimePeriod type;

    public SelectedDate(Calendar calendar) {
        this.calendar = calendar;
    }

    public SelectedDate(Date date) {
        calendar = Calendar.getInstance();
        calendar.setTime(date);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public TimePeriod getType() {
        return type;
    }

    public void setType(TimePeriod type) {
        this.type = type;
    }
}
