/*
 * Hosts a two-tab clock-in/clock-out screen, with a form tab and a history tab, and feeds those
 * fragments with location state. onCreate reads the launch extras, onPostCreate builds the tabs
 * and then registers for "refresh_data" local broadcasts, which refresh both fragments and show a
 * result toast. Location state is a bit field: bit 1 means permission granted and bit 2 means GPS
 * enabled. Each change is pushed to statusSubject and each fix to locationSubject. onStart checks
 * providers and listens for provider changes, and onStop undoes both and stops location updates.
 */
package sg.gov.dalrolix.onemobileapp.cico.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.text.bold
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson

import com.mapbox.android.core.location.LocationEngine
import com.mapbox.android.core.location.LocationEngineCallback
import com.mapbox.android.core.location.LocationEngineProvider
import com.mapbox.android.core.location.LocationEngineRequest
import com.mapbox.android.core.location.LocationEngineResult

import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.common.manager.CommonManager
import sg.gov.dalrolix.core.common.model.Persona
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.activities.commons.PermissionRequestHandler
import sg.gov.dalrolix.onemobileapp.baseActivities.SegmentedBaseActivity
import sg.gov.dalrolix.onemobileapp.baseActivities.TabItem
import sg.gov.dalrolix.onemobileapp.baseActivities.ToolbarActionListener
import sg.gov.dalrolix.onemobileapp.cico.fragments.BackStackFragment
import sg.gov.dalrolix.onemobileapp.cico.fragments.CicoFormFragment
import sg.gov.dalrolix.onemobileapp.cico.fragments.CicoHistoryFragment
import sg.gov.dalrolix.onemobileapp.dialog.ProgressDialogHelper
import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.LocationHelper

import java.lang.ref.WeakReference

