/*
 * Bridges the OneMap API manager to the UI. Request methods forward route, reverse-geocode and
 * search calls to the shared manager, and its listener callbacks publish the outcomes into public
 * LiveData fields. The constructor initialises the singleton manager with a cached token and
 * registers this instance as a listener. onCleared removes that listener, so callbacks stop
 * reaching a cleared model. Refreshed tokens reported by the manager are written back to the same
 * cache the constructor reads, so later instances start with the newest token.
 */
package sg.gov.dalrolix.onemobileapp.transport.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import sg.gov.dalrolix.core.common.model.CredentialResponse;
import sg.gov.dalrolix.onemap.onemap.Manager.OneMapAPIManager;
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.RouteDriveResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.RoutePTResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.SearchResponse;
import sg.gov.dalrolix.onemap.onemap.utils.RouteEnum;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.storage.DataStore;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;

public class OneMapViewModel extends AndroidViewModel implements OneMapAPIManager.OneMapListener {

    private OneMapAPIManager oneMapManager;

    public MutableLiveData<RouteDriveResponse> driveRouteResult = new MutableLiveData<>();
    public MutableLiveData<RoutePTResponse> ptRouteResult = new MutableLiveData<>();
    public MutableLiveData<SearchResponse> searchResult = new MutableLiveData<>();
    public MutableLiveData<GeocodeResponse> geocodeResult = new MutableLiveData<>();
    public MutableLiveData<Throwable> errorResult = new MutableLiveData<>();

    public OneMapViewModel(Application application) {
        super(application);

        oneMapManager = OneMapAPIManager.getInstance();
        String credentialJson = DataStore.Cache.getCredentialJson();
        String oneToken = "";
        String expiry = "";

        // When no credential is cached, the parse yields null and the manager is initialised with
        // empty token and expiry strings.
        CredentialResponse c = new Gson().fromJson(credentialJson, CredentialResponse.class);
        if (c != null) {
            oneToken = c.mOneToken;
            expiry = c.mExpiry;
        }

        // Initialisation runs again for every new instance, because the manager is a shared
        // singleton and this is where it receives the session's API key.
        oneMapManager.initialize(application.getApplicationContext(), oneToken, expiry , SessionStorage.Session.getOneMapApiKey());
        oneMapManager.addListener(this);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        oneMapManager.removeListener(this);
    }

    /**
     * The request methods are synchronized on this model, so concurrent callers hand requests to
     * the manager one at a time.
     */
    public synchronized void requestRoute(RouteEnum.ROUTE_TYPE mode,  String start_lat,  String start_lng,
                                          String end_lat,  String end_lng,
                                          String date,  String time, int min,  int max) {

        // Offline, the call returns without posting anything, so observers see neither a result
        // nor an error.
        if(!NetworkMonitor.isNetworkAvailable())return;
        oneMapManager.getRoute( mode,start_lat, start_lng, end_lat, end_lng, date, time,  min,   max);
    }

    public synchronized void requestReverseGeocode(String locationType,  int radius,  String latitude,  String longitude) {

        if(!NetworkMonitor.isNetworkAvailable())return;
        oneMapManager.reverseGeocode(locationType, radius, latitude, longitude);
    }


    public synchronized void requestSearch(String query,  int page) {

        if(!NetworkMonitor.isNetworkAvailable())return;

        oneMapManager.search(query, "Y" , "Y" , page);
    }

    /**************** ONEMAP HANDLERS ********************/

    @Override
    public void onGetDriveRoute(boolean status, RouteDriveResponse result, Throwable thr) {
        // LiveData.setValue throws when it is not called on the main thread, so these handlers
        // must be invoked there.
        if (status)
            driveRouteResult.setValue(result);
        else
            errorResult.setValue(thr);
    }

    @Override
    public void onGetPTRoute(boolean status, RoutePTResponse result, Throwable thr) {
        // Only a successful transit route is posted; on failure nothing is set on ptRouteResult or
        // on errorResult.
        if (status)
            ptRouteResult.setValue(result);
    }

    @Override
    public void onGetCycleRoute(boolean status, RouteDriveResponse result, Throwable thr) {
    }

    @Override
    public void onGetWalkRoute(boolean status, RouteDriveResponse result, Throwable thr) {
    }

    @Override
    public void onRevGeocode(boolean status, GeocodeResponse result, Throwable thr, String errtxt) {
        if (status) {
            // A successful call with an empty list is replaced by a new response whose location
            // holds the manager's error text and whose list is null, so observers must check
            // ListResult for null.
            if (result.ListResult.size() == 0) {
                GeocodeResponse r = new GeocodeResponse();
                r.location = errtxt;
                r.ListResult = null;
                geocodeResult.setValue(r);
            } else {
                geocodeResult.setValue(result);
            }
        } else
            errorResult.setValue(thr);
    }

    @Override
    public void onRevGeocodeXY(boolean status, GeocodeResponse result, Throwable thr) {
    }

    @Override
    public void onSearch(boolean status, SearchResponse result, Throwable thr) {
        if (status)
            searchResult.setValue(result);
        else
            errorResult.setValue(thr);
    }

    @Override
    public void onTokenRequest(boolean status, String oneToken, String expiry) {
        // Only successful refreshes are cached. If serialising or saving throws, the error is
        // printed and ignored, and the next constructor reads whatever was cached before.
        if (status == true) {
            try {
                CredentialResponse credentialResponse = new CredentialResponse();
                credentialResponse.mOneToken = oneToken;
                credentialResponse.mExpiry = expiry;

                DataStore.Cache.saveCredentialJson(new Gson().toJson(credentialResponse));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
