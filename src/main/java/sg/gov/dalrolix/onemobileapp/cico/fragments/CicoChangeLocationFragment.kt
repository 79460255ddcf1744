/*
 * Shows a map confined to a fixed bounding box next to a radio list of reverse-geocoded addresses,
 * and hands the chosen address back through a listener. While the fragment is started, location
 * fixes come from the hosting CicoActivity's locationSubject. The first fix centres the camera,
 * and while no results exist the AddressViewModel is asked to reverse geocode; its LiveData
 * results or errors either rebuild the list or show a no-address message. The map loads
 * asynchronously, so styleLoaded gates camera moves and location pushes. Pins need both the
 * results and the SymbolManager created after the style loads, which is why drawSymbols runs from
 * both the style callback and refreshLocationList.
 */
package sg.gov.dalrolix.onemobileapp.cico.fragments

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import io.reactivex.disposables.CompositeDisposable
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse.GeocodeInfo
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.address.AddressViewModel
import sg.gov.dalrolix.onemobileapp.cico.activities.CicoActivity
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.DimensionUtils
import sg.gov.dalrolix.onemobileapp.util2.formatLatLong

/**
 * Allow employees to change their clock-in/clock-out location
 */
class CicoChangeLocationFragment : Fragment() {
    companion object Factory {
        private val SOUTH_WEST_BOUND = LatLng(1.155120, 103.564460)
        private val NORTH_EAST_BOUND = LatLng(1.483796, 104.124516)

        /**
         * Box spanning the two corner points; the camera target is confined to it once when the
         * map is ready and again after the style loads.
         */
        private val SINGAPORE_BOUNDS = LatLngBounds.Builder()
            .include(SOUTH_WEST_BOUND)
            .include(NORTH_EAST_BOUND)
            .build()

        /**
         * A null geocodeResults makes the first location update trigger a reverse geocode. A
         * non-null list, even an empty one, suppresses that and is shown as given.
         */
        fun newInstance(
            geocodeResults: List<GeocodeInfo>?,
            selectedLocation: GeocodeInfo?
        ): CicoChangeLocationFragment {
            val fragment = CicoChangeLocationFragment()
            fragment.geocodeResults = geocodeResults
            fragment.selectedLocation = selectedLocation
            return fragment

        }
    }

    private var geocodeResults: List<GeocodeInfo>? = null
    /**
     * The address behind the checked radio button and the value Select passes to the listener;
     * when null, Select only closes the screen.
     */
    private var selectedLocation: GeocodeInfo? = null
    /**
     * Last fix from the activity; null until the first update, which is what makes onStart centre
     * the camera only once.
     */
    private var currentLocation: Location? = null

    private var mapboxMap: MapboxMap? = null
    private var viewModel: AddressViewModel? = null

    private var onSelectedListener: ((GeocodeInfo) -> Unit)? = null

    private var symbolManager: SymbolManager? = null
    /**
     * Pins created by drawSymbols, kept so they can be deleted before the next redraw.
     */
    private var symbols: MutableList<Symbol> = mutableListOf()

    private var mapView: MapView? = null
    /**
     * Set once the style callback has run enableLocationComponent and never reset; until then
     * camera moves and location pushes are dropped.
     */
    private var styleLoaded: Boolean = false

    private val disposables = CompositeDisposable()

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A non-empty result replaces the list and always selects its first entry, so each refresh
     * resets the choice. A null or empty list leaves geocodeResults unchanged and shows the
     * no-address text.
     */
    private val geocodeObserver = Observer<GeocodeResponse> { response ->
        if ((response.ListResult?.size ?: 0) > 0) {
            geocodeResults = response.ListResult
            selectedLocation = response.ListResult[0]
            refreshLocationList()
        } else {
            displayNoAddress()
        }
    }

    /**
     * The message text is ignored; any error is logged and shown as no address.
     */
    private val errorObserver = Observer<String> {
        AppUtils.logAnalyticsEvent(activity as? BaseActivity, "CICO_Error_OneMapDown")
        displayNoAddress()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Mapbox is initialised, with a null access token, before the layout holding the MapView
        // is inflated.
        Mapbox.getInstance(context!!, null)

        // Scoped to this fragment, so the view model and its LiveData survive view recreation
        // within the same fragment.
        viewModel = ViewModelProvider(this).get(AddressViewModel::class.java)
        viewModel?.callback = {
            AppUtils.logAnalyticsEvent(activity as? BaseActivity, "CICO_Error_NoInternet")
        }

        val rootView = inflater.inflate(R.layout.fragment_cico_change_location, container, false)

        mapView = rootView.findViewById(R.id.mapview)

        return rootView
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observers are registered with the fragment as owner, not the view's, so they are
        // removed here. Otherwise a later emission would reach findCachedView with no view, and
        // its non-null assertions would throw.
        viewModel?.geocodeResult?.removeObserver(geocodeObserver)
        viewModel?.errorMessage?.removeObserver(errorObserver)
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackScreen(activity as? BaseActivity, "CICO_ChangeLocation")
        mapView?.onResume()

        // Observers stay attached until the view is destroyed. Observing again with the same owner
        // keeps the existing registration, so a held result is not applied again on each resume.
        viewModel?.geocodeResult?.observe(this, geocodeObserver)
        viewModel?.errorMessage?.observe(this, errorObserver)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * Creates the map lazily and caches lookups by id. A cached null is looked up again on each
     * call, and the method returns null while the fragment has no view.
     */
    fun findCachedView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }

