package sg.gov.dalrolix.onemobileapp.overseasTravel.activities

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import sg.gov.dalrolix.core.RouteManager
import sg.gov.dalrolix.core.overseasTravel.OverseasTravelApi
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.overseasTravel.fragments.OverseasTravelFormFragment
import sg.gov.dalrolix.onemobileapp.overseasTravel.fragments.OverseasTravelHistoryFragment
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModel
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelFactory
import sg.gov.dalrolix.onemobileapp.overseastravel2.OverseasTravelViewModelStoreHolder
import sg.gov.digitalworkplace.R

/**
 * Host of the overseas travel permission (PTLS) module, opened by the shell as "permissiontoleavestate".
 * It first asks the server whether the officer may apply; with access it shows the form, and the
 * history tab lists the officer's cases.
 */
class OverseasTravelActivity : BaseActivity() {

    private lateinit var viewModel: OverseasTravelViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overseas_travel)
        viewModel = ViewModelProvider(
            OverseasTravelViewModelStoreHolder,
            OverseasTravelViewModelFactory(application, RouteManager.getInstance())
        ).get(OverseasTravelViewModel::class.java)

        findViewById<View>(R.id.bApply).setOnClickListener { show(OverseasTravelFormFragment()) }
        findViewById<View>(R.id.bHistory).setOnClickListener { show(OverseasTravelHistoryFragment()) }

        viewModel.accessResult.value = null
        if (viewModel.errorResult.value?.ptlsApi == OverseasTravelApi.GET_ACCESS) viewModel.errorResult.value = null
        viewModel.accessResult.observe(this, Observer { access ->
            if (access == null) return@Observer
            findViewById<ProgressBar>(R.id.pbOverseas).visibility = View.GONE
            if (access.haveAccess) {
                findViewById<View>(R.id.llTabs).visibility = View.VISIBLE
                if (savedInstanceState == null) show(OverseasTravelFormFragment())
            } else {
                refuse(getString(R.string.ptls_no_access_title), getString(R.string.ptls_no_access_desc))
            }
        })
        viewModel.errorResult.observe(this, Observer { error ->
            if (error?.ptlsApi != OverseasTravelApi.GET_ACCESS) return@Observer
            findViewById<ProgressBar>(R.id.pbOverseas).visibility = View.GONE
            if (!handleSessionError(error.httpCode)) {
                refuse(getString(R.string.ptls_no_access_title), error.message ?: getString(R.string.ptls_no_access_desc))
            }
        })

        when (viewModel.requestAccess()) {
            1 -> refuse(getString(R.string.no_internet_connection), getString(R.string.please_check_your_internet))
            2 -> refuse(getString(R.string.ptls_no_access_title), getString(R.string.ptls_no_access_desc))
        }
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.flOverseasContent, fragment).commit()
    }

    /** Tells the officer why the module cannot open and closes it on OK. */
    private fun refuse(title: String, message: String) {
        findViewById<ProgressBar>(R.id.pbOverseas).visibility = View.GONE
        AlertDialogs.createBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }
}
