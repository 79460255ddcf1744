/*
 * A process-wide singleton holds the map access token and a list of listeners. It issues the map
 * service calls through ApiInterface and sends each outcome to every registered listener.
 * initialize must run first: it stores the JWT and either keeps the supplied token or fetches one
 * from the backend. Later calls read mOneMapToken when they are made, so a request sent before a
 * fetch completes carries the old or null token. Every listener gets every result, whoever asked.
 * Reverse geocode results echo the location and search results carry searchVal so they can be
 * matched to requests.
 */
package sg.gov.dalrolix.onemap.onemap.Manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;

import sg.gov.dalrolix.onemap.onemap.DataLayer.ApiClient;
import sg.gov.dalrolix.onemap.onemap.DataLayer.ApiInterface;
import sg.gov.dalrolix.onemap.onemap.DataLayer.DataCallback;
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.RouteDriveResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.RoutePTResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.SearchResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.TokenResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Status.StatusData;
import sg.gov.dalrolix.onemap.onemap.utils.Common;
import sg.gov.dalrolix.onemap.onemap.utils.RouteEnum;

public class OneMapAPIManager {
    private static final String TAG = OneMapAPIManager.class.getSimpleName();
    /**
     * While this is false, initialize decides from the supplied token and expiry; if true, it
     * would always fetch.
     */
    private static final boolean TOKEN_FROM_BACKEND = false;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static OneMapAPIManager INSTANCE;

    // TODO: define the listeners that need this OneMap feature here. Any new response is required to add its own callback function supported by the API's response.
    // TODO: Ensure the reference added here will be added in the removeListener when the class stops using OneMapAPI to prevent memory leak.
    private ArrayList<OneMapListener> mListenerList = new ArrayList<>();
    /**
     * Attached to route and reverse geocode queries at call time; replaced by each successful
     * backend fetch.
     */
    private String mOneMapToken;
    /**
     * Passed to ApiClient.getClientWithToken so the backend token request is authorised.
     */
    private String mJWTToken;
    private Context mContext;

    // in seconds, 3600s = 1hr
    private static long ThresholdInSecond = 3600L;