        var view = cache[id]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            cache[id] = view
        }

        return view
    }

    override fun onStart() {
        super.onStart()

        // Whenever the activity reports a new location, update the location component
        // and reverse geocode it if there are no results yet
        (activity as CicoActivity).locationSubject.subscribe { location ->
            updateLocationComponent(location)
            // Only the very first fix recentres at zoom 16; later fixes move the location puck but
            // leave the camera where the user put it.
            if (currentLocation == null) {
                moveCamera(location.latitude, location.longitude)
            }
            currentLocation = location
            // Because empty or failed responses leave geocodeResults null, every new fix
            // re-requests until some address comes back.
            if (geocodeResults == null) {
                viewModel?.reverseGeocode(location)
            }
        }.apply {
            // The subscription lives from onStart to onStop, where disposables is cleared, and is
            // recreated on each onStart. The hard cast throws if the host is not a CicoActivity.
            disposables.add(this)
        }


        mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
        mapView?.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mapView?.let { mapView ->
            mapView.onCreate(savedInstanceState)
            // Runs once the map object is ready; until then mapboxMap stays null and the methods
            // that need it return early.
            mapView.getMapAsync { map ->
                mapboxMap = map
                // Hide logo and compass, disable rotation and tilt
                with(map.uiSettings) {
                    isLogoEnabled = false
                    isCompassEnabled = false
                    isRotateGesturesEnabled = false
                    isTiltGesturesEnabled = false
                    attributionGravity = Gravity.BOTTOM or Gravity.END
                }

                // Enable map pan on Singapore boundaries
                map.setLatLngBoundsForCameraTarget(SINGAPORE_BOUNDS)
                // The style is fetched from the URL. Only in this callback do the location
                // component, symbol manager and pin image become available.
                map.setStyle(
                    Style.Builder()
                        .fromUri("https://maps-json.onemap.sg/Default.json")
                ) { style ->
                    enableLocationComponent()

                    mapboxMap?.setLatLngBoundsForCameraTarget(SINGAPORE_BOUNDS)
                    // Stops users zooming out beyond level 10.5.
                    mapboxMap?.setMinZoomPreference(10.5)

                    // Overlap settings let every pin be drawn even when addresses sit close
                    // together.
                    symbolManager = SymbolManager(mapView, map, style).apply {
                        iconAllowOverlap = true
                        iconIgnorePlacement = true
                    }
                    // Registers the bitmap under the name that drawSymbols passes to
                    // withIconImage; the two must match.
                    style.addImage(
                        "pin",
                        BitmapFactory.decodeResource(
                            resources,
                            R.drawable.img_marker_destination
                        )
                    )
                    // Draws pins for results that arrived before the style finished loading.
                    drawSymbols()
                }
            }
        }

        // When refresh button clicked, reverse geocode the current location again
        findCachedView(ViewIds.bRefresh)!!.setOnClickListener {
            // Re-requests even when results already exist, using whichever fix was last received.
            viewModel?.reverseGeocode(currentLocation)
        }

        // Select button means, the employee is now confirming the current location for Clock In, Clock out
        findCachedView(ViewIds.bAction)!!.setOnClickListener {
            AppUtils.logAnalyticsEvent(
                activity as? BaseActivity,
                "CICO_ClockInOut_CurrentLocation_Select"
            )
            // The listener runs only when both a selection and a listener exist; the screen then
            // closes either way.
            selectedLocation?.let { onSelectedListener?.invoke(it) }
            (activity as? CicoActivity)?.onBackPressed()
        }

        // Close button returns to the previous screen
        findCachedView(ViewIds.ivClose)!!.setOnClickListener {
            (activity as? CicoActivity)?.onBackPressed()
        }

        // Builds the list from results given to newInstance; drawSymbols returns early here if the
        // map is not ready yet.
        refreshLocationList()
    }

    /**
     * Activation happens only if the map has a style, and the default location engine is disabled.
     * Positions therefore reach the puck only through forceLocationUpdate.
     */
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    fun enableLocationComponent() {
        val map = mapboxMap ?: return
        val locationComponent = map.locationComponent

        val style = map.style
        if (style != null) {
            val activateOption = LocationComponentActivationOptions.builder(
                context!!,
                style
            ).useDefaultLocationEngine(false).build()

            locationComponent.activateLocationComponent(activateOption)
        }

        // Enable to make component visible
        locationComponent.isLocationComponentEnabled = true

        // Show the bearing from the compass
        locationComponent.renderMode = RenderMode.COMPASS

        styleLoaded = true

        // if current location already obtained
        // refresh display
        val location = currentLocation
        // Catches up with a fix that arrived before the style loaded, since those calls were
        // dropped.
        if (location != null) {
            updateLocationComponent(location)
            moveCamera(location.latitude, location.longitude)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    /**
     * The listener is held only in a field, so the caller must set it again on each new instance.
     */
    fun setOnSelected(onSelected: (GeocodeInfo) -> Unit) {
        onSelectedListener = onSelected
    }

    /**
     * Shows the radio group, hides the no-address text and rebuilds one button per result. Every
     * call ends by redrawing the pins.
     */
    fun refreshLocationList() {
        findCachedView(ViewIds.rgLocations)!!.visibility = View.VISIBLE
        findCachedView(ViewIds.tLocationNoAddress)!!.visibility = View.GONE

        geocodeResults?.let { locations ->
            // remove previous radio button
            (findCachedView(ViewIds.rgLocations) as RadioGroup).removeAllViews()
            (findCachedView(ViewIds.rgLocations) as RadioGroup).clearCheck()

            // Gives each button a 16dp top margin.
            val margin = DimensionUtils.dpToPx(context, 16f)
            // create list of radio button
            locations.forEach { location ->
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, margin, 0, 0)
                // Once the button is added, isChecked is set by equality with selectedLocation.
                // The group unchecks the others, and this listener then fires and moves the camera
                // to the preselected address.
                val radioButton = RadioButton(context)
                radioButton.text = AddressViewModel.formatAddress(location)
                radioButton.tag = location
                radioButton.layoutParams = params

                // whenever radio button is checked
                // we select that location and put the camera on it
                radioButton.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // The tag carries the address; the camera moves with maintainZoom true, so
                        // the user's current zoom is kept.
                        selectedLocation = radioButton.tag as? GeocodeInfo
                        moveCamera(
                            location.LATITUDE.toDouble(),
                            location.LONGITUDE.toDouble(),
                            true
                        )
                    }
                }

                // add the radio button to the screen
                (findCachedView(ViewIds.rgLocations) as RadioGroup).addView(radioButton)

                // check the radio button of the selected location
                radioButton.isChecked = location == selectedLocation
            }
        }

        drawSymbols()
    }

    private fun moveCamera(lat: Double, lng: Double, maintainZoom: Boolean = false) {
        // Calls made before the style loads are discarded, not queued.
        if (styleLoaded) {
            val map = mapboxMap ?: return
            val latLng = LatLng(lat, lng)
            // The first centring uses zoom 16.0; choosing an address at zoom 12.3, for example,
            // keeps 12.3.
            val zoom = if (maintainZoom) map.cameraPosition.zoom else 16.0
            val position = CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .build()

            map.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    position
                )
            )
        }
    }


    /**
     * Once the style is loaded, push the location to the map's location component
     */
    @SuppressLint("MissingPermission")
    private fun updateLocationComponent(location: Location) {
        if (styleLoaded) {
            // Because the default engine is off, this is the only way the puck moves.
            mapboxMap?.locationComponent?.forceLocationUpdate(location)
        }
    }

    private fun displayNoAddress() {
        findCachedView(ViewIds.rgLocations)!!.visibility = View.GONE
        // When no fix has arrived yet, the safe call yields null and the text reads "(null)".
        val locationStr = "(" + currentLocation?.formatLatLong() + ")"

        (findCachedView(ViewIds.tLocationNoAddress) as TextView).text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(getString(R.string.location_no_address, locationStr), Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(getString(R.string.location_no_address, locationStr))
            }
        findCachedView(ViewIds.tLocationNoAddress)!!.visibility = View.VISIBLE
    }

    private fun drawSymbols() {
        // Needs both results and the symbol manager. It deletes every earlier pin, then adds one
        // half-size pin per result.
        val results = geocodeResults ?: return
        val manager = symbolManager ?: return

        symbols.forEach { symbol ->
            manager.delete(symbol)
        }
        symbols.clear()

        results.forEach { geocodeInfo ->
            val latLng = LatLng(geocodeInfo.LATITUDE.toDouble(), geocodeInfo.LONGITUDE.toDouble())
            val symbolOptions = SymbolOptions()
                .withLatLng(latLng)
                .withIconImage("pin")
                .withIconSize(0.5f)

            symbols.add(manager.create(symbolOptions))
        }
    }

}
