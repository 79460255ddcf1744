package sg.gov.dalrolix.onemobileapp.overseasTravel.fragments

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import java.util.Calendar
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.leave.model.OfficerDetail
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.fragments.commons.OfficerSearchViewModel
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchFragment
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchPageableFragment
import sg.gov.dalrolix.onemobileapp.overseastravel.DialCodeOption
import sg.gov.dalrolix.onemobileapp.overseastravel.TaggedViewConfig
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelFactory
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelStoreHolder
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction
import sg.gov.dalrolix.onemobileapp.util2.formatDate
import sg.gov.dalrolix.onemobileapp.views.country.CountryItem
import sg.gov.digitalworkplace.R

/**
 * The PTLS application form. Its fields are tagged with the config's MAP names: the config decides
 * which are shown and which are mandatory, and gives each the key it is sent under. Each itinerary
 * leg (country, city, place of stay, remark, dates) is one row; the trip runs from the earliest
 * start to the latest end of its legs. Next checks the mandatory fields, fills the view model's
 * request map and opens the review.
 */
class OverseasTravelFormFragment : Fragment() {

    companion object {
        /** The review screen of the leave module, which also reviews and submits a PTLS application. */
        const val REVIEW_ACTIVITY = "sg.gov.dalrolix.onemobileapp.leave.activities.ReviewActivity"
        const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
        const val REQUEST_REVIEW = 302

        @JvmStatic
        fun getStartDateOf(fragment: OverseasTravelFormFragment): Calendar? =
            fragment.itineraryHolders.mapNotNull { it.startDate }.minOrNull()

        @JvmStatic
        fun getEndDateOf(fragment: OverseasTravelFormFragment): Calendar? =
            fragment.itineraryHolders.mapNotNull { it.endDate }.maxOrNull()

        @JvmStatic
        fun getApproversOf(fragment: OverseasTravelFormFragment): List<OfficerDetail>? = fragment.approvers

        @JvmStatic
        fun getSupervisorsOf(fragment: OverseasTravelFormFragment): List<OfficerDetail>? = fragment.supervisors

        @JvmStatic
        fun getPrincipalsOf(fragment: OverseasTravelFormFragment): List<OfficerDetail>? = fragment.principals
    }

    /** One itinerary leg of the form. */
    class ItineraryHolder(val root: View) {
        var selectedCountry: CountryItem? = null
        var selectedPlace: DialCodeOption? = null
        var startDate: Calendar? = null
        var endDate: Calendar? = null
        val country: Spinner = root.findViewById(R.id.spItineraryCountry)
        val city: EditText = root.findViewById(R.id.etItineraryCity)
        val place: Spinner = root.findViewById(R.id.spItineraryPlace)
        val remark: EditText = root.findViewById(R.id.etItineraryRemark)
        val start: TextView = root.findViewById(R.id.tItineraryStart)
        val end: TextView = root.findViewById(R.id.tItineraryEnd)

        fun views(): List<View> = listOf(country, city, place, remark, start, end)
    }

    private lateinit var viewModel: OverseasTravelViewModel
    private var approvers: List<OfficerDetail>? = null
    private var supervisors: List<OfficerDetail>? = null
    private var principals: List<OfficerDetail>? = null
    private val itineraryHolders = mutableListOf<ItineraryHolder>()
    private var countries: List<CountryItem> = emptyList()
    private var reasons: List<DialCodeOption> = emptyList()
    private var places: List<DialCodeOption> = emptyList()
    private val viewCache = HashMap<Int, View?>()

