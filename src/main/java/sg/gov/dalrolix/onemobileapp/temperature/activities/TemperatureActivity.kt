/*
 * Shows the temperature declaration portal in a WebView, but only for users whose access list
 * includes the temperature module. onCreate registers observers on the AclViewModel's ACL list and
 * error status, then asks it to fetch access levels. When access is granted, initWebView logs the
 * agency domain, replaces all cookies with the session cookie and loads the home page.
 * PageWebViewClient keeps only the exact home URL inside the WebView, sends other links to an
 * external browser, switches the toolbar while the help site is shown, and turns reportError
 * navigations into a feedback email. The flags helpPageShown, hasHttpError and hasReportedError
 * are written by the client and read by onBackPressed and the close button.
 */
package sg.gov.dalrolix.onemobileapp.temperature.activities

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.ViewModelProvider

import java.net.URLDecoder
import java.util.Locale

import kotlinx.android.synthetic.main.activity_web_view.*

import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.core.ACL.ACLEnum
import sg.gov.dalrolix.core.ACL.model.ACLModel
import sg.gov.dalrolix.core.model.status.ErrorStatus
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs
import sg.gov.dalrolix.onemobileapp.model.StatusCode
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage
import sg.gov.dalrolix.onemobileapp.util2.AppLogger
import sg.gov.dalrolix.onemobileapp.util2.AppUtils
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor
import sg.gov.dalrolix.onemobileapp.util2.SupportUtils
import sg.gov.dalrolix.onemobileapp.acl.AclViewModel

class TemperatureActivity : BaseActivity() {
    private val TAG = TemperatureActivity::class.java.simpleName
    /**
     * Created in onCreate; its two LiveData streams decide whether the web view is set up at all,
     * or whether an error view and dialog are shown instead.
     */
    private var viewModel: AclViewModel? = null
    /**
     * True when the last page that finished loading was on the help site. onPageFinished uses it
     * to change the toolbar only on a transition, and while it is set the close button acts as
     * back.
     */
    private var helpPageShown = false
    /**
     * Set by any HTTP error response the WebView reports; only onBackPressed clears it, and when
     * it does, it closes the activity instead of going back.
     */
    private var hasHttpError = false
    /**
     * Set after a reportError page has triggered the feedback email; the next back press steps the
     * WebView back once and clears it.
     */
    private var hasReportedError = false

    /**
     * Shared by every dialog on this screen: OK closes the activity, and the negative button does
     * nothing.
     */
    private val dialogListener: AlertDialogs.DialogCallback = object : AlertDialogs.DialogCallback {
        override fun onPositiveClick(requestCode: Int, value: String?) {
            finish()
        }

        override fun onNegativeClick(requestCode: Int, value: String?) {}

    }

    /**
     * Clears the WebView cache before each load, so the page is fetched again. The literals 0 and
     * 1 are the values of ERROR_NONE and ERROR_NO_INTERNET. When offline nothing is loaded, and
     * the retry button calls showHomePage, which checks the network again.
     */
    private fun onLoadUrl(urlWeb: String) {
        //check network connection
        if (NetworkMonitor.isNetworkAvailable()) {
            updateErrorView(0)
            wvWebPage.clearCache(true)
            wvWebPage.loadUrl(urlWeb)
        } else {
            updateErrorView(1)
        }
    }

    /**
     * Ignores the removal result it receives and always sets the session cookie on the portal
     * root. initWebView calls it from the removeAllCookies callback, so the new cookie is written
     * only after the old ones are gone.
     */
    private class CookieSetter(private val cookie: String) : ValueCallback<Boolean> {
        override fun onReceiveValue(arg0: Boolean?) {
            CookieManager.getInstance().setCookie("https://temperature.portal.example/", cookie)
        }
    }

