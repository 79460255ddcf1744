/*
 * Collects the reason, approving officer and optional remarks for a clock-in or clock-out that
 * falls before or after the planned work time, then submits it after a confirmation dialog. The
 * factory picks a subclass from the flow type and hands it the plan. onViewCreated then derives
 * the event type and timing code from that plan and wires the view-model observers, the approver
 * search and the submit button. Submitting runs isSubmittable, which stores SubmissionData. It
 * then either shows the confirmation directly or first refetches the plan work time and confirms
 * with the last returned expiry time. Confirming sends a multipart request whose token is matched
 * against later success and error results, so only this fragment's own request closes the screen
 * and broadcasts a refresh.
 */
package sg.gov.dalrolix.onemobileapp.cico.fragments

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.cico.CicoApi
import sg.gov.dalrolix.core.cico.model.Approver
import sg.gov.dalrolix.core.cico.model.PlanWorkTimeResponse
import sg.gov.dalrolix.core.cico.model.Reason
import sg.gov.dalrolix.core.cico.model.SelectionType
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse
import sg.gov.dalrolix.onemobileapp.App
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.cico.activities.CicoActivity
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.fragments.commons.OneTimeSearchFragment
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchFragment
import sg.gov.dalrolix.onemobileapp.model.request.MultipartMap
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache
import sg.gov.dalrolix.onemobileapp.util2.formatLatLong
import sg.gov.dalrolix.onemobileapp.address.AddressViewModel
import sg.gov.dalrolix.onemobileapp.address.CicoApproversViewModel
import sg.gov.dalrolix.onemobileapp.viewmodels.cico.CicoViewModel
import sg.gov.dalrolix.onemobileapp.views.CircleInitialImageView
import java.util.Calendar
import java.util.Date

/**
 * State is filled in before the view exists: plan and flowType come from the Factory, and location
 * data from setLocationData, which showConfirmDialog and the success observer read later.
 */
open class CicoReasonFragment : BackStackFragment() {
    /**
     * Set only by setDateTimeVisible. When true, submit refetches the plan work time instead of
     * confirming submitCalendar directly, and the plan observer ignores every result while it is
     * false.
     */
    private var dateTimeEnabled = false
    /**
     * Written by isSubmittable on every check, whether or not validation passed; showConfirmDialog
     * returns without showing anything while it is still null.
     */
    private var submissionData: SubmissionData? = null
    var geocodeInfo: GeocodeResponse.GeocodeInfo? = null
        private set
    private var location: Location? = null
    var onCancel: (() -> Unit)? = null
    var onLocationSelected: ((String, GeocodeResponse.GeocodeInfo?) -> Unit)? = null
    /**
     * Token returned by clockInOut2 for the latest confirmed submission, empty until then; success
     * and error results carrying a different token are ignored.
     */
    private var token = ""
    protected var viewModel: CicoViewModel? = null
        private set
    private var dialog: AlertDialog? = null
    /**
     * Time to submit: set to expDate in onViewCreated and overwritten whenever the date picker
     * returns a value.
     */
    protected val submitCalendar: Calendar = Calendar.getInstance()
    /**
     * 100 when plan.before is true, otherwise 200; set in onViewCreated and used to choose the
     * title, the note and the analytics names.
     */
    protected var timingCode = 0
        private set
    /**
     * 10 for plan event type P10 and 20 for P20, both compared ignoring case, 0 otherwise; 10
     * selects clock-in texts and every other value selects clock-out texts.
     */
    protected var eventType = 0
        private set
    private var flowType = 0
    /**
     * True after showSearchFragment pushes the search page onto the child back stack;
     * handleBackPress pops once and clears it.
     */
    private var hasChildBackStack = false
    /**
     * Chooses the location line in the confirmation dialog: 3 with geocodeInfo shows the address,
     * 2 the coordinates, 1 the unable-to-detect text, and any other value the location-disabled
     * text.
     */
    private var locationType = 1
    protected var searchFragment: Fragment? = null
        private set
    /**
     * Parsed lazily from plan.eventDateTime, so plan must be set before the first access; a null
     * parse result falls back to the current time at that first access.
     */
    protected val eventDate: Date by lazy {
        val format = "yyyy-MM-dd'T'HH:mm:ss"
        DateFormatCache.parseDate(plan.eventDateTime, format) ?: Date()
    }
    /**
     * Falls back to eventDate when plan.expDateTime does not parse, so it ends up at the current
     * time only if both plan dates fail.
     */
    protected val expDate: Date by lazy {
        val format = "yyyy-MM-dd'T'HH:mm:ss"
        DateFormatCache.parseDate(plan.expDateTime, format) ?: eventDate
    }

