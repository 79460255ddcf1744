/*
 * Reads the PTLS view model from the app-wide store, so it sees the request map the form filled
 * in. It adds one "name: value" line per shown config field that has a system key, then draws the
 * itinerary from the map's itineraries list. The close button's visibility depends only on whether
 * a close handler was passed in.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.onemobileapp.overseasTravel.view.createItineraryView
import sg.gov.dalrolix.onemobileapp.overseastravel.ItineraryItem
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelFactory
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelStoreHolder
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache
import sg.gov.dalrolix.onemobileapp.util2.formatDate
import sg.gov.digitalworkplace.R

/**
 * Shows a PTLS application as it will be sent (or, for a case linked to a leave, as it was sent):
 * the shown config fields with their values from the view model's request map, then the itinerary.
 * The close button is there only when the host passes onClose.
 */
class PtlsReviewFragment : Fragment() {

    companion object {
        /**
         * The handler is held only in this instance's field. A fragment recreated by the framework
         * starts with it null and hides the close button.
         */
        fun newInstance(onClose: (() -> Unit)?): Fragment = PtlsReviewFragment().also { it.onClose = onClose }
    }

    private var onClose: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ptls_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken from the shared store holder rather than this fragment, so the form's own instance
        // and its request map are reused.
        val viewModel = ViewModelProvider(
            OverseasTravelViewModelStoreHolder,
            OverseasTravelViewModelFactory(requireActivity().application, RouteManager.getInstance())
        ).get(OverseasTravelViewModel::class.java)
        val close = view.findViewById<View>(R.id.bPtlsClose)
        close.visibility = if (onClose != null) View.VISIBLE else View.GONE
        close.setOnClickListener { onClose?.invoke() }

        // Without a selected config, nothing is shown except the close button, and no fields or
        // itinerary are drawn.
        val config = viewModel.selectedConfig ?: return
        val map = viewModel.requestMap
        val fields = view.findViewById<LinearLayout>(R.id.llPtlsFields)
        // Fields come in the order of the config's UI field map, keeping only those marked shown
        // that have a system key.
        config.getUiFields().values.filter { it.isShown && it.systemMap != null }.forEach { field ->
            // Officers are shown by name; the map holds their ids under the config's keys.
            // Dates as the form shows them, a looked-up value by its shown name.
            val raw = map[field.systemMap]
            // Matches field.map ignoring case. Officer fields show the stored name, dates are
            // reformatted as "d MMM yyyy", and other fields look up the lookup map whose code
            // equals lookupKey. The key of the entry whose value equals the raw value is shown,
            // otherwise the raw value itself. A null result prints as an empty string.
            val value = when (field.map?.lowercase()) {
                "approver" -> map["approver_name"]
                "principal" -> map["principal_name"]
                "supervisor" -> map["supervisor_name"]
                "startdate", "enddate" -> (raw as? String)?.let { DateFormatCache.parseDate(it, OverseasTravelFormFragment.DATE_PATTERN) }?.formatDate("d MMM yyyy")
                else -> viewModel.lookupMaps?.firstOrNull { it.code == field.lookupKey }?.item?.entries?.firstOrNull { it.value == raw }?.key ?: raw
            }?.toString() ?: ""
            fields.addView(TextView(requireContext()).also { it.text = "${field.name}: $value" })
        }

        // Tags the config defines as system fields are read from each leg under that field's
        // system key.
        val system = config.getSystemFields()
        // Falls back to the tag itself when the config has no system field of that name, so
        // key("country") is "country" in that case.
        fun key(tag: String) = system[tag]?.systemMap ?: tag
        // A missing or non-list itineraries value gives null legs, and entries that are not maps
        // are dropped. The country name and place of stay are always read under their fixed keys.
        val legs = (map["itineraries"] as? List<*>)?.mapNotNull { it as? Map<*, *> }?.map { leg ->
            ItineraryItem(
                leg[key("citystateprovince")]?.toString(),
                leg[key("country")]?.toString(),
                leg["country_name"]?.toString(),
                (leg[key("startdate")] as? String)?.let { DateFormatCache.parseDate(it, OverseasTravelFormFragment.DATE_PATTERN) },
                (leg[key("enddate")] as? String)?.let { DateFormatCache.parseDate(it, OverseasTravelFormFragment.DATE_PATTERN) },
                leg["placeofstaytext"]?.toString(),
                false
            )
        }
        view.findViewById<LinearLayout>(R.id.llPtlsItinerary).createItineraryView(legs)
    }
}