    fun findCachedViewById(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_overseas_travel_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCache.clear()
        viewModel = ViewModelProvider(
            OverseasTravelViewModelStoreHolder,
            OverseasTravelViewModelFactory(requireActivity().application, RouteManager.getInstance())
        ).get(OverseasTravelViewModel::class.java)

        viewModel.configResult.observe(viewLifecycleOwner, Observer { status ->
            if (status?.data != null) applyConfig()
        })
        viewModel.countryResult.observe(viewLifecycleOwner, Observer { list ->
            countries = list?.map { CountryItem(it.code, it.name) } ?: emptyList()
            itineraryHolders.forEach { bindSpinner(it.country, countries.map { c -> c.name }) }
        })
        viewModel.superiorResult.observe(viewLifecycleOwner, Observer { set ->
            if (set == null) return@Observer
            approvers = officers(set.approver, set.approverName)
            supervisors = officers(set.supervisor, set.supervisorName)
            principals = officers(set.supporter, set.supporterName)
            showOfficers()
        })
        viewModel.errorResult.observe(viewLifecycleOwner, Observer { error ->
            if (error == null || error.ptlsApi == null) return@Observer
            findCachedViewById(R.id.pbForm)?.visibility = View.GONE
            AlertDialogs.createBuilder(requireContext())
                .setTitle(R.string.ptls_error_title)
                .setMessage(error.message ?: "")
                .setPositiveButton(R.string.ok, null)
                .show()
            viewModel.errorResult.value = null
        })

        listOf(R.id.tApprover, R.id.tSupervisor, R.id.tPrincipal).forEach { id ->
            view.findViewById<View>(id).setOnClickListener { searchOfficer(id) }
        }
        view.findViewById<View>(R.id.bAddItinerary).setOnClickListener { addItinerary() }
        view.findViewById<View>(R.id.bNext).setOnClickListener { next() }
        addItinerary()

        if (viewModel.checkStatusCode(1) == 1) {
            findCachedViewById(R.id.pbForm)?.visibility = View.GONE
            AlertDialogs.showNoInternetDialog(requireContext())
            return
        }
        viewModel.requestCountries()
        viewModel.requestSuperiors()
    }

    private fun officers(id: String?, name: String?): List<OfficerDetail>? {
        if (id.isNullOrEmpty()) return null
        return listOf(OfficerDetail().also {
            it.id = id
            it.firstname = name
        })
    }

    private fun showOfficers() {
        (findCachedViewById(R.id.tApprover) as TextView).text = approvers?.firstOrNull()?.firstname ?: ""
        (findCachedViewById(R.id.tSupervisor) as TextView).text = OfficerListProvider(viewModel, this)()?.firstOrNull()?.firstname ?: ""
        (findCachedViewById(R.id.tPrincipal) as TextView).text = principals?.firstOrNull()?.firstname ?: ""
    }

    /** A found officer as a row of the officer search. */
    class OfficerViewHolder(view: View) : SearchFragment.SearchResultViewHolder<OfficerDetail>(view) {
        override fun bind(item: OfficerDetail, selected: Boolean) {
            (itemView as TextView).text = item.firstname
        }
    }

