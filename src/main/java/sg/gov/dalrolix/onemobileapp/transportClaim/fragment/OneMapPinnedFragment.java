/*
 * Lets the user pick a point on a Mapbox map by moving the map under a fixed centre pin, then asks
 * for the address under that pin. Once the map is ready, each time the camera stops moving its
 * target is stored and, after a short delay on a main-thread Handler, sent to the shared
 * OneMapViewModel for reverse geocoding. The result comes back through LiveData and is passed on
 * to a MapActivityPinpoint host. The claim type decides which pin image and back button are shown,
 * which cached origin or destination markers are redrawn, and where the camera first centres.
 * Chosen points and their MarkerOptions are written to the shared MapCache instance.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.location.LocationComponent;

import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.android.gestures.StandardScaleGestureDetector;

import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse;
import sg.gov.dalrolix.onemobileapp.route.cache.MapCache;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.OneMapViewModel;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.MapActivityPinpoint;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;

/**
 * A fragment for displaying Mapbox Map and selecting a location from map
 */
public class OneMapPinnedFragment extends Fragment implements  PermissionsListener{

    /**
     * Read in onActivityCreated and in the map-ready callback, so setClaimType has to be called
     * before the view is created for the choice to take effect; otherwise ORIGIN is used.
     */
    private ClaimEnum.TYPE type = ClaimEnum.TYPE.ORIGIN;

    private Style mapStyle;
    private MapView mapView;

    private View overlayView;
    private MapboxMap mapboxMap;

    //icons for the origin/destination markers
    private com.mapbox.mapboxsdk.annotations.Icon originMarkerIcon, destinationMarkerIcon;

    //functionality determining whether first location has been centered yet
    private boolean locationCentered = false;

    private PermissionsManager locationPermissionHelper;
    private OneMapViewModel viewModel;

    private ImageView backButton, centerPinImage;

    //location that is the center of the map
    private LatLng centerLatLng;

    /**
     * The two corners are fed into the builder in the static block, so the resulting bounds cover
     * the box between them; the map later confines its camera target to that box.
     */
    private static final LatLng southWestCorner = new LatLng(1.15512,103.56446);
    private static final LatLng northEastCorner = new LatLng(1.483796,104.124516);
    private static final LatLngBounds singaporeBounds;

    static{
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(southWestCorner);
        builder.include(northEastCorner);
        singaporeBounds = builder.build();
    }

    /**
     * Ignores null results and forwards the rest only when the host is MapActivityPinpoint; under
     * any other host the geocode result is dropped here.
     */
    private Observer<GeocodeResponse> geocodeObserver = new Observer<GeocodeResponse>() {
        @Override
        public void onChanged(GeocodeResponse response) {
            if(response == null) return;
            Activity activity = getActivity();

            if(activity instanceof MapActivityPinpoint){
                ((MapActivityPinpoint)activity).showGeocodeResult(response);
            }
        }

    };

