package sg.gov.dalrolix.onemobileapp.transportClaim.fragment

import android.view.View

/**
 * Stateless, so one shared instance serves every overlay.
 */
internal class NoOpClickListener : View.OnClickListener {
    companion object {

        val instance = NoOpClickListener()
    }

    override fun onClick(v: View?) {
        // Consumes clicks so they don't reach the views beneath the overlay
    }
}