class CicoActivity :
        SegmentedBaseActivity(){

    /**
     * Reset to false on a request-code 100 result and set from the LocationHelper callback; while
     * false and GPS is off, checkLocationProviders asks LocationHelper to check GPS again.
     */
    private var permissionGranted = false
    /**
     * Bit field where 1 means permission granted and 2 means GPS enabled, so 3 means both and 0
     * means neither.
     */
    private var locationStatus: Int = 0
    /**
     * When non-empty, the persona dialog is shown on create and a success analytics event is
     * logged after a submit.
     */
    private var moduleId : String = ""
    private var screenName : String = ""
    /**
     * The persona switch icon is shown only when this is above 1 and the ACL manager reports
     * isHRPS.
     */
    private var personaCount : Int = 0
    /**
     * When null, the refresh toasts use the generic texts; it is replaced by the role returned
     * from persona selection.
     */
    private var roleName : String? = null
    private var personaDialog : ProgressDialogHelper = ProgressDialogHelper()
    /**
     * Every entry runs on each back press, before back-stack handling; keys let a caller replace
     * its own listener.
     */
    val onBackListeners: MutableMap<String, () -> Unit> = mutableMapOf()
    /**
     * Assigned in onPostCreate, before refreshReceiver is registered, because the receiver reads
     * both fragments.
     */
    lateinit var formFragment : CicoFormFragment
    lateinit var historyFragment : CicoHistoryFragment
    private var deepLinkModule = ""
    private val permissionCallback = LocationPermissionCallback()
    /**
     * BehaviorSubject replays the latest status to a fragment that subscribes after the value was
     * pushed.
     */
    val statusSubject = BehaviorSubject.create<Int>()
    val locationSubject = BehaviorSubject.create<Location>()
    /**
     * Held weakly by the callback so the location engine's reference does not keep this activity
     * alive.
     */
    private val locationCallback = WeakLocationCallback(this)
    /**
     * Stays null until startLocationUpdates runs, so onStop removes updates only if they were
     * started.
     */
    private var locationEngine : LocationEngine ?= null

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both fragments are refreshed on every "refresh_data" broadcast, whether or not a
            // submit status is attached.
            formFragment.refresh("form")
            historyFragment.loadIfNeeded()

            //show toast
            val status = intent?.getStringExtra("submit_status")
            // inout 10 shows a clock-in toast and 20 a clock-out toast; any other value shows
            // none.
            if (status != null && status == "success") {
                val inout = intent.getIntExtra("inout", 0)
                // Local copy of the mutable property so the null check smart-casts.
                val roleName = roleName
                if (roleName != null) {
                    when (inout) {
                        10 -> Toast.makeText(this@CicoActivity, getString(R.string.you_re_clock_in_for_role, roleName), Toast.LENGTH_LONG).show()
                        20 -> Toast.makeText(this@CicoActivity,
                                getString(R.string.you_re_clock_out_for_role, roleName), Toast.LENGTH_LONG).show()
                    }

                    if (!TextUtils.isEmpty(moduleId)) {
                        val bundle = Bundle()
                        bundle.putString("modules","CICO")
                        AppUtils.logAnalyticsEventWithParams(this@CicoActivity, "Multipernr_MiniApp_Submit_SuccessView", bundle)
                    }


                } else {
                    when (inout) {
                        10 -> Toast.makeText(this@CicoActivity, R.string.you_re_clock_in, Toast.LENGTH_LONG).show()
                        20 -> Toast.makeText(this@CicoActivity, R.string.you_re_clock_out, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private val providersChangedReceiver = object : BroadcastReceiver() {
        // The same string is used for the IntentFilter in onStart and for the check in onReceive.
        val action = "android.location.PROVIDERS_CHANGED"
        override fun onReceive(context: Context?, intent: Intent?) {
            val receivedAction = intent?.action
            if (receivedAction != null && receivedAction == action) {
                checkLocationProviders()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras leave every field at its default.
        intent.extras?.let {
            with (it){
                moduleId = getString("moduleId").toString()
                screenName = getString("screenName").toString()
                // getInt returns 0 for a missing key, which keeps the switch icon hidden.
                personaCount = getInt("numOfPersona")
                roleName = getString("role_name")
                // Defaults to an empty string, which makes openDeepLinkTab select nothing.
                deepLinkModule = getString("deep_link_module", "")
                // Parsed with Gson and stored as the active persona before onPostCreate reads it
                // for the dialog.
                getString("persona")?.also {
                    val mPersona = Gson().fromJson(it, Persona::class.java)
                    CommonManager.getInstance().mActivePersona = mPersona
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made at the end of onPostCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // if user have multiple persona, show switch icon
        setSecondaryIconVisible(RouteManager.getInstance().aclManager.isHRPS() && personaCount > 1)
        setActionListener(PersonaSwitchListener())

        if(!TextUtils.isEmpty(moduleId))
            showFetchingDataDialog()

        val bundle = Bundle()
        bundle.putString("modules","CICO")
        AppUtils.setAnalyticsProperty(this, "Modules", "CICO")

        // Pushes the current status, 0 unless already set, so subscribers start with a value.
        statusSubject.onNext(locationStatus)
        
        setHeaderBackground(R.drawable.header_cico)
        findViewById<ImageView>(ViewIds.iv_primary).setImageResource(R.drawable.icon_close)
        findViewById<TextView>(ViewIds.toolbar_title).text = getString(R.string.clock_in_clock_out)

        val tabs = ArrayList<TabItem>()

        // create form fragment
        formFragment = CicoFormFragment()
        tabs.add(TabItem(formFragment, "Clock In/Out", "cico"))
        // create history fragment
        historyFragment = CicoHistoryFragment()
        tabs.add(TabItem(historyFragment, "History", "history"))

        // The tags "cico" and "history" are what openDeepLinkTab and the tab listener match on.
        this.setTabs(tabs)

        setOverlayState(0)

        // Runs after setTabs so the tags it selects already exist.
        openDeepLinkTab(deepLinkModule)

        this.tabSelectionListener = object : SegmentedBaseActivity.TabSelectionListener {
            override fun onTabSelected(tag: String?) {
                if ("history" == tag) {
                    AppUtils.logAnalyticsEvent(this@CicoActivity, "CICO_History")
                }
            }
        }

        // Registered last, after both lateinit fragments are assigned, because the receiver
        // dereferences them.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("refresh_data"))
    }

    /**
     * An empty string or any other module value leaves the default tab selected.
     */
    private fun openDeepLinkTab(module: String) {
        module.takeIf { it.isNotEmpty() }?.apply {
            when(this) {
                "CICO_CLOCKINOUT" -> {
                    selectTabByTag("cico", true)
                }
                "CICO_HISTORY" -> {
                    selectTabByTag("history", true)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Checks providers first so the status is current before a change broadcast can arrive.
        checkLocationProviders()
        // The permission argument means only senders holding ACCESS_FINE_LOCATION can deliver this
        // broadcast.
        registerReceiver(providersChangedReceiver, IntentFilter(providersChangedReceiver.action), android.Manifest.permission.ACCESS_FINE_LOCATION, null)
    }

    /**
     * Shows a dialog built from the waiting text, then the bold "stext, mintx" of the active
     * persona, then the role text, and dismisses it after 2500 ms; with no active persona nothing
     * is shown.
     */
    private fun showFetchingDataDialog(){
        val selectedPersona = CommonManager.getInstance().mActivePersona
        if(selectedPersona!= null) {
            val personaUnit = "${selectedPersona.stext}, ${selectedPersona.mintx}"
            val formatBody = SpannableStringBuilder().append("${getString(R.string.persona_waiting_for_info)} ")
                    .bold { append(personaUnit) }
                    .append(" ${getString(R.string.persona_role)}")

            // A new helper each time, so the dismissal acts on the dialog shown just here.
            personaDialog = ProgressDialogHelper()
            personaDialog.createDialogWithIcon(this@CicoActivity, formatBody, R.drawable.img_multipersona)
            personaDialog.showDialog()

            GlobalScope.launch {
                delay(2500)
                // The delay runs off the main thread, and the dismissal switches to Main because
                // it touches UI.
                withContext(Dispatchers.Main) {
                    personaDialog.dismissDialog()
                }
            }
        }
    }

    /**
     * Replaces the contents of main_container with slide animations and makes the container
     * visible.
     */
    fun showFragment(searchFragment: Fragment, tag: String) {
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.animator.window_slideleft_enter, R.animator.window_slideleft_exit,
                R.animator.window_slideright_enter, R.animator.window_slideright_exit)
        ft.replace(R.id.main_container, searchFragment, tag)
        // The tag becomes the back-stack entry name, which onBackPressed passes to
        // findFragmentByTag.
        ft.addToBackStack(tag)
        ft.commit()
        findViewById<FrameLayout>(ViewIds.main_container).visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(providersChangedReceiver)
        // Stops the updates started by startLocationUpdates; the call is skipped if the engine was
        // never created.
        locationEngine?.removeLocationUpdates(locationCallback)
    }

    /**
     * onPrimaryAction opens persona selection, onSecondaryAction acts as a back press, and
     * onThirdAction does nothing.
     */
    inner class PersonaSwitchListener : ToolbarActionListener {
        override fun onPrimaryAction() {
            val intent = Intent(this@CicoActivity, SelectPersonaActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("moduleName", getString(R.string.cico))
            intent.putExtra("isSwitch", true)
            intent.putExtra("moduleId", this@CicoActivity.moduleId)
            intent.putExtra("screenName", this@CicoActivity.screenName)
            // Request code 175 is matched in onActivityResult.
            startActivityForResult(intent, 175)
        }

        override fun onSecondaryAction() {
            onBackPressed()
        }

        override fun onThirdAction() {}
    }

    /**
     * Code 100 resets permissionGranted. Code 175 takes the new role, which is null without data,
     * and shows the dialog; data is refreshed only on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            permissionGranted = false
        } else if (requestCode == 175) {
            roleName = data?.getStringExtra("role_name")
            showFetchingDataDialog()
            if (resultCode == Activity.RESULT_OK) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("refresh_data"))
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    fun setPermissionGranted(permissionGranted: Boolean) {
        this.permissionGranted = permissionGranted
    }

    fun getLocationStatus(): Int {
        return locationStatus
    }

    fun setLocationStatus(locationStatus: Int) {
        this.locationStatus = locationStatus
    }

    /**
     * Clears the bits of flag from flags; for example 3 and the inverse of 2 gives 1.
     */
    fun clearFlag(flags: Int, flag: Int): Int {
        return flags and flag.inv()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the permission handler, whose overrides below update bit 1.
        permissionCallback.handleRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * With GPS on, it sets bit 2 and requests permissions; with GPS off, it clears bit 2, for
     * example 3 becomes 1.
     */
    fun checkLocationProviders() {
        // A missing service gives null through the safe cast and is treated as GPS off.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val isGpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (isGpsEnabled) {
            // bit 2: GPS provider is enabled
            locationStatus = locationStatus or 2
            statusSubject.onNext(locationStatus)
            // Permissions are requested only while GPS is on, and the granted path starts the
            // updates.
            permissionCallback.requestPermissions()
        } else {
            // bit 2 is cleared while the GPS provider is disabled
            locationStatus = clearFlag(locationStatus, 2)
            statusSubject.onNext(locationStatus)
            if (!permissionGranted) {
                LocationHelper.checkGpsEnabled(this) { setPermissionGranted(it) }
            }
        }
    }


    inner class LocationPermissionCallback : PermissionRequestHandler(this@CicoActivity) {

        /**
         * Starts updates and then sets bit 1, so a status of 2 becomes 3.
         */
        override fun onAllPermissionsGranted() {
            startLocationUpdates()
            // bit 1: location permission is granted
            setLocationStatus(locationStatus or 1)
            statusSubject.onNext(locationStatus)
        }

        override fun onPermissionsResult(allGranted: Boolean, permissions: Array<out String>) {
            // Bit 1 is cleared whatever allGranted is, so 3 becomes 2.
            setLocationStatus(clearFlag(locationStatus, 1))
            statusSubject.onNext(locationStatus)
        }
    }

    /**
     * Reached from onAllPermissionsGranted, which runs after permissions are granted.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        locationEngine = LocationEngineProvider.getBestLocationEngine(this)
        locationEngine?.let {
            // Asks for updates every 10000 ms, with batched delivery held for at most 50000 ms.
            val request = LocationEngineRequest.Builder(10000L)
            request.setPriority(0)
            request.setMaxWaitTime(50000L)
            val build = request.build()
            it.requestLocationUpdates(build, locationCallback, Looper.getMainLooper())
            // The last known location comes through the same callback, so subscribers can get a
            // fix before the first update.
            it.getLastLocation(locationCallback)
        }
    }

    override fun onBackPressed() {
        // The listeners run on every back press, even when a fragment then consumes it.
        onBackListeners.entries.forEach {
            it.value()
        }

        // Only the top back-stack entry is checked; if its fragment is a BackStackFragment and
        // handles the press, default back handling is skipped.
        val lastIndex = supportFragmentManager.backStackEntryCount - 1
        if (lastIndex >= 0) {
            val entry = supportFragmentManager.getBackStackEntryAt(lastIndex)
            val fragmentByTag = supportFragmentManager.findFragmentByTag(entry.name)
            if (fragmentByTag is BackStackFragment) {
                if (fragmentByTag.handleBackPress()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }

    /**
     * Forwards each non-null last location to locationSubject, and drops it once the activity has
     * been collected.
     */
    private class WeakLocationCallback (activity: CicoActivity) : LocationEngineCallback<LocationEngineResult> {
        private val activityRef : WeakReference<CicoActivity> = WeakReference(activity)

        override fun onSuccess(locationResult: LocationEngineResult?) {
            val activity = activityRef.get()
            if (activity != null && locationResult != null) {
                val location = locationResult.getLastLocation()
                if (location != null) {
                    activity.locationSubject.onNext(location)
                }
            }
        }

        /**
         * Failures leave locationSubject holding its previous value.
         */
        override fun onFailure(e: Exception) {
            // Do nothing.
        }
    }

}
