package sg.gov.dalrolix.onemobileapp.overseasTravel.activities

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.overseasTravel.OverseasTravelApi
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.overseasTravel.fragments.OverseasTravelFormFragment
import sg.gov.dalrolix.onemobileapp.overseasTravel.view.createItineraryView
import sg.gov.dalrolix.onemobileapp.overseastravel.ItineraryItem
import sg.gov.dalrolix.onemobileapp.overseastravel.OverseasTravelDetail
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelFactory
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelStoreHolder
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache
import sg.gov.digitalworkplace.R

/**
 * One PTLS case from the history. A submitted case can be withdrawn, an approved one cancelled,
 * any other deleted; the result closes the screen with RESULT_OK so the history reloads.
 */
class OverseasTravelDetailActivity : BaseActivity() {

    companion object {
        const val EXTRA_DETAIL = "overseas_travel_detail"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overseas_travel_detail)
        val detail = intent.getParcelableExtra<OverseasTravelDetail>(EXTRA_DETAIL) ?: return finish()
        val viewModel = ViewModelProvider(
            OverseasTravelViewModelStoreHolder,
            OverseasTravelViewModelFactory(application, RouteManager.getInstance())
        ).get(OverseasTravelViewModel::class.java)

        findViewById<TextView>(R.id.tCaseNo).text = detail.caseNo
        findViewById<TextView>(R.id.tStatus).text = detail.status
        findViewById<TextView>(R.id.tApprover).text = detail.approverName
        findViewById<TextView>(R.id.tSupervisor).text = detail.supervisorName
        findViewById<LinearLayout>(R.id.llItinerary).createItineraryView(detail.itineraries.map {
            ItineraryItem(
                it["city"], null, it["country"],
                it["startdate"]?.let { d -> DateFormatCache.parseDate(d, OverseasTravelFormFragment.DATE_PATTERN) },
                it["enddate"]?.let { d -> DateFormatCache.parseDate(d, OverseasTravelFormFragment.DATE_PATTERN) },
                it["placeofstay"], false
            )
        })

        val (action, label) = when (detail.status.lowercase()) {
            "submitted" -> "withdraw" to R.string.ptls_withdraw
            "approved" -> "cancel" to R.string.ptls_cancel
            else -> "delete" to R.string.ptls_delete
        }
        var requested = false
        val button = findViewById<Button>(R.id.bCaseAction)
        button.setText(label)
        button.setOnClickListener {
            if (viewModel.deleteCase(detail.caseNo, action) == 1) {
                AlertDialogs.showNoInternetDialog(this)
            } else {
                requested = true
            }
        }

        // The view model outlives this screen, so only a result this screen asked for closes it.
        viewModel.deleteResult.observe(this, Observer { result ->
            if (result == null || !requested) return@Observer
            setResult(Activity.RESULT_OK)
            finish()
        })
        viewModel.errorResult.observe(this, Observer { error ->
            if (error?.ptlsApi != OverseasTravelApi.DELETE || !requested) return@Observer
            requested = false
            if (!handleSessionError(error.httpCode)) {
                AlertDialogs.createBuilder(this)
                    .setTitle(R.string.ptls_error_title)
                    .setMessage(error.message ?: "")
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        })
    }
}
