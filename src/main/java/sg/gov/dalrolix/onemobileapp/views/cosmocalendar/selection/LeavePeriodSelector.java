package sg.gov.dalrolix.onemobileapp.views.cosmocalendar.selection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sg.gov.dalrolix.core.leave.model.TimePeriod;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.views.cosmocalendar.model.SelectedDate;

/**
 * The leave days chosen on the calendar, each with its period (full day, AM, PM, time off), at
 * most one entry a day, kept in date order. A tap takes a free day for the current period; a
 * tap on a day already taken for that period frees it, for another period changes it.
 */
public class LeavePeriodSelector {

    private final List<SelectedDate> selectedDates = new ArrayList<>();
    private TimePeriod period = TimePeriod.FULLDAY;

    public List<SelectedDate> getSelectedDates() {
        return selectedDates;
    }

    public TimePeriod getPeriod() {
        return period;
    }

    public void setPeriod(TimePeriod period) {
        this.period = period;
    }

    public void clear() {
        selectedDates.clear();
    }

    public void addDate(SelectedDate date, TimePeriod period) {
        date.setType(period);
        select(date);
    }

    public void selectDates(List<SelectedDate> dates) {
        for (SelectedDate date : dates) {
            select(date);
        }
    }

    /** The entry of the day, or null when the day is free. */
    public SelectedDate getSelectedDate(Calendar day) {
        for (SelectedDate date : selectedDates) {
            if (AppUtils.isSameDay(date.getCalendar(), day)) {
                return date;
            }
        }
        return null;
    }

    /** A tap on the day. */
    public void toggleDay(Calendar day) {
        SelectedDate selected = getSelectedDate(day);
        if (selected != null && selected.getType() == period) {
            selectedDates.remove(selected);
        } else {
            addDate(new SelectedDate((Calendar) day.clone()), period);
        }
    }

    /** Puts the date in its place, in place of any entry of the same day. */
    private void select(SelectedDate date) {
        SelectedDate sameDay = getSelectedDate(date.getCalendar());
        if (sameDay != null) {
            selectedDates.remove(sameDay);
        }
        int index = 0;
        while (index < selectedDates.size()
                && selectedDates.get(index).getCalendar().before(date.getCalendar())) {
            index++;
        }
        selectedDates.add(index, date);
    }
}
