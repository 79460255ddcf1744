/*
 * Shows the user's personas for one module as a list and reports the chosen one, or the
 * single-role case, to a PersonaListener. The host calls setup first to store the listener and
 * settings. onViewCreated then binds the overlay views, observes PersonaViewModel's persona list
 * and error LiveData, and starts loadPersona. Each list update rebuilds `items` as a header, one
 * row per persona and a trailer; the inner PersonaAdapter draws rows straight from that list by
 * position. A tap on an enabled row goes through onPersonaSelected, which saves the choice and
 * notifies the listener. Errors become dialogs whose positive button can trigger a logout.
 */
package sg.gov.dalrolix.onemobileapp.multipersona.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import java.text.SimpleDateFormat
import java.util.Locale
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.common.model.Persona
import sg.gov.dalrolix.core.model.status.ErrorStatus
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs.DialogCallback
import sg.gov.dalrolix.onemobileapp.model.StatusCode
import sg.gov.dalrolix.onemobileapp.model.StatusCode.ACTION_NOT_AUTHORIZED
import sg.gov.dalrolix.onemobileapp.model.StatusCode.AUTHENTICATION_FAILED
import sg.gov.dalrolix.onemobileapp.model.StatusCode.CANT_CONNECT_ERROR
import sg.gov.dalrolix.onemobileapp.model.StatusCode.CONNECTION_TIMEOUT
import sg.gov.dalrolix.onemobileapp.model.StatusCode.EXPIRED_REFRESH_TOKEN
import sg.gov.dalrolix.onemobileapp.model.StatusCode.EXPIRED_SESSION
import sg.gov.dalrolix.onemobileapp.model.StatusCode.INVALID_REFRESH_TOKEN
import sg.gov.dalrolix.onemobileapp.model.StatusCode.INVALID_SESSION
import sg.gov.dalrolix.onemobileapp.model.StatusCode.MISMATCHED_REFRESH_TOKENS
import sg.gov.dalrolix.onemobileapp.model.StatusCode.REQUEST_FAILED
import sg.gov.dalrolix.onemobileapp.model.StatusCode.TOKEN_SESSION_EXPIRED
import sg.gov.dalrolix.onemobileapp.multipersona.activities.SelectPersonaActivity
import sg.gov.dalrolix.onemobileapp.persona.PersonaViewModel
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor

/**
 * Its settings are plain fields filled by setup rather than fragment arguments, so the no-argument
 * constructor only works after setup has been called on the instance.
 */
class SelectPersonaFragment() : Fragment() {