    inner class PageWebViewClient : WebViewClient() {

        // only the home page loads in the web view; any other link opens the map in a browser
        private fun onHandleWebUrl(url: String?, callback: () -> Boolean): Boolean {
            // Only an exact match counts, so the home address with a query string or without its
            // trailing slash goes to the external map. Returning true stops the WebView from
            // loading the link. If no app can open it, false lets the WebView load the original
            // link itself.
            return if (url == "https://temperature.portal.example/") {
                callback()
            } else {
                try {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://infographics.channelnewsasia.com/covid-19/map.html"))
                    startActivity(browserIntent)
                    return true
                } catch (e: Exception) {
                    Log.d(TAG, "Cannot open browser.", e)
                    return false
                }
            }
        }

        /**
         * Both overloads route through onHandleWebUrl, so older and newer WebView versions follow
         * the same rule.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return onHandleWebUrl(request?.url.toString()) {
                super.shouldOverrideUrlLoading(view, request)
            }
        }

        @Deprecated("Deprecated in Java", ReplaceWith("onHandleWebUrl(url, {\n                super.shouldOverrideUrlLoading(view, url)\n            })", "android.webkit.WebViewClient"))
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return onHandleWebUrl(url) {
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        /**
         * The help site is recognised by its host name appearing anywhere in the URL. Entering
         * help shows a back icon and hides FAQ, and leaving help restores the close icon and FAQ.
         * helpPageShown is updated afterwards, so the next call compares against this page.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            pbLoading.visibility = View.GONE

            val showHelpPage = url?.contains("help.workspace.example") ?: false

            if (showHelpPage) {
                if (!helpPageShown) {
                    runOnUiThread {
                        ivClose.setImageResource(R.drawable.icon_back)
                        ivFaq.visibility = View.INVISIBLE
                    }
                }
            } else {
                if (helpPageShown) {
                    runOnUiThread {
                        ivClose.setImageResource(R.drawable.ic_close)
                        ivFaq.visibility = View.VISIBLE
                    }
                }
            }
            helpPageShown = showHelpPage
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            pbLoading.visibility = View.VISIBLE
            super.onPageStarted(view, url, favicon)
        }


        /**
         * Network errors are only logged; they set no flag, so back navigation is not affected.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            Log.e(TAG, "onReceivedError.")
            super.onReceivedError(view, request, error)
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            Log.e(TAG, "onReceivedError.")
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * This callback also fires for images, scripts and other subresources, so one failing
         * asset is enough to make the next back press close the screen.
         */
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            Log.e(TAG, "onReceivedHttpError.")
            hasHttpError = true
            super.onReceivedHttpError(view, request, errorResponse)
        }

        /**
         * WebView calls this off the main thread, which is why the flag and the email are posted
         * with runOnUiThread. The error id always comes from the decoded Referer, even when it was
         * the request URL that matched. Example: a Referer ending in reportError?errorId=A1 puts
         * Error ID A1 into the email.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            val url: String? = request?.url?.toString()
            val headers = request?.requestHeaders
            val previousUrl = headers?.get("Referer")

            // Matches "reportError" in any letter case, either in this request or in its Referer,
            // for main-frame requests only. Returning null lets the WebView load the request as usual.
            return if (request?.isForMainFrame == true &&
                    ((url?.contains("reportError", true) == true) ||
                    (previousUrl?.contains("reportError", true) == true))) {

                Log.d(TAG, "Error has occurred. ${previousUrl}")

                val decodedUrl = URLDecoder.decode(previousUrl ?: "", "UTF-8")

                val map = mapOf("Error ID" to getErrorId(decodedUrl))
                runOnUiThread {
                    hasReportedError = true

                    SupportUtils.sendFeedbackEmail(this@TemperatureActivity,
                            getString(R.string.email_feedback_on_temperature),
                            getString(R.string.please_fill_in_feedback),
                            map)
                }

                null
            } else {
                super.shouldInterceptRequest(view, request)
            }
        }

    }

    /**
     * The codes are the companion constants; any other value changes nothing. ERROR_NO_ACCESS
     * leaves only the empty error container visible, while the other error states fill in the
     * title, text and image.
     */
    private fun updateErrorView(action: Int) {
        when (action) {
            ERROR_NONE -> {
                clError.visibility = ViewGroup.GONE
            }
            ERROR_NO_INTERNET -> {
                clError.visibility = ViewGroup.VISIBLE
                tErrorTitle.setText(R.string.connection_lost)
                tErrorDesc.setText(R.string.connection_lost_desc)
                ivImage.setImageResource(R.drawable.ic_landing_lost)
                bAction.setText(R.string.try_again)
                // Retry goes through showHomePage, so the network check and the toolbar reset run
                // again.
                bAction.setOnClickListener {
                    showHomePage()
                }
            }
            ERROR_NO_ACCESS -> {
                clError.visibility = ViewGroup.VISIBLE
                tErrorTitle.visibility = View.GONE
                tErrorDesc.visibility = View.GONE
                ivImage.visibility = View.GONE
                bAction.visibility = View.GONE
            }
            ERROR_UNKNOWN -> {
                clError.visibility = ViewGroup.VISIBLE
                tErrorTitle.setText(R.string.connection_lost)
                tErrorDesc.setText(R.string.there_is_a_problem_fetching_data_try_again)
                ivImage.setImageResource(R.drawable.ic_landing_lost)
                bAction.visibility = View.GONE
            }
        }
    }