    /**
     * Runs on the main looper. Message 0 starts the reverse geocode of the last camera-idle
     * centre. Message 1 replaces the overlay's touch listener with one returning false, so from
     * then on the overlay no longer consumes touches. Both are posted with delays and removed
     * again in onPause.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            try{
                switch (msg.what){
                    case 0:
                        String geocodeString = (String) msg.obj;
                        //geocode new point
                        if(centerLatLng!=null){
                            // Builds "lat,lng" text; for example, a centre at 1.3 and 103.8 gives
                            // "1.3,103.8".
                            String latlngstr = String.valueOf(centerLatLng.getLatitude()) + "," + String.valueOf(centerLatLng.getLongitude());
                            viewModel.requestReverseGeocode(latlngstr, 250,"ALL", "N");
                        }
                        break;
                    case 1:
                        overlayView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return false;
                            }
                        });
                        break;
                    default:
                        break;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Mapbox is initialised with the activity context and a null access token before the
        // layout holding the MapView is inflated, because the MapView depends on this singleton.
        Mapbox.getInstance(getActivity(),null);
        return inflater.inflate(R.layout.fragment_pinpoint_onemap, container, false);
    }

    //checks whether the onemobileapp has permission to access your location, and if so, centers the map on your location
    private void checkPermissionAndCenter(){
        // Only called from the style-loaded callback; the guard covers a call made before
        // onMapReady has stored the map.
        if (mapboxMap == null) {
            return;
        }

        // The location component is activated with the map's current style, which is why this runs
        // only once the style has loaded.
        if (PermissionsManager.areLocationPermissionsGranted(getActivity())) {
            LocationComponent uiSettings = mapboxMap.getLocationComponent();
            uiSettings.activateLocationComponent(getActivity(), mapboxMap.getStyle());
            uiSettings.setLocationComponentEnabled(true);
            uiSettings.setRenderMode(4);

            CameraPosition position = null;
            // ORIGIN and DESTINATION reopen on their cached point at zoom 16 when one exists,
            // otherwise they fall back to the device's last location. HOME and WORK always use the
            // last location. Any other type, such as BOTH, leaves the camera where onMapReady put
            // it.
            switch(type){
                case ORIGIN:
                    if(MapCache.getInstance().startLatLng!=null){
                        position = new CameraPosition.Builder()
                                .target(MapCache.getInstance().startLatLng)
                                .zoom(16)
                                .build();
                    }
                    else{
                        centerOnLastLocation();
                        return;
                    }
                    break;
                case DESTINATION:
                    if(MapCache.getInstance().endLatLng!=null){
                        position = new CameraPosition.Builder()
                                .target(MapCache.getInstance().endLatLng)
                                .zoom(16)
                                .build();
                    }
                    else{
                        centerOnLastLocation();
                        return;
                    }
                    break;
                case WORK:
                case HOME:
                    centerOnLastLocation();
                    return;
                default:
                    return;
            }
            mapboxMap.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newCameraPosition(position));
        }

        else {
            // Without permission a request is started with this fragment as listener, but
            // onPermissionResult is empty, so granting it does not recentre the map from this
            // class.
            locationPermissionHelper = new PermissionsManager(this);
            locationPermissionHelper.requestLocationPermissions(getActivity());
        }
    }

    private void centerOnLastLocation(){
        try{
            Location lastLocation;
            // Any failure here is caught and printed, including a null location when neither
            // provider has a last fix. In that case locationCentered stays false and the camera
            // does not move.
            LocationManager lm = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
            lastLocation = getNewestLocation(lm);
            // After the first successful move the flag stays true, so later calls do not move the
            // camera again.
            if(!locationCentered){
                LatLng location = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                CameraPosition position = new CameraPosition.Builder()
                        .target(location)
                        .zoom(16)
                        .build();
                mapboxMap.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newCameraPosition(position));
            }
            locationCentered = true;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //returns the newer of the last known GPS and network locations
    private Location getNewestLocation(LocationManager lm){
        Location gpsLocation = lm
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = lm
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        long diff;
        long gpsTime = 0;
        long networkLocationtime = 0;

        if (gpsLocation!=null) {
            gpsTime = gpsLocation.getTime();
        }
        if (networkLocation!=null) {
            networkLocationtime = networkLocation.getTime();
        }

        // Times are milliseconds, and a missing fix counts as 0. Example: GPS at 2000 and network
        // at 1500 give a diff of 500, so GPS wins. Equal times, or no GPS fix, return the network
        // location. If both are missing, the result is null.
        diff = gpsTime - networkLocationtime;

        if (diff > 0) {
            return gpsLocation;
        }

        else {
            return networkLocation;
        }
    }

    //creates bitmaps for origin/destination markers
    private void createMarkerIcons(){
        IconFactory iconFactory = IconFactory.getInstance(getActivity());
        originMarkerIcon = iconFactory.fromResource(R.drawable.img_marker_origin);
        destinationMarkerIcon = iconFactory.fromResource(R.drawable.img_marker_destination);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (handler != null) {
            // Removes any pending geocode (0) and touch-unlock (1) messages so neither runs while
            // paused; onResume posts both again.
            for(int i = 0 ; i< 2; i++){
                handler.removeMessages(i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // mapboxMap is null until onMapReady, so nothing is posted here on the first resume;
        // onMapReady posts both messages itself.
        if (handler != null && mapboxMap != null) {
            // Re-post the touch unlock and the geocode, as onPause may have removed them before
            // they ran.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView write its state into the bundle that onActivityCreated later hands back
        // to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
    }

    @Override
    public void onPermissionResult(boolean granted) {
    }

    /**
     * Returns the fragment itself so the call can be chained where the fragment is built.
     */
    public Fragment setClaimType(ClaimEnum.TYPE type){
        this.type = type;
        return this;
    }

    /**
     * Does nothing until onActivityCreated has looked up the pin view.
     */
    public void setCenterPinImage(int resoruce){
        if(centerPinImage!=null)
            centerPinImage.setImageResource(resoruce);
    }

