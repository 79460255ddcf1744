/*
 * Collects a leave form's expected delivery date (EDD), a leave start date with a derived end
 * date, and a child nationality choice. onCreateView binds the views, gets the shared
 * LeaveViewModel and calls setupEddField. setupEddField restores saved values from the view
 * model's extraParams and wires the date pickers and the radio group. Picking a start date sets
 * the end date 55 days later and reports the range through dateListener. isValid checks every
 * input, collectValues builds the submission map, and loadData writes the current state back into
 * extraParams so a recreated view can restore it.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.leave.model.LeaveDate
import sg.gov.dalrolix.core.leave.model.TimePeriod
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig
import sg.gov.dalrolix.onemobileapp.leave.status.Callback2
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache

/**
 * Each edit made through a picker or the radio group runs callbacks.execute(), which create
 * assigns, so the host can react to field changes.
 */
class Birth2LeaveFieldFragment : LeaveFieldFragment() {
    private lateinit var nationalityText: TextView
    private lateinit var nationalityGroup: RadioGroup
    private lateinit var nationalityWarning: TextView
    /**
     * Key-to-label map returned by populateRadioGroup, used to turn the checked button's text back
     * into its key; it stays null until setupEddField runs with lookups present.
     */
    private var nationalityMap: Map<String, String>? = null
    private lateinit var eddLayout: TextInputLayout
    private lateinit var eddEdit: TextInputEditText
    private lateinit var startDateLayout: TextInputLayout
    private lateinit var startDateEdit: TextInputEditText
    private lateinit var endDateLabel: TextView
    private lateinit var endDateText: TextView
    /**
     * These calendars are the fragment's record of the chosen dates, with null meaning not chosen;
     * isValid, collectValues and loadData read them, not the text fields.
     */
    private var eddCalendar: Calendar? = null
    private var startDateCalendar: Calendar? = null
    private var endDateCalendar: Calendar? = null
    private var viewModel: LeaveViewModel? = null


    /**
     * Only direct children of the group are visited, and action runs once for each one that is a
     * checked RadioButton.
     */
    private fun forEachCheckedRadio(action: (RadioButton) -> Unit) {
        for (i in 0 until nationalityGroup.childCount) {
            val child = nationalityGroup.getChildAt(i)
            if (child is RadioButton && child.isChecked) {
                action(child)
            }
        }
    }

