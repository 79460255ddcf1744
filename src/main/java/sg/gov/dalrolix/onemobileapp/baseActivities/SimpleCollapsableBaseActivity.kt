/*
 * Base activity with a collapsing toolbar, a main container and a side container that slides
 * fragments in. Views are looked up through findCachedView, which keeps each findViewById result
 * per id. showSideFragment shows the side container and pushes the fragment onto the back stack.
 * closeSideFragment pops it, hides the container 300 ms later on a coroutine and dismisses the
 * keyboard. sideFragmentShown lets onBackPressed close the side fragment before it defers to
 * handleBackNavigation. hideSideContainerJob is cancelled on every show and close, so a pending
 * hide from an earlier close cannot hide a newly shown container.
 */
package sg.gov.dalrolix.onemobileapp.baseActivities

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.google.android.material.appbar.CollapsingToolbarLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.onemobileapp.ViewIds
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity

abstract class SimpleCollapsableBaseActivity: BaseActivity() {

    private var sideFragmentShown: Boolean = false

    /**
     * Created on first use in findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var hideSideContainerJob: Job? = null

    /**
     * Does nothing if the view is missing or is not a TextView.
     */
    protected open fun setTitleText(title: String?) {
        findCachedView(ViewIds.tTitle)?.let { tv ->
            if (tv is TextView) {
                tv.text = title
            }
        }
    }

    protected fun setBannerBackground(res: Int) {
        findCachedView(ViewIds.ivBanner)?.let { iv ->
            if (iv is ImageView) {
                iv.background = ResourcesCompat.getDrawable(this.resources, res, null)
            }
        }
    }

    fun showSideFragment(fragment: Fragment) {
        // Cancels a hide still pending from closeSideFragment, which would otherwise set this
        // container to GONE after it is shown.
        hideSideContainerJob?.cancel()
        (findCachedView(ViewIds.secondaryContainer) as FrameLayout).visibility = View.VISIBLE
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().run {
            // The first pair animates adding this fragment and the second pair animates popping it
            // from the back stack.
            setCustomAnimations(
                R.animator.window_slideleft_enter,
                R.animator.window_slideleft_exit,
                R.animator.window_slideright_enter,
                R.animator.window_slideright_exit
            )
            replace(R.id.secondaryContainer, fragment)
            // The back stack entry lets closeSideFragment's popBackStack remove the fragment with
            // the slide-right animations.
            addToBackStack("fragment")
            commit()
        }
        sideFragmentShown = true
    }

    /**
     * Not added to the back stack, so popping the stack never undoes a main fragment change.
     */
    fun showMainFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().run {
            replace(R.id.mainContainer, fragment)
            commit()
        }
    }

    fun closeSideFragment() {
        supportFragmentManager.popBackStack()

        hideSideContainerJob?.cancel()
        hideSideContainerJob = GlobalScope.launch {
            // The container stays visible for 300 ms so the pop animation can still run inside it.
            delay(300)

            // Views may only be changed on the main thread, while GlobalScope runs the delay
            // elsewhere.
            withContext(Dispatchers.Main) {
                (findCachedView(ViewIds.secondaryContainer) as FrameLayout).visibility = View.GONE
            }
        }

        // Cleared at once, so a second back press goes to handleBackNavigation even before the
        // container is hidden.
        sideFragmentShown = false

        // Dismiss keyboard
        currentFocus?.let {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onBackPressed() {
        if (sideFragmentShown) {
            closeSideFragment()
            return
        }

        // This class always passes 0 here.
        handleBackNavigation(0)
    }

    abstract fun handleBackNavigation(backCount: Int)

    /**
     * HashMap returns null both for an id never looked up and for one stored as null, so an id
     * that is not found is looked up again on each call.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]

        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any lookup so findViewById can find the toolbar and containers.
        setContentView(R.layout.activity_simple_collapse_base)
        (findCachedView(ViewIds.collapseToolbar) as CollapsingToolbarLayout).run {
            setBackgroundColor(
                ResourcesCompat.getColor(
                    this@SimpleCollapsableBaseActivity.resources,
                    R.color.white,
                    null
                )
            )
            // The status bar and content scrims use the same white as the background, so the
            // collapsed toolbar keeps one colour.
            setStatusBarScrimColor(ResourcesCompat.getColor(
                this@SimpleCollapsableBaseActivity.resources,
                R.color.white,
                null
            ))
            setContentScrimColor(ResourcesCompat.getColor(
                this@SimpleCollapsableBaseActivity.resources,
                R.color.white,
                null
            ))
        }
    }
}
