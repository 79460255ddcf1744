/*
 * Stand-in for the date-and-time picker dialog of the singledateandtimepicker library (served only
 * from JitPack, not here), with only the members the app calls. display() asks for the date and then
 * the time with the platform's pickers, starting from the default date, and hands the chosen moment
 * to the listener; the display and style options are kept but the platform pickers show all fields.
 */
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks for the date in one platform dialog and then the time in a second, 12-hour one, where the
 * library shows date and time wheels together in one dialog; the minute is floored to a multiple
 * of minutesStep (47 with a step of 15 gives 45; a step below one counts as one), and seconds and
 * milliseconds are set to zero.
 */
public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    private final Builder builder;
    private Dialog shown;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
    }

    public void display() {
        final Calendar calendar = Calendar.getInstance();
        if (builder.defaultDate != null) {
            calendar.setTime(builder.defaultDate);
        }
        shown = new DatePickerDialog(builder.context, (view, year, month, day) -> {
            calendar.set(year, month, day);
            shown = new TimePickerDialog(builder.context, (timeView, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute - minute % Math.max(1, builder.minutesStep));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (builder.listener != null) {
                    builder.listener.onDateSelected(calendar.getTime());
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            shown.show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        shown.show();
    }

    public void dismiss() {
        if (shown != null) {
            shown.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private Date defaultDate;
        private int minutesStep = 1;
        private Listener listener;
        private boolean bottomSheet;
        private boolean curved;
        private boolean displayHours = true;
        private boolean displayMinutes = true;
        private Integer mainColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder bottomSheet() {
            bottomSheet = true;
            return this;
        }

        public Builder curved() {
            curved = true;
            return this;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = minutesStep;
            return this;
        }

        public Builder displayHours(boolean displayHours) {
            this.displayHours = displayHours;
            return this;
        }

        public Builder displayMinutes(boolean displayMinutes) {
            this.displayMinutes = displayMinutes;
            return this;
        }

        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        public Builder mainColor(int mainColor) {
            this.mainColor = mainColor;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public SingleDateAndTimePickerDialog build() {
            return new SingleDateAndTimePickerDialog(this);
        }
    }
}
