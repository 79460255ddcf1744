/*
 * Builds and manages the birth-leave form: three lookup spinners, a child-nationality radio group
 * and an expected-delivery-date (EDD) picker. setupFields wires every field once the view exists,
 * then fills it back in from the shared LeaveViewModel's extraParams. Each control's tag is the
 * key its value uses, both in extraParams and in the map collectValues returns. loadData writes
 * the current selections back into extraParams. isValid runs every mandatory check, and each user
 * edit reports through callbacks, which the Factory must set before the fragment is used.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.ParseException
import java.util.Calendar
import java.util.HashMap
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.leave.spinner.LookupSpinnerAdapter
import sg.gov.dalrolix.onemobileapp.leave.spinner.SpinnerSelectionListener
import sg.gov.dalrolix.onemobileapp.leave.listener.OnFieldEditedListener
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache as BaseDateUtil
import sg.gov.dalrolix.onemobileapp.views.Spliner

class BirthLeaveFieldFragment : LeaveFieldFragment() {

    private lateinit var childNoSpinner: Spliner
    private lateinit var childNationalityText: TextView
    private lateinit var childNationalityGroup: RadioGroup
    private lateinit var childNationalityWarning: TextView
    private lateinit var blockDurationSpinner: Spliner
    private lateinit var maternitySpinner: Spliner
    private lateinit var eddLayout: TextInputLayout
    private lateinit var eddEditText: TextInputEditText

    private var viewModel: LeaveViewModel? = null
    private var childNoAdapter: LookupSpinnerAdapter? = null
    private var blockDurationAdapter: LookupSpinnerAdapter? = null
    private var maternityAdapter: LookupSpinnerAdapter? = null
    /**
     * Maps code to display name, as returned by populateRadioGroup; nationality buttons are
     * matched back to a code through these names.
     */
    private var nationalityValues: Map<String, String>? = null
    /**
     * Null until a date is picked or restored; only the year, month and day are set, so the time
     * of day comes from when it was created.
     */
    private var eddCalendar: Calendar? = null

    private var cache: HashMap<String, Any>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_field_birth, container, false)
        childNationalityText = view.findViewById(R.id.tChildNationality)
        childNationalityGroup = view.findViewById(R.id.rgChildNationality)
        childNationalityWarning = view.findViewById(R.id.tChildNationalityWarning)
        childNoSpinner = view.findViewById(R.id.spChildNo)
        blockDurationSpinner = view.findViewById(R.id.spBlockDuration)
        maternitySpinner = view.findViewById(R.id.spMaternityLeaveIs)
        eddLayout = view.findViewById(R.id.tilEDD)
        eddEditText = view.findViewById(R.id.teEDD)
        // The views are bound before this check, so a detached fragment still returns early
        // without a view model or any wiring.
        val activity = activity as BaseActivity?
        if (!isAdded || activity == null) {
            return null
        }
        // Uses SharedStore.INSTANCE as the store, so every caller using that store gets the same
        // LeaveViewModel and its extraParams.
        viewModel = ViewModelProvider(SharedStore.INSTANCE, RouteViewModelFactory(activity.application, RouteManager.getInstance())).get(LeaveViewModel::class.java)
        setupFields()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Returns null when detached or no config is selected; otherwise each field's code is added to
     * the map by fillSystemMapValue.
     */
    override fun collectValues(): Map<String, String>? {
        val activity = activity as BaseActivity?
        if (!isAdded || activity == null) {
            return null
        }
        val viewModel = viewModel ?: return null
        val config = viewModel.selectedConfig ?: return null
        val result = HashMap<String, String>()
        config.fillSystemMapValue(childNoSpinner, result) { childNoAdapter?.getSelectedItem()?.code }
        config.fillSystemMapValue(blockDurationSpinner, result) { blockDurationAdapter?.getSelectedItem()?.code }
        config.fillSystemMapValue(maternitySpinner, result) { maternityAdapter?.getSelectedItem()?.code }

        val nationality = nationalityValues
        if (nationality != null) {
            // Matches the checked button's text to a lookup name, ignoring case, and stores the
            // first matching code, or null if no name matches. For example, a button labelled
            // "ABC" matches a name "abc".
            forEachCheckedNationality { nationalityButton ->
                val key = nationalityButton.text as String
                var childNationality: String? = null
                for ((code, n) in nationality) {
                    if (n.equals(key, ignoreCase = true)) {
                        childNationality = code
                        break
                    }
                }
                config.fillSystemMapValue(childNationalityGroup, result) { childNationality }
            }
        }

        // The EDD goes out in the same "yyyy-MM-dd'T'HH:mm:ss" form that the restore step in
        // setupFields parses back.
        config.fillSystemMapValue(eddLayout, result) {
            val calendar = eddCalendar
            val date = if (calendar == null) null else calendar.getTime()
            if (date != null) BaseDateUtil.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss") else null
        }
        return result
    }

    override fun isValid(): Boolean {
        val activity = activity as BaseActivity?
        if (!isAdded || activity == null) return false
        val viewModel = viewModel
        if (viewModel == null) return false
        val config = viewModel.selectedConfig
        if (config == null) return false
        // Uses the non-short-circuit `and`, so every check still runs after an earlier one has
        // failed.
        var valid = true
        valid = valid and config.validateMandatorySpinner(childNoSpinner, childNoAdapter)
        valid = valid and validateRadioGroup(activity, config, childNationalityGroup, childNationalityText, childNationalityWarning)
        valid = valid and config.validateMandatorySpinner(blockDurationSpinner, blockDurationAdapter)
        valid = valid and config.validateMandatorySpinner(maternitySpinner, maternityAdapter)
        valid = valid and config.validateMandatoryInput(eddLayout) { eddCalendar != null }
        return valid
    }

    /**
     * Spinner codes are written even when nothing is selected, which stores null. The EDD key is
     * written only once a date exists, so an earlier stored date survives.
     */
    override fun loadData() {
        val viewModel = viewModel
        if (viewModel != null) {
            val params = viewModel.extraParams
            if (params != null) {
                val childNoSpinnerValue = childNoAdapter?.getSelectedItem()?.code
                params[childNoSpinner.getTag() as String] = childNoSpinnerValue

                val blockDurationSpinnerValue = blockDurationAdapter?.getSelectedItem()?.code
                params[blockDurationSpinner.getTag() as String] = blockDurationSpinnerValue

                val maternitySpinnerValue = maternityAdapter?.getSelectedItem()?.code
                params[maternitySpinner.getTag() as String] = maternitySpinnerValue

                val calendar = eddCalendar
                val date = if (calendar == null) null else calendar.getTime()
                if (date != null) {
                    params.put(eddLayout.getTag() as String, BaseDateUtil.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss"))
                }
            }
        }
        val nationality = nationalityValues
        if (nationality != null) {
            // Stores only the first lookup code whose name matches the checked button. If no name
            // matches, nothing is written for the group.
            forEachCheckedNationality { nationalityButton ->
                val key = nationalityButton.text as String
                for ((code, n) in nationality) {
                    if (key.equals(n, ignoreCase = true)) {
                        val currentViewModel = this.viewModel
                        if (currentViewModel != null) {
                            val currentParams = currentViewModel.extraParams
                            if (currentParams != null) {
                                currentParams.put(childNationalityGroup.getTag() as String, code)
                            }
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Called from onDestroyView; does nothing while cache is null.
     */
    fun clearCache() {
        val cache = cache
        if (cache != null) {
            cache.clear()
        }
    }

    private fun forEachCheckedNationality(action: (RadioButton) -> Unit) {
        // With no children the range 0..-1 is empty, so action is never called.
        for (i in 0..childNationalityGroup.getChildCount() - 1) {
            val view = childNationalityGroup.getChildAt(i)
            if (view is RadioButton && view.isChecked()) {
                action(view)
            }
        }
    }

    private fun bindTagValue(view: View, setter: ValueSetter) {
        val tag = view.getTag() as String
        bindValueForKey(tag, setter)
    }

    /**
     * A missing or null stored value leaves the field as it is, so the setter only runs for real
     * values.
     */
    private fun bindValueForKey(key: String, setter: ValueSetter) {
        val value = viewModel?.extraParams?.get(key)
        if (value != null) {
            setter.setValue(value)
        }
    }

    /**
     * Returns null without touching the spinner when the fragment has no context. On each
     * selection the listener runs selectedListener first, then callbacks!!.execute(), which throws
     * if callbacks was never set.
     */
    fun setupSpinner(spl: Spliner, lookups: List<CodeNameItem>, showTagValue: Boolean = false, defaultTag: String? = null, selectedListener: (LookupSpinnerAdapter) -> Unit): LookupSpinnerAdapter? {
        val context = context
        if (context == null) {
            return null
        }
        val adapter = LookupSpinnerAdapter(context, lookups, showTagValue, defaultTag)
        spl.spinner.setAdapter(adapter)
        spl.spinner.setOnItemSelectedListener(SpinnerSelectionListener(adapter) {
            selectedListener(adapter)
            callbacks!!.execute()
        })
        return adapter
    }

    private fun setupFields() {
        val activity = activity as BaseActivity?
        if (!isAdded || activity == null) {
            return
        }
        val viewModel = viewModel ?: return
        val config = viewModel.selectedConfig
        if (config == null) {
            return
        }

        // If buildSpinnerOptions returns null, the adapter stays null. selectSpinnerItem still
        // runs afterwards to restore any stored selection.
        val border = buildSpinnerOptions(config, viewModel.lookups, childNoSpinner)
        if (border != null) {
            childNoAdapter = setupSpinner(childNoSpinner, border, true) { adapter ->
                config.validateMandatorySpinner(childNoSpinner, adapter)
            }
        }
        selectSpinnerItem(this.viewModel?.extraParams, childNoSpinner, childNoAdapter)

        val spinnerdata = buildSpinnerOptions(config, this.viewModel?.lookups, blockDurationSpinner)
        if (spinnerdata != null) {
            blockDurationAdapter = setupSpinner(blockDurationSpinner, spinnerdata, false) { adapter ->
                config.validateMandatorySpinner(blockDurationSpinner, adapter)
            }
        }
        selectSpinnerItem(this.viewModel?.extraParams, blockDurationSpinner, blockDurationAdapter)

        val option = buildSpinnerOptions(config, this.viewModel?.lookups, maternitySpinner)
        if (option != null) {
            maternityAdapter = setupSpinner(maternitySpinner, option, true) { adapter ->
                config.validateMandatorySpinner(maternitySpinner, adapter)
            }
        }
        selectSpinnerItem(this.viewModel?.extraParams, maternitySpinner, maternityAdapter)

        // The group's tag is the extraParams key under which the previously chosen nationality
        // code is stored.
        val defaultKey = childNationalityGroup.getTag() as String
        val values = this.viewModel?.lookups
        nationalityValues = if (values != null) {
            populateRadioGroup(activity, config, values,
                    childNationalityText, childNationalityGroup
            ) { index, button, key, value ->
                val params = this.viewModel?.extraParams
                // With nothing stored, only the first button (index 0) is checked. With a stored
                // value, only the button whose key matches it, ignoring case, is checked; every
                // other button returns early and is left as it was.
                val previous = if (params == null) null else params.get(defaultKey)
                button.setChecked(
                        if (previous == null)
                            index == 0
                        else if (key.equals(previous as String, ignoreCase = true)) true else return@populateRadioGroup
                )
            }
        } else {
            null
        }

        // Any change in the selection re-runs the group's validation and notifies callbacks.
        childNationalityGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
                validateRadioGroup(activity, config, childNationalityGroup,
                        childNationalityText, childNationalityWarning
                )
                callbacks!!.execute()
            }
        })

        bindTextInputWithClick(config, eddLayout, eddEditText,
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (!isAdded) {
                            return
                        }
                        // The picker always opens on today's date, not on an EDD chosen earlier.
                        val currentCalendar = Calendar.getInstance()
                        DatePickerDialog(activity,
                                DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                                    eddCalendar = Calendar.getInstance()
                                    eddCalendar?.set(Calendar.YEAR, year)
                                    // DatePickerDialog gives a zero-based month, the same base
                                    // Calendar.MONTH uses, so no adjustment is needed.
                                    eddCalendar?.set(Calendar.MONTH, month)
                                    eddCalendar?.set(Calendar.DAY_OF_MONTH, day)
                                    val calendar = eddCalendar
                                    if (calendar != null) {
                                        // A date has just been set, so the mandatory check is told
                                        // the field is filled.
                                        config.validateMandatoryInput(eddLayout) { true }
                                        eddEditText.setText(BaseDateUtil.formatDate(calendar.time, "dd MMM yyyy"))
                                    }
                                },
                                currentCalendar[Calendar.YEAR], currentCalendar[Calendar.MONTH], currentCalendar[Calendar.DAY_OF_MONTH]
                        ).show()
                    }
                }
        )

        // Restores a stored EDD string. If parsing throws ParseException, it is logged, and
        // eddCalendar and the text are left unchanged because the assignment comes after the
        // parse.
        bindTagValue(eddLayout, object : ValueSetter {
            override fun setValue(value: Any?) {
                val text = value as String
                try {
                    val date = BaseDateUtil.parseDate(text, "yyyy-MM-dd'T'HH:mm:ss")
                    eddCalendar = Calendar.getInstance()
                    val calendar = eddCalendar
                    if (calendar != null) {
                        calendar.time = date
                    }
                    var displayDate: String? = null
                    if (date != null) {
                        displayDate = BaseDateUtil.formatDate(date, "dd MMM yyyy")
                    }
                    eddEditText.setText(displayDate)
                } catch (e: ParseException) {
                    Log.e("DateUtils", "Cannot parse edd date.", e)
                }
            }
        })

        // Any change to the EDD text, including setText from the picker or from the restore step,
        // is passed on to callbacks.
        eddEditText.addTextChangedListener(TextChangeWatcher(object : TextChangeWatcher.TextChangeCallback {
            override fun onTextChanged(text: String?) {
                callbacks!!.execute()
            }
        }))
    }

    companion object Factory {
        /**
         * The only place callbacks is assigned here. Creating the fragment any other way leaves
         * the callbacks!!.execute() calls to throw.
         */
        fun create(onFieldEditedListener: OnFieldEditedListener): BirthLeaveFieldFragment {
            val fragment = BirthLeaveFieldFragment()
            fragment.callbacks = onFieldEditedListener
            return fragment
        }
    }
}
