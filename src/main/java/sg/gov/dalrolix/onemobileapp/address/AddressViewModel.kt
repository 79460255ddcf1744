/*
 * Connects a shared OneMap API manager to UI observers for reverse geocoding. On construction it
 * reads the cached credential from DataStore and passes its token and expiry to the singleton
 * manager. It then registers as the manager's listener, and onCleared removes it again.
 * reverseGeocode either fires the offline callback or sends "lat,lng" to the manager, whose
 * onRevGeocode reply ends up in geocodeResult or errorMessage. Refreshed tokens are written back
 * to DataStore in the same JSON shape, and formatAddress turns one geocode entry into display
 * text.
 */
package sg.gov.dalrolix.onemobileapp.address

import android.app.Application
import android.location.Location
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import sg.gov.dalrolix.core.common.model.CredentialResponse
import sg.gov.dalrolix.onemap.onemap.Manager.OneMapAPIManager
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse
import sg.gov.dalrolix.onemap.onemap.Model.Response.RouteDriveResponse
import sg.gov.dalrolix.onemap.onemap.Model.Response.RoutePTResponse
import sg.gov.dalrolix.onemap.onemap.Model.Response.SearchResponse
import sg.gov.dalrolix.onemobileapp.storage.DataStore
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor
import sg.gov.dalrolix.onemobileapp.util.truncateDecimals
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class AddressViewModel(application: Application) : AndroidViewModel(application), OneMapAPIManager.OneMapListener {
    val geocodeResult: MutableLiveData<GeocodeResponse> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()

    /**
     * Invoked instead of a request when the network is unavailable; left null, the offline case
     * passes silently.
     */
    var callback: (() -> Unit)? = null

    private val oneMapManager = OneMapAPIManager.getInstance()

    /**
     * Initializes the OneMapAPIManager with the cached credentials and registers this ViewModel
     * as its listener.
     */
    init {
        val credentialResponse = Gson().fromJson(
            DataStore.getCredential(),
            CredentialResponse::class.java
        )

        // When the cached credential parses to null, empty token and expiry strings are passed to
        // initialize.
        var oneToken = ""
        var expiry = ""
        if (credentialResponse != null) {
            oneToken = credentialResponse.mOneToken
            expiry = credentialResponse.mExpiry
        }

        oneMapManager.initialize(
            application.applicationContext,
            oneToken,
            expiry,
            SessionStorage.getOneMapConfig()
        )
        // Paired with removeListener in onCleared so the singleton manager stops calling back into
        // a cleared ViewModel.
        oneMapManager.addListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        oneMapManager.removeListener(this)
    }

    @Synchronized
    fun reverseGeocode(location: Location?, buffer: Int = 50, addressType: String = "ALL", otherFeatures: String = "N") {
        // The offline check runs before the null check on location, so the callback fires even
        // when location is null.
        if (!NetworkMonitor.isNetworkAvailable()) {
            callback?.invoke()
            return
        }
         // A null location sends nothing and gives no callback; latitude 1.3521 and longitude
         // 103.8198 become "1.3521,103.8198".
         location?.let {
            val coordinates = "${it.latitude},${it.longitude}"

            oneMapManager.reverseGeocode(
                coordinates,
                buffer,
                addressType,
                otherFeatures
            )
        }
    }

    override fun onTokenRequest(success: Boolean, mOneToken: String?, expiry: String) {
        if (success) {
            // Cache the credential response
            try {
                // Saved in the same JSON shape that init reads, so the next instance starts with
                // this token and expiry.
                val credentialResponse = CredentialResponse().apply {
                    this.mOneToken = mOneToken
                    this.mExpiry = expiry
                }

                DataStore.saveCredential(
                    Gson().toJson(credentialResponse)
                )
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing credential.", e)
            }
        }
    }

    override fun onRevGeocode(success: Boolean, response: GeocodeResponse?, error: Throwable?, location: String) {
        if (success) {
            // LiveData.setValue is only allowed on the main thread, so this listener must be
            // called there.
            geocodeResult.setValue(response)
        } else {
            // A failure without a Throwable or message posts null to errorMessage observers.
            errorMessage.setValue(error?.message)
        }
    }

    /**
     * Route, XY and search results are not used here; these empty bodies only satisfy the listener
     * interface.
     */
    override fun onGetWalkRoute(success: Boolean, response: RouteDriveResponse?, error: Throwable?) {}

    override fun onGetDriveRoute(success: Boolean, response: RouteDriveResponse?, error: Throwable?) {}

    override fun onGetCycleRoute(success: Boolean, response: RouteDriveResponse?, error: Throwable?) {}

    override fun onGetPTRoute(success: Boolean, response: RoutePTResponse?, error: Throwable?) {}

    override fun onRevGeocodeXY(success: Boolean, response: GeocodeResponse?, error: Throwable?) {}

    override fun onSearch(success: Boolean, response: SearchResponse?, error: Throwable?) {}

    companion object {
        private val TAG = AddressViewModel::class.java.simpleName

        fun formatAddress(geocodeInfo: GeocodeResponse.GeocodeInfo): String {

            // Runs the callback only for text that is non-empty and not the literal "null" in any
            // letter case.
            val addFunc = { toValidate: String?, callback: (String) -> Unit ->
                if (!TextUtils.isEmpty(toValidate) && !"null".equals(toValidate, ignoreCase = true)) {
                    callback(toValidate!!)
                }
            }

            val address = StringBuilder()

            // Only the building name gets a trailing comma, and later parts add a leading space
            // only if text precedes them, e.g. "Tower A", "10", "Main Rd", "123456" gives "Tower
            // A, 10 Main Rd Singapore 123456".
            addFunc(geocodeInfo.BUILDINGNAME) { address.append("${it},") }
            addFunc(geocodeInfo.BLOCK) { if (address.isNotEmpty()) address.append(" "); address.append("${it}") }
            addFunc(geocodeInfo.ROAD) { if (address.isNotEmpty()) address.append(" "); address.append("${it}") }
            addFunc(geocodeInfo.POSTALCODE) { if (address.isNotEmpty()) address.append(" "); address.append("Singapore ${it}") }

            // Coordinates are used only when all four address parts were skipped, and both must be
            // valid, otherwise the result is empty.
            if (address.isEmpty()) {
                addFunc(geocodeInfo.LATITUDE) {
                    val latitude = truncateDecimals(it)
                    addFunc(geocodeInfo.LONGITUDE) {
                        val longitude = truncateDecimals(it)
                        address.append("$latitude,$longitude")
                    }
                }
            }

            // Drops the comma left when the building name is the only part, so "Tower A," becomes
            // "Tower A".
            return address.toString().replace(Regex(",$"), "").trim()
        }
    }
}