    /**
     * The approver, supervisor and supporter pickers open the shared officer search over the form; the
     * officer picked replaces the prefilled one.
     */
    private fun searchOfficer(pickerId: Int) {
        val search = SearchPageableFragment.newInstance(OfficerSearchViewModel::class.java,
            object : SearchFragment.ResultViewHolderFactory<OfficerViewHolder> {
                override fun createViewHolder(parent: ViewGroup, viewType: Int) = OfficerViewHolder(
                    LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

                override fun getItemViewType(position: Int) = 0
            }) { items, _ ->
            parentFragmentManager.popBackStack()
            val chosen = items?.firstOrNull() ?: return@newInstance
            when (pickerId) {
                R.id.tApprover -> approvers = listOf(chosen)
                R.id.tSupervisor -> supervisors = listOf(chosen)
                else -> principals = listOf(chosen)
            }
            showOfficers()
        }
        parentFragmentManager.beginTransaction().add((requireView().parent as View).id, search).addToBackStack(null).commit()
    }

    /** The form-level views, each tagged with its config MAP name. */
    private fun uiViews(): List<View> = listOf(
        R.id.spReason, R.id.etCountryCode, R.id.etContactNumber, ViewIds.teRemarks,
        R.id.tApprover, R.id.tSupervisor, R.id.tPrincipal, R.id.tStartDate, R.id.tEndDate
    ).mapNotNull { findCachedViewById(it) }

    private fun lookupOptions(lookupKey: String?): List<DialCodeOption> {
        val lookup = viewModel.lookupMaps?.firstOrNull { it.code == lookupKey } ?: return emptyList()
        // The view model's lookup maps run from the shown value to the key.
        return lookup.item.map { DialCodeOption(it.value, it.key) }
    }

    private fun applyConfig() {
        val config = viewModel.selectedConfig ?: return
        findCachedViewById(R.id.pbForm)?.visibility = View.GONE
        findCachedViewById(R.id.llForm)?.visibility = View.VISIBLE
        uiViews().forEach { config.setViewVisibility(it.tag as String, it) }
        reasons = lookupOptions(config.getUiFields()["reasonoftravel"]?.lookupKey)
        bindSpinner(findCachedViewById(R.id.spReason) as Spinner, reasons.map { it.name })
        places = lookupOptions(config.getSystemFields()["placeofstay"]?.lookupKey)
        itineraryHolders.forEach { applyItineraryConfig(config, it) }
    }

    private fun applyItineraryConfig(config: TaggedViewConfig, holder: ItineraryHolder) {
        holder.views().forEach { config.applySystemVisibility(it.tag as String, it) }
        bindSpinner(holder.place, places.map { it.name })
        bindSpinner(holder.country, countries.map { it.name })
    }

    /** The first entry is empty: nothing chosen yet. */
    private fun bindSpinner(spinner: Spinner, names: List<String>) {
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, listOf("") + names)
    }

    private fun addItinerary() {
        val container = findCachedViewById(R.id.llItineraries) as LinearLayout
        val row = layoutInflater.inflate(R.layout.item_overseas_itinerary_form, container, false)
        val holder = ItineraryHolder(row)
        holder.start.setOnClickListener { pickDate(holder.startDate) { holder.startDate = it; showDates(holder) } }
        holder.end.setOnClickListener { pickDate(holder.endDate ?: holder.startDate) { holder.endDate = it; showDates(holder) } }
        itineraryHolders.add(holder)
        container.addView(row)
        viewModel.selectedConfig?.let { applyItineraryConfig(it, holder) }
    }

