/*
 * Runs the clock-in/clock-out screen. It fetches the planned work time through
 * ClockInOutViewModel, shows a server-adjusted clock, the schedule and the detected address, and
 * sends the clock-in/out once the user confirms. Views and ViewModel observers are wired in
 * onViewCreated, geocode observers live from onStart to onStop, and the activity's location and
 * status streams are subscribed from onResume to onPause. A button press refetches the plan with
 * origin "button", and PlanWorkObserver then opens either a reason screen or a confirmation
 * dialog. A clock-in/out reply whose token matches requestToken submits the location for its
 * requestId and broadcasts "refresh_data". locationStatus, selectedGeocode and planData are shared
 * by all of these steps.
 */
package sg.gov.dalrolix.onemobileapp.cico.fragments

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.cico.CicoApi
import sg.gov.dalrolix.core.cico.model.ClockInOutResponse
import sg.gov.dalrolix.core.cico.model.PlanWorkTimeResponse
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.address.AddressViewModel
import sg.gov.dalrolix.onemobileapp.address.ClockInOutViewModel
import sg.gov.dalrolix.onemobileapp.address.ErrorCico
import sg.gov.dalrolix.onemobileapp.cico.activities.CicoActivity
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.model.request.MultipartMap
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache
import sg.gov.dalrolix.onemobileapp.util2.formatLatLong
import sg.gov.dalrolix.onemobileapp.util2.truncateDecimals
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class CicoFormFragment : Fragment() {

    /**
     * Scoped to this fragment and created in onViewCreated, so the safe calls on them do nothing
     * before the view exists.
     */
    private var cicoViewModel: ClockInOutViewModel? = null
    private var locationViewModel: AddressViewModel? = null
    private var dialog: AlertDialog? = null
    /**
     * Latest fix from the activity's locationSubject, formatted as lat/long when reverse geocoding
     * gives no address.
     */
    private var location: Location? = null
    /**
     * The whole result list of the last reverse geocode; the first entry is shown automatically
     * and the full list is offered on the change-location screen.
     */
    private var geocodeResults: List<GeocodeResponse.GeocodeInfo?>? = null
    /**
     * Address picked automatically from the first geocode result or by the user; a null value
     * makes submitLocation store a placeholder instead.
     */
    private var selectedGeocode: GeocodeResponse.GeocodeInfo? = null
    /**
     * First entry of the last non-empty plan response; it supplies eventType, approver,
     * reasonEnable, eventTypeGroup and expDateTime to the button flow.
     */
    private var planData: PlanWorkTimeResponse.Data? = null
    /**
     * Limits the phone-time warning to one showing per fragment instance.
     */
    private var timeWarningShown = false
    /**
     * 10 after a "P10" plan, 20 after a "P20" plan, 0 until one arrives; chooses the analytics
     * event and is sent in the refresh broadcast.
     */
    private var inOutType = 0
    /**
     * Milliseconds that local time runs ahead of server time; server time is local now minus this,
     * e.g. local 10:05:00 with 180000 gives 10:02:00.
     */
    private var diffWithLocalTime:Long = 0
    /**
     * Local epoch millis at the last time serverTimeCalendar was set or advanced.
     */
    private var lastSyncTime:Long = 0
    /**
     * Event type picked with the radio buttons ("P10" in, "P20" out); refresh reads it only while
     * the manual checkbox is ticked.
     */
    private var eventType: String? = null

    // Keeps the displayed server time ticking for the lifetime of the fragment
    init {
        // launchWhenResumed holds the block until the lifecycle reaches RESUMED; updateTime's loop
        // runs only while isStopped is false, which onResume sets.
        lifecycleScope.launchWhenResumed { updateTime() }
    }

    /**
     * Holds the subscriptions to the activity subjects; onPause clears it, so each resume starts
     * with a fresh pair and none is duplicated.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Running estimate of server time, set from each plan response and advanced by updateTime
     * between fetches.
     */
    private val serverTimeCalendar: Calendar = Calendar.getInstance()
    /**
     * Collects the manual date and time. The two pickers write separate fields, so the date and
     * the time combine into one instant.
     */
    private val manualCalendar: Calendar = Calendar.getInstance()
    /**
     * Token returned by clockInOut2. Clock-in/out replies and errors are acted on only when their
     * token equals this, so replies to earlier requests are ignored. It is empty when the request
     * could not start.
     */
    private var requestToken = ""
    /**
     * Number of delayed retries already made by refresh; the cap is 3.
     */
    private var retryCount = 0
    /**
     * True until onResume and again after onPause; ends the updateTime loop.
     */
    private var isStopped = true
    /**
     * "ica" for group "02" and "customs" for "03"; any other group keeps the previous value.
     * "customs" makes the confirmation use expDateTime.
     */
    private var eventTypeGroup = ""
    // 0: location disabled, 1: detecting, 2: reverse geocoding failed, 3: address resolved
    private var locationStatus = 1

    /**
     * A null response or null list leaves the field unchanged. A non-empty list sets status 3 and
     * shows and selects the first entry. An empty list sets status 2 and shows raw coordinates, or
     * clears the field when there is no fix.
     */
    private val geocodeObserver = Observer<GeocodeResponse> { response ->
        if (response != null && response.ListResult != null) {
            geocodeResults = response.ListResult
            if (geocodeResults!!.isNotEmpty()) {
                locationStatus = 3
                showGeocodeLocation(geocodeResults!![0]!!)
            } else {
                locationStatus = 2
                requireView().findViewById<TextInputEditText>(ViewIds.teLocation).setText(if (location != null) location!!.formatLatLong() else null)
            }
        }
    }

    /**
     * A OneMap failure is logged and then handled like an empty geocode result: status 2 with
     * coordinates shown.
     */
    private val oneMapErrorObserver = Observer<String> {
        AppUtils.logAnalyticsEvent(activity as? BaseActivity, "CICO_Error_OneMapDown")
        locationStatus = 2
        requireView().findViewById<TextInputEditText>(ViewIds.teLocation).setText(if (location != null) location!!.formatLatLong() else null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cico_form, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProvider(this) ties both ViewModels to this fragment, so they survive
        // configuration changes but are not shared with the activity.
        cicoViewModel = ViewModelProvider(this).get(ClockInOutViewModel::class.java)
        locationViewModel = ViewModelProvider(this).get(AddressViewModel::class.java)
        // Both no-network callbacks only log the same analytics event; the user-facing handling
        // happens in refresh and sendClockInOut.
        cicoViewModel?.noNetworkCallback = {
            AppUtils.logAnalyticsEvent(activity as? BaseActivity, "CICO_Error_NoInternet")
        }
        locationViewModel?.callback = {
            AppUtils.logAnalyticsEvent(activity as? BaseActivity, "CICO_Error_NoInternet")
        }

        // Overlay with spinner until the first plan response or error clears it.
        setProgressState("request")
        requireView().findViewById<TextInputEditText>(ViewIds.teLocation).setText(R.string.detecting_location)
        // The manual controls are always shown; refresh uses their values only when cbManual is
        // checked.
        requireView().findViewById<Button>(ViewIds.bPickDate).visibility = View.VISIBLE
        requireView().findViewById<Button>(ViewIds.bPickTime).visibility = View.VISIBLE
        requireView().findViewById<CheckBox>(ViewIds.cbManual).visibility = View.VISIBLE

        // The picker opens at today's date rather than at manualCalendar. The label shows
        // day-month with the zero-based month moved up one, e.g. 5 March gives month 2 and the
        // text "5-3".
        requireView().findViewById<Button>(ViewIds.bPickDate).setOnClickListener {
            val calendar = Calendar.getInstance()

            DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                manualCalendar[Calendar.YEAR] = year
                manualCalendar[Calendar.MONTH] = month
                manualCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth

                requireView().findViewById<Button>(ViewIds.bPickDate).text = "$dayOfMonth-${month + 1}"
            }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
        }

        // Only the newly checked button writes eventType; unchecking has no effect.
        requireView().findViewById<RadioButton>(ViewIds.rbIn).setOnCheckedChangeListener{_, isChecked ->
            if (isChecked) eventType = "P10"
        }

        requireView().findViewById<RadioButton>(ViewIds.rbOut).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) eventType = "P20"
        }

        // 24-hour picker. Seconds and millis are zeroed so the manual timestamp is exact to the
        // minute. The label is not zero-padded, so 9:05 shows as "9:5".
        requireView().findViewById<Button>(ViewIds.bPickTime).setOnClickListener {
            val calendar = Calendar.getInstance()

            TimePickerDialog(requireContext(), TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                manualCalendar[Calendar.HOUR_OF_DAY] = hourOfDay
                manualCalendar[Calendar.MINUTE] = minute
                manualCalendar[Calendar.SECOND] = 0
                manualCalendar[Calendar.MILLISECOND] = 0

                requireView().findViewById<Button>(ViewIds.bPickTime).text = "$hourOfDay:$minute"
            }, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], true).show()
        }

        // Toggling manual mode refetches the plan with origin "form", so the screen shows either
        // the manual or the live context.
        requireView().findViewById<CheckBox>(ViewIds.cbManual).setOnCheckedChangeListener { _, _ ->
            refresh("form")
        }

        // The press itself sends nothing. It refetches the plan with origin "button", and
        // PlanWorkObserver shows the reason screen or confirmation when that response arrives.
        requireView().findViewById<ImageButton>(ViewIds.ibClockInOut).setOnClickListener {
            if (inOutType == 10) {
                AppUtils.logAnalyticsEvent(activity as? BaseActivity, "CICO_ClockInOut_CIButton")
            } else if (inOutType == 20) {
                AppUtils.logAnalyticsEvent(activity as? BaseActivity, "CICO_ClockInOut_COButton")
            }
            refresh("button")
        }

        // With location disabled (status 0), a tap asks the activity to check the providers; in
        // every other state it opens the address picker.
        requireView().findViewById<TextInputEditText>(ViewIds.teLocation).setOnClickListener {
            if (locationStatus == 0) {
                (activity as? CicoActivity)?.checkLocationProviders()
            } else {
                openChangeLocation()
            }
        }

        cicoViewModel?.planWorkTimeLiveData?.observe(viewLifecycleOwner, PlanWorkObserver())
        // Maps the error status to an analytics event name; any status other than TIME_OUT or
        // UNKNOWN_ERROR is logged as CantConnectServer.
        cicoViewModel?.errorLiveData?.observe(viewLifecycleOwner, Observer<ErrorCico> { errorCico ->
            var display = false
            var message = getString(R.string.error_500)
            val errorMessage = when (errorCico.error?.status) {
                "TIME_OUT" -> "CICO_Error_TimeOut"
                "UNKNOWN_ERROR" -> "CICO_Error_UnknownError"
                else -> "CICO_Error_CantConnectServer"
            }
            AppUtils.logAnalyticsEvent(activity as? BaseActivity, errorMessage)

            // Plan errors always show a dialog. A "form" token leaves the overlay up without a
            // spinner; any other token hides it. Clock-in/out errors always hide the overlay but
            // show a dialog only for the current requestToken.
            when (errorCico.api) {
                CicoApi.PLAN_WORK_TIME -> {
                    display = true
                    if (errorCico.error?.token == "form") {
                        setProgressState("error")
                    } else {
                        setProgressState("none")
                    }
                    // A non-empty server message replaces the generic error_500 text.
                    if (!errorCico.error?.message.isNullOrEmpty()) {
                        message = errorCico.error?.message ?: ""
                    }
                }
                CicoApi.CLOCK_IN_OUT -> {
                    setProgressState("none")
                    if (requestToken == errorCico.error?.token) {
                        display = true
                        if (!errorCico.error?.message.isNullOrEmpty()) {
                            message = errorCico.error?.message ?: ""
                        }
                    }
                }
                else -> {
                    setProgressState("none")
                }
            }

            // The generic dialog appears only when handleSessionError returns false for the error
            // code.
            if (display && activity != null) {
                if (!(activity as BaseActivity).handleSessionError(errorCico.error?.code)) {
                    val builder = AlertDialogs.createBuilder(activity!!)
                    builder.setTitle(R.string.something_went_wrong)
                    builder.setMessage(message)
                    builder.setPositiveButton(R.string.ok, null)
                    builder.show()
                }
            }
        })
        // Success path for the current request only. The location is saved against the returned
        // requestId, using the placeholder path when selectedGeocode is null, then listeners get
        // "refresh_data" with the status and inOutType.
        cicoViewModel?.clockInOutLiveData?.observe(viewLifecycleOwner, Observer<ClockInOutResponse> { clockInOutResponse ->
            if (requestToken == clockInOutResponse.token) {
                clockInOutResponse.data?.requestId?.let { submitLocation(it, selectedGeocode) }

                val intent = Intent("refresh_data")
                intent.putExtra("submit_status", "success")
                intent.putExtra("inout", inOutType)
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        retryCount = 0

        // After each resume, the first fix forces a reverse geocode even if an address is already
        // resolved; later fixes only geocode while none is.
        var first = true

        disposables.add((activity as CicoActivity).locationSubject.subscribe(Consumer<Location> { location ->
            this.location = location
            requestLocationUpdate(location, first)
            first = false
        }))

        // The activity's status 3 means location is on and maps to local status 1 (detecting). The
        // field is reset only when no address is selected yet. Any other status maps to 0
        // (disabled).
        disposables.add((activity as CicoActivity).statusSubject.subscribe(Consumer<Int> { status ->
            locationStatus = if (status == 3) {
                if (selectedGeocode == null) {
                    requireView().findViewById<TextInputEditText>(ViewIds.teLocation).setText(R.string.detecting_location)
                }
                1
            } else {
                requireView().findViewById<TextInputEditText>(ViewIds.teLocation).setText(R.string.location_disabled)
                0
            }
        }))

        // Cleared before refresh so that updateTime can loop once the fragment is resumed.
        isStopped = false
        refresh("form")
    }

    /**
     * Clearing the disposables stops location callbacks while paused. The open confirmation dialog
     * is dismissed and dropped, so a later startButtonTimer dismiss finds nothing.
     */
    override fun onPause() {
        disposables.clear()
        isStopped = true
        dialog?.dismiss()
        dialog = null

        super.onPause()
    }

    override fun onStart() {
        super.onStart()

        // The geocode observers use the fragment as lifecycle owner and are removed by hand in
        // onStop, mirroring this registration.
        AppUtils.trackScreen(activity as? BaseActivity, "CICO_ClockInOut")
        locationViewModel?.geocodeResult?.observe(this, geocodeObserver)
        locationViewModel?.errorMessage?.observe(this, oneMapErrorObserver)
    }

    override fun onStop() {
        super.onStop()
        locationViewModel?.geocodeResult?.removeObserver(geocodeObserver)
        locationViewModel?.errorMessage?.removeObserver(oneMapErrorObserver)
    }

    /**
     * A false result from fetchPlanWorkTime schedules a retry; a missing ViewModel gives null,
     * which counts as success. Retries run 5 s apart and always use origin "form". Trace: fail at
     * count 0, 1 and 2 triggers retries 1, 2 and 3; a fail at count 3 resets the count, shows the
     * no-internet dialog and leaves the error overlay. That makes four attempts in all.
     */
    fun refresh(origin: String) {
        setProgressState("request")
        val checkBox = requireView().findViewById<CheckBox>(ViewIds.cbManual)
        var timestamp: Date? = null
        // Shadows the field, so automatic mode sends a null timestamp and event type.
        var eventType: String? = null

        if (checkBox.isChecked) {
            timestamp = manualCalendar.time
            eventType = this.eventType
        }

        if (cicoViewModel?.fetchPlanWorkTime(timestamp, origin, eventType) != false) {
            retryCount = 0
        } else {
            if (retryCount < 3) {
                lifecycleScope.launchWhenResumed {
                    delay(5000)
                    retryCount++
                    withContext(Dispatchers.Main) {
                        refresh("form")
                    }
                }
            } else {
                retryCount = 0
                AlertDialogs.showNoInternetDialog(context)
                setProgressState("error")
            }
        }
    }

    /**
     * "request" shows the overlay with a spinner, "error" shows the overlay without it, and any
     * other value hides both.
     */
    private fun setProgressState(state: String) {
        val view = requireView()

        when (state) {
            "request" -> {
                view.findViewById<ConstraintLayout>(ViewIds.clProgress).visibility = View.VISIBLE
                view.findViewById<ProgressBar>(ViewIds.pbRequest).visibility = View.VISIBLE
            }
            "error" -> {
                view.findViewById<ConstraintLayout>(ViewIds.clProgress).visibility = View.VISIBLE
                view.findViewById<ProgressBar>(ViewIds.pbRequest).visibility = View.GONE
            }
            else -> {
                view.findViewById<ConstraintLayout>(ViewIds.clProgress).visibility = View.GONE
                view.findViewById<ProgressBar>(ViewIds.pbRequest).visibility = View.GONE
            }
        }
    }

    /**
     * Handles plan responses whose origin is "form" or "button"; every other origin is ignored. It
     * updates the clock and schedule and, for "button", starts the confirmation flow.
     */
    private inner class PlanWorkObserver : Observer<PlanWorkTimeResponse> {
        override fun onChanged(response: PlanWorkTimeResponse?) {
            if (response == null) return
            when (response.origin) {
                "form", "button" -> {
                    var currentTime: Date? = null
                    val dataList = response.data

                    if (!dataList.isNullOrEmpty()) {
                        planData = dataList[0]
                        diffWithLocalTime = response.diffWithLocalTime
                        // Re-bases the server clock on this response and resets the sync point
                        // used by updateTime.
                        serverTimeCalendar.time = Date(System.currentTimeMillis() - diffWithLocalTime)
                        currentTime = serverTimeCalendar.time
                        lastSyncTime = System.currentTimeMillis()

                        var time = DateFormatCache.formatDate(serverTimeCalendar.time, "hh:mm a")
                        requireView().findViewById<TextView>(ViewIds.tTime).text = time

                        // Only for "form" responses, only once, and only when the clocks differ by
                        // more than 2 minutes either way, e.g. a diff of -150000 qualifies.
                        if (response.origin == "form" && !timeWarningShown && activity != null && abs(diffWithLocalTime) > 120000) {
                            timeWarningShown = true

                            val builder = AlertDialogs.createBuilder(activity!!)
                            builder.setTitle(R.string.phone_time_inaccurate)
                            builder.setMessage(R.string.phone_time_different)
                            builder.setPositiveButton(R.string.ok, null)
                            builder.setCancelable(false)
                            builder.show()
                        }

                        // A parse failure switches the overlay to the error state. currentTime is
                        // already set, so the button flow below still runs.
                        try {
                            when {
                                "02" == dataList[0].eventTypeGroup -> {
                                    eventTypeGroup = "ica"
                                }
                                "03" == dataList[0].eventTypeGroup -> {
                                    eventTypeGroup = "customs"
                                }
                            }

                            // Case-insensitive match; any other event type keeps the previous
                            // inOutType and button style.
                            if ("P10".equals(dataList[0].eventType, ignoreCase = true)) {
                                inOutType = 10
                                requireView().findViewById<TextView>(ViewIds.tClockInOut).setText(R.string.clock_in)
                                requireView().findViewById<ImageButton>(ViewIds.ibClockInOut).setBackgroundResource(R.drawable.button_cico_in_ripple)
                            } else if ("P20".equals(dataList[0].eventType, ignoreCase = true)) {
                                inOutType = 20
                                requireView().findViewById<TextView>(ViewIds.tClockInOut).setText(R.string.clock_out)
                                requireView().findViewById<ImageButton>(ViewIds.ibClockInOut).setBackgroundResource(R.drawable.button_cico_out_ripple)
                            }

                            var planWorkDate = if (dataList[0].eventDate != null) DateFormatCache.parseDate(dataList[0].eventDate!!, "yyyy-MM-dd'T'HH:mm:ss") else null
                            requireView().findViewById<TextView>(ViewIds.tScheduleDate).text = if (planWorkDate != null) DateFormatCache.formatDate(planWorkDate, "dd MMM yyyy, EEE") else null

                            val planStart = Calendar.getInstance()
                            planStart.time = planWorkDate
                            AppUtils.setTimeFromSapTime(planStart, dataList[0].planStartTime)

                            // The clone keeps the plan date, so only the time of day differs from
                            // planStart.
                            val planEnd = planStart.clone() as Calendar
                            AppUtils.setTimeFromSapTime(planEnd, dataList[0].planEndTime)

                            requireView().findViewById<TextView>(ViewIds.tScheduleTime).text = DateFormatCache.formatDate(planStart.time, "hh:mm a") + " - " + DateFormatCache.formatDate(planEnd.time, "hh:mm a")

                            // A schedule counts as present unless both start and end resolve to
                            // 00:00:00; e.g. 00:00–00:00 gives "no_schedule", while 00:00–08:00
                            // gives "has_schedule".
                            val showTime: Boolean = (planStart[Calendar.HOUR_OF_DAY] != 0 || planStart[Calendar.MINUTE] != 0 || planStart[Calendar.SECOND] != 0 || planEnd[Calendar.HOUR_OF_DAY] != 0 || planEnd[Calendar.MINUTE] != 0 || planEnd[Calendar.SECOND] != 0)
                            updateScheduleVisibility(if (showTime) "has_schedule" else "no_schedule")

                            val venue = dataList[0].fullAddress
                            requireView().findViewById<TextView>(ViewIds.tScheduleVenue).text = if (venue.isNullOrEmpty()) "-" else venue
                            setProgressState("none")
                        } catch (e: Exception) {
                            Log.e("CicoFormFragment", "Exception when parsing work plan.", e)
                            setProgressState("error")
                        }
                    } else if (dataList != null) {
                        updateScheduleVisibility("gone")
                        setProgressState("error")
                    }

                    // currentTime is non-null only when this same response carried plan data, so
                    // the button flow never uses an older plan time.
                    if (response.origin == "button" && currentTime != null && isAdded && activity != null) {
                        when {
                            "00" == planData?.eventTypeGroup -> {
                                val builder = AlertDialogs.createBuilder(activity!!)
                                builder.setMessage(R.string.error_500)
                                builder.setPositiveButton(R.string.ok, null)
                                builder.show()
                            }
                            // When reasons are enabled, groups "02" and "03" open
                            // CicoReasonFragment in mode 2 or 3. It reports its requestId back to
                            // submitLocation, and cancelling clears the overlay. Other groups with
                            // reasons enabled do nothing here.
                            planData != null && planData!!.reasonEnable -> {
                                when {
                                    "02" == planData!!.eventTypeGroup -> {
                                        val fragment = CicoReasonFragment.newInstance(planData!!, 2)
                                        fragment.setLocationData(locationStatus, selectedGeocode, location)
                                        fragment.onLocationSelected = { requestId: String, geocodeInfo: GeocodeResponse.GeocodeInfo? ->
                                            submitLocation(requestId, geocodeInfo) }
                                        fragment.onCancel = { setProgressState("none") }
                                        (activity as CicoActivity).showFragment(fragment, "reason")
                                    }
                                    "03" == planData!!.eventTypeGroup -> {
                                        val fragment = CicoReasonFragment.newInstance(planData!!, 3)
                                        fragment.setLocationData(locationStatus, selectedGeocode, location)
                                        fragment.onLocationSelected = { requestId: String, geocodeInfo: GeocodeResponse.GeocodeInfo? ->
                                            submitLocation(requestId, geocodeInfo) }
                                        fragment.onCancel = { setProgressState("none") }
                                        (activity as CicoActivity).showFragment(fragment, "reason")
                                    }
                                }
                            }
                            else -> {
                                // 0 marks an unknown event type and leads to the error dialog
                                // below.
                                val confirmId = when {
                                    "P10".equals(planData?.eventType, ignoreCase = true) -> R.string.confirm_clock_in
                                    "P20".equals(planData?.eventType, ignoreCase = true) -> R.string.confirm_clock_out
                                    else -> 0
                                }
                                // Customs confirms the plan's expDateTime; every other group
                                // confirms the server time from this response.
                                val planWorkDate = if (eventTypeGroup == "customs") {
                                    planData?.expDateTime?.let { DateFormatCache.parseDate(it, "yyyy-MM-dd'T'HH:mm:ss") }
                                } else {
                                    currentTime
                                }

                                if (planWorkDate != null && confirmId != 0) {
                                    val date = DateFormatCache.formatDate(planWorkDate, "EE, dd MMM yyyy")
                                    val time = DateFormatCache.formatDate(planWorkDate, "hh:mm a")
                                    // While detecting (status 1), shows raw coordinates or
                                    // unable_to_detect; otherwise shows whatever the location
                                    // field displays.
                                    val location = if (locationStatus == 1) {
                                        if (this@CicoFormFragment.location != null) this@CicoFormFragment.location?.formatLatLong() else getString(R.string.unable_to_detect)
                                    } else {
                                        requireView().findViewById<TextInputEditText>(ViewIds.teLocation).text.toString()
                                    }
                                    val builder = AlertDialogs.createBuilder(activity!!)
                                    builder.setTitle(confirmId)
                                    builder.setMessage(getString(R.string.date_x_time_y_location_z, date, time, location))
                                    builder.setNegativeButton(R.string.cancel, null)
                                    // The time shown in the dialog is the one sent, so what the
                                    // user confirms is what is submitted.
                                    builder.setPositiveButton(R.string.confirm) { _, which ->
                                        AppUtils.logAnalyticsEvent(activity as? BaseActivity, "CICO_ConfirmDialog_Confirm")
                                        sendClockInOut(planWorkDate)
                                    }
                                    builder.setCancelable(false)
                                    // Kept so that onPause and startButtonTimer can dismiss it.
                                    dialog = builder.show()
                                    // Caps how long the displayed time stays open for confirmation
                                    // at 30 s.
                                    startButtonTimer()
                                } else {
                                    val builder = AlertDialogs.createBuilder(context)
                                    builder.setTitle(R.string.something_went_wrong)
                                    builder.setMessage(R.string.error_500)
                                    builder.setPositiveButton(R.string.ok, null)
                                    builder.setCancelable(false)
                                    builder.show()
                                }
                            }
                        }
                    }
                    // The card is shown after every "form" or "button" response, including error
                    // cases.
                    requireView().findViewById<CardView>(ViewIds.cvSchedule).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * "no_schedule" returns early so clNoSchedule stays visible. The other states fall through to
     * hide it at the end. Any unknown state hides the button row and every schedule line.
     */
    private fun updateScheduleVisibility(state: String) {
        val view = requireView()

        when (state) {
            "has_schedule" -> {
                view.findViewById<ConstraintLayout>(ViewIds.clButton).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tScheduleTitle).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tScheduleDate).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tScheduleTime).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tScheduleVenue).visibility = View.VISIBLE
            }
            "no_schedule" -> {
                view.findViewById<ConstraintLayout>(ViewIds.clButton).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.tScheduleTitle).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.tScheduleDate).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.tScheduleTime).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.tScheduleVenue).visibility = View.GONE
                view.findViewById<ConstraintLayout>(ViewIds.clNoSchedule).visibility = View.VISIBLE
                return
            }
            else -> {
                view.findViewById<ConstraintLayout>(ViewIds.clButton).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.tScheduleTitle).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.tScheduleDate).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.tScheduleTime).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.tScheduleVenue).visibility = View.GONE
            }
        }
        view.findViewById<ConstraintLayout>(ViewIds.clNoSchedule).visibility = View.GONE
    }

    private fun startButtonTimer() {
        // Suspended while paused; onPause has already dismissed the dialog by then.
        lifecycleScope.launchWhenResumed {
            delay(30000)
            withContext(Dispatchers.Main) {
                dialog?.dismiss()
            }
        }
    }

    // Advances the server clock locally and refetches the plan when it drifts too far
    private suspend fun updateTime() {
        updateButtonText()

        while (!isStopped) {
            // Reset before each wait, so the next add covers only this interval, about 30000 ms.
            lastSyncTime = System.currentTimeMillis()
            delay(30000)

            if (!isStopped) {
                val currentTime = System.currentTimeMillis()
                // Elapsed local millis move the server estimate forward; a 30 s interval fits
                // easily in an Int.
                serverTimeCalendar.add(Calendar.MILLISECOND, (currentTime - lastSyncTime).toInt())
                updateButtonText()

                // The value is zero when the estimate matches local time minus diffWithLocalTime.
                // More than 60 s of lag triggers a refetch with the current estimate.
                if (System.currentTimeMillis() - serverTimeCalendar.time.time - diffWithLocalTime > 60000) {
                    cicoViewModel?.fetchPlanWorkTime(serverTimeCalendar.time)
                }
            }
        }
    }

    private suspend fun updateButtonText() {
        withContext(Dispatchers.Main) {
            // 12-hour format with AM/PM marker, the same as the plan response sets.
            val text = DateFormatCache.formatDate(serverTimeCalendar.time, "hh:mm a")
            requireView().findViewById<TextView>(ViewIds.tTime).text = text
        }
    }

    private fun requestLocationUpdate(location: Location?, force: Boolean) {
        // After the first fix, a resolved address (status 3) is not re-geocoded, so later fixes
        // cannot replace an automatic or user-picked address.
        if (force || locationStatus != 3) {
            locationViewModel?.reverseGeocode(location)
        }
    }

    private fun sendClockInOut(serverTime: Date) {
        setProgressState("request")

        val map = MultipartMap()
        // Local pattern without time zone; missing plan fields are sent as empty strings.
        map.put("datetime", DateFormatCache.formatDate(serverTime, "yyyy-MM-dd'T'HH:mm:ss"))
        map.put("timetype", planData?.eventType ?: "")
        map.put("approverpernr", planData?.approver ?: "")

        requestToken = cicoViewModel?.clockInOut2(map) ?: ""
        // An empty token means the request never started; the no-internet dialog is shown and the
        // overlay hidden.
        if (TextUtils.isEmpty(requestToken)) {
            AlertDialogs.showNoInternetDialog(context)
            setProgressState("none")
        }
    }

    /**
     * Also records the selection for submitLocation. Without a road, the coordinates are joined as
     * "lat, long" instead of a formatted address.
     */
    private fun showGeocodeLocation(geocodeInfo: GeocodeResponse.GeocodeInfo) {
        selectedGeocode = geocodeInfo
        val location = if (TextUtils.isEmpty(geocodeInfo.ROAD)) {
            geocodeInfo.LATITUDE + ", " + geocodeInfo.LONGITUDE
        } else {
            AddressViewModel.formatAddress(geocodeInfo)
        }
        requireView().findViewById<TextInputEditText>(ViewIds.teLocation).setText(location)
    }

    private fun openChangeLocation() {
        // Null geocode entries are removed; picking one updates both the field and
        // selectedGeocode.
        val changeLocationFragment = CicoChangeLocationFragment.newInstance(geocodeResults?.filterNotNull(), selectedGeocode)
        changeLocationFragment.setOnSelected { info: GeocodeResponse.GeocodeInfo -> showGeocodeLocation(info) }

        (activity as? CicoActivity)?.showFragment(changeLocationFragment, "change_location")
    }

    /**
     * With a geocode, the full address is stored with coordinates shortened by truncateDecimals.
     * Without one, a placeholder with "0" coordinates carries a status-based text in name. Status
     * 0 gives location_disabled; status 2 gives the fix as lat/long, or unable_to_detect when
     * there is no fix; any other status gives unable_to_detect.
     */
    private fun submitLocation(requestId: String, geocodeInfo: GeocodeResponse.GeocodeInfo?) {
        var location: sg.gov.dalrolix.core.cico.model.Location
        if (geocodeInfo != null) {
            location = sg.gov.dalrolix.core.cico.model.Location()
            location.requestId = requestId
            location.block = geocodeInfo.BLOCK
            location.latitude = geocodeInfo.LATITUDE.truncateDecimals()
            location.longitude = geocodeInfo.LONGITUDE.truncateDecimals()
            location.road = geocodeInfo.ROAD
            location.name = geocodeInfo.BUILDINGNAME
            location.postalCode = geocodeInfo.POSTALCODE
            location.address = AddressViewModel.formatAddress(geocodeInfo)

            cicoViewModel?.saveLocation2(location)
        } else {
            val address: String = when (locationStatus) {
                0 -> {
                    getString(R.string.location_disabled)
                }
                2 -> {
                    this.location?.formatLatLong() ?: getString(R.string.unable_to_detect)
                }
                else -> {
                    getString(R.string.unable_to_detect)
                }
            }
            location = sg.gov.dalrolix.core.cico.model.Location()
            location.requestId = requestId
            location.block = ""
            location.latitude = "0"
            location.longitude = "0"
            location.road = ""
            location.name = address
            location.postalCode = ""
            location.address = ""

            cicoViewModel?.saveLocation2(location)
        }
    }
}