    /**
     * Synchronized on the fragment. If the map is not ready it returns without touching MapCache.
     * Otherwise every annotation is cleared, and the cache is updated only for ORIGIN or
     * DESTINATION. Markers are then redrawn for whichever cached points are set, so both endpoints
     * stay visible after either changes. The new MarkerOptions are stored in MapCache, where the
     * map-ready callback can later re-add them.
     */
    public synchronized void updateSelectedPoint(ClaimEnum.TYPE type, LatLng point, String name){
        if(mapboxMap == null) return;

        mapboxMap.clear();

        switch(type){
            case ORIGIN:
                MapCache.getInstance().startLatLng = point;
                MapCache.getInstance().startName = name;
                break;
            case DESTINATION:
                MapCache.getInstance().endLatLng = point;
                MapCache.getInstance().endName = name;
                break;
            default:
                break;
        }

        if(MapCache.getInstance().startLatLng!=null) {
            mapboxMap.addMarker(MapCache.getInstance().startMarker = new MarkerOptions()
                    .position(MapCache.getInstance().startLatLng)
                    .icon(originMarkerIcon)
                    .title(getString(R.string.claim_origin))
                    .snippet(MapCache.getInstance().startName));
        }
        if(MapCache.getInstance().endLatLng!=null) {
            mapboxMap.addMarker(MapCache.getInstance().endMarker = new MarkerOptions()
                    .position(MapCache.getInstance().endLatLng)
                    .icon(destinationMarkerIcon)
                    .title(getString(R.string.claim_dest))
                    .snippet(MapCache.getInstance().endName));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backButton = getView().findViewById(R.id.img_circle_back);
        // The view model is scoped to the host activity, so the activity and this fragment share
        // the same geocode requests and results. The observer is bound to the view lifecycle, so
        // it stops receiving results once the view is destroyed.
        viewModel = new ViewModelProvider(getActivity()).get(OneMapViewModel.class);
        viewModel.geocodeResult.observe(getViewLifecycleOwner(), geocodeObserver);
        mapView = getView().findViewById(R.id.mapview);
        overlayView = getView().findViewById(R.id.overlay_view);
        centerPinImage = getView().findViewById(R.id.img_center_pin);
        // Until message 1 runs, every touch on the overlay is consumed here; onMapReady posts that
        // message 1000 ms after the map is ready.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Activity activity = getActivity();

        //From transportclaim activity: origin/dest will always have their respective pin images while
        //                              home/work will have an exit button
        //From MapActivityPinpoint    : all will have exit button
        if(activity instanceof TransportClaimActivity){
            switch(type){
                case HOME:
                    backButton.setVisibility(View.VISIBLE);
                    break;
                case WORK:
                    backButton.setVisibility(View.VISIBLE);
                    break;
                case ORIGIN:
                    backButton.setVisibility(View.GONE);
                    setCenterPinImage(R.drawable.img_marker_origin);
                    break;
                case DESTINATION:
                    backButton.setVisibility(View.GONE);
                    setCenterPinImage(R.drawable.img_marker_destination);
                    break;
                default:
                    break;

            }
        }
        else if (activity instanceof  MapActivityPinpoint){
            // Under MapActivityPinpoint the back button is always shown; only ORIGIN and
            // DESTINATION change the pin image, and other types keep the layout's default.
            backButton.setVisibility(View.VISIBLE);
            switch(type){
                case ORIGIN:
                    setCenterPinImage(R.drawable.img_marker_origin);
                    break;
                case DESTINATION:
                    setCenterPinImage(R.drawable.img_marker_destination);
                    break;
            }
        }

        // Only a MapActivityPinpoint host is finished, so under TransportClaimActivity the visible
        // HOME or WORK back button does nothing here.
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Activity activity = getActivity();
                if(activity instanceof MapActivityPinpoint){
                    activity.finish();
                }
            }
        });


        // The MapView gets onCreate with the saved state before getMapAsync is called, so the map
        // can start loading in time for the callback.
        mapView.onCreate(savedInstanceState);

        // Builds both icons before the map is requested, so they already exist when the map-ready
        // callback and updateSelectedPoint add markers.
        createMarkerIcons();

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull MapboxMap map) {
                mapboxMap = map;
                // This fixed point is only the first camera target; checkPermissionAndCenter may
                // move the camera again once the style has loaded.
                LatLng singapore = new LatLng(1.358479,103.815201);
                CameraPosition position = new CameraPosition.Builder()
                        .target(singapore)  // Sets the new camera position
                        .zoom(16) // Sets the zoom
                        .build(); // Creates a CameraPosition from the builder
                map.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newCameraPosition(position));
                map.getUiSettings().setAttributionEnabled(false);
                map.getUiSettings().setLogoEnabled(false);
                map.getUiSettings().setRotateGesturesEnabled(false);
                map.getUiSettings().setTiltGesturesEnabled(false);
                // The camera target is limited to singaporeBounds here and again after the style
                // loads. The minimum zoom is applied only after the style loads.
                map.setLatLngBoundsForCameraTarget(singaporeBounds);
                mapboxMap.setStyle(new Style.Builder().fromUri("https://maps-json.onemap.sg/Default.json"), new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        // Runs before mapStyle is assigned; checkPermissionAndCenter reads the
                        // style through mapboxMap.getStyle() instead.
                        checkPermissionAndCenter();
                        mapStyle = style;
                        map.setLatLngBoundsForCameraTarget(singaporeBounds);
                        map.setMinZoomPreference(10.5);

                    }
                });

                mapboxMap.addOnScaleListener(new MapboxMap.OnScaleListener(){

                    @Override
                    public void onScale(@NonNull StandardScaleGestureDetector detector) {

                    }

                    @Override
                    public void onScaleEnd(@NonNull StandardScaleGestureDetector detector) {
                        mapboxMap.getCameraPosition().target.getLatitude();
                        mapboxMap.getCameraPosition().target.getLongitude();
                    }

                    @Override
                    public void onScaleBegin(@NonNull StandardScaleGestureDetector detector) {

                    }
                });

                mapboxMap.addOnCameraMoveStartedListener(new MapboxMap.OnCameraMoveStartedListener(){
                    @Override
                    public void onCameraMoveStarted(int i) {

                    }
                });
                mapboxMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
                    @Override
                    public boolean onMapClick(@NonNull LatLng point) {
                        return false;
                    }
                });

                //whenever camera finishes its move, search reverse geolocate on the center point
                mapboxMap.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        try{
                            // Clear the previous geocode result
                            Activity activity = getActivity();
                            if (activity != null && activity instanceof MapActivityPinpoint) {
                                ((MapActivityPinpoint) activity).showGeocodeResult(null);
                            }
                            // Read on the main thread in this callback and later by handler
                            // message 0, which builds the geocode query from it.
                            centerLatLng = mapboxMap.getCameraPosition().target;
                            if (handler != null) {
                                // Debounces the geocode. Example: idle events at 0 ms and 200 ms
                                // leave only the second message, so a single request runs at 500
                                // ms.
                                handler.removeMessages(0);
                                handler.sendEmptyMessageDelayed(0, 300);
                            }

                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                //put markers as needed
                switch(type){
                    // For ORIGIN only the cached destination marker is re-added, and for
                    // DESTINATION only the origin; BOTH re-adds both. The cached MarkerOptions are
                    // changed in place with the current position, icon and a fixed title before
                    // being added, and each is added only when both it and its point are set.
                    case ORIGIN:
                        if(MapCache.getInstance().endMarker!=null && mapboxMap!=null && MapCache.getInstance().endLatLng!=null) {
                            mapboxMap.addMarker(MapCache.getInstance().endMarker
                                    .position(MapCache.getInstance().endLatLng)
                                    .icon(destinationMarkerIcon)
                                    .title("Destination"));
                        }
                        break;
                    case DESTINATION:
                        if(MapCache.getInstance().startMarker!=null && mapboxMap!=null && MapCache.getInstance().startLatLng!=null) {
                            mapboxMap.addMarker(MapCache.getInstance().startMarker
                                    .position(MapCache.getInstance().startLatLng)
                                    .icon(originMarkerIcon)
                                    .title("Origin"));
                        }
                        break;
                    case BOTH:
                        if(MapCache.getInstance().startMarker!=null && mapboxMap!=null && MapCache.getInstance().startLatLng!=null) {
                            mapboxMap.addMarker(MapCache.getInstance().startMarker
                                    .position(MapCache.getInstance().startLatLng)
                                    .icon(originMarkerIcon)
                                    .title("Origin"));
                        }
                        if(MapCache.getInstance().endMarker!=null && mapboxMap!=null && MapCache.getInstance().endLatLng!=null) {
                            mapboxMap.addMarker(MapCache.getInstance().endMarker
                                    .position(MapCache.getInstance().endLatLng)
                                    .icon(destinationMarkerIcon)
                                    .title("Destination"));
                        }
                        break;
                    default:
                        break;
                }
                if (handler != null) {
                    // Unlocks touches on the overlay 1000 ms after the map is ready.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                //geocode for the current screen
                if (handler != null) {
                    // Schedules the first geocode 1500 ms after the map is ready. Any camera-idle
                    // event before then replaces it with a 300 ms message, and it does nothing if
                    // no idle has yet set centerLatLng.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 1500);
                }
            }
        });
    }
}
