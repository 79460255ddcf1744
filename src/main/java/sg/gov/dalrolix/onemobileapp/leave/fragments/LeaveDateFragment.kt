/*
 * Lets the user pick leave days on a calendar, each day tagged with a period (full day, AM, PM or
 * TM), and hands the result back through a callback. A caller builds it with newInstance, then
 * sets the title, instruction, optional start date and onConfirm before the view is created.
 * onViewCreated wires the calendar, period tabs and buttons, then replays the earlier dates into
 * the calendar's LeavePeriodSelector. onResume then restyles the tabs and picks the default period
 * through the tagged-visibility function. Confirming copies the selector's days into the dates
 * list as midnight LeaveDate values and passes them to onConfirm with false; closing passes null
 * and true.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.leave.model.LeaveDate
import sg.gov.dalrolix.core.leave.model.TimePeriod
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.views.cosmocalendar.model.SelectedDate
import sg.gov.dalrolix.onemobileapp.views.cosmocalendar.selection.DaySelectedListener
import sg.gov.dalrolix.onemobileapp.views.cosmocalendar.selection.LeavePeriodSelector
import sg.gov.dalrolix.onemobileapp.views.cosmocalendar.view.CalendarView
import java.util.Calendar

class LeaveDateFragment : Fragment() {

    /**
     * Taken from the calendar view in onViewCreated and shared by every handler; it holds the
     * chosen days and the active period, stays null until the view exists, and so every use is
     * null-safe.
     */
    private var selectionManager : LeavePeriodSelector? = null
    /**
     * Optional date the calendar scrolls to after the selection is restored; while null, no scroll
     * is requested.
     */
    private var calendar : Calendar? = null
    /**
     * String resource ids passed to setText in onViewCreated, so both must be given real ids
     * before the view is created, since 0 is not a valid resource id.
     */
    private var titleRes: Int = 0
    private var instructionRes: Int = 0
    /**
     * Read only through isContinuous; when true, the action button confirms only if hasDateGap
     * returns true.
     */
    private var continuous: Boolean = false
    /**
     * Seeded by newInstance and replayed into the calendar; confirmSelection clears and refills
     * this same list and passes it to onConfirm, so the callback receives the list the fragment
     * reuses on the next confirm.
     */
    private var dates: MutableList<LeaveDate> = mutableListOf()
    /**
     * Receives (dates, false) on confirm and (null, true) when the close icon is tapped.
     */
    private var onConfirm: ((List<LeaveDate>?, Boolean) -> Unit)? = null
    /**
     * Maps a tab's String tag to a View visibility constant; updateTabStyles shows a tab, and may
     * make it the active period, only when this returns VISIBLE.
     */
    private var taggedViewVisibility: (String) -> Int = ::visibilityOf

    companion object {

        /**
         * Copies leaveDates into a new mutable list, so refilling dates on confirm leaves the
         * caller's list untouched.
         */
        fun newInstance(leaveDates: List<LeaveDate>, taggedViewVisibility: (String) -> Int): LeaveDateFragment {
            val fragment = LeaveDateFragment()
            fragment.dates = leaveDates.toMutableList()
            fragment.taggedViewVisibility = taggedViewVisibility
            return fragment
        }
    }

    /**
     * Default mapping that ignores the tag and returns GONE, so updateTabStyles selects no tab
     * unless newInstance supplies another function.
     */
    private fun visibilityOf(tag: String): Int {
        return View.GONE
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching to the container; all wiring waits for onViewCreated, when
        // the view exists.
        return inflater.inflate(R.layout.fragment_leave_date, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Does nothing when the host is not a BaseActivity. Tab styling runs on every resume,
        // after onViewCreated, so it replaces the full-day highlight set there and resets the
        // period to the first tab whose tag maps to VISIBLE.
        val baseActivity = activity as? BaseActivity ?: return
        if (isAdded) {
            AppUtils.setScreenName(baseActivity, "Leave_Apply_SelectDates")
            updateTabStyles()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val baseActivity = activity as? BaseActivity ?: return
        val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)

        // The cast throws if the calendar view was set up with another selection manager; the rest
        // of the fragment relies on leave periods.
        selectionManager = calendarView.selectionManager as LeavePeriodSelector

        // Registers one colour per period, each passed together with that period's value.
        calendarView.setSelectionColor(ContextCompat.getColor(baseActivity, R.color.orange_accent), TimePeriod.FULLDAY.value)
        calendarView.setSelectionColor(ContextCompat.getColor(baseActivity, R.color.green_accent), TimePeriod.AM.value)
        calendarView.setSelectionColor(ContextCompat.getColor(baseActivity, R.color.purple_accent), TimePeriod.PM.value)
        calendarView.setSelectionColor(ContextCompat.getColor(baseActivity, R.color.colorTM), TimePeriod.TM.value)

        // State 1 slides the button bar away; state 0 brings it back only if a day is selected;
        // any other state leaves the bar as it is.
        calendarView.setOnScrollListener(object : CalendarView.OnScrollListener {
            override fun onScrollStateChanged(scrollState: Int) {
                val clButtons = requireView().findViewById<ConstraintLayout>(R.id.clButtons)
                when (scrollState) {
                    0 -> {
                        if(hasSelectedDates()){
                            clButtons.visibility = View.VISIBLE
                            clButtons.animate().translationY(0f).setDuration(200)
                        }
                    }
                    1 -> {
                        clButtons.visibility = View.GONE
                        // Moving the bar down by its own height places it just below its resting
                        // spot, with the same 200 ms as the slide-in.
                        clButtons.animate().translationY(clButtons.height.toFloat()).setDuration(200)
                    }
                    else -> Unit
                }
            }
        })


        // Full day is highlighted as the first tab here, but updateTabStyles in onResume restyles
        // all tabs again afterwards.
        requireView().findViewById<TextView>(R.id.tFullDay).setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.leave_full_day_selected))
        requireView().findViewById<TextView>(R.id.tFullDay).setTextColor(ContextCompat.getColor(baseActivity, R.color.white))

        // A single listener instance serves all four tabs and branches on the tapped view's id.
        val periodClickListener = PeriodClickListener()
        requireView().findViewById<TextView>(R.id.tFullDay).setOnClickListener(periodClickListener)
        requireView().findViewById<TextView>(R.id.tAM).setOnClickListener(periodClickListener)
        requireView().findViewById<TextView>(R.id.tPM).setOnClickListener(periodClickListener)
        requireView().findViewById<TextView>(R.id.tTM).setOnClickListener(periodClickListener)

        requireView().findViewById<Button>(R.id.bClear).setOnClickListener {
            // Exits quietly when the host is not a BaseActivity or the fragment is no longer
            // added.
            val baseActivity = activity as BaseActivity? ?: return@setOnClickListener
            if (isAdded) {
                clearSelectionState()
            }
        }

        // The alert appears when a continuous period is required and hasDateGap returns false,
        // which happens when neighbouring days are not consecutive or follow one of the excluded
        // period pairs; otherwise the selection is confirmed.
        requireView().findViewById<Button>(R.id.bAction).setOnClickListener {
            // If continuous period only allow non-gaps selection
            if( isContinuous() &&
                    !hasDateGap()) {

                val builder = AlertDialogs.createBuilder(baseActivity)
                builder.setTitle(R.string.travel_period_not_continuous)
                builder.setMessage(R.string.please_amend_travel_period)
                builder.setPositiveButton(R.string.ok, null)
                builder.setCancelable(false)
                builder.show()

                return@setOnClickListener
            }

            confirmSelection()
        }

        // Runs after each day tap: the bar slides in while at least one day is selected and slides
        // out once the selection becomes empty.
        calendarView.setDaySelectedListener(object : DaySelectedListener {
            override fun onDaySelected() {
                val clButtons = requireView().findViewById<ConstraintLayout>(R.id.clButtons)
                if(hasSelectedDates()){
                    clButtons.visibility = View.VISIBLE
                    clButtons.animate().translationY(0f).setDuration(200)
                }else{
                    clButtons.visibility = View.GONE
                    clButtons.animate().translationY(clButtons.height.toFloat()).setDuration(200)
                }
            }
        })

        // Closing returns no dates; the true flag sets this apart from confirmSelection, which
        // passes false.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            val baseActivity = activity as BaseActivity? ?: return@setOnClickListener
            if (isAdded) {
                onConfirm?.invoke(null, true)
            }
        }

        // Reads the ids set through setTitleRes and setInstructionRes, so those setters must run
        // before this point.
        requireView().findViewById<TextView>(R.id.tTitle).setText(titleRes)
        requireView().findViewById<TextView>(R.id.tInstruction).setText(instructionRes)

        // Restoring needs the selector and listeners in place since it writes into
        // selectionManager and refreshes the calendar; the scroll comes last so the calendar ends
        // on the requested date.
        restoreSelection()

        calendar?.apply {
            calendarView.goToDate(this)
        }
    }

    /**
     * False when the host is not a BaseActivity, the fragment is detached, or the selector is
     * missing or empty.
     */
    private fun hasSelectedDates(): Boolean {
        val baseActivity = activity as BaseActivity? ?: return false
        val dates = selectionManager?.selectedDates
        return isAdded &&  dates != null && dates.size > 0
    }

    /**
     * Sorts the selection by time, then compares each entry with a copy of the previous one moved
     * a day later and keeping its period. Returns false as soon as a pair is not on consecutive
     * days or the periods run AM to full day, AM to PM, or full day to PM, and true if every pair
     * passes, including for zero or one day; returns false when there is no selection. Example: 3
     * Mar PM then 4 Mar AM passes, while 3 Mar full day then 4 Mar PM returns false, as do two
     * entries on one day.
     */
    private fun hasDateGap(): Boolean {
        val dates = selectionManager?.selectedDates?.sortedWith(CalendarComparator())  ?: return false

        var previousDate: SelectedDate? = null
        for (date in dates) {
            if (previousDate != null) {

                if (!(AppUtils.isSameDay(previousDate.calendar, date.calendar) &&
                                !(previousDate.type == TimePeriod.AM && date.type == TimePeriod.FULLDAY) &&
                                !(previousDate.type == TimePeriod.AM && date.type == TimePeriod.PM) &&
                                !(previousDate.type == TimePeriod.FULLDAY && date.type == TimePeriod.PM)
                        )
                ) {
                    return false
                }
            }

            // Cloning keeps the selector's own calendar unchanged when a day is added to the copy.
            val dateClone: Calendar = date.calendar.clone() as Calendar
            dateClone.add(Calendar.DAY_OF_MONTH, 1)
            previousDate = SelectedDate(dateClone)
            previousDate.type = date.type
        }

        return true
    }

    /**
     * Orders by epoch milliseconds, earliest first; equal instants compare as 0.
     */
    private class CalendarComparator : Comparator<SelectedDate> {
        override fun compare(left: SelectedDate, right: SelectedDate): Int {
            return left.calendar.time.time.compareTo(right.calendar.time.time)
        }
    }

    /**
     * Used by the Clear button and by restoreSelection when there is nothing to restore; it also
     * hides the button bar.
     */
    private fun clearSelectionState() {
        selectionManager?.clear()
        requireView().findViewById<CalendarView>(R.id.calendarView).refresh();
        requireView().findViewById<ConstraintLayout>(R.id.clButtons).visibility = View.GONE;
    }

    /**
     * Rebuilds dates in the order selectedDates yields them, unsorted; with no selector the
     * callback receives an empty list.
     */
    private fun confirmSelection() {
        dates.clear()
        selectionManager?.selectedDates?.forEach {
            // Works on a clone so the selector keeps its time of day; zeroing hour, minute, second
            // and millisecond moves each day to midnight, e.g. 4 Mar 15:42:10.500 becomes 4 Mar
            // 00:00:00.000.
            val dateClone: Calendar = it.calendar.clone() as Calendar
            dateClone.set(Calendar.HOUR_OF_DAY, 0)
            dateClone.set(Calendar.MINUTE, 0)
            dateClone.set(Calendar.SECOND, 0)
            dateClone.set(Calendar.MILLISECOND, 0)
            dates.add(LeaveDate.fromCalendar(dateClone, it.type))
        }

        onConfirm?.invoke(dates, false)
    }

    /**
     * Switches the active period: a tap on the tab that is already active returns before any
     * restyling; otherwise the tapped tab gets its selected drawable and white text, the
     * selector's period is set, and the other three tabs go back to normal drawables and colours.
     */
    inner class PeriodClickListener() : View.OnClickListener {
        override fun onClick(v: View) {

            val baseActivity = activity as BaseActivity? ?: return
            if (!isAdded) {
                return
            }

            // Read before anything changes, so a repeat tap on the active tab can exit early.
            val period = selectionManager?.period

            when (v.id) {
                R.id.tAM -> {
                    if (period == TimePeriod.AM) {
                        return
                    }

                    requireView().findViewById<TextView>(R.id.tAM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_am_selected)
                    requireView().findViewById<TextView>(R.id.tAM).setTextColor(ContextCompat.getColor(baseActivity, R.color.white))
                    selectionManager?.period = TimePeriod.AM

                    requireView().findViewById<TextView>(R.id.tFullDay).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_full_day_normal)
                    requireView().findViewById<TextView>(R.id.tFullDay).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorSunkiss))
                    requireView().findViewById<TextView>(R.id.tPM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_pm_normal)
                    requireView().findViewById<TextView>(R.id.tPM).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorPM))
                    requireView().findViewById<TextView>(R.id.tTM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_tm_normal)
                    requireView().findViewById<TextView>(R.id.tTM).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorTM))
                }
                R.id.tFullDay -> {
                    if (period == TimePeriod.FULLDAY) {
                        return
                    }

                    requireView().findViewById<TextView>(R.id.tFullDay).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_full_day_selected)
                    requireView().findViewById<TextView>(R.id.tFullDay).setTextColor(ContextCompat.getColor(baseActivity, R.color.white))
                    selectionManager?.period = TimePeriod.FULLDAY

                    requireView().findViewById<TextView>(R.id.tAM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_am_normal)
                    requireView().findViewById<TextView>(R.id.tAM).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorAM))
                    requireView().findViewById<TextView>(R.id.tPM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_pm_normal)
                    requireView().findViewById<TextView>(R.id.tPM).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorPM))
                    requireView().findViewById<TextView>(R.id.tTM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_tm_normal)
                    requireView().findViewById<TextView>(R.id.tTM).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorTM))
                }
                R.id.tPM -> {
                    if (period == TimePeriod.PM) {
                        return
                    }

                    requireView().findViewById<TextView>(R.id.tPM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_pm_selected)
                    requireView().findViewById<TextView>(R.id.tPM).setTextColor(ContextCompat.getColor(baseActivity, R.color.white))
                    selectionManager?.period = TimePeriod.PM

                    requireView().findViewById<TextView>(R.id.tFullDay).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_full_day_normal)
                    requireView().findViewById<TextView>(R.id.tFullDay).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorSunkiss))
                    requireView().findViewById<TextView>(R.id.tAM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_am_normal)
                    requireView().findViewById<TextView>(R.id.tAM).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorAM))
                    requireView().findViewById<TextView>(R.id.tTM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_tm_normal)
                    requireView().findViewById<TextView>(R.id.tTM).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorTM))
                }
                R.id.tTM -> {
                    if (period == TimePeriod.TM) {
                        return
                    }

                    requireView().findViewById<TextView>(R.id.tTM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_tm_selected)
                    requireView().findViewById<TextView>(R.id.tTM).setTextColor(ContextCompat.getColor(baseActivity, R.color.white))
                    selectionManager?.period = TimePeriod.TM

                    requireView().findViewById<TextView>(R.id.tFullDay).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_full_day_normal)
                    requireView().findViewById<TextView>(R.id.tFullDay).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorSunkiss))
                    requireView().findViewById<TextView>(R.id.tAM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_am_normal)
                    requireView().findViewById<TextView>(R.id.tAM).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorAM))
                    requireView().findViewById<TextView>(R.id.tPM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_pm_normal)
                    requireView().findViewById<TextView>(R.id.tPM).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorPM))
                }
            }
        }
    }

    /**
     * Resets all four tabs to normal style, then checks them in the fixed order full day, AM, PM,
     * TM: each tab whose tag maps to VISIBLE is made visible, and the first such tab is
     * highlighted and set as the selector's period. Tabs not mapped to VISIBLE keep their current
     * visibility. Example: if only AM and TM map to VISIBLE, both are shown and AM becomes the
     * period.
     */
    private fun updateTabStyles() {
        val baseActivity = activity as BaseActivity? ?: return
        if (!isAdded) {
            return
        }

        requireView().findViewById<TextView>(R.id.tFullDay).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_full_day_normal)
        requireView().findViewById<TextView>(R.id.tFullDay).setTextColor(ContextCompat.getColor(baseActivity, R.color.orange_accent))
        requireView().findViewById<TextView>(R.id.tAM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_am_normal)
        requireView().findViewById<TextView>(R.id.tAM).setTextColor(ContextCompat.getColor(baseActivity, R.color.green_accent))
        requireView().findViewById<TextView>(R.id.tPM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_pm_normal)
        requireView().findViewById<TextView>(R.id.tPM).setTextColor(ContextCompat.getColor(baseActivity, R.color.purple_accent))
        requireView().findViewById<TextView>(R.id.tTM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_tm_normal)
        requireView().findViewById<TextView>(R.id.tTM).setTextColor(ContextCompat.getColor(baseActivity, R.color.colorTM))

        var tabSelected = false;

        // Each tab must carry a String tag in the layout, since the cast throws otherwise.
        if (taggedViewVisibility(requireView().findViewById<TextView>(R.id.tFullDay).tag as String) == View.VISIBLE) {
            requireView().findViewById<TextView>(R.id.tFullDay).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_full_day_selected)
            requireView().findViewById<TextView>(R.id.tFullDay).setTextColor(ContextCompat.getColor(baseActivity, R.color.white))
            selectionManager?.period = TimePeriod.FULLDAY
            tabSelected = true;

            requireView().findViewById<TextView>(R.id.tFullDay).visibility = View.VISIBLE
        }

        if (taggedViewVisibility(requireView().findViewById<TextView>(R.id.tAM).tag as String) == View.VISIBLE) {
            requireView().findViewById<TextView>(R.id.tAM).visibility = View.VISIBLE

            // tabSelected keeps a later tab from replacing the period chosen by an earlier one.
            if(!tabSelected){
                requireView().findViewById<TextView>(R.id.tAM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_am_selected)
                requireView().findViewById<TextView>(R.id.tAM).setTextColor(ContextCompat.getColor(baseActivity, R.color.white))
                selectionManager?.period = TimePeriod.AM
                tabSelected = true;
            }
        }

        if (taggedViewVisibility(requireView().findViewById<TextView>(R.id.tPM).tag as String) == View.VISIBLE) {
            requireView().findViewById<TextView>(R.id.tPM).visibility = View.VISIBLE

            if(!tabSelected){
                requireView().findViewById<TextView>(R.id.tPM).setTextColor(ContextCompat.getColor(baseActivity, R.color.white))
                requireView().findViewById<TextView>(R.id.tPM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_pm_selected)
                selectionManager?.period = TimePeriod.PM
                tabSelected = true;
            }
        }

        if (taggedViewVisibility(requireView().findViewById<TextView>(R.id.tTM).tag as String) == View.VISIBLE) {
            requireView().findViewById<TextView>(R.id.tTM).visibility = View.VISIBLE

            // No flag update follows because TM is the last tab checked.
            if(!tabSelected){
                requireView().findViewById<TextView>(R.id.tTM).background = ContextCompat.getDrawable(baseActivity, R.drawable.leave_tm_selected)
                requireView().findViewById<TextView>(R.id.tTM).setTextColor(ContextCompat.getColor(baseActivity, R.color.white))
                selectionManager?.period = TimePeriod.TM
            }
        }
    }

    /**
     * With dates to restore, the selector is cleared so earlier picks do not stay, each
     * LeaveDate's start date and period are added one by one, and the whole list is then passed to
     * selectDates before the calendar is redrawn. An empty list falls back to clearSelectionState.
     */
    private fun restoreSelection() {
        val baseActivity = activity as BaseActivity? ?: return
        if (!isAdded) {
            return
        }

        if (dates.size > 0) {
            selectionManager?.clear()
            val dates2 = ArrayList<SelectedDate>()

            dates.forEach {
                // Only the start date of each LeaveDate is used to build its SelectedDate.
                val selectedDate = SelectedDate(it.startDate)
                selectedDate.type = it.timePeriod
                dates2.add(selectedDate)

                selectionManager?.addDate(selectedDate, it.timePeriod)
            }

            selectionManager?.selectDates(dates2)

            requireView().findViewById<CalendarView>(R.id.calendarView).refresh();
        }else{
            clearSelectionState()
        }
    }

    /**
     * Without a callback, confirming only refills dates and closing has no effect.
     */
    fun setOnConfirm(f: ((List<LeaveDate>?, Boolean) -> Unit)) {
        this.onConfirm = f
    }

    /**
     * Checked by the action button before it confirms.
     */
    fun isContinuous(): Boolean {
        return continuous
    }

    fun setTitleRes(titleRes: Int) {
        this.titleRes = titleRes
    }

    fun setInstructionRes(instructionRes: Int) {
        this.instructionRes = instructionRes
    }

    /**
     * Kept by reference and read only in onViewCreated, so it must be set before the view is
     * created to take effect.
     */
    fun setCalendar(calendar: Calendar){
        this.calendar = calendar
    }

}