    /**
     * The home page is never on the help site, so the toolbar is reset to its close icon and FAQ
     * button straight away.
     */
    private fun showHomePage() {
        onLoadUrl("https://temperature.portal.example/")
        ivClose.setImageResource(R.drawable.ic_close)
        ivFaq.visibility = View.VISIBLE
    }

    private fun initWebView() {

        try {
            // Logs the part after the first '@' of the session email, lower-cased, as the agency
            // domain. An address without '@' throws on userEmail[1]; the catch below logs it and
            // setup continues.
            SessionStorage.Session.getEmail()?.let {
                if (TextUtils.isEmpty(it).not()) {
                    val userEmail = it.split("@")
                    val params = Bundle()
                    params.putString("agency_domain_temperature", userEmail[1].lowercase(Locale.getDefault()))
                    AppUtils.logAnalyticsEventWithParams(this@TemperatureActivity, "Agency_Domain_Temperature", params)
                }
            }
        } catch (e: Exception) {
            AppLogger.log(TAG, "analytic logging ", e)
        }

        val sessionToken: String? = SessionStorage.Session.getSessionToken()
        val cookieVal: String = "session_token=${sessionToken}; Secure; HttpOnly"

        // Cookies from any earlier session are removed before the current token is set, so a stale
        // token is not sent with the first request.
        CookieManager.getInstance().removeAllCookies { removed ->
            CookieSetter(cookieVal).onReceiveValue(removed)
            // The home page is loaded only once the session cookie is in place.
            showHomePage()
        }
        wvWebPage.let {
            it.webViewClient = PageWebViewClient()
            it.settings.javaScriptEnabled = true
            it.settings.saveFormData = false
        }

        // The client and settings are set before the cookie callback runs, so the first page load
        // already goes through PageWebViewClient.

        ivFaq.visibility = View.VISIBLE
        // The FAQ opens in an external app through ACTION_VIEW rather than in this WebView, after
        // an analytics event is logged.
        ivFaq.setOnClickListener {
            AppUtils.logAnalyticsEvent(this, "FormTemperature_FAQ")
            val openURL = Intent(
                Intent.ACTION_VIEW
            )
            openURL.data = Uri.parse("https://help.workspace.example/central-services/temperature-declaration")
            startActivity(openURL)
        }
    }

