/*
 * Shows a vertically scrolling list of month grids and draws each selected day in the colour of
 * its leave period. The list holds 37 months, counted from a first month fixed once in the
 * constructor. Each list position is turned into that month's Calendar on demand. A tapped day is
 * toggled in the shared LeavePeriodSelector, and only its own month is redrawn before the day
 * listener is told. Colours set per period value apply to every month after the next refresh,
 * which redraws all months.
 */
package sg.gov.dalrolix.onemobileapp.views.cosmocalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sg.gov.dalrolix.onemobileapp.views.cosmocalendar.model.SelectedDate;
import sg.gov.dalrolix.onemobileapp.views.cosmocalendar.selection.DaySelectedListener;
import sg.gov.dalrolix.onemobileapp.views.cosmocalendar.selection.LeavePeriodSelector;

/**
 * A scrolling list of month grids (a year back to two years ahead of today). A tap on a day goes
 * to the LeavePeriodSelector; a chosen day is drawn in the colour of its period.
 */
public class CalendarView extends LinearLayout {

    /**
     * The first month is 12 months before the month the view was built in. MONTH_COUNT covers
     * those 12, the current month and 24 months after it, so position 12 is the starting month.
     */
    static final int MONTHS_BACK = 12;
    static final int MONTH_COUNT = 37;

    public interface OnScrollListener {
        void onScrollStateChanged(int scrollState);
    }

    /**
     * Holds the selection for every month. bind reads it through getSelectedDate and a tap changes
     * it through toggleDay.
     */
    private final LeavePeriodSelector selectionManager = new LeavePeriodSelector();
    /**
     * Maps a period value to a colour. bind falls back to Color.GRAY for a period that has no
     * colour set.
     */
    private final SparseIntArray selectionColors = new SparseIntArray();
    /**
     * Set to midnight of the 1st in the constructor and never changed afterwards, because monthAt
     * works on a clone.
     */
    private final Calendar firstMonth = Calendar.getInstance();
    private final RecyclerView rvMonths;
    private final LinearLayoutManager layoutManager;
    private DaySelectedListener daySelectedListener;
    private RecyclerView.OnScrollListener scrollListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The day must be the 1st before months are subtracted, so add(MONTH) never has to clamp a
        // day such as the 31st. bind also needs it, because it takes the weekday of the 1st from
        // each month's Calendar.
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        firstMonth.set(Calendar.HOUR_OF_DAY, 0);
        firstMonth.set(Calendar.MINUTE, 0);
        firstMonth.set(Calendar.SECOND, 0);
        firstMonth.set(Calendar.MILLISECOND, 0);
        firstMonth.add(Calendar.MONTH, -MONTHS_BACK);

        rvMonths = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        rvMonths.setLayoutManager(layoutManager);
        rvMonths.setAdapter(new MonthAdapter());
        addView(rvMonths, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Scrolls to position 12, the current month, because firstMonth lies exactly MONTHS_BACK
        // months earlier.
        goToDate(Calendar.getInstance());
    }

    public LeavePeriodSelector getSelectionManager() {
        return selectionManager;
    }

    /** The colour chosen days of the period (TimePeriod value) are drawn in. */
    public void setSelectionColor(int color, int periodValue) {
        selectionColors.put(periodValue, color);
        refresh();
    }

