/*
 * Shows the user's leave balances as a list in a side panel of ApplyLeaveActivity, under an
 * overlay used for loading and failure states. On view creation it shows the spinner, attaches the
 * adapter, gets the activity-scoped LeaveEntitlementViewModel and observes its list and status
 * streams before starting a load. The list observer fills the shared entitlements field that the
 * adapter reads, while StatusObserver drives the overlay through showState.
 */
package sg.gov.dalrolix.onemobileapp.leave.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.leave.model.HrpLeaveEntitlement
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.leave.activities.ApplyLeaveActivity
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.AppViewModelFactory
import sg.gov.dalrolix.onemobileapp.leave.viewmodel.LeaveEntitlementViewModel
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.DateFormatCache

class LeaveEntitlementFragment : Fragment() {
    private var viewModel: LeaveEntitlementViewModel? = null
    /**
     * Null until the first delivery; the adapter reads it for both the row count and binding.
     */
    internal var entitlements: List<HrpLeaveEntitlement>? = null
    /**
     * One adapter per fragment instance, reattached to the RecyclerView in each onViewCreated.
     */
    private val adapter = EntitlementAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_leave_entitlement, container, false)
    }

    /**
     * 0 hides the overlay, 1 shows the spinner, 2 the cannot-connect panel and 3 the offline
     * panel; any other code returns without changing anything.
     */
    internal fun showState(state: Int) {
        when (state) {
            0 -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.clOverlayRoot).visibility = View.GONE
                return
            }

            1 -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.clOverlayRoot).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(ViewIds.pbProgress).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.clNoData).visibility = View.INVISIBLE
            }

            2 -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.clOverlayRoot).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(ViewIds.pbProgress).visibility = View.INVISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.clNoData).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.ivError).setImageDrawable(resources.getDrawable(R.drawable.img_cannotconnect))
                requireView().findViewById<TextView>(ViewIds.tNoDataTitle).text = getString(R.string.cant_connect)
                requireView().findViewById<TextView>(ViewIds.tNoData).text = getString(R.string.problem_connecting_to_server)
            }

            3 -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.clOverlayRoot).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(ViewIds.pbProgress).visibility = View.INVISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.clNoData).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.ivError).setImageDrawable(resources.getDrawable(R.drawable.img_offline))
                requireView().findViewById<TextView>(ViewIds.tNoDataTitle).text = getString(R.string.no_internet_connection)
                requireView().findViewById<TextView>(ViewIds.tNoData).text = getString(R.string.please_check_your_connection_short)
            }

            else -> return
        }
        // Reached only for codes 1 to 3, which all keep the retry button invisible; code 0 returns
        // before this.
        requireView().findViewById<Button>(ViewIds.bRetry).visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackScreen(activity as? BaseActivity, "Leave_Balance")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the host check, so a host other than ApplyLeaveActivity leaves the spinner
        // up with nothing loaded.
        showState(1)

        var activity = activity as? ApplyLeaveActivity ?: return
        requireView().findViewById<RecyclerView>(ViewIds.rvLeaveEntitlement).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.rvLeaveEntitlement).adapter = adapter

        // Activity scope returns the same view model, with its last LiveData values, each time
        // this fragment's view is recreated while the activity lives.
        viewModel = ViewModelProvider(activity, AppViewModelFactory(activity.application, RouteManager.getInstance())).get(LeaveEntitlementViewModel::class.java)
        // Tied to viewLifecycleOwner so the observer is removed with the view; a list the view
        // model already holds is delivered again once the view starts.
        viewModel?.getEntitlementsLiveData()?.observe(viewLifecycleOwner, object : Observer<List<HrpLeaveEntitlement>?> {
            override fun onChanged(value: List<HrpLeaveEntitlement>?) {
                entitlements = value
                adapter.notifyDataSetChanged()
                // Any delivery, even a null or empty list, hides the overlay.
                showState(0)
            }
        })

        viewModel?.getStatusLiveData()?.observe(viewLifecycleOwner, StatusObserver(activity, this))
        // Each view creation loads again, clearing the view model's cached list first.
        viewModel?.loadEntitlements()
        requireView().findViewById<ImageView>(ViewIds.ivClose).setOnClickListener(BackClickListener(activity, this))
    }

    /**
     * Finds the five row TextViews once per inflated row, so rebinding a recycled row skips the
     * lookups.
     */
    inner class EntitlementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvLeaveTypeName: TextView = view.findViewById(R.id.tLeaveTypeName)
        private val tAvailable: TextView = view.findViewById(R.id.tAvailable)
        private val tEntitlement: TextView = view.findViewById(R.id.tEntitlement)
        private val tTaken: TextView = view.findViewById(R.id.tTaken)
        private val tValidity: TextView = view.findViewById(R.id.tValidity)

        fun getLeaveTypeText(): TextView = tvLeaveTypeName
        fun getAvailableText(): TextView = tAvailable
        fun getEntitlementText(): TextView = tEntitlement
        fun getTakenText(): TextView = tTaken
        fun getValidityText(): TextView = tValidity
    }

    private inner class EntitlementAdapter : RecyclerView.Adapter<EntitlementViewHolder>() {

        /**
         * Zero rows while entitlements is null.
         */
        override fun getItemCount(): Int = entitlements?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntitlementViewHolder {
            val view = layoutInflater.inflate(R.layout.item_leave_entitlement, parent, false)
            return EntitlementViewHolder(view)
        }

        override fun onBindViewHolder(holder: EntitlementViewHolder, position: Int) {
            val entitlement = entitlements?.get(position)
            // Locale.ROOT keeps lower-casing independent of the device language; a unit of DAYS
            // gives the label days after each count, while a null unit leaves each count followed
            // only by a space.
            val unitLabel = entitlement?.timeUnitName?.lowercase(Locale.ROOT) ?: ""

            entitlement?.let {
                holder.getLeaveTypeText().text = it.leaveName
                holder.getAvailableText().text = "${it.availableDays} $unitLabel"
                holder.getEntitlementText().text = "${it.entitledDays} $unitLabel"
                holder.getTakenText().text = "${it.takenDays} $unitLabel"

                // Both validity ends are parsed with AppUtils.parseIsoDateTime and their time
                // values formatted as dd MMM yyyy, joined by a dash.
                val validFrom = AppUtils.parseIsoDateTime(it.validProcessingStartDate)
                val validTo = AppUtils.parseIsoDateTime(it.validProcessingEndDate)

                DateFormatCache.formatMillis(validFrom.time, "dd MMM yyyy")
                holder.getValidityText().text = "${DateFormatCache.formatMillis(validFrom.time, "dd MMM yyyy")} - ${DateFormatCache.formatMillis(validTo.time, "dd MMM yyyy")}"
            }
        }
    }
}