    /**
     * Assigned in onViewCreated. The retry click and onPersonaSelected both use it, so they rely
     * on onViewCreated having run first.
     */
    private lateinit var viewModel: PersonaViewModel
    /**
     * Replaced with viewModel.personaList on each list update. Its size is passed to
     * onPersonaChosen as the persona count.
     */
    var personas: List<Persona> = ArrayList()
    /**
     * Backing list for the adapter. Index 0 is the header, indices 1..n hold the personas in
     * order, and the last index is the trailer. For example, 3 personas give 5 items, with persona
     * 0 at position 1 and the trailer at 4.
     */
    val items: MutableList<PersonaItem> = ArrayList()
    /**
     * Adapter position of the highlighted row, not a persona index. NO_POSITION (-1) matches no
     * row, so nothing is highlighted.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Set by setup. It picks the analytics events, the header text and the close icon, and decides
     * whether the active persona is pre-highlighted.
     */
    private var switchMode = false
    /**
     * Passed through unchanged to onSingleRole and onPersonaChosen.
     */
    private var roleCode = 0
    /**
     * Created along with the fragment. It reads the enclosing fragment's `items` and
     * selectedPosition on each bind.
     */
    private val adapter = PersonaAdapter()
    /**
     * Reused across taps. Each selection overwrites the "rfp01" key before it is sent with
     * savePersona.
     */
    private val params: HashMap<String, Any> = HashMap()
    // View
    private var overlayRoot: ConstraintLayout?= null   // Root view of the state
    /**
     * This and the following views stay null until onViewCreated binds them. showState does
     * nothing while any checked one is still null.
     */
    private var progressBar: ProgressBar?= null
    private var noDataView: View?= null
    private var retryButton: View?= null
    private var noDataText: TextView?= null
    private var noDataTitle: TextView?= null
    private var errorImage:ImageView?=null
    /**
     * Shown in bold in the header and sent as the "modules" analytics parameter.
     */
    private var moduleTitle = ""
    /**
     * Sent to loadPersona, to savePersona and to onClose.
     */
    private var moduleId = ""
    /**
     * Compared case-insensitively to decide which persona rows are disabled.
     */
    private var screenName = ""
    private var logTag= SelectPersonaFragment::class.java.simpleName
    /**
     * Callbacks to the host. Exactly one of onSingleRole or onPersonaChosen follows a list update,
     * or a tap that survives the delay.
     */
    interface PersonaListener {
        /**
         * firstLoad is true when the tapped position was already the selected one. personaCount is
         * the size of the loaded list.
         */
        fun onPersonaChosen(persona: Persona, roleCode: Int, firstLoad: Boolean, personaCount: Int)
        fun onClose(moduleId : String)
        fun onSingleRole(roleCode: Int)
    }
    private val dateFormatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    /**
     * One adapter row. persona is null for the header and trailer. type is one of the ITEM_TYPE
     * constants and doubles as the RecyclerView view type.
     */
    class PersonaItem(
        val persona: Persona?,
        val type: Int,
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the FragmentManager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_select_persona, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Order matters here. The views are bound, both observers are registered, and only then is the
     * load started, so that its result is delivered to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These overlay views are read only by showState.
        overlayRoot = requireView().findViewById(R.id.clOverlayRoot)
        progressBar = requireView().findViewById(R.id.pbProgress)
        noDataView = requireView().findViewById(R.id.clNoData)
        errorImage = requireView().findViewById(R.id.ivError)
        noDataTitle = requireView().findViewById(R.id.tNoDataTitle)
        noDataText = requireView().findViewById(R.id.tNoData)
        retryButton = requireView().findViewById(R.id.bRetry)
        // When offline, the retry button shows the no-internet state (3, STATE_NO_INTERNET) again.
        // When online, it hides the overlay and reloads.
        retryButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!NetworkMonitor.isNetworkAvailable()) {
                    showState(3)
                } else {
                    showState(STATE_HIDE_OVERLAY)
                    viewModel.loadPersona(moduleId)
                }
            }
        })

        // Carries the module title. The observers below capture it and reuse it for the ChooseRole
        // and ChooseRole_Error analytics events.
        val bundle = Bundle()
        bundle.putString("modules", moduleTitle)

        // In switch mode a button event is logged and the SwitchRole screen is tracked. Otherwise
        // only the ChooseRole screen is tracked.
        if (switchMode) {
            AppUtils.logAnalyticsEventWithParams(
                activity as BaseActivity?,
                "Multipernr_SwitchBtn",
                bundle
            )
            AppUtils.trackScreen(activity as BaseActivity?, "Multipernr_SwitchRole")
        } else {
            AppUtils.trackScreen(activity as BaseActivity?, "Multipernr_ChooseRole")
        }
        Log.d(logTag, "mModuleID $moduleId mScreenName $screenName")

        // Passing `this` scopes the ViewModel to this fragment rather than to the activity.
        viewModel = ViewModelProvider(this).get(PersonaViewModel::class.java)
        // viewLifecycleOwner removes the observer when the view is destroyed, so no update reaches
        // views that are gone.
        viewModel.personaListLiveData.observe(viewLifecycleOwner, object : Observer<List<Persona>> {
            override fun onChanged( personas: List<Persona>) {
                // The observer takes the list from viewModel.personaList and does not use the
                // argument it is given.
                this@SelectPersonaFragment.personas = viewModel.personaList
                // The list is cleared first so that a repeated emission replaces the rows instead
                // of adding to them.
                items.clear()

                val pbProgress = requireView().findViewById<ProgressBar>(ViewIds.pbProgress)
                pbProgress.visibility = View.GONE
                // With zero or one persona there is nothing to choose. The host gets onSingleRole,
                // and the list is not rebuilt.
                if (this@SelectPersonaFragment.personas.size <= 1) {
                    listener.onSingleRole(roleCode)
                    return
                } else {
                    // Reached only with two or more personas. It logs the population, the role
                    // count and the ChooseRole event.
                    AppUtils.logAnalyticsEvent(activity as BaseActivity?, "Multipernr_Population")
                    val bundle1 = Bundle()
                    bundle1.putInt("no_of_roles", this@SelectPersonaFragment.personas.size)
                    AppUtils.logAnalyticsEventWithParams(
                        activity as BaseActivity?,
                        "Multipernr_Roles",
                        bundle1
                    )
                    AppUtils.logAnalyticsEventWithParams(
                        activity as BaseActivity?,
                        "Multipernr_ChooseRole", bundle
                    )
                }

                // The header always takes position 0. That is why persona i sits at position i +
                // 1.
                items.add(PersonaItem(null, ITEM_TYPE_HEADER))
                // The loop walks i from 0 to j inclusive. j is at least 1 here, because lists of
                // one or fewer have already returned.
                var i=0
                val j = this@SelectPersonaFragment.personas.size - 1
                if (j >= 0) {
                    while (true){
                        // Role "p" entries cannot be chosen for these modules
                        if(this@SelectPersonaFragment.personas[i].role.equals("p", ignoreCase =true) && (
                                    screenName.equals("transportclaims", ignoreCase = true) ||
                                            screenName.equals("timesheet", ignoreCase = true) ||
                                            screenName.equals("leave", ignoreCase = true)||
                                            screenName.equals("overseastravel", ignoreCase = true)||
                                            screenName.equals("clockinclockout", ignoreCase = true))){
                            // Both the role and the screen name are compared ignoring case.
                            // Matching rows get ITEM_TYPE_ENTRY_DISABLED, so they are drawn with
                            // the disabled layout and have no click handler.
                            items.add(PersonaItem(this@SelectPersonaFragment.personas[i],
                                ITEM_TYPE_ENTRY_DISABLED))
                        } else {
                            items.add(PersonaItem(this@SelectPersonaFragment.personas[i],
                                ITEM_TYPE_ENTRY))
                        }
                        // In switch mode the persona whose active flag equals "X" is
                        // pre-highlighted. The +1 skips the header, so persona 2 becomes position
                        // 3. If several match, the last one wins.
                        if (this@SelectPersonaFragment.switchMode && this@SelectPersonaFragment.personas[i].active.equals("X", ignoreCase =true)
                        ) {
                            selectedPosition = i + 1
                        }
                        // The check runs before the increment, so the loop stops right after
                        // adding persona j.
                        if (i == j) {
                            break
                        }
                        i++
                    }
                }
                // The trailer always takes the last position, which is personas.size + 1.
                items.add(PersonaItem(null, ITEM_TYPE_TRAILER))
                adapter.notifyDataSetChanged()
            }
        })

        // Every branch shows a dialog with view id 0 and dialogListener. Its positive click is
        // where the session-type statuses lead to a logout.
        viewModel.errorLiveData.observe(viewLifecycleOwner, object : Observer<ErrorStatus<*>> {
            override fun onChanged(errorStatus: ErrorStatus<*>) {
                // The raw status string. The fallback dialogs use it as their title, and it is
                // also passed to the session-expired dialog.
                val errorTitle = errorStatus.errorStatus
                val errorMessage = errorStatus.errorMsg
                // Maps the status string to a StatusCode. A null result falls through to the
                // generic "HRPS_Error" dialog in the outer else.
                val status = StatusCode.getStatusEnum(errorStatus.errorStatus)
                if (status != null) {
                    when (status) {
                        // All the session and token statuses share one session-expired dialog.
                        AUTHENTICATION_FAILED,
                        EXPIRED_SESSION,
                        EXPIRED_REFRESH_TOKEN,
                        TOKEN_SESSION_EXPIRED,
                        INVALID_SESSION,
                        MISMATCHED_REFRESH_TOKENS,
                        INVALID_REFRESH_TOKEN -> {
                            Log.d(logTag, "AUTHENTICATION_FAILED")
                            // The host activity must be a SelectPersonaActivity; the cast throws
                            // otherwise. The same applies to every dialog in this observer.
                            AlertDialogs.showSessionExpiredDialog(activity as SelectPersonaActivity, errorTitle, dialogListener)
                            return
                        }
                        ACTION_NOT_AUTHORIZED -> {
                            Log.e(logTag, "ACTION_NOT_AUTHORIZED")
                            AlertDialogs.showWhenResumed(
                                activity as SelectPersonaActivity,
                                0,
                                "action_not_authorized",
                                getString(R.string.no_access_title),
                                getString(R.string.no_access_desc),
                                R.string.ok,
                                -1,
                                false,
                                dialogListener
                            )
                            return
                        }
                        CONNECTION_TIMEOUT -> {
                            Log.d(logTag, "CONNECTION_TIMEOUT")
                            AlertDialogs.showWhenResumed(
                                activity as SelectPersonaActivity,
                                0,
                                "CONNECTION_TIMEOUT",
                                getString(R.string.connection_timeout),
                                getString(R.string.connection_timeout_desc),
                                R.string.ok,
                                -1,
                                false,
                                dialogListener
                            )
                            return
                        }
                        CANT_CONNECT_ERROR -> {
                            Log.d(logTag, "CANT_CONNECT_ERROR")
                            AlertDialogs.showWhenResumed(
                                activity as SelectPersonaActivity,
                                0,
                                "CANT_CONNECT_ERROR",
                                getString(R.string.connection_error),
                                getString(R.string.connection_error_desc),
                                R.string.ok,
                                -1,
                                false,
                                dialogListener
                            )
                            return
                        }
                        // Only this case logs an analytics event, using the module-title bundle.
                        // The dialog shows the server's message with no title.
                        REQUEST_FAILED -> {
                            Log.d(logTag, "REQUEST_FAILED")
                            AppUtils.logAnalyticsEventWithParams(
                                activity as BaseActivity?,
                                "Multipernr_ChooseRole_Error",
                                bundle
                            )
                            AlertDialogs.showWhenResumed(
                                activity as SelectPersonaActivity,
                                0,
                                "CANT_CONNECT_ERROR",
                                null,
                                errorMessage,
                                R.string.ok,
                                -1,
                                false,
                                dialogListener
                            )
                            return
                        }
                        else -> {
                            // Any other known status shows the raw status as the title and the
                            // server message as the body.
                            AlertDialogs.showWhenResumed(
                                activity as SelectPersonaActivity,
                                0,
                                "HRPS_Error",
                                errorTitle,
                                errorMessage,
                                R.string.ok,
                                -1,
                                false,
                                dialogListener
                            )
                        }
                    }
                }else{
                    AlertDialogs.showWhenResumed(
                        activity as SelectPersonaActivity,
                        0,
                        "HRPS_Error",
                        errorTitle,
                        errorMessage,
                        R.string.ok,
                        -1,
                        false,
                        dialogListener
                    )
                }
            }
        })

        // This is the first load. When offline, the no-internet overlay appears instead, and the
        // retry button handles the load later.
        if (NetworkMonitor.isNetworkAvailable()) {
            viewModel.loadPersona(moduleId)
        } else {
            showState(3)
        }

        val rvPersonas = requireView().findViewById<RecyclerView>(ViewIds.rvPersona)
        // The adapter is attached after the observers are registered. Rows appear once the list
        // observer fills `items` and calls notifyDataSetChanged.
        rvPersonas.setLayoutManager(LinearLayoutManager(activity))
        rvPersonas.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        // Switch mode shows a back arrow; a first-time choice shows a close icon. Both call
        // onClose.
        if (switchMode) {
            val imageView = requireView().findViewById<ImageView>(ViewIds.imv_close_persona)
            imageView?.setImageDrawable(resources.getDrawable(R.drawable.icon_back))
        } else {
            val imageView = requireView().findViewById<ImageView>(ViewIds.imv_close_persona)
            imageView?.setImageDrawable(resources.getDrawable(R.drawable.icon_close))
        }

        // Closing only hands moduleId to the host and leaves navigation to it.
        requireView().findViewById<ImageView>(ViewIds.imv_close_persona).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                listener.onClose(moduleId)
            }
        })
    }

    /**
     * Renders `items` directly. Its view type is PersonaItem.type and its count is items.size, so
     * every change to `items` needs a notify call.
     */
    inner class PersonaAdapter() :
        RecyclerView.Adapter<ViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }
        /**
         * Types 0, 1 and 3 get their own layouts. Any other value, which here means the trailer
         * type 2, gets the trailer layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: ViewHolder
            if (viewType == ITEM_TYPE_HEADER) {
                val newView = layoutInflater.inflate(R.layout.item_persona_header, parent, false)
                view = HeaderHolder(newView)
            } else if (viewType == ITEM_TYPE_ENTRY) {
                val newView = layoutInflater.inflate(R.layout.item_persona_entry, parent, false)
                view = EnabledEntryHolder(newView)
            } else if (viewType == ITEM_TYPE_ENTRY_DISABLED) {
                val newView = layoutInflater.inflate(R.layout.item_persona_entry_disabled, parent, false)
                view = DisabledEntryHolder(newView)
            } else {
                val newView = layoutInflater.inflate(R.layout.item_persona_trailer, parent, false)
                view = TrailerHolder(newView)
            }
            return view as ViewHolder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (holder is HeaderHolder) {
                val hh = holder
                // The header is built as description + " " + bold module title + " " + suffix. The
                // span runs from the end of the description plus its space to the end of the
                // title. Because its end is exclusive, the suffix appended afterwards is not bold.
                if (switchMode) {
                    hh.titleView.setText(getString(R.string.persona_switch_your_role))
                    val content = SpannableStringBuilder().append(getString(R.string.persona_desc_switch) + " ")
                    val start = content.length
                    content.append(moduleTitle)
                    content.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        content.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    content.append(" " + getString(R.string.persona_desc_1))
                    hh.descView.setText(content)
                } else {
                    hh.titleView.setText(getString(R.string.persona_choose_your_role))
                    val content = SpannableStringBuilder().append(getString(R.string.persona_desc) + " ")
                    val start = content.length
                    content.append(moduleTitle)
                    content.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        content.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    content.append(" " + getString(R.string.persona_desc_1))
                    hh.descView.setText(content)
                }
            } else   if (holder is EnabledEntryHolder) {
                // The selected enabled row gets the selected state on roleView and
                // primary-coloured text. Every other enabled row is reset to grey_base, because
                // recycled holders keep their old state.
                if (position == selectedPosition) {
                    holder.roleView.setSelected(true)
                    holder.personaView.setTextColor(context!!.resources.getColor(R.color.primary))
                    holder.agencyView.setTextColor(context!!.resources.getColor(R.color.primary))
                } else {
                    holder.roleView.setSelected(false)
                    holder.personaView.setTextColor(context!!.resources.getColor(R.color.grey_base))
                    holder.agencyView.setTextColor(context!!.resources.getColor(R.color.grey_base))
                }
                holder.personaView.setText(items[position].persona?.stext)
                // The second line joins mintx and agetx with ", ".
                holder.agencyView.setText(items[position].persona?.mintx + ", " + items[position].persona?.agetx)
            } else     if (holder is DisabledEntryHolder) {
                // Both branches use grey_light_2. Only roleView's selected flag follows
                // selectedPosition.
                if (position == selectedPosition) {
                    holder.roleView.setSelected(true)
                    holder.personaView.setTextColor(context!!.resources.getColor(R.color.grey_light_2))
                    holder.agencyView.setTextColor(context!!.resources.getColor(R.color.grey_light_2))
                } else {
                    holder.roleView.setSelected(false)
                    holder.personaView.setTextColor(context!!.resources.getColor(R.color.grey_light_2))
                    holder.agencyView.setTextColor(context!!.resources.getColor(R.color.grey_light_2))
                }
                holder.personaView.setText(items[position].persona?.stext)
                holder.agencyView.setText(items[position].persona?.mintx + ", " + items[position].persona?.agetx)
                // entryView is turned off as well. This holder never registers a click listener.
                holder.entryView.isEnabled = false
            } else   if (holder is TrailerHolder) {

            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The whole row is the click target, which init registers.
         */
        private inner class EnabledEntryHolder(holderView: View ) :
            ViewHolder(holderView), View.OnClickListener {
            val personaView: TextView = holderView.findViewById<TextView>(R.id.tv_persona)
            val agencyView: TextView = holderView.findViewById<TextView>(R.id.tv_agency)
            val roleView: View = holderView.findViewById(R.id.view_role)
            val entryView: View = holderView.findViewById(R.id.view_entry_persona)
            override fun onClick(view: View?) {
                if(NetworkMonitor.isNetworkAvailable()){
                    // The adapter position already includes the header offset, so it indexes
                    // `items` directly.
                    val position = getAdapterPosition()
                    onPersonaSelected(position)
                } else {
                    // When offline, a tap shows a no-internet dialog instead of selecting, and the
                    // dialog has no callback.
                    AlertDialogs.showWhenAdded(
                        this@SelectPersonaFragment,
                        activity,
                        0,
                        "noInternet",
                        getString(R.string.no_internet_connection),
                        getString(R.string.please_check_your_connection_short),
                        R.string.ok,
                        -1,
                        false,
                        null
                    )
                }
            }

            init {
                holderView.setOnClickListener(this)
            }
        }
        /**
         * This holder has no click listener, so disabled rows cannot reach onPersonaSelected.
         */
        private  inner class DisabledEntryHolder(holderView: View ) :
            ViewHolder(holderView) {
            val personaView: TextView = holderView.findViewById<TextView>(R.id.tv_persona)
            val agencyView: TextView = holderView.findViewById<TextView>(R.id.tv_agency)
            val roleView: View = holderView.findViewById(R.id.view_role)
            val entryView: View = holderView.findViewById(R.id.view_entry_persona)
        }

        private inner class HeaderHolder( itemView: View) : ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_title)
            val descView: TextView = itemView.findViewById<TextView>(R.id.tv_desc)
        }

        /**
         * Its titleView is found here, but onBindViewHolder leaves it unchanged.
         */
        private inner class TrailerHolder(itemView: View) : ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_title)
        }
    }

    /**
     * The highlight is updated first. Then the persona id is saved, and after 500 ms the listener
     * is told.
     */
    fun onPersonaSelected(position: Int) {
        // This is computed before selectedPosition is overwritten. In switch mode, tapping the
        // pre-highlighted active persona gives true. Tapping any other row gives false.
        val isFirstLoad = selectedPosition == position
        selectedPosition = position

        adapter.notifyDataSetChanged()

        // Only entry rows are clickable, and every entry row carries a non-null persona.
        val persona = items[selectedPosition].persona!!

        params.put("rfp01", persona.rfp01.toString())

        viewModel.savePersona(params, moduleId)

        // The row is read again when the delay ends. If a second tap changes selectedPosition
        // within 500 ms, the later selection is reported, with the firstLoad value from this call.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val persona = items[selectedPosition].persona!!
                listener.onPersonaChosen(persona, roleCode, isFirstLoad, personas.size)
            }
        }, 500)
    }

    /**
     * The item types are also the RecyclerView view types. The STATE values are the codes
     * showState accepts; the literal 3 used above is STATE_NO_INTERNET.
     */
    companion object {
        private const val ITEM_TYPE_HEADER = 0
        private const val ITEM_TYPE_ENTRY = 1
        private const val ITEM_TYPE_TRAILER = 2
        private const val ITEM_TYPE_ENTRY_DISABLED = 3

        private const val STATE_HIDE_OVERLAY = 0
        private const val STATE_LOADING = 1
        private const val STATE_20X_ERROR = 2
        private const val STATE_NO_INTERNET = 3
        private const val STATE_NO_DATA = 4
    }

    /**
     * Switches the overlay between hidden, loading, server error, offline and empty. Any other
     * value leaves the views unchanged.
     */
    fun showState(state: Int) {
        // The lock is the fragment itself, so showState calls cannot run at the same time.
        synchronized(this) {
            val layoutWaiting = overlayRoot
            val loader = progressBar
            val layoutNoData = noDataView
            val buttonReload = retryButton
            val textNoData = noDataText
            val textNoDataDesc = noDataTitle

            // If any of these views is still null, for example before onViewCreated, the call does
            // nothing.
            if (layoutWaiting != null && loader != null && layoutNoData != null
                && buttonReload != null && textNoData != null
                && textNoDataDesc != null
            ) {
                // Only the overlay root is hidden. Its children keep their last visibility until
                // another state sets them.
                if (state == STATE_HIDE_OVERLAY) {
                    layoutWaiting.visibility = View.GONE

                } else if (state == STATE_LOADING) {
                    // INVISIBLE keeps the space of the empty-state views and the retry button
                    // while the spinner shows.
                    layoutWaiting.visibility = View.VISIBLE
                    loader.visibility = View.VISIBLE

                    layoutNoData.visibility = View.INVISIBLE
                    buttonReload.visibility = View.INVISIBLE

                    textNoDataDesc.visibility = View.GONE
                    textNoData.visibility = View.GONE
                } else if (state == STATE_20X_ERROR) {
                    // The server-error state shows the cannot-connect image, both texts and the
                    // retry button.
                    layoutWaiting.visibility = View.VISIBLE
                    loader.visibility = View.INVISIBLE
                    layoutNoData.visibility = View.VISIBLE
                    errorImage!!.setImageDrawable(resources.getDrawable(R.drawable.img_cannotconnect))

                    textNoDataDesc.text = getString(R.string.cant_connect_to_server)
                    textNoData.text = getString(R.string.something_went_wrong_please_try_later)

                    textNoDataDesc.visibility = View.VISIBLE
                    textNoData.visibility = View.VISIBLE

                    buttonReload.visibility = View.VISIBLE
                } else if (state == STATE_NO_INTERNET) {
                    // The offline state looks like the server error but uses the offline image and
                    // connection texts.
                    layoutWaiting.visibility = View.VISIBLE
                    loader.visibility = View.INVISIBLE
                    layoutNoData.visibility = View.VISIBLE
                    errorImage!!.setImageDrawable(resources.getDrawable(R.drawable.img_offline))
                    textNoDataDesc.text = getString(R.string.no_internet_connection)
                    textNoData.text = getString(R.string.please_check_your_connection_short)
                    buttonReload.visibility = View.VISIBLE
                    textNoDataDesc.visibility = View.VISIBLE
                    textNoData.visibility = View.VISIBLE
                } else if (state == STATE_NO_DATA) {
                    // The empty state shows a single text and hides the retry button, so it offers
                    // no retry.
                    layoutWaiting.visibility = View.VISIBLE
                    loader.visibility = View.INVISIBLE
                    layoutNoData.visibility = View.VISIBLE
                    errorImage!!.setImageDrawable(resources.getDrawable(R.drawable.img_claim_empty))
                    textNoData.text = getString(R.string.medical_empty_draft)
                    textNoDataDesc.visibility = View.GONE
                    textNoData.visibility = View.VISIBLE
                    buttonReload.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Must be called before the fragment's view is created. onViewCreated reads switchMode and
     * moduleId, and listener is lateinit. It returns `this` so it can be chained.
     */
    fun setup(
        listener: PersonaListener,
        title: String,
        switchMode: Boolean,
        moduleId: String,
        roleCode : Int,
        screenName: String
    ): Fragment {
        this.listener = listener
        this.moduleTitle = title
        this.switchMode = switchMode
        this.moduleId = moduleId
        this.screenName = screenName
        this.roleCode = roleCode

        return this
    }

    /**
     * Reading it before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: PersonaListener

    private val dialogListener: DialogCallback = object : DialogCallback {
        override fun onPositiveClick(view: Int, tag: String) {
            // Only dialogs with view id 0 are handled, and every dialog in this file passes 0.
            if (view == 0) {
                // The dialog tag is mapped back to a status. Session-type statuses log the user
                // out through BaseActivity.logout(false); every other tag is ignored.
                val status = StatusCode.getStatusEnum(tag)
                if (status != null) {
                    when (status) {
                        AUTHENTICATION_FAILED,
                        EXPIRED_SESSION,
                        EXPIRED_REFRESH_TOKEN,
                        TOKEN_SESSION_EXPIRED,
                        INVALID_SESSION,
                        MISMATCHED_REFRESH_TOKENS,
                        INVALID_REFRESH_TOKEN -> {
                           (activity as BaseActivity).logout(false)
                            return
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        // Negative clicks are ignored.
        override fun onNegativeClick(view: Int, tag: String) {
        }
    }
}