    /**
     * On success the response is non-null and the error null; on failure the reverse. A failed
     * token request reports a null token and an empty expiry.
     */
    public interface OneMapListener {
        void onTokenRequest(boolean isSuccess, String token, String expiryTimestamp);
        void onGetDriveRoute(boolean isSuccess, RouteDriveResponse driveResponse, Throwable error);
        void onGetWalkRoute(boolean isSuccess, RouteDriveResponse walkResponse, Throwable error);
        void onGetCycleRoute(boolean isSuccess, RouteDriveResponse cycleResponse, Throwable error);
        void onGetPTRoute(boolean isSuccess, RoutePTResponse PTResponse, Throwable error);
        void onSearch(boolean isSuccess, SearchResponse searchResponse, Throwable error);
        void onRevGeocode(boolean isSuccess, GeocodeResponse geocodeResponse, Throwable error, String location);
        void onRevGeocodeXY(boolean isSuccess, GeocodeResponse geocodeResponse, Throwable error);
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private OneMapAPIManager() {  }

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized OneMapAPIManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new OneMapAPIManager();
            return INSTANCE;
        } else {
            return INSTANCE;
        }
    }

    /**
     * No duplicate check: a listener added twice gets every result twice, and removeListener drops
     * only one copy.
     */
    public void addListener(OneMapListener listener) {
        mListenerList.add(listener);
    }

    /**
     * type picks the endpoint and the response parsing, while type1 is sent as the routeType
     * query. Only DRIVE and PUBLIC_TRANSPORT send a request; any other value returns without
     * notifying listeners.
     */
    public void getRoute(RouteEnum.ROUTE_TYPE type, String points, String coordinates, String type1, String date, String time, String mode, int maxWalkingDistance, int intineraries) {
        // A service is created from ApiClient on every call rather than cached here.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call driveCall, publicTransCall;
        DataCallback callback = null;

        switch(type) {
            case DRIVE:
                // The token is read now, so a fetch that finishes later does not change this
                // request.
                driveCall = apiService.getDriveRoute(points, coordinates, type1, mOneMapToken, date, time,mode,maxWalkingDistance, intineraries);
                callback = new DataCallback<RouteDriveResponse>() {
                    @Override
                    public void onFinished(StatusData<RouteDriveResponse> statusData) {
                        // A null error marks success, following the contract of DataCallback.
                        if(statusData.error == null) {
                            for(OneMapListener listener: mListenerList) {
                                listener.onGetDriveRoute(true, statusData.data, null);
                            }
                        } else {
                            for(OneMapListener listener: mListenerList) {
                                Log.d(TAG, "[getRoute] error");
                                listener.onGetDriveRoute(false, null, statusData.error);
                            }
                        }
                    }
                };
                // enqueue returns at once; the listeners are notified later from the callback.
                driveCall.enqueue(callback);
                break;
            case PUBLIC_TRANSPORT:
                publicTransCall = apiService.getPublicTransRoute(points, coordinates, type1, mOneMapToken, date, time,mode,maxWalkingDistance, intineraries);
                callback = new DataCallback<RoutePTResponse>() {
                    @Override
                    public void onFinished(StatusData<RoutePTResponse> statusData) {
                        if(statusData.error == null) {
                            for(OneMapListener listener: mListenerList) {
                                listener.onGetPTRoute(true, statusData.data, null);
                            }
                        } else {
                            // Serialising the throwable with Gson exposes its fields in the log.
                            Log.d(TAG, "statusData error " + new Gson().toJson(statusData.error));
                            for(OneMapListener listener: mListenerList) {
                                listener.onGetPTRoute(false, null, statusData.error);
                            }
                        }
                    }
                };
                publicTransCall.enqueue(callback);
                break;
            default:break;
        }

    }

    /**
     * Synchronization covers only building and enqueuing the call, not the later callback that
     * writes mOneMapToken.
     */
    public synchronized void getTokenFromBackend() {
        ApiInterface apiService = ApiClient.getClientWithToken(mJWTToken).create(ApiInterface.class);
        Call<TokenResponse> call = apiService.getTokenFromBackend();
        call.enqueue(new DataCallback<TokenResponse>() {
            @Override
            public void onFinished(StatusData<TokenResponse> statusData) {
                if(statusData.error == null) {
                    // The token is stored before listeners are told, so a listener that starts a
                    // request from onTokenRequest already uses the new token.
                    mOneMapToken = statusData.data.accessToken;
                    for(OneMapListener listener: mListenerList) {
                        listener.onTokenRequest(true, statusData.data.accessToken, statusData.data.expiryTimestamp);
                    }
                } else {
                    for(OneMapListener listener: mListenerList) {
                        // The previous token is kept when the fetch fails.
                        listener.onTokenRequest(false, null, "");
                    }
                }
            }
        });
    }

    /**
     * The supplied token is stored even when a fetch is started, so it serves requests until the
     * new one arrives.
     */
    public synchronized void initialize(Context context, String oneMapToken, String tokenExpireAt, String JWTToken) {
        mContext = context;
        mJWTToken = JWTToken;

        if(TOKEN_FROM_BACKEND) {
            // With the constant false, this branch is skipped and the decision rests on the
            // supplied values below.
            getTokenFromBackend();
        } else if (TextUtils.isEmpty(oneMapToken)) {
            getTokenFromBackend();
        } else {
            mOneMapToken = oneMapToken;
            if(!TextUtils.isEmpty(tokenExpireAt)) {
                // Refetches once the token expires within ThresholdInSecond. With now at 10000 s,
                // an expiry of 13000 (below 13600) refetches, while 14000 keeps the token. A
                // non-numeric value throws NumberFormatException.
                if (Long.parseLong(tokenExpireAt) < (Common.getTime() / 1000L) + ThresholdInSecond) {
                    getTokenFromBackend();
                }
            } else {
                // A missing expiry is treated as expired, so a fresh token is fetched.
                getTokenFromBackend();
            }
        }
    }

    /**
     * Removes the first equal entry; a listener that was never added leaves the list unchanged.
     */
    public void removeListener(OneMapListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * The location is passed back in onRevGeocode so listeners can match concurrent replies to the
     * request that caused them.
     */
    public void reverseGeocode(String location, int buffer, String addressType, String otherFeatures) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<GeocodeResponse> call = apiService.getRevGeocode(location, mOneMapToken, buffer, addressType, otherFeatures);

        call.enqueue(new DataCallback<GeocodeResponse>() {
            @Override
            public void onFinished(StatusData<GeocodeResponse> statusData) {
                if(statusData.error == null) {
                    for(OneMapListener listener: mListenerList) {
                        listener.onRevGeocode(true, statusData.data, null, location);
                    }
                } else {
                    for(OneMapListener listener: mListenerList) {
                        listener.onRevGeocode(false, null, statusData.error, location);
                    }
                }
            }
        });
    }

    /**
     * Same flow as reverseGeocode, but the location is not echoed, so overlapping XY replies
     * cannot be told apart by it.
     */
    public void reverseGeocodeXY(String location, int buffer,String addressType, String otherFeatures ) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<GeocodeResponse> call = apiService.getRevGeocodeXY(location, mOneMapToken, buffer, addressType, otherFeatures);

        call.enqueue(new DataCallback<GeocodeResponse>() {
            @Override
            public void onFinished(StatusData<GeocodeResponse> statusData) {
                if(statusData.error == null) {
                    for(OneMapListener listener: mListenerList) {
                        listener.onRevGeocodeXY(true, statusData.data, null);
                    }
                } else {
                    for(OneMapListener listener: mListenerList) {
                        listener.onRevGeocodeXY(false, null, statusData.error);
                    }
                }
            }
        });
    }

    /**
     * No token is sent; the search endpoint takes only the query, geometry and detail flags, and
     * the page number.
     */
    public synchronized void search(String searchVal, String returnGeom, String getAddDetails, int pageNum) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SearchResponse> call = apiService.search(searchVal, returnGeom, getAddDetails, pageNum);

        call.enqueue(new DataCallback<SearchResponse>() {
            @Override
            public void onFinished(StatusData<SearchResponse> statusData) {
                if(statusData.error == null) {
                    for (OneMapListener listener : mListenerList) {
                        // Every listener receives the same response object, stamped with the query
                        // that produced it so results from overlapping searches can be told apart.
                        statusData.data.searchVal = searchVal;
                        listener.onSearch(true, statusData.data, null);
                    }
                } else {
                    for(OneMapListener listener: mListenerList) {
                        listener.onSearch(false, null, statusData.error);
                    }
                }
            }
        });
    }
}
