package sg.gov.dalrolix.onemobileapp.overseastravel2

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * App-wide store of the PTLS form view model, so the form, the review and the host screen share one
 * view model and it outlives each of them.
 */
object OverseasTravelViewModelStoreHolder : ViewModelStoreOwner {
    private val store = ViewModelStore()

    override fun getViewModelStore(): ViewModelStore = store
}
