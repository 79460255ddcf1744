package sg.gov.dalrolix.onemobileapp.overseastravel2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import sg.gov.dalrolix.core.RouteManager

/**
 * Creates the PTLS form view model, which takes the route manager besides the application.
 */
class OverseasTravelViewModelFactory(private val application: Application, private val routeManager: RouteManager) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OverseasTravelViewModel(application, routeManager) as T
    }
}
