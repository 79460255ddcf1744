/*
 * Hosts a full-screen overlay that covers content while it loads or after a load fails, and hides
 * itself once data is ready. Construction inflates the overlay layout into this frame. Callers
 * then switch it between states with showState, using the raw ints 0 to 4. All child lookups go
 * through a lazily created id-to-view cache, so each child is found once and reused. The retry
 * button runs whatever callback was last given to setOnRetryListener.
 */
package sg.gov.dalrolix.onemobileapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import sg.gov.digitalworkplace.R
import sg.gov.dalrolix.onemobileapp.ViewIds

class OverlayPage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first lookup, not at construction; maps view ids to the views found for them.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The two-argument inflate attaches the inflated views directly as children of this frame,
        // so findViewById on this view can reach them.
        mInflater.inflate(R.layout.overlay_page, this)
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        // A stored null is treated as a miss, so an id that is not in the layout is searched again
        // on every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Every cast here requires the layout to hold a view of that exact type under each id; a
     * missing view gives null, and the cast then throws.
     */
    fun showState(state: Int) {
        when (state) {
            // Only the outer container is hidden; the inner views keep their last state until
            // another state is shown.
            OverlayPageState.DATA -> {
                (findCachedView(ViewIds.clOverlayRoot) as ConstraintLayout).visibility = View.GONE
                return
            }
            // LOADING has no return, so it falls through to the line after the when block, which
            // hides the retry button.
            OverlayPageState.LOADING -> {
                (findCachedView(ViewIds.clOverlayRoot) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(ViewIds.pbProgress) as ProgressBar).visibility = View.VISIBLE
                (findCachedView(ViewIds.clNoData) as ConstraintLayout).visibility = View.INVISIBLE
            }
            // The retry button is shown, then the method returns before the final line that would
            // hide it again.
            OverlayPageState.ERROR -> {
                (findCachedView(ViewIds.clOverlayRoot) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(ViewIds.pbProgress) as ProgressBar).visibility = View.INVISIBLE
                (findCachedView(ViewIds.clNoData) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(ViewIds.ivError) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.could_not_connect_small))
                (findCachedView(ViewIds.tNoDataTitle) as TextView).text = context.getString(R.string.could_not_connect)
                (findCachedView(ViewIds.tNoData) as TextView).text = context.getString(R.string.problem_connecting_to_server)
                (findCachedView(ViewIds.bRetry) as Button).visibility = View.VISIBLE
                return
            }
            OverlayPageState.NO_INTERNET -> {
                (findCachedView(ViewIds.clOverlayRoot) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(ViewIds.pbProgress) as ProgressBar).visibility = View.INVISIBLE
                (findCachedView(ViewIds.clNoData) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(ViewIds.ivError) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_internet_small))
                (findCachedView(ViewIds.tNoDataTitle) as TextView).text = context.getString(R.string.no_internet_connection)
                (findCachedView(ViewIds.tNoData) as TextView).text = context.getString(R.string.please_check_your_internet)
                (findCachedView(ViewIds.bRetry) as Button).visibility = View.VISIBLE
                return
            }
            // Like LOADING, this case falls through so that the retry button ends up INVISIBLE:
            // the user sees the message but cannot retry.
            OverlayPageState.NOT_FOUND -> {
                (findCachedView(ViewIds.clOverlayRoot) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(ViewIds.pbProgress) as ProgressBar).visibility = View.INVISIBLE
                (findCachedView(ViewIds.clNoData) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(ViewIds.ivError) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_no_result))
                (findCachedView(ViewIds.tNoDataTitle) as TextView).text = context.getString(R.string.could_not_open_mini_app)
                (findCachedView(ViewIds.tNoData) as TextView).text = context.getString(R.string.if_this_should_not_happening)
            }
            else -> return
        }
        (findCachedView(ViewIds.bRetry) as Button).visibility = View.INVISIBLE
    }

    /**
     * Each call replaces the button's earlier click listener, and any value the callback returns
     * is discarded.
     */
    fun setOnRetryListener(f: () -> Any) {
        (findCachedView(ViewIds.bRetry) as Button).setOnClickListener (RetryClickListener(f))
    }

    /**
     * Private, so code outside this class passes the matching numbers (0 = DATA through 4 =
     * NOT_FOUND) directly to showState.
     */
    private object OverlayPageState {
        const val DATA = 0
        const val LOADING = 1
        const val ERROR = 2
        const val NO_INTERNET = 3
        const val NOT_FOUND = 4
    }

    private class RetryClickListener(private val f: () -> Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            f.invoke()
        }
    }

}
