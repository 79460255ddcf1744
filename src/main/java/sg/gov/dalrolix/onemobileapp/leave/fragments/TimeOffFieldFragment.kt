/*
 * Fragment for the time-off part of a leave application: a start time, a duration picked from a
 * lookup list, and a derived read-only end time. It gets a LeaveViewModel through SharedStore.
 * bindFields wires the inputs from the selected config and lookups, and it restores a saved start
 * time from extraParams. DurationClickListener and TimeClickListener write startTime and duration
 * back into this fragment and call refreshEndTime. isValid, collectValues and loadData then read
 * those two fields: collectValues builds the submit map, and loadData saves them into extraParams
 * in the format bindFields parses back.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.ParseException
import java.util.Calendar
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.model.search.Indexable
import sg.gov.dalrolix.onemobileapp.ViewIds.tEndTime
import sg.gov.dalrolix.onemobileapp.ViewIds.tEndTimeLabel
import sg.gov.dalrolix.onemobileapp.ViewIds.teDuration
import sg.gov.dalrolix.onemobileapp.ViewIds.teTime
import sg.gov.dalrolix.onemobileapp.ViewIds.tilDuration
import sg.gov.dalrolix.onemobileapp.ViewIds.tilTime
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.fragments.commons.ListFragment
import sg.gov.dalrolix.onemobileapp.leave.status.Callback2
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore
import sg.gov.dalrolix.onemobileapp.model.leave.LeaveConfig
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache
import sg.gov.dalrolix.onemobileapp.util2.applyIfNonNull

class TimeOffFieldFragment : LeaveFieldFragment() {
    companion object {
        /**
         * Every edit path below calls onFieldEditedListener, so instances should be created here,
         * where it is set.
         */
        fun newInstance(onFieldEditedListener: Callback2): TimeOffFieldFragment {
            return TimeOffFieldFragment().apply {
                this.onFieldEditedListener = onFieldEditedListener
            }
        }
    }

    private var viewModel: LeaveViewModel? = null
    /**
     * Null until the user picks a time or a saved value is restored; only its hour and minute are
     * submitted.
     */
    internal var startTime: Calendar? = null
    private var endTime: Calendar? = null
    internal var duration: Duration? = null

    /**
     * minute holds the duration in minutes as text and also serves as the list index;
     * updateEndTime parses it with toInt.
     */
    data class Duration(val description: String, val minute: String): Indexable {
        override fun getIndex(): String {
            return minute
        }

    }

    inner class ViewHolderFactory : ListFragment.ItemCreator<DurationViewHolder> {
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun createViewHolder(parent: ViewGroup, viewType: Int): DurationViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_simple_search, parent, false)
            return DurationViewHolder(view)
        }

    }

    inner class DurationViewHolder(itemView: View) : ListFragment.ItemViewHolder<Duration>(itemView) {
        // Declare variables for view items here _if_ require direct manipulation
        private val label: TextView = itemView.findViewById(R.id.text)
        private val tickIcon: ImageView = itemView.findViewById(R.id.ivTick)

        override fun bind(item: Duration) {
            label.text = item.description
            // Ticks the row whose minute matches the current selection, so rows are matched by
            // minute value, not by object identity.
            tickIcon.visibility = if (item.minute == duration?.minute) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows startTime plus the duration's minutes as the end time; for example, 9:30 AM with
     * minute "90" gives 11:00 AM. It works on a clone so startTime is unchanged. A non-numeric
     * minute throws NumberFormatException, which is logged, and the end time text stays as it was.
     */
    private fun updateEndTime() {
        try {
            applyIfNonNull(duration, startTime) { duration, startTime ->
                val minutes = duration.minute.toInt()
                val endTime = startTime.clone() as Calendar
                endTime.add(Calendar.MINUTE, minutes)
                val tEndTime = requireView().findViewById<TextView>(tEndTime)
                tEndTime.text = DateFormatCache.formatDate(endTime.time, "hh:mm a")
            }
        } catch (e: Exception) {
            Log.e("DateUtils", "Cannot parse duration.", e)
        }
    }

    internal fun refreshEndTime() {
        updateEndTime()
    }

    private fun bindFields() {
        val viewModel = viewModel ?: return
        // Nothing is bound until a config is selected in the view model.
        viewModel.selectedConfig?.also { selectedConfig ->
            val field = bindTextInput(selectedConfig, requireView().findViewById<TextInputLayout>(tilDuration), requireView().findViewById<TextInputEditText>(teDuration))
            // Durations come from the lookup whose code matches the field's lookup key, ignoring
            // case; each item's value becomes the label and its key the minutes.
            val lookupValues = viewModel.lookups?.firstOrNull { it.code.equals(field?.lookupKey, ignoreCase = true) }
            val durations = lookupValues?.item?.map { Duration(it.value, it.key) }?.toMutableList()

            val onClickListener = DurationClickListener(durations, selectedConfig, field, this)

            requireView().findViewById<TextInputEditText>(teDuration).setOnClickListener(onClickListener)

            bindTextInputField(selectedConfig, requireView().findViewById<TextInputLayout>(tilTime), requireView().findViewById<TextInputEditText>(teTime), false,
                    false, TimeClickListener(selectedConfig, this))

            // Restores a start time saved by loadData; a value that parses to null or throws
            // leaves startTime and the text field untouched.
            applyTaggedValue(requireView().findViewById<TextInputLayout>(tilTime), viewModel.extraParams) { tagValue ->
                try {
                    val date = DateFormatCache.parseDate(tagValue as String, "yyyy-MM-dd'T'HH:mm:ss") ?: return@applyTaggedValue
                    this.startTime = Calendar.getInstance()
                    this.startTime?.time = date
                    requireView().findViewById<TextInputEditText>(teTime).setText(DateFormatCache.formatDate(date, "hh:mm a"))
                } catch (e: ParseException) {
                    Log.e("DateUtils", "Cannot parse edd date.", e)
                }
            }

            requireView().findViewById<TextInputEditText>(teTime).addTextChangedListener(TextChangeWatcher {
                onFieldEditedListener.execute()
            })

            bindLabelledField(selectedConfig, requireView().findViewById<TextView>(tEndTimeLabel), requireView().findViewById<TextView>(tEndTime))

            // Shows a dash when no end time is held.
            if (endTime == null) {
                requireView().findViewById<TextView>(tEndTime).text = "-"
            } else {
                requireView().findViewById<TextView>(tEndTime).text = endTime?.time?.let { DateFormatCache.formatDate(it, "hh:mm a") }
            }

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_field_timeoff, container, false)
        val activity = activity as BaseActivity?
        if (!isAdded || activity == null) return null
        // The view model is obtained from SharedStore.INSTANCE rather than this fragment, so other
        // code requesting LeaveViewModel from that store gets the same instance.
        this.viewModel = ViewModelProvider(SharedStore.INSTANCE, RouteViewModelFactory(activity.application, RouteManager.getInstance()))[LeaveViewModel::class.java]
        return view
    }

    override fun isValid(): Boolean {
        val activity = activity as BaseActivity?
        if (!isAdded || activity == null) return false
        val selectedConfig = viewModel?.selectedConfig ?: return false
        // Both checks run before they are combined, so each field shows its own mandatory state
        // even when the other fails.
        val isStartTimeValid = selectedConfig.validateMandatoryInput(requireView().findViewById<TextInputLayout>(tilTime)) { startTime != null }
        val isDurationValid = selectedConfig.validateMandatoryInput(requireView().findViewById<TextInputLayout>(tilDuration)) { duration != null }
        return isStartTimeValid && isDurationValid
    }

    override fun collectValues(): Map<String, String>? {
        val activity = activity as BaseActivity?
        if (!isAdded || activity == null) return null
        val selectedConfig = viewModel?.selectedConfig ?: return null
        val map = HashMap<String, String>()
        // Adds the start date-time only when startTime and pending dates exist; StartDateCallback
        // then skips an empty date list.
        applyIfNonNull(startTime, viewModel?.pendingDates, StartDateCallback(selectedConfig, map, this))
        // Duration is submitted as its minute string under the duration field's key.
        selectedConfig.fillSystemMapValue(requireView().findViewById<TextInputLayout>(tilDuration), map, object : LeaveConfig.ValueGetter {
            override fun getValue(): String? {
                return this@TimeOffFieldFragment.duration?.minute
            }
        })
        return map
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set viewModel.
        bindFields()
    }

    override fun loadData() {
        viewModel?.run {
            // Without extraParams nothing is saved. The keys are the tags of the TextInputLayouts,
            // the same tags applyTaggedValue reads in bindFields.
            val savedData = extraParams ?: return@run
            duration?.apply {
                savedData[requireView().findViewById<TextInputLayout>(tilDuration).tag as String] = this.minute
            }
            startTime?.apply {
                time?.apply {
                    // Saved as yyyy-MM-dd'T'HH:mm:ss so that bindFields can parse it back into
                    // startTime.
                    savedData[requireView().findViewById<TextInputLayout>(tilTime).tag as String] = DateFormatCache.formatDate(this, "yyyy-MM-dd'T'HH:mm:ss")
                }
            }
        }
    }
}
