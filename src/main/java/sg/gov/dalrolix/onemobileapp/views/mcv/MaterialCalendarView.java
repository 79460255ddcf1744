/*
 * Draws one page of days, either a month or a week, starting from currentDate, which always holds
 * the first day of the page. render throws away and rebuilds the title, the week-day labels and
 * every day cell. Each setter, and each builder method on the State, calls it, so changes show at
 * once. A tap sets selectedDate, redraws the page and tells the date listener. A horizontal fling
 * or goToNext/goToPrevious moves currentDate by one page and tells the month listener. pageStart
 * keeps currentDate aligned whenever the mode, the first day of the week or the page changes.
 */
package sg.gov.dalrolix.onemobileapp.views.mcv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sg.gov.dalrolix.onemobileapp.views.mcv.formatter.WeekDayFormatter;

/**
 * Month or week calendar: an optional title bar, a row of week-day labels and one row of day cells
 * per week of the shown page. A tap on a day selects it; a horizontal swipe (while paging is
 * enabled) shows the next or previous page. Days in taskDays carry a dot under the number.
 */
public class MaterialCalendarView extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
    }

    /** Settings of the widget; edit() changes them at once. */
    public class State {
        /**
         * Each call returns a fresh builder. Nothing needs committing, because every setter writes
         * the view's fields and redraws at once.
         */
        public CalendarSettingsBuilder edit() {
            return new CalendarSettingsBuilder();
        }
    }

    public class CalendarSettingsBuilder {
        public CalendarSettingsBuilder setCalendarMode(CalendarMode mode) {
            calendarMode = mode;
            // The mode must be set before pageStart runs, because pageStart reads it. Switching to
            // WEEKS therefore shows the week of the selected day, or, with nothing selected, the
            // week holding the current page's first day.
            CalendarDay anchor = selectedDate != null ? selectedDate : currentDate;
            currentDate = pageStart(anchor.toCalendar());
            render();
            return this;
        }

        /**
         * The first and last day of the shown page when restricted is true; otherwise no limits
         * (both null).
         */
        public CalendarDay[] computeDateRange(boolean restricted) {
            if (!restricted) {
                return new CalendarDay[]{null, null};
            }
            // Starts from the page start. For a month, it moves to the last day, such as the 29th
            // in February 2024. For a week, it moves six days on, so a week starting Sunday 3
            // March ends Saturday 9 March.
            Calendar end = currentDate.toCalendar();
            if (calendarMode == CalendarMode.MONTHS) {
                end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                end.add(Calendar.DAY_OF_MONTH, 6);
            }
            return new CalendarDay[]{currentDate, CalendarDay.from(end)};
        }

        /** Days before range[0] or after range[1] cannot be selected; a null end is open. */
        public CalendarSettingsBuilder setDateRange(CalendarDay[] range) {
            // A null range removes both limits. A non-null range is read at index 0 and index 1,
            // and a null element leaves that end open.
            minDate = range == null ? null : range[0];
            maxDate = range == null ? null : range[1];
            render();
            return this;
        }

        public CalendarSettingsBuilder setFirstDayOfWeek(int day) {
            // The day is a Calendar constant. The page start is recomputed because a week page
            // starts on this day; a month page still starts on the 1st.
            firstDayOfWeek = day;
            currentDate = pageStart(currentDate.toCalendar());
            render();
            return this;
        }

        /** With dynamic height a month page has only as many rows as it has weeks; otherwise six. */
        public CalendarSettingsBuilder setDynamicHeight(boolean dynamic) {
            // Only month pages are affected. A week page always has one row.
            dynamicHeight = dynamic;
            render();
            return this;
        }
    }

    private final State state = new State();
    private final TextView titleView;
    private final LinearLayout weekDayRow;
    private final LinearLayout daysContainer;
    private final GestureDetector gestureDetector;

    private CalendarMode calendarMode = CalendarMode.MONTHS;
    /**
     * Always a page start produced by pageStart.
     */
    private CalendarDay currentDate;
    private CalendarDay selectedDate;
    /**
     * Inclusive bounds, checked in dayCell.
     */
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean dynamicHeight = false;
    private boolean allowClickDaysOutsideCurrentMonth = true;
    private boolean pagingEnabled = true;
    private WeekDayFormatter weekDayFormatter =
            new WeekDayFormatter(new CharSequence[]{"S", "M", "T", "W", "T", "F", "S"});
    /**
     * Looked up with CalendarDay.equals and hashCode, so it matches by date alone.
     */
    private final Set<CalendarDay> taskDays = new HashSet<>();
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        weekDayRow = new LinearLayout(context);
        addView(weekDayRow);
        daysContainer = new LinearLayout(context);
        daysContainer.setOrientation(VERTICAL);
        addView(daysContainer);
        // Must be set before the first render. Until then, render returns without drawing.
        currentDate = pageStart(Calendar.getInstance());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event lets the detector keep receiving the gesture,
                // so it can detect a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 may be null, and mostly vertical flings are ignored. A finger that ends left
                // of where it started goes to the next page.
                if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (e2.getX() < e1.getX()) {
                    goToNext();
                } else {
                    goToPrevious();
                }
                return true;
            }
        });
        render();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeds the detector while still returning false, so day cells keep receiving their taps
        // and a fling started on a cell can still change the page.
        if (pagingEnabled) {
            gestureDetector.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && gestureDetector.onTouchEvent(event);
    }

    public State getState() {
        return state;
    }

    public CalendarMode getCalendarMode() {
        return calendarMode;
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /** Selects the day and shows its page, without calling the date listener. */
    public void setSelectedDate(Calendar calendar) {
        // A null calendar clears the selection and keeps the page shown.
        selectedDate = CalendarDay.from(calendar);
        if (calendar != null) {
            currentDate = pageStart(calendar);
        }
        render();
    }

    /** The first day of the shown page: the 1st in month mode, the week's first day in week mode. */
    public CalendarDay getCurrentDate() {
        return currentDate;
    }

    public void setTaskDays(List<CalendarDay> days) {
        // Copies the list, so later changes to it do not reach the view. A null list just clears
        // the task days.
        taskDays.clear();
        if (days != null) {
            taskDays.addAll(days);
        }
        render();
    }

    public void setTopbarVisible(boolean visible) {
        // Only changes visibility, so no render is needed.
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAllowClickDaysOutsideCurrentMonth(boolean allow) {
        allowClickDaysOutsideCurrentMonth = allow;
        render();
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        weekDayFormatter = formatter;
        render();
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void goToNext() {
        movePage(1);
    }

    public void goToPrevious() {
        movePage(-1);
    }

    private void movePage(int direction) {
        // The start is a page start, so adding a month to a 1st never clamps. Adding a week moves
        // exactly seven days. The month listener is called in both modes and receives the new page
        // start.
        Calendar calendar = currentDate.toCalendar();
        if (calendarMode == CalendarMode.MONTHS) {
            calendar.add(Calendar.MONTH, direction);
        } else {
            calendar.add(Calendar.WEEK_OF_YEAR, direction);
        }
        currentDate = pageStart(calendar);
        render();
        if (monthListener != null) {
            monthListener.onMonthChanged(this, currentDate);
        }
    }

    private CalendarDay pageStart(Calendar from) {
        Calendar calendar = (Calendar) from.clone();
        if (calendarMode == CalendarMode.MONTHS) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            // Counts back to the configured first day. The +7 keeps the result non-negative. For
            // example, Wednesday (4) with Monday (2) first goes back 2 days, and Sunday (1) with
            // Monday first gives (1 - 2 + 7) % 7 = 6.
            int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
            calendar.add(Calendar.DAY_OF_MONTH, -offset);
        }
        return CalendarDay.from(calendar);
    }

    private void render() {
        if (daysContainer == null || currentDate == null) {
            return;
        }
        // In week mode, the title names the month of the week's first day.
        titleView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentDate.getDate()));

        weekDayRow.removeAllViews();
        for (int i = 0; i < 7; i++) {
            // Wraps the Calendar constants round from the first day of the week. With Monday (2)
            // first, i = 0 gives 2 and i = 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
            weekDayRow.addView(cell(weekDayFormatter.format((firstDayOfWeek - 1 + i) % 7 + 1)));
        }

        daysContainer.removeAllViews();
        Calendar day = currentDate.toCalendar();
        // A week page has a single row that starts at currentDate.
        int rows = 1;
        if (calendarMode == CalendarMode.MONTHS) {
            // lead is the number of days before the 1st in the first row. For example, a 31-day
            // month whose 1st is a Saturday, with Sunday first, gives lead 6 and 37 cells. Dynamic
            // rows are then (37 + 6) / 7 = 6. A 28-day February starting on a Sunday gives 4 rows.
            int lead = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
            int cells = lead + day.getActualMaximum(Calendar.DAY_OF_MONTH);
            rows = dynamicHeight ? (cells + 6) / 7 : 6;
            // Moves back to the first cell, which may be in the previous month.
            day.add(Calendar.DAY_OF_MONTH, -lead);
        }
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                row.addView(dayCell(CalendarDay.from(day)));
                // Advancing after every cell lets the last rows run into the next month.
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            daysContainer.addView(row);
        }
    }

    private TextView cell(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    private TextView dayCell(final CalendarDay date) {
        Calendar calendar = date.toCalendar();
        String text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // Days without a task still get a second, empty line, so every cell has two lines and the
        // same height.
        TextView view = cell(taskDays.contains(date) ? text + "\n\u2022" : text + "\n");
        // Only the month field is compared. A page spans at most 42 days, so a matching month
        // field always means the page's own month.
        boolean inMonth = calendarMode == CalendarMode.WEEKS || date.getMonth() == currentDate.getMonth();
        boolean inRange = (minDate == null || !date.isBefore(minDate)) && (maxDate == null || !date.isAfter(maxDate));
        // A day outside the min/max range is never clickable. A day from a neighbouring month is
        // clickable only when allowClickDaysOutsideCurrentMonth is true.
        boolean clickable = inRange && (inMonth || allowClickDaysOutsideCurrentMonth);
        if (!inMonth) {
            view.setTextColor(Color.LTGRAY);
        }
        if (date.equals(selectedDate)) {
            view.setBackgroundColor(Color.LTGRAY);
            view.setSelected(true);
        }
        view.setEnabled(clickable);
        if (clickable) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // render replaces this cell along with all the others, and only then is the
                    // listener told. A tap on a neighbouring month's day selects it without
                    // changing the page.
                    selectedDate = date;
                    render();
                    if (dateListener != null) {
                        dateListener.onDateSelected(MaterialCalendarView.this, date, true);
                    }
                }
            });
        }
        return view;
    }
}
