/*
 * Builds a LeaveViewModel from the stored application and route manager for every request,
 * whatever class is asked for.
 */
package sg.gov.dalrolix.onemobileapp.leave.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import sg.gov.dalrolix.core.RouteManager;

public final class RouteViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final RouteManager routeManager;

    public RouteViewModelFactory(Application application, RouteManager routeManager) {
        super();

        this.application = application;
        this.routeManager = routeManager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {

        // The unchecked cast is not checked at run time here, so a request for another class still
        // gets this model back.
        T app = (T) new LeaveViewModel(application, routeManager);
        return app;
    }

}