    /**
     * Removing the previous wrapper keeps at most one forwarding listener on the list. Only scroll
     * state changes are passed on, not scroll distances.
     */
    public void setOnScrollListener(final OnScrollListener listener) {
        if (scrollListener != null) {
            rvMonths.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(newState);
            }
        };
        rvMonths.addOnScrollListener(scrollListener);
    }

    public void setDaySelectedListener(DaySelectedListener listener) {
        daySelectedListener = listener;
    }

    /** Shows the month of the date at the top (the first or last month when out of range). */
    public void goToDate(Calendar date) {
        // Counts whole months from firstMonth to the date, using the zero-based Calendar.MONTH.
        // For example, with firstMonth March 2023 (month 2) and date January 2025 (month 0), the
        // count is (2025 - 2023) * 12 + 0 - 2 = 22.
        int months = (date.get(Calendar.YEAR) - firstMonth.get(Calendar.YEAR)) * 12
                + date.get(Calendar.MONTH) - firstMonth.get(Calendar.MONTH);
        // Clamps the count to 0..36. An offset of 0 puts the month's top edge at the top of the
        // list.
        layoutManager.scrollToPositionWithOffset(Math.max(0, Math.min(MONTH_COUNT - 1, months)), 0);
    }

    /** Redraws the months after the selection changed. */
    public void refresh() {
        // Rebinds every visible month, so new selections or colours appear everywhere.
        rvMonths.getAdapter().notifyDataSetChanged();
    }

    Calendar monthAt(int position) {
        // Cloning leaves firstMonth unchanged. The result is always midnight of the 1st of the
        // month at that position.
        Calendar month = (Calendar) firstMonth.clone();
        month.add(Calendar.MONTH, position);
        return month;
    }

    /**
     * Holders build their views once and bind rewrites their content. Recycled holders therefore
     * must have every cell fully reset, which bind does.
     */
    class MonthAdapter extends RecyclerView.Adapter<MonthHolder> {
        @NonNull
        @Override
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MonthHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
            holder.bind(monthAt(position));
        }

        @Override
        public int getItemCount() {
            return MONTH_COUNT;
        }
    }

    /** A month: its name, the weekday names and six weeks of day cells, Sunday first. */
    class MonthHolder extends RecyclerView.ViewHolder {
        final TextView tMonth;
        /**
         * 42 cells make six weeks, which is enough for any month: at most 6 leading blanks plus 31
         * days gives 37 cells.
         */
        final TextView[] days = new TextView[42];

        MonthHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout month = (LinearLayout) itemView;
            month.setOrientation(VERTICAL);
            month.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tMonth = new TextView(context);
            tMonth.setGravity(Gravity.CENTER);
            month.addView(tMonth);
            LinearLayout names = week(context, month);
            // The array from getShortWeekdays is indexed by the Calendar constants 1..7, which is
            // why the loop runs from SUNDAY to SATURDAY.
            String[] weekdays = new DateFormatSymbols().getShortWeekdays();
            for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
                cell(context, names).setText(weekdays[i]);
            }
            for (int w = 0; w < 6; w++) {
                LinearLayout week = week(context, month);
                for (int d = 0; d < 7; d++) {
                    days[w * 7 + d] = cell(context, week);
                }
            }
        }

        LinearLayout week(Context context, LinearLayout month) {
            LinearLayout week = new LinearLayout(context);
            month.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return week;
        }

        TextView cell(Context context, LinearLayout week) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // Converts a 36 dp minimum height to pixels for this screen's density.
            cell.setMinHeight((int) (36 * context.getResources().getDisplayMetrics().density));
            // A zero width with weight 1 splits each row evenly into seven columns.
            week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            return cell;
        }

        void bind(Calendar month) {
            tMonth.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
            // month is a 1st, so this gives the number of blank cells before day 1. For example, a
            // 1st on a Wednesday (4) gives offset 3, and cell 3 shows "1".
            int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int length = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < days.length; i++) {
                TextView cell = days[i];
                // With offset 3, cell 0 gives -2 (blank) and cell 33 gives 31.
                int dayOfMonth = i - offset + 1;
                if (dayOfMonth < 1 || dayOfMonth > length) {
                    // Blank cells are cleared of text, colour and click handling, because a
                    // recycled holder may still carry a day from another month.
                    cell.setText("");
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                    continue;
                }
                // Each cell gets its own Calendar, because the click handler below keeps a
                // reference to it.
                final Calendar day = (Calendar) month.clone();
                day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                cell.setText(String.valueOf(dayOfMonth));
                SelectedDate selected = selectionManager.getSelectedDate(day);
                // A day counts as chosen only when it has a period type. Its background then comes
                // from that period's colour.
                if (selected != null && selected.getType() != null) {
                    cell.setBackgroundColor(selectionColors.get(selected.getType().getValue(), Color.GRAY));
                    cell.setTextColor(Color.WHITE);
                } else {
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    cell.setTextColor(Color.BLACK);
                }
                // The toggle must happen before bind, so the redraw shows the new state. Only this
                // month is redrawn; other months change on the next refresh.
                cell.setOnClickListener(v -> {
                    selectionManager.toggleDay(day);
                    bind(month);
                    if (daySelectedListener != null) {
                        daySelectedListener.onDaySelected();
                    }
                });
            }
        }
    }
}