    private fun pickDate(initial: Calendar?, onPicked: (Calendar) -> Unit) {
        val cal = initial ?: Calendar.getInstance()
        DatePickerDialog(requireContext(), { _, year, month, day ->
            onPicked(Calendar.getInstance().also {
                it.clear()
                it.set(year, month, day)
            })
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showDates(holder: ItineraryHolder) {
        holder.start.text = holder.startDate?.time?.formatDate("d MMM yyyy") ?: ""
        holder.end.text = holder.endDate?.time?.formatDate("d MMM yyyy") ?: ""
        (findCachedViewById(R.id.tStartDate) as TextView).text =
            StartCalendarProvider(viewModel, this)()?.time?.formatDate("d MMM yyyy") ?: ""
        (findCachedViewById(R.id.tEndDate) as TextView).text =
            EndCalendarProvider(viewModel, this)()?.time?.formatDate("d MMM yyyy") ?: ""
    }

    private fun valueOf(view: View): String = when (view) {
        is Spinner -> view.selectedItem?.toString() ?: ""
        is TextView -> view.text.toString()
        else -> ""
    }.trim()

    /** The names of the shown mandatory fields left empty, form fields first. */
    private fun missingFields(config: TaggedViewConfig): List<String> {
        val missing = mutableListOf<String>()
        uiViews().filter { config.isViewMandatory(it) && valueOf(it).isEmpty() }
            .forEach { missing.add(config.getUiFields()[it.tag]?.name ?: it.tag as String) }
        itineraryHolders.forEach { holder ->
            holder.views().filter { config.isSystemViewMandatory(it) && valueOf(it).isEmpty() }
                .forEach { missing.add(config.getSystemFields()[it.tag]?.name ?: it.tag as String) }
        }
        return missing.distinct()
    }

    private fun next() {
        val config = viewModel.selectedConfig ?: return
        itineraryHolders.forEach {
            it.selectedCountry = countries.getOrNull(it.country.selectedItemPosition - 1)
            it.selectedPlace = places.getOrNull(it.place.selectedItemPosition - 1)
        }
        val missing = missingFields(config)
        if (missing.isNotEmpty()) {
            AlertDialogs.createBuilder(requireContext())
                .setTitle(R.string.ptls_missing_fields)
                .setMessage(missing.joinToString("\n"))
                .setPositiveButton(R.string.ok, null)
                .show()
            return
        }
        fillRequest(config)
        startActivityForResult(Intent().setClassName(requireContext(), REVIEW_ACTIVITY).putExtra("review_module", 2), REQUEST_REVIEW)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Submitted from the review: "View history" on the submitted screen opens the History tab,
        // "Back to home" closes the module, "Submit another" and "Done" open an empty form.
        if (requestCode != REQUEST_REVIEW || resultCode != android.app.Activity.RESULT_OK) return
        when (data?.getStringExtra("submitted_action")) {
            ClaimAction.VIEW_HISTORY.getName() -> requireActivity().findViewById<View>(R.id.bHistory).performClick()
            ClaimAction.GO_HOME.getName() -> requireActivity().finish()
            ClaimAction.NEW_CLAIM.getName(), ClaimAction.DONE.getName() -> requireActivity().findViewById<View>(R.id.bApply).performClick()
        }
    }

    private fun fillRequest(config: TaggedViewConfig) {
        val map = viewModel.requestMap
        map.clear()
        val reason = findCachedViewById(R.id.spReason) as Spinner
        config.putUiViewValue(reason, map) { reasons.getOrNull(reason.selectedItemPosition - 1)?.code }
        config.putUiViewValue(findCachedViewById(R.id.etCountryCode)!!, map) { valueOf(findCachedViewById(R.id.etCountryCode)!!) }
        config.putUiViewValue(findCachedViewById(R.id.etContactNumber)!!, map) { valueOf(findCachedViewById(R.id.etContactNumber)!!) }
        config.putUiViewValue(findCachedViewById(ViewIds.teRemarks)!!, map, RemarksTextProvider2(viewModel, this))
        config.putUiViewValue(findCachedViewById(R.id.tApprover)!!, map, FirstOfficerIdProvider(viewModel, this))
        config.putUiViewValue(findCachedViewById(R.id.tSupervisor)!!, map, OfficerIdProvider(viewModel, this))
        config.putUiViewValue(findCachedViewById(R.id.tPrincipal)!!, map, SecondOfficerIdProvider(viewModel, this))
        config.putUiViewValue(findCachedViewById(R.id.tStartDate)!!, map, StartDateStringProvider(viewModel, this))
        config.putUiViewValue(findCachedViewById(R.id.tEndDate)!!, map, EndDateStringProvider(viewModel, this))
        map["approver_name"] = approvers?.firstOrNull()?.firstname ?: ""
        map["principal_name"] = principals?.firstOrNull()?.firstname ?: ""
        map["supervisor_name"] = supervisors?.firstOrNull()?.firstname ?: ""
        map["itineraries"] = itineraryHolders.map { holder ->
            mutableMapOf<String, Any>().also { leg ->
                config.putSystemViewValue(holder.country, leg) { FormViewProvider(holder)()?.code }
                config.putSystemViewValue(holder.city, leg, FormTextProvider(holder))
                config.putSystemViewValue(holder.place, leg) { FormModelProvider(holder)()?.code }
                config.putSystemViewValue(holder.remark, leg) { holder.remark.text.toString() }
                config.putSystemViewValue(holder.start, leg) { holder.startDate?.time?.formatDate(DATE_PATTERN) }
                config.putSystemViewValue(holder.end, leg) { holder.endDate?.time?.formatDate(DATE_PATTERN) }
                leg["placeofstaytext"] = holder.selectedPlace?.name ?: ""
                leg["country_name"] = holder.selectedCountry?.name ?: ""
            }
        }
    }
}
