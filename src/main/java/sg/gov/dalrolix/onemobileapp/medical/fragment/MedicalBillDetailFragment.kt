/*
 * Shows one medical bill's details and can lay a loading, offline, server-error or empty-state
 * overlay on top of them. The caller passes the bill in through setBillDisplay before the fragment
 * is shown. onActivityCreated then fills the text views through populateBill, which finds views
 * via a lazily built id-to-view cache that onDestroyView empties. After that it binds the overlay
 * views to fields, wires the retry button and picks the first overlay state from NetworkMonitor.
 * showState only switches visibility, images and texts, and does nothing while the overlay fields
 * it checks are still null.
 */
package sg.gov.dalrolix.onemobileapp.medical.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.Calendar
import java.util.HashMap
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.common.model.MedicalBillDisplay
import sg.gov.dalrolix.core.medical.enumeration.MedicalEnum
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor
import sg.gov.dalrolix.onemobileapp.fragments.commons.RecordsBaseFragment

class MedicalBillDetailFragment : RecordsBaseFragment() {
    /**
     * The bill to display; while it is null, populateBill leaves every view untouched.
     */
    private var billDisplay: MedicalBillDisplay? = null
    /**
     * Created on first use in findCachedView; it maps a view id to the view found in the current
     * fragment view, or to null if the lookup failed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * These overlay fields stay null until onActivityCreated binds them, and showState checks them
     * before it does anything.
     */
    private var overlayRoot: ConstraintLayout? = null
    private var progressBar: ProgressBar? = null
    private var retryButton: View? = null
    private var noDataText: TextView? = null
    private var noDataTitle: TextView? = null
    private var errorImage: ImageView? = null
    private var noDataView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_medical_bill_details, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the view hierarchy that was just destroyed, so they are
        // dropped; a recreated view then gets fresh lookups instead of the old instances.
        clearViewCache()
    }

    /**
     * The records base class asks for a title; this screen supplies an empty one.
     */
    override fun getRecordTitle(): String {
        return ""
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Returns the cached view for the id, or else finds it in getView() and caches it. It returns
     * null when the fragment has no view yet. If an id is not found, null is stored, so the next
     * call for that id searches again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            if (getView() == null) {
                return null
            }
            val r = getView()
            view = r!!.findViewById(id)

            viewCache!![id] = view
        }
        return view
    }


    //Overlay state function.
    fun showState(state: Int) {
        // Locks on the fragment instance, so two calls cannot interleave and each state is applied
        // as a whole.
        synchronized(this) {
            if (overlayRoot == null || progressBar == null || noDataView == null || retryButton == null ||
                noDataText == null || noDataTitle == null
            ) {
                return
            }
            // States 0 to 4 are handled; any other value leaves the overlay as it is.
            when (state) {
                // content shown, overlay hidden
                0 -> {
                    // Hiding the root hides all its children, which keep their previous visibility
                    // until a visible state sets them again.
                    overlayRoot!!.visibility = View.GONE
                }
                // loading
                1 -> {
                    overlayRoot!!.visibility = View.VISIBLE
                    progressBar!!.visibility = View.VISIBLE
                    // INVISIBLE keeps the view's space in the layout, while GONE releases it;
                    // loading uses both.
                    noDataView!!.visibility = View.INVISIBLE
                    retryButton!!.visibility = View.INVISIBLE
                    noDataTitle!!.visibility = View.GONE
                    noDataText!!.visibility = View.GONE
                }
                // cannot reach the server
                2 -> {
                    overlayRoot!!.visibility = View.VISIBLE
                    progressBar!!.visibility = View.INVISIBLE
                    noDataView!!.visibility = View.VISIBLE
                    // States 2, 3 and 4 reuse the same no-data panel and differ only in image,
                    // texts and whether retry is shown.
                    errorImage!!.setImageDrawable(resources.getDrawable(R.drawable.img_cannotconnect))
                    noDataTitle!!.text = getString(R.string.cant_connect_to_server)
                    noDataText!!.text = getString(R.string.something_went_wrong_please_try_later)
                    noDataTitle!!.visibility = View.VISIBLE
                    noDataText!!.visibility = View.VISIBLE
                    retryButton!!.visibility = View.VISIBLE
                }

                // no network connection
                3 -> {
                    overlayRoot!!.visibility = View.VISIBLE
                    progressBar!!.visibility = View.INVISIBLE
                    noDataView!!.visibility = View.VISIBLE
                    errorImage!!.setImageDrawable(resources.getDrawable(R.drawable.img_offline))
                    noDataTitle!!.text = getString(R.string.no_internet_connection)
                    noDataText!!.text = getString(R.string.please_check_your_connection_short)
                    retryButton!!.visibility = View.VISIBLE
                    noDataTitle!!.visibility = View.VISIBLE
                    noDataText!!.visibility = View.VISIBLE
                }
                // nothing to show
                4 -> {
                    overlayRoot!!.visibility = View.VISIBLE
                    progressBar!!.visibility = View.INVISIBLE
                    noDataView!!.visibility = View.VISIBLE
                    errorImage!!.setImageDrawable(resources.getDrawable(R.drawable.img_claim_empty))
                    // The empty state sets no title text because the title is hidden, and it
                    // offers no retry.
                    noDataText!!.text = getString(R.string.medical_empty_draft)
                    noDataTitle!!.visibility = View.GONE
                    noDataText!!.visibility = View.VISIBLE
                    retryButton!!.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Returns the fragment itself so the call can be chained where the fragment is created. It
     * must run before onActivityCreated, since populateBill is called only there.
     */
    fun setBillDisplay(billDisplay: MedicalBillDisplay?): Fragment {
        this.billDisplay = billDisplay
        return this
    }

    fun populateBill() {
        if (billDisplay != null) {
            // The claim type is matched against the enum names; a type that matches none leaves
            // the bill-type label with its layout text.
            val type = billDisplay?.claimtype
            if (type == MedicalEnum.BILL_TYPE.HOSP_POLY_CLINIC.getName()) {
                (findCachedView(ViewIds.tv_bill_type) as TextView).text =
                    getString(R.string.medical_clinic_hospital_bill)
            } else if (type == MedicalEnum.BILL_TYPE.MEDICAL_BILL.getName()) {
                (findCachedView(ViewIds.tv_bill_type) as TextView).text =
                    getString(R.string.medical_bill)
            } else if (type == MedicalEnum.BILL_TYPE.DIALYSIS.getName()) {
                (findCachedView(ViewIds.tv_bill_type) as TextView).text =
                    getString(R.string.medical_dialysis_bill)
            }
            (findCachedView(ViewIds.tv_bill_patientname) as TextView).text = billDisplay?.fullname
            (findCachedView(ViewIds.tv_bill_clinic) as TextView).text = billDisplay?.clinicname
            (findCachedView(ViewIds.tv_bill_receiptno) as TextView).text = billDisplay?.receiptno

            (findCachedView(ViewIds.tv_bill_receiptamt) as TextView).text =
                "$" + billDisplay?.amttotal
            (findCachedView(ViewIds.tv_bill_govcoamt) as TextView).text =
                "$" + billDisplay?.govtsub
            (findCachedView(ViewIds.tv_bill_patientcoamt) as TextView).text =
                "$" + billDisplay?.amtoutstanding
            (findCachedView(ViewIds.tv_bill_status) as TextView).text = billDisplay?.clstat
            (findCachedView(ViewIds.tv_remarks) as TextView).text = billDisplay?.remarks
            // The status string chooses the badge background. Only "Cancelled" also changes the
            // text colour, and any other status keeps the layout's badge.
            when (billDisplay?.clstat) {
                "Cancelled" -> {
                    val tvStatus = (findCachedView(ViewIds.tv_bill_status) as TextView)
                    tvStatus!!.background = ContextCompat.getDrawable(
                        activity!!,
                        R.drawable.status_cancelled
                    )
                    tvStatus.setTextColor(resources.getColor(R.color.grey_light_1))
                }
                "Settled" -> {
                    val tvStatus = (findCachedView(ViewIds.tv_bill_status) as TextView)
                    tvStatus!!.background = ContextCompat.getDrawable(
                        activity!!,
                        R.drawable.status_approved
                    )
                }
                "Outstanding" -> {
                    val tvStatus = (findCachedView(ViewIds.tv_bill_status) as TextView)
                    tvStatus!!.background = ContextCompat.getDrawable(
                        activity!!,
                        R.drawable.status_outstanding
                    )
                }
            }

            // The receipt date is cut to its first ten characters, the date part of a longer
            // timestamp string, then parsed and shown as day, short month and year.
            val calReceiptDate: Calendar = Calendar.getInstance()
            val receiptDate = billDisplay?.receiptdate?.substring(0, 10)
            calReceiptDate.time = AppUtils.parseDateOnly(receiptDate)
            (findCachedView(ViewIds.tv_bill_receiptdate) as TextView).text =
                AppUtils.formatDate(calReceiptDate.time, "dd MMM yyyy")

            // A null or empty paid date shows "-". Otherwise the same Calendar is reused to parse
            // and format the paid date the same way as the receipt date.
            if (!TextUtils.isEmpty(billDisplay?.datepaid)) {
                val datePaid = billDisplay?.datepaid?.substring(0, 10)
                calReceiptDate.time = AppUtils.parseDateOnly(datePaid)
                (findCachedView(ViewIds.tv_bill_settlementdate) as TextView).text =
                    AppUtils.formatDate(calReceiptDate.time, "dd MMM yyyy")
            } else {
                (findCachedView(ViewIds.tv_bill_settlementdate) as TextView).text = "-"
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AppUtils.trackScreen(activity as BaseActivity?, "Medical_ViewBills")
        // The bill is filled in before the overlay fields are bound, since populateBill only uses
        // the view cache and never the overlay.
        populateBill()

        overlayRoot = view!!.findViewById<View>(R.id.clOverlayRoot) as ConstraintLayout?
        progressBar = view!!.findViewById<View>(R.id.pbProgress) as ProgressBar?
        noDataView = view!!.findViewById<View>(R.id.clNoData)
        errorImage = view!!.findViewById<View>(R.id.ivError) as ImageView?
        noDataTitle = view!!.findViewById<View>(R.id.tNoDataTitle) as TextView?
        noDataText = view!!.findViewById<View>(R.id.tNoData) as TextView?
        retryButton = view!!.findViewById(R.id.bRetry)

        // Retry only checks the network again. With a connection it just hides the overlay (state
        // 0) and does not reload the bill.
        retryButton!!.setOnClickListener {
            if (!NetworkMonitor.isNetworkAvailable()) {
                showState(3)
            } else {
                showState(0)
            }
        }

        // swallow clicks so they do not reach the views below the overlay
        overlayRoot!!.setOnClickListener { }

        // The first state is chosen only from connectivity: offline gives state 3 and online gives
        // state 0. This path never shows states 1, 2 or 4.
        if (!NetworkMonitor.isNetworkAvailable()) {
            showState(3)
        } else {
            showState(0)
        }
    }
}