    /**
     * The stored values are read when the confirmation dialog is built and when a successful
     * result is reported, so calling this any time before confirming is enough.
     */
    fun setLocationData(
        locationType: Int,
        geocodeInfo: GeocodeResponse.GeocodeInfo?,
        location: Location?
    ) {
        this.locationType = locationType
        this.geocodeInfo = geocodeInfo
        this.location = location
    }

    /**
     * Assigned in onCreateView, so it is only usable while the fragment has a view.
     */
    protected lateinit var approverEditText: TextInputEditText
    protected var approver: Approver? = null
    protected var reason: Reason? = null
    protected var selectionType: SelectionType? = null
    /**
     * Must be set before onViewCreated or any access to eventDate or expDate; the Factory sets it
     * right after construction.
     */
    lateinit var plan: PlanWorkTimeResponse.Data

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_cico_reason, container, false)
        approverEditText = view.findViewById(R.id.teApprovingOfficer)
        return view
    }

    /**
     * This version looks the id up on every call and returns null once the view is gone; it is
     * open so subclasses can override it.
     */
    open fun findViewCached(id: Int): View? = view?.findViewById(id)

    /**
     * GONE also frees the field's layout space, and isSubmittable skips the approver check while
     * the field is hidden.
     */
    protected fun setApproverVisible(visible: Boolean) {
        requireView().findViewById<TextInputLayout>(ViewIds.tilApprovingOfficer).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Hiding also clears dateTimeEnabled, so submit confirms directly. Showing fills the field
     * with eventDate, sets the hint from eventType and opens a date-time picker on tap.
     */
    protected fun setDateTimeVisible(visible: Boolean) {
        if (!visible) {
            requireView().findViewById<TextInputLayout>(ViewIds.tilDateTimeSelect).visibility =
                View.GONE
            dateTimeEnabled = false
        } else {
            dateTimeEnabled = true
            // Captured once, so every picker opens at eventDate even after a different time has
            // been picked.
            val date = eventDate
            requireView().findViewById<TextInputLayout>(ViewIds.tilDateTimeSelect).visibility =
                View.VISIBLE
            requireView().findViewById<TextInputLayout>(ViewIds.tilDateTimeSelect).hint =
                getString(
                    if (eventType == 10) {
                        R.string.clock_in_date_and_time
                    } else {
                        R.string.clock_out_date_and_time
                    }
                )
            requireView().findViewById<TextInputEditText>(ViewIds.teDateTimeSelect)
                .setText(
                    DateFormatCache.formatDate(
                        date,
                        "EE, dd MMM yyyy, h:mm a"
                    )
                )
            // Each tap builds a new picker; the picked time goes into submitCalendar, which the
            // submit button reads later.
            requireView().findViewById<TextInputEditText>(ViewIds.teDateTimeSelect).setOnClickListener {
                val picker = SingleDateAndTimePickerDialog.Builder(context)
                picker.bottomSheet()
                picker.curved()
                picker.minutesStep(1)
                picker.displayHours(true)
                picker.displayMinutes(true)
                picker.defaultDate(date)
                picker.mainColor(
                    ContextCompat.getColor(requireContext(), R.color.grey_base)
                )
                // Removes the back hook registered below once a date is picked, so a later back
                // press no longer calls dismiss on this picker.
                picker.listener {
                    (activity as? CicoActivity)?.onBackListeners
                        ?.remove("date_picker")
                    submitCalendar.time = it
                    requireView().findViewById<TextInputEditText>(ViewIds.teDateTimeSelect)
                        .setText(
                            DateFormatCache.formatDate(
                                it,
                                "EE, dd MMM yyyy, h:mm a"
                            )
                        )
                }
                val picker2 = picker.build()
                // Lets the activity close the picker on back press
                (activity as? CicoActivity)?.onBackListeners
                    ?.put("date_picker", {
                        picker2.dismiss()
                    })
                picker2.display()
            }
        }
    }

    /**
     * Shows the read-only label and value only when visible is true and date is non-null; if
     * either condition fails, both views are hidden.
     */
    protected fun setClockInTimeVisible(visible: Boolean, date: Date?) {
        if (visible && date != null) {
            requireView().findViewById<TextView>(ViewIds.tClockInTimeLabel).apply {
                visibility = View.VISIBLE
                text = getString(
                    if (eventType == 10) {
                        R.string.clock_in_date_and_time
                    } else {
                        R.string.clock_out_date_and_time
                    }
                )
            }
            requireView().findViewById<TextView>(ViewIds.tClockInTime).apply {
                visibility = View.VISIBLE
                text =
                    DateFormatCache.formatDate(
                        date,
                        "EE, dd MMM yyyy, h:mm a"
                    )
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.tClockInTimeLabel).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tClockInTime).visibility = View.GONE

        }
    }

    /**
     * mandatory only changes the hint; the remarks check in isSubmittable uses
     * reason.remarkMandatory instead.
     */
    protected fun setRemarksVisible(visible: Boolean, mandatory: Boolean) {
        requireView().findViewById<TextInputLayout>(ViewIds.tilRemarks).visibility =
            if (visible) View.VISIBLE else View.GONE
        if (visible) {
            requireView().findViewById<TextInputLayout>(ViewIds.tilRemarks).visibility =
                View.VISIBLE
            requireView().findViewById<TextInputLayout>(ViewIds.tilRemarks).hint =
                getString(if (mandatory) R.string.remarks_20_char else R.string.remarks_optional_20_char)
        } else {
            requireView().findViewById<TextInputLayout>(ViewIds.tilRemarks).visibility = View.GONE
        }
    }

    /**
     * Logs a screen view only for the four combinations of timingCode 100 or 200 with eventType 10
     * or 20; any other state logs nothing.
     */
    override fun onResume() {
        super.onResume()
        val screen = when {
            timingCode == 100 && eventType == 10 -> "CICO_ReasonEarlyClockIn"
            timingCode == 100 && eventType == 20 -> "CICO_ReasonEarlyClockOut"
            timingCode == 200 && eventType == 10 -> "CICO_ReasonLateClockIn"
            timingCode == 200 && eventType == 20 -> "CICO_ReasonLateClockOut"
            else -> null
        }
        if (screen != null) {
            AppUtils.trackScreen(activity as? BaseActivity, screen)
        }
    }

    /**
     * True means the press was consumed by popping the child search page; false leaves the press
     * unhandled here.
     */
    override fun handleBackPress(): Boolean {
        if (hasChildBackStack) {
            childFragmentManager.popBackStack()
            hasChildBackStack = false
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clProgress = view.findViewById<ConstraintLayout>(R.id.clProgress)
        // Scoped to this fragment, so the same view model survives view recreation but not the
        // fragment itself.
        viewModel = ViewModelProvider(this).get(CicoViewModel::class.java)
        viewModel?.noNetworkCallback = {
            AppUtils.logAnalyticsEvent(activity as? BaseActivity, "CICO_Error_NoInternet")
        }
        viewModel?.let { vm ->
            vm.clockInOutLiveData.observe(viewLifecycleOwner, Observer {
                // Results for any other token, such as an earlier submission, are ignored.
                if (it.token == token) {
                    clProgress.visibility = View.GONE
                    // onLocationSelected receives the request id only when the response carries
                    // one; navigating back and the broadcast happen either way.
                    it.data?.requestId?.let { requestId ->
                        onLocationSelected?.invoke(requestId, geocodeInfo)
                    }
                    navigateBack()
                    // Local broadcast, so only receivers inside this app see it; the extras carry
                    // the success status and the 10 or 20 event type as inout.
                    val intent = Intent("refresh_data").apply {
                        putExtra("submit_status", "success")
                        putExtra("inout", eventType)
                    }
                    LocalBroadcastManager.getInstance(requireContext())
                        .sendBroadcast(intent)
                }
            })
            // Only results tagged "reason" while the date-time field is enabled are handled, so
            // other plan fetches through this view model do not open the dialog.
            vm.planWorkTimeLiveData.observe(viewLifecycleOwner, Observer {
                if (dateTimeEnabled) {
                    if (it.origin == "reason") {
                        clProgress.visibility = View.GONE
                        // The expiry time of the last returned entry becomes the confirmed time.
                        // No entries, a null date or an unparsable date ends the observer without
                        // a dialog, with progress already hidden.
                        val date = it.data?.lastOrNull()?.expDateTime
                        showConfirmDialog(
                            DateFormatCache.parseDate(
                                date ?: return@Observer,
                                "yyyy-MM-dd'T'HH:mm:ss"
                            )
                                ?: return@Observer
                        )
                    }
                }
            })
            // Every error hides progress and logs an analytics event, but only a clock-in/out
            // error carrying this submission's token goes on to show a dialog.
            vm.errorLiveData.observe(viewLifecycleOwner, Observer { error ->
                clProgress.visibility = View.GONE
                // TIME_OUT and UNKNOWN_ERROR get their own event names; any other or null status
                // is logged as a failure to reach the server.
                val screen = when (error.error?.status) {
                    "TIME_OUT" -> "CICO_Error_TimeOut"
                    "UNKNOWN_ERROR" -> "CICO_Error_UnknownError"
                    else -> "CICO_Error_CantConnectServer"
                }
                AppUtils.logAnalyticsEvent(activity as? BaseActivity, screen)
                if (error.api == CicoApi.CLOCK_IN_OUT && token == error.error?.token) {
                    val message = error.error?.message ?: ""
                    val ctx = activity ?: return@Observer
                    ctx.let {
                        // The activity first gets the error code as a session error; the generic
                        // dialog appears only if it returns false, and its OK button calls
                        // onCancel.
                        if (!(it as BaseActivity).handleSessionError(error.error?.code)) {
                            AlertDialogs.createBuilder(it).apply {
                                setTitle(R.string.something_went_wrong)
                                setMessage(message)
                                setPositiveButton(R.string.ok) { _, _ ->
                                    onCancel?.invoke()
                                }
                            }.show()
                        }
                    }
                }
            })
        }

        requireView().findViewById<ImageView>(ViewIds.ivClose).setOnClickListener { navigateBack() }
        // Default submit time follows the expDate chain: plan expiry, else eventDate, else the
        // current time.
        submitCalendar.time = expDate

        // Example: plan event type "p20" gives 20; an unrecognised type gives 0, which closes the
        // screen a few steps below.
        eventType = when {
            "P10".equals(this.plan.eventType, true) -> 10
            "P20".equals(this.plan.eventType, true) -> 20
            else -> 0
        }

        val defaultDate = Date()

        // Both calendars start at the current moment and take the plan start or end time through
        // AppUtils.setTimeFromSapTime; the check below reads only their hour, minute and second.
        val planTime = Calendar.getInstance()
        AppUtils.setTimeFromSapTime(planTime, this.plan.planStartTime)

        val planEndTime = Calendar.getInstance()
        AppUtils.setTimeFromSapTime(planEndTime, this.plan.planEndTime)

        val now = Calendar.getInstance()
        if (eventType == 10)
            now.time = planTime.time
        else if (eventType == 20)
            now.time = planEndTime.time
        else
            now.time = defaultDate

        // A late case, with plan.before false, hides the shift question; this also switches off
        // the shift check in isSubmittable, which tests that visibility.
        timingCode = if (plan.before) {
            100
        } else {
            requireView().findViewById<TextView>(ViewIds.tShift).visibility = View.GONE
            requireView().findViewById<RadioGroup>(ViewIds.rgShift).visibility = View.GONE
            200
        }

        // A flow type left at 0 or an unrecognised event type leaves nothing to show, so the
        // screen closes and the rest of the setup is skipped.
        if (flowType == 0 ||
            timingCode == 0 ||
            eventType == 0
        ) {
            navigateBack()
            return
        }

        // True only at exactly 00:00:00; milliseconds are not compared.
        val isMidnight = {
                x: Calendar ->
            x.get(Calendar.HOUR_OF_DAY) == 0 &&
                    x.get(Calendar.MINUTE) == 0 &&
                    x.get(Calendar.SECOND) == 0
        }

        // Both plan times at midnight select the outside-work notes ahead of the early and late
        // ones. Example: start 00:00:00, end 00:00:00 and eventType 20 give the clock-out title
        // with the outside-work note.
        val onCall: Boolean = isMidnight(planTime) && isMidnight(planEndTime)
        requireView().findViewById<TextView>(ViewIds.tNote).visibility = View.VISIBLE
        // The first matching branch wins. Early clock-in has its own note only for flowType 3; in
        // other flows it reaches the else branch, which hides the note and leaves the title
        // untouched.
        val noteRef = when {
            onCall && eventType == 10 -> {
                requireView().findViewById<TextView>(ViewIds.tTitle)
                    .setText(R.string.reason_clock_in)
                R.string.clock_in_outside_work
            }
            onCall && eventType == 20 -> {
                requireView().findViewById<TextView>(ViewIds.tTitle)
                    .setText(R.string.reason_clock_out)
                R.string.clock_out_outside_work
            }
            flowType == 3 && timingCode == 100 && eventType == 10 -> {
                requireView().findViewById<TextView>(ViewIds.tTitle)
                    .setText(R.string.reason_clock_in)
                R.string.clock_in_early
            }
            timingCode == 100 && eventType == 20 -> {
                requireView().findViewById<TextView>(ViewIds.tTitle)
                    .setText(R.string.reason_clock_out)
                R.string.clock_out_early
            }
            timingCode == 200 && eventType == 10 -> {
                requireView().findViewById<TextView>(ViewIds.tTitle)
                    .setText(R.string.reason_clock_in)
                R.string.clock_in_late
            }
            timingCode == 200 && eventType == 20 -> {
                requireView().findViewById<TextView>(ViewIds.tTitle)
                    .setText(R.string.reason_clock_out)
                R.string.clock_out_late
            }
            else -> {
                requireView().findViewById<TextView>(ViewIds.tNote).visibility = View.GONE
                0
            }
        }
        if (noteRef != 0) {
            requireView().findViewById<TextView>(ViewIds.tNote).setText(noteRef)
        }

        // Pre-filled from the plan, so when plan.approver is non-empty the approver check passes
        // without any search.
        approver = Approver().apply {
            id = plan.approver
        }
        approver?.name = plan.approverName
        approverEditText.setText(approver?.name)
        // The search list is seeded with just this one approver through setItems below; onConfirm
        // takes the first chosen item and closes the search page through handleBackPress.
        val searchFragment = OneTimeSearchFragment.newInstance(
            CicoApproversViewModel::class.java,
            ApproverViewFactory(),
            object :
                SearchFragment.SearchCallback<Approver> {
                override fun onConfirm(items: MutableList<Approver>?, hint: String?) {
                    if ((items?.size ?: 0) > 0) {
                        requireView().findViewById<TextInputLayout>(ViewIds.tilApprovingOfficer).error =
                            null
                    }
                    // A null list sets approver to null and blanks the field; the field error is
                    // cleared only when at least one item was chosen.
                    approver = items?.get(0) as Approver?
                    approverEditText.setText(approver?.name)
                    this@CicoReasonFragment.handleBackPress()
                }
            })

        // Case-insensitive substring match on the approver name. Items without a name never match,
        // and an empty or null list yields null.
        searchFragment.setFilter(OneTimeSearchFragment.SearchFilter<Approver> { query, approvers ->
            if ((approvers?.size ?: 0) > 0 && approvers != null) {
                approvers.filter { it.name?.contains(query, true) ?: false }
            } else {
                null
            }
        })
        searchFragment.setHint(getString(R.string.search_supervisor))
        searchFragment.setItems(listOfNotNull(approver))
        // Logs the approver screen view each time the search page is dismissed.
        searchFragment.setDismissListener {
            AppUtils.trackScreen(activity as? BaseActivity, "CICO_SelectAO")
        }
        this.searchFragment = searchFragment
        requireView().findViewById<TextInputEditText>(ViewIds.teApprovingOfficer)
            .setOnClickListener {
                this.searchFragment?.let { showSearchFragment(it) }
            }

        // Submit logs, validates, then either refetches the plan work time for submitCalendar,
        // letting the plan observer open the dialog, or confirms submitCalendar directly. Progress
        // stays visible until that observer or the error observer hides it.
        requireView().findViewById<Button>(ViewIds.bAction).setOnClickListener {
            val screen = when {
                timingCode == 100 && eventType == 10 -> "CICO_ReasonEarlyClockIn_Submit"
                timingCode == 100 && eventType == 20 -> "CICO_ReasonEarlyClockOut_Submit"
                timingCode == 200 && eventType == 10 -> "CICO_ReasonLateClockIn_Submit"
                timingCode == 200 && eventType == 20 -> "CICO_ReasonLateClockOut_Submit"
                else -> null
            }
            if (screen != null) {
                AppUtils.logAnalyticsEvent(activity as? BaseActivity, screen)
            }
            if (isSubmittable()) {
                if (dateTimeEnabled) {
                    viewModel?.fetchPlanWorkTime(submitCalendar.time, "reason")
                    clProgress.visibility = View.VISIBLE
                } else {
                    showConfirmDialog(submitCalendar.time)
                }
            }
        }
    }

    /**
     * Replaces whatever page is in searchContainer and adds it to the child back stack so
     * handleBackPress can pop it; the four animations cover both push and pop.
     */
    fun showSearchFragment(searchFragment: Fragment) {
        val ft = childFragmentManager.beginTransaction()
        ft.setCustomAnimations(
            R.animator.window_slideleft_enter, R.animator.window_slideleft_exit,
            R.animator.window_slideright_enter, R.animator.window_slideright_exit
        )
        ft.replace(R.id.searchContainer, searchFragment)
        ft.addToBackStack(searchFragment.tag)
        ft.commit()
        hasChildBackStack = true
    }

    /**
     * Called by the Factory right after construction; a value left at 0 makes onViewCreated close
     * the screen.
     */
    protected fun setFlowType(flowType: Int) {

        this.flowType = flowType
    }

    // Closes the confirmation dialog after 30 seconds
    private fun setTimerForButton() {
        // Tied to the fragment lifecycle: cancelled when it is destroyed and paused while it is
        // not resumed, so the dismissal can come later than 30 seconds if the screen goes to the
        // background.
        lifecycleScope.launchWhenResumed {
            delay(30000)
            withContext(Dispatchers.Main) {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Needs submissionData from isSubmittable. The date shown and submitted is the argument, which
     * is the refetched expiry time when the date-time field is enabled.
     */
    private fun showConfirmDialog(date: Date) {
        val dialogTitle =
            if (eventType == 10) R.string.confirm_clock_in else R.string.confirm_clock_out
        // Example: locationType 3 with no geocodeInfo is neither 2 nor 1, so the location-disabled
        // text is shown.
        val locationText = if (geocodeInfo != null && locationType == 3)
            AddressViewModel.formatAddress(geocodeInfo!!)
        else if (locationType == 2)
            location?.formatLatLong()
        else getString(if (locationType == 1) R.string.unable_to_detect else R.string.location_disabled)

        val submitDate = DateFormatCache.formatDate(date, "EE, dd MMM yyyy")
        val submitTime = DateFormatCache.formatDate(date, "hh:mm a")
        val submitDateTime =
            DateFormatCache.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss")
        // Without a prior isSubmittable call no dialog is built at all.
        val sData = submissionData ?: return
        val builder = AlertDialogs.createBuilder(context).apply {
            setTitle(dialogTitle)
            setMessage(getString(R.string.date_x_time_y_location_z, submitDate, submitTime, locationText))
            setNegativeButton(R.string.cancel, null)
            // Confirm sends the request: customer03 carries the selection text, customer04 the
            // reason code, customer05 the remarks, and customer06 and approverpernr the approver
            // id; the other customer slots are sent as empty strings.
            setPositiveButton(R.string.confirm) { _, _ ->
                val v = requireView()
                AppUtils.logAnalyticsEvent(
                    activity as? BaseActivity,
                    "CICO_ConfirmDialog_Confirm"
                )
                v.findViewById<ConstraintLayout>(ViewIds.clProgress).visibility = View.VISIBLE
                val map = MultipartMap()
                map.put("datetime", submitDateTime)
                map.put("timetype", sData.timeType)
                map.put("customer01", "")
                map.put("customer02", "")
                map.put("customer03", selectionType?.selectionText ?: "")
                map.put("customer04", reason?.reasonCode ?: "")
                map.put("customer05", sData.remarks)
                map.put("customer06", sData.ao)
                map.put("customer07", "")
                map.put("customer08", "")
                map.put("customer09", "")
                map.put("customer10", "")
                map.put("approverpernr", sData.ao)
                // The token is kept for matching results; an empty or missing token shows the
                // no-internet dialog and hides progress again.
                token = viewModel?.clockInOut2(map) ?: ""
                if (token.isEmpty()) {
                    AlertDialogs.showNoInternetDialog(context)
                    v.findViewById<ConstraintLayout>(ViewIds.clProgress).visibility =
                        View.GONE
                }
            }
            // Back presses and outside taps do not close it; it closes through its buttons or the
            // timer started below.
            setCancelable(false)
        }
        dialog = builder.show()
        setTimerForButton()
    }

    /**
     * Every check runs before returning, so each failing visible field shows its error at once;
     * this method never clears an error it has set.
     */
    private fun isSubmittable(): Boolean {
        // The plan event type is what gets sent as timetype; a null value counts as empty and
        // stops validation with a required-field alert.
        val timeType = plan.eventType ?: ""
        var isValid = true
        val dateTime = DateFormatCache.formatDate(
            submitCalendar.time,
            "yyyy-MM-dd'T'HH:mm:ss"
        )
        if (TextUtils.isEmpty(timeType) || TextUtils.isEmpty(dateTime)) {
            AlertDialogs.createBuilder(context).apply {
                setMessage(R.string.field_required)
                setPositiveButton(R.string.ok, null)
                setCancelable(false)
                show()
            }
            return false
        }
        // While the shift question is shown, one of the two options must be checked.
        val rgShift = requireView().findViewById<RadioGroup>(ViewIds.rgShift)
        if (rgShift.visibility == View.VISIBLE) {
            val preShift = requireView().findViewById<RadioButton>(ViewIds.prevShift)
            if (!preShift.isChecked) {
                val nextShift = requireView().findViewById<RadioButton>(ViewIds.nextShift)
                isValid = nextShift.isChecked
            }
        }

        // Local helper that flags only visible fields, so hidden sections never block submit.
        fun TextInputLayout.hasError(shouldCheck: () -> Boolean) {
            if (visibility == View.VISIBLE && shouldCheck()) {
                error = context.getString(R.string.field_required)
                isValid = false
            }
        }

        requireView().findViewById<TextInputLayout>(ViewIds.tilReasonCategory)
            .hasError { selectionType == null }
        requireView().findViewById<TextInputLayout>(ViewIds.tilReason)
            .hasError { TextUtils.isEmpty(reason?.reasonCode) }

        val textInputEditText = requireView().findViewById<TextInputEditText>(ViewIds.teRemarks)

        val remarks = textInputEditText.text.toString()

        val tilRemarks = requireView().findViewById<TextInputLayout>(ViewIds.tilRemarks)
        // Remarks are required only when the chosen reason marks them mandatory; with no reason
        // selected they stay optional.
        if (tilRemarks.visibility == View.VISIBLE &&
            reason?.remarkMandatory == true && TextUtils.isEmpty(remarks)
        ) {
            tilRemarks.error = context?.getString(R.string.field_required)
            isValid = false
        }

        var approverId = ""
        approver?.id?.let {
            approverId = it
        }
        requireView().findViewById<TextInputLayout>(ViewIds.tilApprovingOfficer)
            .hasError { TextUtils.isEmpty(approverId) }

        // Saved even when validation fails; showConfirmDialog is only reached after a true result.
        submissionData = SubmissionData(timeType, remarks, approverId)
        return isValid
    }

    private fun navigateBack() {
        (activity as? CicoActivity)?.onBackPressed()
    }

    /**
     * Values captured at validation time and read by the confirm button; ao holds the approver id.
     */
    data class SubmissionData(val timeType: String, val remarks: String, val ao: String)

    // Row holder for the simple single-line selection lists
    inner class SimpleViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
        var textView: TextView = v.findViewById(R.id.text)
            private set
    }

    // Lists selection types; picking one notifies the listener and closes the dialog
    inner class SelectionTypeAdapter(
        private val modelList: List<SelectionType>,
        val f: DialogFragment
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Set by the caller; a tap calls it with the tapped item and then dismisses f.
         */
        var onSelected: ((SelectionType) -> Unit)? = null

        override fun getItemCount(): Int {
            return modelList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder creates only SimpleViewHolder instances.
            val viewHolder = holder as SimpleViewHolder
            viewHolder.textView.text = modelList[position].selectionText
            viewHolder.itemView.setOnClickListener {
                onSelected?.invoke(modelList[position])
                f.dismiss()
            }
        }

        /**
         * Inflates through the enclosing fragment's context, so the fragment must be attached when
         * rows are created.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = inflater.inflate(R.layout.item_simple_search, parent, false)
            return SimpleViewHolder(v)
        }
    }

    // Lists reasons; picking one notifies the listener
    inner class ReasonAdapter(
        private val modelList: List<Reason>,
        f: DialogFragment
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var listener: ((Reason) -> Unit)? = null

        /**
         * Replaces any previous listener; with none set, taps do nothing.
         */
        fun setOnSelected(onSelected: (Reason) -> Unit) {
            listener = onSelected
        }

        override fun getItemCount(): Int {
            return modelList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as SimpleViewHolder
            viewHolder.textView.text = modelList[position].reasonText
            // Only invokes the listener; unlike SelectionTypeAdapter, it dismisses nothing itself.
            viewHolder.itemView.setOnClickListener {
                listener?.invoke(modelList[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = inflater.inflate(R.layout.item_simple_search, parent, false)
            return SimpleViewHolder(v)
        }
    }

    /**
     * Rows are inflated with the application context, and getItemViewType returns 0 everywhere, so
     * every row uses this one layout with its checkbox hidden.
     */
    class ApproverViewFactory :
        SearchFragment.ResultViewHolderFactory<ApproverViewHolder> {
        override fun createViewHolder(parent: ViewGroup, position: Int): ApproverViewHolder {
            val context = App.getAppContext()
            val view = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.item_search_officer_result, parent, false)

            val checkBox = view.findViewById<View>(R.id.cbSelection) as CheckBox
            checkBox.visibility = View.GONE

            return ApproverViewHolder(
                view
            )
        }

        override fun getItemViewType(position: Int): Int {
            return 0
        }
    }

    class ApproverViewHolder(itemView: View) :
        SearchFragment.SearchResultViewHolder<Approver>(itemView) {
        private var approver: Approver? = null
        private val tName: TextView = itemView.findViewById(R.id.tName)
        private val ciInitial: CircleInitialImageView = itemView.findViewById(R.id.ciInitial)
        private val tEmail: TextView = itemView.findViewById(R.id.tEmail)
        private val cbSelection: CheckBox = itemView.findViewById(R.id.cbSelection)

        /**
         * Tints the checkbox blue_primary when selected and clears the tint otherwise.
         */
        override fun setSelectedState(isSelected: Boolean) {
            val tints = if (isSelected) ContextCompat.getColorStateList(
                App.getAppContext(),
                R.color.blue_primary
            ) else null
            cbSelection.setButtonTintList(tints)
        }

        /**
         * Refreshes the name and check state without rebinding the initials or the subtitle.
         */
        fun onSelectionChanged(isSelected: Boolean) {
            tName.text = approver?.name
            setSelectedState(isSelected)
            cbSelection.isChecked = isSelected
        }

        /**
         * Initials come from the upper-cased name. The subtitle joins the trimmed designation and
         * org text with a comma through AppUtils.joinWithSeparator.
         */
        override fun bind(approver: Approver?, isSelected: Boolean) {
            this.approver = approver
            val name = approver?.name
            ciInitial.setInitialFromName(name?.toUpperCase(), 2)
            tName.text = name
            tEmail.text = AppUtils.joinWithSeparator(
                approver?.designation?.trim(),
                approver?.orgText?.trim(),
                ','
            )
            setSelectedState(isSelected)
            cbSelection.isChecked = isSelected
        }
    }

    companion object Factory {
        /**
         * Flow type 2 returns CicoReasonIcaFragment and 3 returns CicoReasonCustomsFragment; any
         * other value throws a plain Exception. Plan and flow type are set before the fragment is
         * attached, as onViewCreated needs both.
         */
        fun newInstance(plan: PlanWorkTimeResponse.Data, flowType: Int): CicoReasonFragment {
            val fragment = when (flowType) {
                2 -> CicoReasonIcaFragment()
                3 -> CicoReasonCustomsFragment()
                else -> throw Exception()
            }
            fragment.plan = plan
            fragment.setFlowType(flowType)
            return fragment
        }
    }
}
