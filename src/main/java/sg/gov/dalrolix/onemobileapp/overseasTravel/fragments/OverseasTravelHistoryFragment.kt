/*
 * Shows the officer's travel cases from a view model scoped to this fragment. The history LiveData
 * draws one row per case, and the result LiveData shows a message when a load ends without a list.
 * Each row opens the detail screen for a result, and a RESULT_OK return reloads from the server.
 * refreshHistory is the one entry point for loading, and it does nothing until onViewCreated has
 * set the view model.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import sg.gov.dalrolix.core.overseasTravel.model.TravelDetailResponse
import sg.gov.dalrolix.onemobileapp.overseasTravel.activities.OverseasTravelDetailActivity
import sg.gov.dalrolix.onemobileapp.overseasTravel.view.colorForStatus
import sg.gov.dalrolix.onemobileapp.overseasTravel.view.createItineraryView
import sg.gov.dalrolix.onemobileapp.overseastravel.ItineraryItem
import sg.gov.dalrolix.onemobileapp.overseastravel.OverseasTravelDetail
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelRecordViewModel
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache
import sg.gov.digitalworkplace.R

/**
 * The officer's PTLS cases, newest first as the server sends them, each with its status and
 * itinerary. Tapping a case opens its detail, where it can be withdrawn, cancelled or deleted.
 */
class OverseasTravelHistoryFragment : Fragment() {

    companion object {
        /**
         * Request code that onActivityResult matches to tell a return from the detail screen apart
         * from other results.
         */
        const val REQUEST_DETAIL = 301
    }

    /**
     * Null until onViewCreated runs, so refreshHistory returns without loading before then.
     */
    private var viewModel: OverseasTravelRecordViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_overseas_travel_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment's own store, so the model outlives a configuration change but is
        // not shared with other screens.
        val model = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(OverseasTravelRecordViewModel::class.java)
        viewModel = model
        // Observed with the view lifecycle, so observers go away with the view and are added again
        // once when the view is recreated.
        model.getHistoryLiveData().observe(viewLifecycleOwner, Observer { show(it) })
        model.getResultLiveData().observe(viewLifecycleOwner, Observer { result ->
            if (result == null) return@Observer
            view.findViewById<View>(R.id.pbHistory).visibility = View.GONE
            showMessage(result.message ?: getString(R.string.ptls_error_title))
        })
        // The first load after the view is created always skips the cache and asks the server.
        refreshHistory(false)
    }

    /** Loads the cases: from memory first when useCache is true, else from the server. */
    fun refreshHistory(useCache: Boolean) {
        // Called from onActivityResult too, so it quietly does nothing when the view or model is
        // gone.
        val root = view ?: return
        val model = viewModel ?: return
        root.findViewById<View>(R.id.pbHistory).visibility = View.VISIBLE
        // Asks with 1 for the cache or 2 for the server. An answer of 1 hides the spinner again
        // and shows the no-connection message. Any other answer leaves the spinner for the
        // observers to hide.
        if (model.resolveHistoryState(if (useCache) 1 else 2) == 1) {
            root.findViewById<View>(R.id.pbHistory).visibility = View.GONE
            showMessage(getString(R.string.no_internet_connection))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the detail screen reloads. A cancelled return keeps the
        // list as it is.
        if (requestCode == REQUEST_DETAIL && resultCode == android.app.Activity.RESULT_OK) {
            refreshHistory(false)
        }
    }

    private fun showMessage(message: String) {
        // Skips silently when the view no longer exists.
        val text = view?.findViewById<TextView>(R.id.tHistoryMessage) ?: return
        text.text = message
        text.visibility = View.VISIBLE
    }

    private fun show(records: List<TravelDetailResponse>?) {
        val root = view ?: return
        root.findViewById<View>(R.id.pbHistory).visibility = View.GONE
        val list = root.findViewById<LinearLayout>(R.id.llRecords)
        // Rows are cleared on every update, so a reload replaces the list instead of appending to
        // it.
        list.removeAllViews()
        // Null and empty both show the no-records message over an empty list.
        if (records.isNullOrEmpty()) {
            showMessage(getString(R.string.ptls_no_records))
            return
        }
        // Hides any earlier message, such as an error or no-records text, once there are records
        // to show.
        root.findViewById<View>(R.id.tHistoryMessage).visibility = View.GONE
        records.forEach { record ->
            val row = layoutInflater.inflate(R.layout.item_overseas_travel_record, list, false)
            row.findViewById<TextView>(R.id.tCaseNo).text = record.caseNo
            val status = row.findViewById<TextView>(R.id.tStatus)
            status.text = record.statusString ?: ""
            // A null status gives an empty string both as the text and as the key passed to
            // colorForStatus.
            status.setTextColor(ContextCompat.getColor(requireContext(), colorForStatus(record.statusString ?: "")))
            row.findViewById<LinearLayout>(R.id.llItinerary).createItineraryView(itineraryOf(record))
            // Each listener keeps its own record, and the detail screen gets the flattened form
            // built by detailOf.
            row.setOnClickListener {
                startActivityForResult(
                    Intent(requireContext(), OverseasTravelDetailActivity::class.java)
                        .putExtra(OverseasTravelDetailActivity.EXTRA_DETAIL, detailOf(record)),
                    REQUEST_DETAIL
                )
            }
            list.addView(row)
        }
    }

    /**
     * A null date stays null. Any other date is parsed with the same pattern the travel form uses.
     */
    private fun parse(date: String?) = date?.let { DateFormatCache.parseDate(it, OverseasTravelFormFragment.DATE_PATTERN) }

    /**
     * A null itinerary list stays null and is passed on as null to createItineraryView. Every
     * item's last flag is false.
     */
    private fun itineraryOf(record: TravelDetailResponse): List<ItineraryItem>? = record.itineraries?.map {
        ItineraryItem(it.state, it.countryCode, it.countryName, parse(it.startDate), parse(it.endDate), it.placeOfStayText, false)
    }

    /**
     * Every nullable string becomes an empty string. The duration and the before-work and
     * after-work values pass through unchanged. Each itinerary leg becomes a map of raw, unparsed
     * date strings, and a null list becomes an empty list.
     */
    private fun detailOf(record: TravelDetailResponse) = OverseasTravelDetail(
        record.caseNo ?: "", record.remarks ?: "", record.contactNumber ?: "",
        record.approverId ?: "", record.approverName ?: "", record.principalId ?: "", record.principalName ?: "",
        record.supervisorId ?: "", record.supervisorName ?: "", record.beginDate ?: "", record.endDate ?: "",
        record.statusString ?: "", record.duration, record.beforeWork, record.afterWork,
        record.itineraries?.map {
            // For example, a leg with a null state and the country name Japan gives city "" and
            // country "Japan". Null start and end dates give "" under startdate and enddate.
            mapOf(
                "city" to (it.state ?: ""), "country" to (it.countryName ?: ""), "placeofstay" to (it.placeOfStayText ?: ""),
                "startdate" to (it.startDate ?: ""), "enddate" to (it.endDate ?: "")
            )
        } ?: emptyList()
    )
}