    /**
     * Returns the errorId query parameter, or an empty string when the URL has none.
     */
    public fun getErrorId(uriString: String): String {
        val uri = Uri.parse(uriString)

        return uri?.getQueryParameter("errorId") ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 7363 is handled as a back press; every other code goes to the base class.
        if (requestCode == 7363) {
            onBackPressed()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The checks run in order: a reported error takes priority over an HTTP error, which takes
     * priority over WebView history. Example: after a reportError page and a failed image, the
     * first back press goes back and clears hasReportedError, and the second closes the activity.
     */
    override fun onBackPressed() {
        Log.d(TAG, "wvWebPage.url ${wvWebPage.url}")

        if (hasReportedError) {
            wvWebPage.goBack()
            hasReportedError = false
            return
        }

        if (hasHttpError) {
            finish()
            hasHttpError = false
            return
        }

        if (wvWebPage.canGoBack()) {
            wvWebPage.goBack()
            Log.d(TAG, "[onBackPressed] goBack")
        } else {
            Log.d(TAG, "[onBackPressed] super")
            super.onBackPressed()
        }
    }

    /**
     * The web view is set up only after the ACL list arrives. The observers are registered first,
     * and fetchAccessControlLevel at the end delivers its result through them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        viewModel = ViewModelProvider(this).get(AclViewModel::class.java)
        // Scans the list for the temperature module id, compared ignoring case. The labelled run
        // lets the first match set up the web view and skip the no-access path. An empty list
        // falls through to the no-access view and dialog; a null value is ignored.
        viewModel?.getAclModels()?.observe(this, object : androidx.lifecycle.Observer<ArrayList<ACLModel>> {
            override fun onChanged(t: java.util.ArrayList<ACLModel>?) {
                t?.let {
                    run breaking@{
                        t.forEach { item ->
                            if (ACLEnum.ACCESS_CONTROL_MODULE_ID.TEMPERATURE.getName().equals(item.moduleID, true)) {
                                initWebView()
                                return@breaking
                            }
                        }

                        updateErrorView(ERROR_NO_ACCESS)

                        AlertDialogs.showWhenResumed(
                                this@TemperatureActivity,
                                0,
                                "err",
                                this@TemperatureActivity.getString(R.string.unable_to_access),
                                getString(R.string.no_permission),
                                R.string.ok,
                                -1,
                                false,
                                dialogListener
                        )
                    }
                }
            }
        })
        // Every error first switches to the no-access view. Session and token errors trigger the
        // sign-out dialog; any other code shows a generic dialog whose OK closes the activity.
        viewModel?.getErrorStatus()?.observe(this, object : androidx.lifecycle.Observer<ErrorStatus<Any?>> {
            override fun onChanged(t: ErrorStatus<Any?>?) {
                t?.let {
                    updateErrorView(ERROR_NO_ACCESS)
                    when (StatusCode.getStatusEnum(t.errorStatus)) {
                        StatusCode.AUTHENTICATION_FAILED,
                        StatusCode.EXPIRED_SESSION,
                        StatusCode.EXPIRED_REFRESH_TOKEN,
                        StatusCode.TOKEN_SESSION_EXPIRED,
                        StatusCode.INVALID_SESSION,
                        StatusCode.MISMATCHED_REFRESH_TOKENS,
                        StatusCode.INVALID_REFRESH_TOKEN -> {
                            AlertDialogs.showSessionExpiredAndSignOut(this@TemperatureActivity)
                        }
                        else -> {
                            AlertDialogs.showWhenResumed(
                                    this@TemperatureActivity,
                                    0,
                                    "err",
                                    this@TemperatureActivity.getString(R.string.something_went_wrong),
                                    getString(R.string.were_not_sure),
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogListener
                            )
                        }
                    }
                }
            }
        })

        viewModel?.fetchAccessControlLevel()

        // update title and close button
        tTitle.setText(R.string.temperature_declaration)
        // On the help site the close button acts as back and steps out of help; elsewhere it
        // closes the activity.
        ivClose.setOnClickListener {
            if (helpPageShown) {
                onBackPressed()
            } else {
                finish()
            }
        }
    }

    /**
     * Action codes for updateErrorView; onLoadUrl passes the first two as literal values.
     */
    companion object {
        const val ERROR_NONE = 0
        const val ERROR_NO_INTERNET = 1
        const val ERROR_NO_ACCESS = 2
        const val ERROR_UNKNOWN = 3
    }

}