    /**
     * Returns without binding anything when detached or when no config is selected, which leaves
     * the date and nationality views unbound.
     */
    private fun setupEddField() {
        val act = activity as BaseActivity?
        if (!isAdded || act == null) {
            return
        }
        val config = viewModel?.selectedConfig ?: return
        bindTextInputWithClick(
            config,
            eddLayout,
            eddEdit,
            {
                // isAdded is checked again because this click handler runs later, when the
                // fragment may already be detached.
                if (isAdded) {
                    @Suppress("UsePropertyAccessSyntax")
                    fun showEddPicker() {
                        val c = Calendar.getInstance()
                        // The EDD picker always opens on today's date, not on an EDD chosen
                        // earlier.
                        DatePickerDialog(act, { dp, y, m, d ->
                            eddCalendar = Calendar.getInstance()
                            eddCalendar?.set(Calendar.YEAR, y)
                            eddCalendar?.set(Calendar.MONTH, m)
                            eddCalendar?.set(Calendar.DAY_OF_MONTH, d)
                            eddCalendar?.let {
                                config.validateMandatoryInput(eddLayout) { true }
                                eddEdit.setText(DateFormatCache.formatDate(it.time, "dd MMM yyyy"))
                                // The leave window is bounded by the EDD, so a new EDD clears both
                                // leave dates and showDates rebinds those fields as empty.
                                startDateCalendar = null
                                endDateCalendar = null
                                showDates(config, null, null)
                            }
                            callbacks.execute()
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                            .show()
                    }
                    // With no start date there is nothing to lose, so the picker opens at once;
                    // otherwise a non-cancelable dialog warns that the leave dates must be picked
                    // again, and only Edit goes on.
                    if (startDateCalendar == null) {
                        showEddPicker()
                    } else {
                        val builder = AlertDialogs.createBuilder(act)
                        builder.setCancelable(false)
                        builder.setTitle(R.string.edit_edd)
                        builder.setMessage(R.string.editing_reselect_leave_date)
                        builder.setPositiveButton(
                            R.string.edit
                        ) { _, _ -> showEddPicker() }
                        builder.setNegativeButton(R.string.cancel, null)
                        builder.show()
                    }
                }
            })
        // Restores a saved EDD, which must be a String in the yyyy-MM-dd'T'HH:mm:ss pattern; a
        // parse failure is logged and leaves eddCalendar as it was.
        bindTaggedField(eddLayout, object : ValueSetter {
            override fun setValue(value: Any?) {
                try {
                    val cal = DateFormatCache.parseDate(
                        value as String,
                        "yyyy-MM-dd'T'HH:mm:ss"
                    )
                    eddCalendar = Calendar.getInstance()
                    eddCalendar?.time = cal
                    eddEdit.setText(DateFormatCache.formatDate(cal, "dd MMM yyyy"))
                } catch (e: ParseException) {
                    Log.e("DateUtils", "Cannot parse edd date.", e)
                }
            }
        })
        // Leave dates are restored only when the EDD field is hidden or an EDD is already known,
        // because a visible EDD sets the start-date picker's range.
        if (eddLayout.visibility != View.VISIBLE || eddCalendar != null) {
            val startDateValue = viewModel?.extraParams?.get(
                startDateLayout.getTag() as String
            ) as? String
            val endDateValue = viewModel?.extraParams?.get(
                endDateLabel.getTag() as String
            ) as? String
            val startDate = DateFormatCache.parseDate(startDateValue, "yyyy-MM-dd'T'HH:mm:ss")
            val endDate = DateFormatCache.parseDate(endDateValue, "yyyy-MM-dd'T'HH:mm:ss")
            // A null parse result leaves the matching calendar null, and showDates then shows that
            // field as empty.
            startDateCalendar = startDate?.let { d -> Calendar.getInstance().apply { time = d } }
            endDateCalendar = endDate?.let { d -> Calendar.getInstance().apply { time = d } }
            showDates(config, startDate, endDate)
        }
        // The group's tag is the extraParams key under which loadData stores the chosen
        // nationality key.
        val nationalityTag = nationalityGroup.tag as String
        nationalityMap = viewModel?.lookups?.let {
            populateRadioGroup(
                act,
                config,
                it,
                nationalityText,
                nationalityGroup
            ) { i, radioButton, key, value ->
                val nationality = viewModel?.extraParams?.get(nationalityTag)
                // Without a saved choice only the first option is checked
                if (nationality == null) {
                    radioButton.isChecked = i == 0
                } else if (key.equals(nationality as String, ignoreCase = true)) {
                    // A saved key is matched ignoring case, so a saved "abc" checks the option
                    // keyed "ABC"; buttons that don't match are left as populateRadioGroup set
                    // them.
                    radioButton.isChecked = true
                }
            }
        }
        // Each change validates the group again so its warning updates at once, then notifies the
        // host.
        nationalityGroup.setOnCheckedChangeListener { _, _ ->
            validateRadioGroup(
                act,
                config,
                nationalityGroup,
                nationalityText,
                nationalityWarning
            )
            callbacks.execute()
        }
    }

    private fun bindTaggedField(
        layout: View,
        setter: ValueSetter?
    ) {
        // The view's tag is the extraParams key that the value is read from.
        loadValue(layout.tag as String, setter)
    }

    private fun loadValue(
        key: String?,
        setter: ValueSetter?
    ) {
        // Setter is called only for a non-null saved value, so a fresh form leaves its fields
        // untouched.
        val value = viewModel?.extraParams?.get(key)
        if (value != null) {
            setter?.setValue(value)
        }
    }

    /**
     * Each call binds the start-date field with a new click handler that captures startDate, so
     * the picker opens on the latest chosen date.
     */
    private fun showDates(
        config: LeaveConfig,
        startDate: Date?,
        endDate: Date?
    ) {
        bindTextInputField(config, startDateLayout, startDateEdit, false, false, {
            val act = activity as BaseActivity?
            if (isAdded && act != null) {
                // Without a previous start date the picker opens on today.
                val now = Calendar.getInstance()
                if (startDate != null) {
                    now.time = startDate
                }
                val listener =
                    OnDateSetListener { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                        startDateCalendar = Calendar.getInstance()
                        startDateCalendar?.set(Calendar.YEAR, year)
                        startDateCalendar?.set(Calendar.MONTH, month)
                        startDateCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        startDateCalendar?.let {
                            config.validateMandatoryInput(startDateLayout) { true }
                            startDateEdit.setText(DateFormatCache.formatDate(it.time, "dd MMM yyyy"))
                            // End date is 55 days after the start date
                            endDateCalendar = it.clone() as Calendar
                            // Calendar.add rolls over month and year, so a start late in a month
                            // gives an end in a later month, and the range spans 56 calendar days
                            // counting both ends.
                            endDateCalendar?.add(Calendar.DAY_OF_MONTH, 55)
                            // Calling showDates again refreshes both shown dates and rebinds the
                            // click handler with the new start date.
                            showDates(config, it.time, endDateCalendar?.time)
                            // The host's dateListener receives the new range as a full-day
                            // LeaveDate.
                            dateListener?.invoke(LeaveDate(it.time, endDateCalendar?.time, TimePeriod.FULLDAY))
                        }
                        callbacks.execute()
                    }
                val dialog = DatePickerDialog(
                    act, listener,
                    now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH]
                )
                if (eddLayout.visibility == View.VISIBLE) {
                    // Start date may be picked from 26 days before the EDD up to the EDD
                    val datePicker = dialog.datePicker
                    // The bounds are built from clones, so add(-26) does not move eddCalendar
                    // itself.
                    val mindate = eddCalendar?.clone() as Calendar
                    mindate.add(Calendar.DAY_OF_MONTH, -26)
                    val maxdate = eddCalendar?.clone() as Calendar
                    datePicker.minDate = mindate.timeInMillis
                    // With the EDD as maxDate, the latest start date that can be picked is the EDD
                    // day itself.
                    datePicker.maxDate = maxdate.timeInMillis
                }
                dialog.show()
            }
        })
        // The start field is cleared explicitly, because after an EDD change the EditText would
        // otherwise keep the old text.
        if (startDate == null) {
            startDateEdit.setText("")
        } else {
            startDateEdit.setText(DateFormatCache.formatDate(startDate, "d MMM yyyy"))
        }
        // The end date's key for config checks, extraParams and the submission map is
        // endDateLabel's tag, not endDateText's.
        bindLabelledField(config, endDateLabel, endDateText)
        if (endDate == null) {
            endDateText.text = "-"
        } else {
            endDateText.text = DateFormatCache.formatDate(endDate, "d MMM yyyy")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Every lateinit view is assigned here, before setupEddField reads them.
        val view2 = inflater.inflate(
            R.layout.fragment_field_birth2,
            container, false
        ).apply {
            nationalityText = findViewById(R.id.tChildNationality)
            nationalityGroup = findViewById(R.id.rgChildNationality)
            nationalityWarning = findViewById(R.id.tChildNationalityWarning)
            eddLayout = findViewById(R.id.tilEDD)
            eddEdit = findViewById(R.id.teEDD)
            startDateLayout = findViewById(R.id.tilStartDate)
            startDateEdit = findViewById(R.id.teStartDate)
            endDateLabel = findViewById(R.id.tEndDateLabel)
            endDateText = findViewById(R.id.tEndDate)
        }
        val act = activity as BaseActivity?
        if (isAdded && act != null) {
            // The view model comes from SharedStore.INSTANCE, so its config, lookups and
            // extraParams are shared with every other user of that store.
            @Suppress("DEPRECATION")
            viewModel = ViewModelProvider(
                SharedStore.INSTANCE,
                RouteViewModelFactory(act.application, RouteManager.getInstance())
            ).get(LeaveViewModel::class.java)
            setupEddField()
        } else {
            // Returning null leaves the fragment without a view, though the lateinit fields were
            // already assigned from the inflated layout.
            return null
        }
        return view2
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Returns null when detached or when no config is selected; otherwise each field goes through
     * config.fillSystemMapValue with a lambda that formats its value in the yyyy-MM-dd'T'HH:mm:ss
     * pattern.
     */
    override fun collectValues(): Map<String, String>? {
        val act = activity as BaseActivity?
        if (!isAdded || act == null) {
            return null
        }
        val config = viewModel?.selectedConfig ?: return null
        val result: HashMap<String, String> = HashMap()
        config.fillSystemMapValue(eddLayout, result) {
            DateFormatCache.formatDate(
                eddCalendar?.time,
                "yyyy-MM-dd'T'HH:mm:ss"
            )
        }
        config.fillSystemMapValue(startDateLayout, result) {
            DateFormatCache.formatDate(
                startDateCalendar?.time,
                "yyyy-MM-dd'T'HH:mm:ss"
            )
        }
        config.fillSystemMapValue(endDateLabel, result) {
            DateFormatCache.formatDate(
                endDateCalendar?.time,
                "yyyy-MM-dd'T'HH:mm:ss"
            )
        }
        // The checked button's label is mapped back to its key by a search of the values that
        // ignores case; if no label matches, the lambda yields null.
        val nMap = nationalityMap
        if (nMap != null) {
            forEachCheckedRadio { radio: RadioButton ->
                val text = radio.text as String
                var nKey: String? = null
                for ((key, value) in nMap) {
                    if (value.equals(text, ignoreCase = true)) {
                        nKey = key
                        break
                    }
                }
                // Copied into a val so the lambda captures a fixed value instead of the var.
                val finalNKey = nKey
                config.fillSystemMapValue(
                    nationalityGroup,
                    result
                ) { finalNKey }
            }
        }
        return result
    }

    /**
     * The non-short-circuit `and` runs every check, so each field shows its own error instead of
     * stopping at the first failure.
     */
    override fun isValid(): Boolean {
        val act = activity as BaseActivity?
        if (!isAdded || act == null) {
            return false
        }
        val config = viewModel?.selectedConfig ?: return false
        var valid = true
        valid = valid and validateRadioGroup(
            act,
            config,
            nationalityGroup,
            nationalityText,
            nationalityWarning
        )
        valid =
            valid and config.validateMandatoryInput(eddLayout) { eddCalendar != null }
        valid =
            valid and config.validateMandatoryInput(startDateLayout) { startDateCalendar != null }
        // The end date has no input of its own, so checkMandatory is applied to endDateLabel
        // instead of validateMandatoryInput.
        valid =
            valid and config.checkMandatory(endDateLabel) { endDateCalendar != null }
        return valid
    }

    /**
     * Only dates that have been chosen are written; keys for null dates are left as they are in
     * extraParams.
     */
    override fun loadData() {
        viewModel?.extraParams?.let {
            startDateCalendar?.time?.let { date ->
                it.put(
                    startDateLayout.tag as String,
                    DateFormatCache.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss")
                )
            }
            endDateCalendar?.time?.let { date ->
                it.put(
                    endDateLabel.tag as String,
                    DateFormatCache.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss")
                )
            }
            eddCalendar?.time?.let { date ->
                it.put(
                    eddLayout.tag as String,
                    DateFormatCache.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss")
                )
            }
        }
        // Stores the key of the checked nationality, not its label, because the restore code in
        // setupEddField compares saved values against keys.
        val nMap = nationalityMap
        if (nMap != null) {
            forEachCheckedRadio { radio: RadioButton ->
                val text = radio.text as String
                for ((key, value) in nMap) {
                    if (text.equals(value, ignoreCase = true)) {
                        viewModel?.extraParams?.put(nationalityGroup.tag as String, key)
                        break
                    }
                }
            }
        }
    }

    private var cache: HashMap<String, Any>? = null
    /**
     * Called from onDestroyView, and empties the map only if one exists.
     */
    fun clearCache() {
        cache?.clear()
    }

    /**
     * Set by the host through setDateListener and called each time a start date is picked.
     */
    private var dateListener: ((LeaveDate) -> Unit)? = null

    fun setDateListener(dateListener: (LeaveDate) -> Unit) {
        this.dateListener = dateListener
    }

    companion object Factory {
        /**
         * Assigning callbacks here routes every edit notification of this fragment to the given
         * listener.
         */
        fun create(onFieldEditedListener: Callback2): Birth2LeaveFieldFragment {
            val fragment = Birth2LeaveFieldFragment()
            fragment.callbacks = onFieldEditedListener
            return fragment
        }
    }
}
