/*
 * Shows a read-only summary of a leave application, reading all its data from a LeaveViewModel
 * kept in SharedStore, so it sees the same state the leave screens filled in. Once the view
 * exists, bindViewModel asks the view model for a usage calculation. It then merges consecutive
 * full-day dates into ranges and renders the leave group's fields, the time-off times, the general
 * fields and the attachments, in that order. The calculator result arrives separately through
 * LiveData and fills the span, quota and error texts. The edit button and each date row hand
 * control back to the host, through the callback or ApplyLeaveActivity.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.leave.model.CalculatorResponse
import sg.gov.dalrolix.core.leave.model.LeaveDate
import sg.gov.dalrolix.core.leave.model.TimePeriod
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentAdapter
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentListener
import sg.gov.dalrolix.onemobileapp.attachment.ImageViewerActivity
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveViewModel
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.RouteViewModelFactory
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.SharedStore
import sg.gov.dalrolix.onemobileapp.model.leave.Officer
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache

class LeaveConfirmationFragment : Fragment() {

    /**
     * Each array lists, in display order, the field ids rendered for a leave group.
     * populateGroupFields picks one array per group; the relations group reuses the annual array.
     */
    companion object {

        private val TAG = LeaveConfirmationFragment::class.java.simpleName

        // Annual and relations leave
        private val annualFields = arrayOf("reason", "relationshipdropdown", "bereavementdate", "overseas", "country", "overseascontact", "relationship", "project", "bereavement", "solemnisation", "email")

        // Medical Leave
        private val medicalFields = arrayOf("childnametext", "mcsource", "institutiontext", "institutiondropdown", "mcnumber","caseno","dateofinjury","injurytext")

        // Birth Leave
        private val birthFields = arrayOf("childno","childnationality","blockflexi","durationblock","dateofconfinement","edd")

        // Birth Leave - 2
        private val birth2Fields = arrayOf("edd","startdate","enddate","childnationality")

        // Time Off leave
        private val timeOffFields = arrayOf("duration")

        // General fields
        private val generalFields = arrayOf("images", "remarks","ao","co")


        /**
         * The callback is kept only in an instance field, not in the arguments Bundle. A fragment
         * that the framework recreates through the no-arg constructor therefore has no callback,
         * and the edit button then does nothing.
         */
        fun newInstance(editCallback: (() -> Unit)?): LeaveConfirmationFragment {
            val fragment = LeaveConfirmationFragment()
            fragment.editCallback = editCallback
            return fragment
        }
    }


    /**
     * Invoked when flEdit is clicked; when it is null the click has no effect.
     */
    private var editCallback: (() -> Unit)? = null
    /**
     * Rebuilt by populateDates and then read by populateGroupFields to decide whether the time-off
     * rows appear, so populateDates has to run first.
     */
    private val groupLeaveDates: MutableList<LeaveDate> = ArrayList()
    /**
     * Assigned in onCreateView; it stays uninitialised when onCreateView returns null, and in that
     * case none of the binding methods run.
     */
    private lateinit var mViewModel: LeaveViewModel
    /**
     * Captured in onCreateView and later used by addDetailRow and populateDates to inflate rows.
     */
    private lateinit var mInflater: LayoutInflater

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vg = inflater.inflate(R.layout.fragment_leave_confirmation, container, false)
        mInflater = inflater
        val activity: BaseActivity? = activity as? BaseActivity
        if (isAdded && activity != null) {
            // Because the store is SharedStore.INSTANCE, the provider hands back the
            // LeaveViewModel already kept there for this class, so this fragment reads the same
            // form state as the screens that filled it. The factory is used only when no instance
            // exists yet.
            mViewModel = ViewModelProvider(SharedStore.INSTANCE, RouteViewModelFactory(activity.application, RouteManager.getInstance())).get(LeaveViewModel::class.java)

            // Observe the LiveData
            mViewModel.calculatorData.observe(viewLifecycleOwner, Observer {
                // Each new calculator result re-binds the span and error texts. Null results are
                // ignored.
                if (isAdded && it != null) {
                    bindSpanText(it)
                    bindErrorText(it)
                }
            })
        } else {
            // Returning no view means the framework skips onViewCreated, so bindViewModel never
            // runs against an unset mViewModel.
            return null
        }
        return vg
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val view: View = requireView()
        val llSpanText: LinearLayout = view.findViewById(ViewIds.llSpanText)
        // The span container stays hidden until a calculator result with non-empty span text
        // arrives.
        llSpanText.visibility = View.GONE

        view.findViewById<FrameLayout>(ViewIds.flEdit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                editCallback?.invoke()
            }
        })
        // Runs only after the edit listener is attached; it fills the dates and fields from
        // whatever the shared view model holds now.
        bindViewModel()
    }

    /**
     * Adds a row inflated from item_detail_field.xml
     *
     * @param parent parent ViewGroup where the view will be added
     * @param detailTitle title of the row
     * @param detailValue value to be displayed
     */
    private fun addDetailRow(parent: ViewGroup?, detailTitle: String, detailValue: String?) {
        // A null parent is skipped silently, so no row is added.
        if (parent == null) return
        val view = mInflater.inflate(R.layout.item_detail_field, parent, false)
        val tTitle = view.findViewById<TextView>(R.id.tTitle)
        val tValue = view.findViewById<TextView>(R.id.tValue)
        // Strips an "(Optional)" marker and its surrounding spaces from the title. For example,
        // "Email (optional) address" becomes "Email address", and "Remarks (Optional)" becomes
        // "Remarks" after the trim.
        val title = detailTitle.replace("\\s*\\([Oo]ptional\\)\\s*".toRegex(), " ").replace("  ".toRegex(), " ").trim { it <= ' ' }
        tTitle.text = title
        // An empty value is shown as "-". A null value is passed through, and TextView shows null
        // as empty text.
        tValue.text = if (detailValue != null && detailValue.isEmpty()) "-" else detailValue
        parent.addView(view)
    }

    /**
     * Shows the calculator's error text when it is non-empty and hides the error view otherwise.
     */
    private fun bindErrorText(data: CalculatorResponse.CalculatorData) {
        if (!TextUtils.isEmpty(data.errorText)) {
            requireView().findViewById<TextView>(ViewIds.tErrorSpanText).text = data.errorText
            requireView().findViewById<TextView>(ViewIds.tErrorSpanText).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.tErrorSpanText).visibility = View.GONE
        }
    }

    /**
     * When the span text is non-empty, this shows it, builds the quota lines and reveals the
     * container. Otherwise it hides both. If quotas is null, tLeavesUsed keeps whatever visibility
     * it had before.
     */
    private fun bindSpanText(data: CalculatorResponse.CalculatorData) {

        // Add the leave span
        if (!TextUtils.isEmpty(data.leaveSpanText)) {
            requireView().findViewById<TextView>(ViewIds.tSpanText).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tSpanText).text = data.leaveSpanText
            val quotas = data.quotas
            if (quotas != null) {
                val sb = StringBuilder()
                for (quota in quotas) {
                    // Puts a newline before every quota line except the first, so the lines are
                    // joined without a trailing break.
                    if (sb.length > 0) {
                        sb.append("\n")
                    }
                    sb.append(quota.quotaText)
                    sb.append(": ")
                    try {
                        // A missing value counts as 0 and shows as "0.00". A value of 1.5 becomes
                        // "1.50". If the conversion throws, the catch appends the raw value
                        // instead.
                        val able = if (quota.ordered != null) quota.ordered!!.toFloat() else 0f
                        val value = String.format("%.2f", able)
                        sb.append(value)
                    } catch (e: Exception) {
                        sb.append(quota.ordered)
                    }
                }
                // An empty quota list leaves the builder empty, so the quota view is hidden.
                if (sb.toString().length > 0) {
                    requireView().findViewById<TextView>(ViewIds.tLeavesUsed).text = sb.toString()
                    requireView().findViewById<TextView>(ViewIds.tLeavesUsed).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(ViewIds.tLeavesUsed).visibility = View.GONE
                }
            }

            requireView().findViewById<LinearLayout>(ViewIds.llSpanText).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.tSpanText).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.llSpanText).visibility = View.GONE
        }
    }

    private fun bindViewModel() {
        // Generic Info
        if (!TextUtils.isEmpty(mViewModel.selectedConfig.name)) {
            requireView().findViewById<TextView>(ViewIds.tLeave).text = mViewModel.selectedConfig.name
            requireView().findViewById<TextView>(ViewIds.tLeave).visibility = View.VISIBLE
        }

        // Leave Span
        mViewModel.calculateLeaveUsage2()

        // Populate leave dates
        populateDates()

        // Populate leave group fields
        populateGroupFields()

    }

    /**
     * A hook applied by populateFields to plain (non-lookup) values after the ao and co
     * substitution. It returns the text to display, which may be null.
     */
    interface FieldValueTransformer {
        fun transform(key: String, value: String?): String?
    }

    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        // Compares year, month and day of month in each Calendar's own time zone, so the time of
        // day is ignored.
        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.MONTH] == cal2[Calendar.MONTH] && cal1[Calendar.DATE] == cal2[Calendar.DATE]
    }

    /**
     * Populate fields based on field ids and bind corresponding data from the viewmodel
     */
    private fun populateFields(fields: Array<String>, fieldGroup: ViewGroup?, transformer: FieldValueTransformer?) {
        // This flag is raised while walking the array, so it can only affect ids that come after
        // "reason". That is why annualFields lists "reason" before "relationshipdropdown" and
        // "bereavementdate".
        var requiresLookup = false
        // Populate the field-group
        for (i in fields.indices) {
            val fieldId = fields[i]
            var hiddenFieldIsShow = false

            // Ids missing from the config's fieldUiMap are skipped. This lets arrays name fields
            // that a given leave type lacks; for example, the two birth arrays share "edd".
            val field = mViewModel.selectedConfig.fieldUiMap[fieldId] ?: continue

            // A hidden field may still have to be shown: "relationshipdropdown" and "bereavementdate"
            // are shown once a "reason" lookup has matched code "008".
            if (requiresLookup && ("relationshipdropdown" == fieldId || "bereavementdate" == fieldId)) {
                hiddenFieldIsShow = true
            }

            // Only show the field if the field is visible
            if (field.isShown() || hiddenFieldIsShow) {
                val fieldMapping = field.systemMap
                // The value is looked up by the field's systemMap name in lower case, not by the
                // field id. Entries read here must be strings or null for the cast to hold.
                var valueObj = mViewModel.formMap[fieldMapping.lowercase(Locale.getDefault())] as String?

                // Perform a value lookup if needed
                val lookupKey = field.lookupKey
                // Lookup-backed fields always get a row. An empty value shows "-". A code absent
                // from the lookup's item map yields "", which addDetailRow also turns into "-".
                if (!TextUtils.isEmpty(lookupKey)) {
                    var realName: String? = "-"
                    if (!valueObj.isNullOrEmpty()) {
                        // The first lookup whose code equals the field's lookupKey, ignoring case,
                        // supplies the code-to-name map.
                        val codeData = mViewModel.lookups.firstOrNull { it.code.equals(lookupKey, ignoreCase = true) }
                        if (codeData != null) {
                            realName = codeData.item[valueObj] ?: ""
                            // Reason code "008" makes the dependent fields above show
                            if ("reason" == fieldId && "008" == valueObj) {
                                requiresLookup = true
                            }
                        }
                    }
                    addDetailRow(fieldGroup, field.name, realName)

                } else if (!valueObj.isNullOrEmpty()) {

                    if ("ao".equals(fieldMapping, ignoreCase = true)) {
                        // The stored approving-officer value is replaced by the display name from
                        // extraParams. If that entry is absent or not a string, the row gets null
                        // and shows empty.
                        valueObj = mViewModel.extraParams["aodisplayname"] as? String
                    } else if ("co".equals(fieldMapping, ignoreCase = true)) {
                        // The covering-officer value is a JSON array of Officer. The officers'
                        // names are joined one per line.
                        val coveringOfficers = Gson().fromJson<Array<Officer>>(valueObj, Array<Officer>::class.java)
                        val sb = StringBuilder()
                        for (officer in coveringOfficers) {
                            if (sb.isNotEmpty()) {
                                sb.append("\n")
                            }
                            sb.append(officer.name)
                        }

                        valueObj = sb.toString()
                    }
                    // Apply transform if available
                    if (transformer != null) {
                        // The transformer sees the value after the ao and co substitution, so it
                        // formats what would be displayed.
                        valueObj = transformer.transform(fieldId, valueObj)
                    }
                    // Add the detail row with transformed value
                    addDetailRow(fieldGroup, field.name, valueObj)
                }
            }
        }
    }

    /**
     * Populates the leave dates, joining consecutive full-day leaves,
     * and lists them inside the llDates LinearLayout.
     */
    private fun populateDates() {
        val activity: BaseActivity? = activity as? BaseActivity

        // Skips the work when the fragment is detached or its host is not a BaseActivity.
        if (!isAdded || activity == null) {
            return
        }

        groupLeaveDates.clear()
        // Sorts the view model's own list in place by start date. Every other reader of the shared
        // view model sees the new order as well.
        mViewModel.selectedDates.sortWith(LeaveDateComparator)

        var prevGroupLeaveDate: LeaveDate? = null
        for (leavedate in mViewModel.selectedDates) {
            if (prevGroupLeaveDate != null) {
                // Only "join" full-day leaves (AM/PM leaves are fine to independent entries)
                val timePeriod = leavedate.timePeriod
                // Only a FULLDAY date that follows a FULLDAY group can extend that group. For
                // example, full days on Monday, Tuesday and Wednesday give one range. Monday full
                // plus Tuesday AM gives two entries, and so does Monday full plus Wednesday full.
                if (timePeriod == TimePeriod.FULLDAY && prevGroupLeaveDate.timePeriod == timePeriod) {
                    // Check whether this date is the day after the group's end date
                    val individualCal = Calendar.getInstance()
                    individualCal.setTime(leavedate.startDate)

                    val groupedEndCal = Calendar.getInstance()
                    groupedEndCal.setTime(prevGroupLeaveDate.endDate)
                    val clone: Calendar = groupedEndCal.clone() as Calendar
                    // Adding one day to the group's end lets Calendar roll over month and year
                    // ends; for example, the 31st plus one becomes the 1st of the next month.
                    clone.add(Calendar.DATE, 1)
                    if (isSameDay(individualCal, clone)) {
                        // The group's end moves to this date's start, and no new row is created
                        // for this date.
                        prevGroupLeaveDate.endDate = leavedate.startDate
                        continue
                    }
                }
            }

            // Else, create a new item
            prevGroupLeaveDate = LeaveDate.clone(leavedate)
            // A date that did not extend the previous group starts a new group, built from
            // LeaveDate.clone. It is that group object whose endDate later merges move forward.
            groupLeaveDates.add(prevGroupLeaveDate)
        }

        // Clear all existing views
        requireView().findViewById<LinearLayout>(ViewIds.llDates).removeAllViews()

        // Populate the leave days
        for (leaveDate in groupLeaveDates) {
            // Inflated without attaching, then appended at the end of llDates, so rows follow the
            // sorted group order.
            val dateView: View = mInflater.inflate(R.layout.item_leave_date, requireView().findViewById<LinearLayout>(ViewIds.llDates), false)
            val tFirstLine = dateView.findViewById<TextView>(R.id.tFirstLine)
            val tSecondLine = dateView.findViewById<TextView>(R.id.tSecondLine)
            val vIndicator = dateView.findViewById<View>(R.id.vIndicator)

            val startDate = Calendar.getInstance()
            startDate.setTime(leaveDate.startDate)

            val endDate = Calendar.getInstance()
            endDate.setTime(leaveDate.endDate)

            // Display start date or start-end date range
            val isSameDay = isSameDay(startDate, endDate)
            // A single day shows one date; a merged range shows both ends through the
            // date_start_end string.
            if (isSameDay) {
                tFirstLine.setText(DateFormatCache.formatDate(leaveDate.startDate, "dd MMM yyyy"))
            } else {
                tFirstLine.setText(getString(R.string.date_start_end, DateFormatCache.formatDate(startDate.getTime(), "dd MMM yyyy"), DateFormatCache.formatDate(endDate.getTime(), "dd MMM yyyy")))
            }

            // Show the time period
            val timePeriod = leaveDate.timePeriod
            // Each known period sets its label and indicator colour. A null or other period leaves
            // the layout's defaults.
            if (timePeriod != null) {
                when (timePeriod) {
                    TimePeriod.FULLDAY -> {
                        tSecondLine.setText(R.string.full_day)
                        vIndicator.setBackgroundResource(R.color.colorSunkiss)
                    }

                    TimePeriod.AM -> {
                        tSecondLine.setText(R.string.am)
                        vIndicator.setBackgroundResource(R.color.colorAM)
                    }

                    TimePeriod.PM -> {
                        tSecondLine.setText(R.string.pm)
                        vIndicator.setBackgroundResource(R.color.colorPM)
                    }

                    TimePeriod.TM -> {
                        tSecondLine.setText(R.string.tm)
                        vIndicator.setBackgroundResource(R.color.colorTM)
                    }
                    else -> {}
                }
            }
            // Tapping a date hands its start date to the activity
            dateView.tag = leaveDate
            // Only an ApplyLeaveActivity host reacts to the tap. It receives this row's own start
            // Calendar, which the listener captured in this loop iteration. Under any other host
            // the tap does nothing.
            dateView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val activity = getActivity()
                    val activity_result: ApplyLeaveActivity? = if (activity is ApplyLeaveActivity)
                        (activity as ApplyLeaveActivity)
                    else
                        null

                    if (activity_result != null) {
                        activity_result.showLeaveDatePicker(startDate)
                    }
                }
            })

            // Add the leave date view
            requireView().findViewById<LinearLayout>(ViewIds.llDates).addView(dateView)
        }
    }

    /**
     * Populate group-specific fields
     */
    private fun populateGroupFields() {

        // Before we proceed, perform a UI check
        val activity: BaseActivity? = activity as? BaseActivity
        // Returns before touching any view when detached. The group, general and attachment
        // sections then stay as laid out.
        if (!isAdded || activity == null) {
            return
        }

        // Get the appropriate fields-set
        var fields: Array<String>
        // A null group, or one not matched below, returns here before any section is cleared or
        // filled.
        val group = mViewModel.selectedConfig.group
        if (group != null) {
            fields = when (group) {
                "LEAVEGROUP_BIRTH" -> birthFields
                "LEAVEGROUP_ANNUAL" -> annualFields
                "LEAVEGROUP_BIRTH2" -> birth2Fields
                "LEAVEGROUP_TIMEOFF" -> timeOffFields
                "LEAVEGROUP_RELATIONS" -> annualFields
                "LEAVEGROUP_MEDICAL" -> medicalFields
                else -> return
            }

            // Before we begin, let's clear all previous views
            requireView().findViewById<LinearLayout>(ViewIds.llGroupField).removeAllViews()


            // Populate the field-group
            populateFields(fields, requireView().findViewById<LinearLayout>(ViewIds.llGroupField), FieldValueFormatter())


            // After populating the fields, add the "from-time" and "to-time" for time off leave
            if ("LEAVEGROUP_TIMEOFF".equals(mViewModel.selectedConfig.group, ignoreCase = true) && groupLeaveDates.size > 0) {
                // Only time-off leave with at least one date group gets these rows. The group is
                // matched ignoring case here but exactly in the when above. The start time is
                // parsed with the same pattern that FieldValueFormatter uses.
                val starttime = DateFormatCache.parseDate(mViewModel.formMap["starttime"] as String?, "yyyy-MM-dd'T'HH:mm:ss")

                // From time
                val startTimeField = mViewModel.selectedConfig.fieldUiMap["starttime"]
                // The from-time row needs the field to be configured, shown and parsed.
                if (startTimeField != null && startTimeField.isShown() && starttime != null) {
                    addDetailRow(requireView().findViewById(ViewIds.llGroupField), startTimeField.name, DateFormatCache.formatDate(starttime, "hh:mm a"))
                }

                // To time
                val endTimeField = mViewModel.selectedConfig.fieldUiMap["endtime"]
                // The end time is the start time plus the duration in minutes. For example, a
                // start of 09:30 with duration "90" gives "11:00 AM". A non-integer duration
                // throws inside the try and is only logged, so the from-time row stays but no end
                // row is added.
                try {
                    val strDuration = mViewModel.formMap["duration"] as String?
                    val minuteDuration = strDuration?.toInt() //value is already in minutes, convert to int

                    if (endTimeField != null && endTimeField.isShown() && starttime != null && minuteDuration != null) {
                        val endTimeCal = Calendar.getInstance()
                        endTimeCal.setTime(starttime)
                        endTimeCal.add(Calendar.MINUTE, minuteDuration)
                        addDetailRow(requireView().findViewById(ViewIds.llGroupField), endTimeField.name, DateFormatCache.formatDate(endTimeCal.time, "hh:mm a"))
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error. Likely cannot parse duration.", e)
                }
            }

            // Clear the general fields
            requireView().findViewById<LinearLayout>(ViewIds.llGeneralField).removeAllViews()
            // Populate the field-group with general information
            populateFields(generalFields, requireView().findViewById<LinearLayout>(ViewIds.llGeneralField), null)

            // Attachments holder
            //
            // Only display the RecyclerView if the field is visible
            val fieldImages = mViewModel.selectedConfig.fieldUiMap["images"]
            // The attachment strip appears only when the images field is configured and shown and
            // at least one attachment exists. Otherwise the title and list are hidden.
            if (fieldImages != null && fieldImages.isShown() && mViewModel.attachments.size > 0) {

                requireView().findViewById<TextView>(ViewIds.tMC).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(ViewIds.rvMC).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tMC).text = fieldImages.name

                val linearlayoutmanager = LinearLayoutManager(activity)
                linearlayoutmanager.orientation = RecyclerView.HORIZONTAL
                requireView().findViewById<RecyclerView>(ViewIds.rvMC).layoutManager = linearlayoutmanager
                // The adapter receives the view model's attachment list and that list's size at
                // creation time.
                val adapter = AttachmentAdapter(context, mViewModel.attachments, R.layout.image_card_view, mViewModel.attachments.size, object : AttachmentListener {
                    override fun onItemClick(item: Attachment2) {
                        val intent = Intent(activity, ImageViewerActivity::class.java)
                        // The viewer opens the tapped attachment's URI with deletion turned off.
                        intent.putExtra("image_uri", item.uri.toString())
                        intent.putExtra("isShowDelete", false)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivityForResult(intent, 146)
                    }

                    override fun onAddClick() {
                    }
                })

                requireView().findViewById<RecyclerView>(ViewIds.rvMC).adapter = adapter
                adapter.notifyDataSetChanged()

                // Each image reported as saved is appended to the shared attachments list, and the
                // adapter is given the updated list and refreshed.
                mViewModel.downloadImages(context, false, object : LeaveViewModel.ImageSaveCallback {
                    override fun onImageSaved(downloadImageURI: Uri, mimeType: String) {
                        mViewModel.attachments.add(Attachment2("name", downloadImageURI, 0, false, mViewModel.getImageUrl(false, false), mimeType))

                        adapter.updateItems(mViewModel.attachments)

                        adapter.notifyDataSetChanged()
                    }
                })
            } else {

                // Hides the title and list together, so no empty heading is left behind.
                requireView().findViewById<TextView>(ViewIds.tMC).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.rvMC).visibility = View.GONE
            }
        }
    }
}
