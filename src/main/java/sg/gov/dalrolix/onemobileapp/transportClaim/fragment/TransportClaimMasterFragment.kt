/*
 * Shows a one-row list whose row opens the transport claim form, under an overlay that can show
 * loading, failure, offline or empty-draft states. onCreateView logs the screen view and inflates
 * the layout. onActivityCreated resets the rows, attaches the adapter, binds the overlay views,
 * wires the retry button and picks the first state from network availability. showState does
 * nothing until those overlay views are bound. List views are looked up through a per-fragment
 * cache that onDestroyView empties.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.SegmentedTransportClaimActivity
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity

class TransportClaimMasterFragment : Fragment() {
    private var mainAdapter: MainFormAdapter? = null
    private var overlayRoot: ConstraintLayout? = null
    private var progressBar: ProgressBar? = null
    private var noDataView: View? = null
    private var errorImage: ImageView? = null
    private var noDataTitle: TextView? = null
    private var noDataText: TextView? = null
    private var retryButton: View? = null
    /**
     * Maps a view id to the view found under the fragment's root; emptied in onDestroyView so a
     * recreated view hierarchy is not served views from the old one.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val items = ArrayList<ListItem>()

    /**
     * Leaves exactly one entry of type 0, so the adapter reports a count of 1 and shows a single
     * form row.
     */
    private fun resetItems() {
        items.clear()
        items.add(ListItem(0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppUtils.logScreenView(activity as BaseActivity?, "Transport_Home")
        return inflater.inflate(R.layout.fragment_transport_master_form, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the hierarchy being destroyed, so they are dropped here.
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Creates the map on first use, then on a miss searches the current root view and stores the
     * result. Returns null when the fragment has no view. An id that is not found is stored as
     * null, which reads as a miss, so it is searched again on every call.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Sets overlay and child visibility for one of the STATE_ constants; a value matching none of
     * them changes nothing. Returns early while any of the checked fields is still null, that is,
     * before onActivityCreated has bound them.
     */
    fun showState(state: Int) {
        synchronized(this) {
            if (overlayRoot == null || progressBar == null || noDataView == null || retryButton == null || noDataText == null || noDataTitle == null) {
                return
            }
            when (state) {
                // Only the overlay root is hidden; its children keep whatever visibility the last
                // state gave them.
                STATE_NONE -> overlayRoot!!.visibility = View.GONE
                STATE_LOADING -> {
                    overlayRoot!!.visibility = View.VISIBLE
                    progressBar!!.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the space these views take, so the
                    // spinner's position does not shift.
                    noDataView!!.visibility = View.INVISIBLE
                    retryButton!!.visibility = View.INVISIBLE
                    noDataTitle!!.visibility = View.GONE
                    noDataText!!.visibility = View.GONE
                }
                STATE_FAILED -> {
                    overlayRoot!!.visibility = View.VISIBLE
                    progressBar!!.visibility = View.INVISIBLE
                    noDataView!!.visibility = View.VISIBLE
                    errorImage!!.setImageDrawable(resources.getDrawable(R.drawable.img_cannotconnect))
                    noDataTitle!!.text = getString(R.string.cant_connect_to_server)
                    noDataText!!.text = getString(R.string.something_went_wrong_please_try_later)
                    noDataTitle!!.visibility = View.VISIBLE
                    noDataText!!.visibility = View.VISIBLE
                    retryButton!!.visibility = View.VISIBLE
                }
                STATE_OFFLINE -> {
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
                // Unlike the failed and offline states, the title and retry button are hidden,
                // leaving only the image and the empty-draft text.
                STATE_DRAFTS_EMPTY -> {
                    overlayRoot!!.visibility = View.VISIBLE
                    progressBar!!.visibility = View.INVISIBLE
                    noDataView!!.visibility = View.VISIBLE
                    errorImage!!.setImageDrawable(resources.getDrawable(R.drawable.img_claim_empty))
                    noDataText!!.text = getString(R.string.medical_empty_draft)
                    noDataTitle!!.visibility = View.GONE
                    noDataText!!.visibility = View.VISIBLE
                    retryButton!!.visibility = View.GONE
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fills the rows before the adapter is attached, so the first layout already sees one
        // item.
        resetItems()
        // The second lookup of the same id below is served from the cache.
        val rvMainForm = (findViewCached(ViewIds.rv_main_form) as RecyclerView?)!!
        rvMainForm.layoutManager = LinearLayoutManager(activity)
        mainAdapter = MainFormAdapter()
        (findViewCached(ViewIds.rv_main_form) as RecyclerView?)!!.adapter = mainAdapter
        mainAdapter!!.notifyDataSetChanged()
        // Bound after the list is set up; any showState call before this point returns without
        // effect.
        overlayRoot = view!!.findViewById(R.id.clOverlayRoot)
        progressBar = view!!.findViewById(R.id.pbProgress)
        noDataView = view!!.findViewById(R.id.clNoData)
        errorImage = view!!.findViewById(R.id.ivError)
        noDataTitle = view!!.findViewById(R.id.tNoDataTitle)
        noDataText = view!!.findViewById(R.id.tNoData)
        retryButton = view!!.findViewById(R.id.bRetry)
        retryButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry only checks the network again: with a connection the overlay is hidden,
                // and without one the offline state stays. Nothing is reloaded.
                val state = if (NetworkMonitor.isNetworkAvailable()) STATE_NONE else STATE_OFFLINE
                showState(state)
            }
        })
        // Giving the overlay a click listener makes it absorb taps while it is visible.
        overlayRoot!!.setOnClickListener(NoOpClickListener.instance)
        // First state: overlay hidden when online, offline message otherwise.
        val state = if (NetworkMonitor.isNetworkAvailable()) STATE_NONE else STATE_OFFLINE
        showState(state)
    }

    /**
     * The type becomes the row's view type, but onCreateViewHolder ignores it and always inflates
     * the same layout.
     */
    private class ListItem(private val type: Int) {

        fun getType(): Int {
            return type
        }
    }

    private inner class MainFormAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The form entry has no data to bind
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_transport_claim_main_form, parent, false)
            return MainFormViewHolder(view)
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].getType()
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * Registers itself as the click listener of its row, so every row created opens the claim
     * form.
     */
    private inner class MainFormViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Casts the host activity to SegmentedTransportClaimActivity and copies its roleName into
         * the "role_name" extra only when it is non-empty. The form is started from the host
         * activity with request code 145, so the result goes to the activity rather than to this
         * fragment. The analytics event is logged after the launch attempt.
         */
        override fun onClick(view: View) {
            val intent = Intent(activity, TransportClaimActivity::class.java)
            if (!TextUtils.isEmpty((activity as SegmentedTransportClaimActivity).roleName)) {
                (activity as SegmentedTransportClaimActivity).roleName
                intent.putExtra("role_name", (activity as SegmentedTransportClaimActivity).roleName)
            }
            if (getActivity() != null) {
                getActivity()!!.startActivityForResult(intent, 145)
            }
            AppUtils.logAnalyticsEvent(activity as BaseActivity?, "Transport_Home_Submitaclaim")
        }
    }

    companion object {

        /**
         * Values passed to showState; STATE_LOADING, STATE_FAILED and STATE_DRAFTS_EMPTY are
         * handled there, but this class itself only ever passes STATE_NONE or STATE_OFFLINE.
         */
        private const val STATE_NONE = 0
        private const val STATE_LOADING = 1
        private const val STATE_FAILED = 2
        private const val STATE_OFFLINE = 3
        private const val STATE_DRAFTS_EMPTY = 4
    }

}
