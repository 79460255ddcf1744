/*
 * Shows a map held inside a fixed box where the user picks claim origin and destination by panning
 * under a fixed center pin, keeping the chosen points in the shared MapCache singleton.
 * onActivityCreated wires the views and loads the map asynchronously. onMapReady restores the last
 * saved center, configures the map and adds a camera-idle listener that pushes a
 * PinnedLocationFragment into the host TransportClaimActivity and schedules a debounced reverse
 * geocode. A main-looper handler runs the delayed steps by message code. Outside callers use
 * updateMarkers, fitCameraToBounds and requestRoute to redraw and route between the cached points.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse;
import sg.gov.dalrolix.onemap.onemap.utils.RouteEnum;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.route.cache.Claim;
import sg.gov.dalrolix.onemobileapp.route.cache.MapCache;
import sg.gov.dalrolix.onemobileapp.util.FormatUtils;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.OneMapViewModel;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.MapActivityPinpoint;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;

/**
 * PermissionsListener lets a granted location permission move the camera through
 * onPermissionResult.
 */
public class OneMapFragment extends Fragment implements PermissionsListener {

    // Map default bounds
    private static final com.mapbox.mapboxsdk.geometry.LatLng SOUTH_WEST_BOUND =
            new com.mapbox.mapboxsdk.geometry.LatLng(1.15512, 103.56446);
    private static final com.mapbox.mapboxsdk.geometry.LatLng NORTH_EAST_BOUND =
            new com.mapbox.mapboxsdk.geometry.LatLng(1.483796, 104.124516);
    /**
     * The box built from the two corners is the camera-target limit. It is applied once when the
     * map is ready and again after the style loads.
     */
    private static final com.mapbox.mapboxsdk.geometry.LatLngBounds SINGAPORE_BOUNDS =
            (new com.mapbox.mapboxsdk.geometry.LatLngBounds.Builder())
                    .include(SOUTH_WEST_BOUND)
                    .include(NORTH_EAST_BOUND)
                    .build();
    /**
     * Taken from the activity-scoped ViewModelProvider in onActivityCreated, so the activity and
     * any other fragment using that provider see the same geocodeResult data.
     */
    private OneMapViewModel searchViewModel;

    private MapView mapView;
    private ImageView centerPinView;
    private View overlayView; // Overlay used to block touches on the map

    private MapboxMap mapboxMap;
    private Style mapStyle;

    private Icon originMarkerIcon;
    private Icon destinationMarkerIcon;

    /**
     * Camera target recorded on each handled idle event. Message 1 reads it to build the
     * reverse-geocode query, and while it is still null that message does nothing.
     */
    private LatLng lastCameraCenter;

    private PermissionsManager permissionHelper;
    private TransportClaimActivity claimActivity;

    /**
     * Created on the first handled camera-idle event, registered with the activity, then reused
     * for both ORIGIN and DESTINATION pushes.
     */
    private PinnedLocationFragment pinnedLocationFragment;

    private Claim savedPlace;
    /**
     * Gates the camera-idle handler. Message 2 sets it 500 ms after onResume and onPause clears
     * it, so idle events inside that window are ignored.
     */
    private boolean pinPending = false;
    /**
     * Set on the first handled camera-idle event and never cleared in this class; after that,
     * moveCameraToCurrentLocation returns without moving the camera.
     */
    private boolean userMovedCamera = false;


    // Current Location initialization
    private double currentLatitude = 1.358479;
    /**
     * These defaults are replaced by the saved center restored in onMapReady and by a last known
     * fix in moveCameraToCurrentLocation, whichever runs and succeeds.
     */
    private double currentLongitude = 103.815201;


    /**
     * Observed only between onResume and onPause. It forwards a usable response to
     * showGeocodeResult on whichever of the two host activity types is present, and drops it for
     * any other host.
     */
    private Observer<GeocodeResponse> geocodeObserver = new Observer<GeocodeResponse>() {
        @Override
        public void onChanged(GeocodeResponse response) {
            if(response == null) {
                return;
            }

            // Only act on a result with a list or a location
            if(response.ListResult != null || response.location != null) {
                FragmentActivity activity = getActivity();

                if(activity instanceof MapActivityPinpoint) {
                    ((MapActivityPinpoint) activity).showGeocodeResult(response);
                }
                if(activity instanceof TransportClaimActivity) {
                    ((TransportClaimActivity) activity).showGeocodeResult(response);
                }
            }
        }
    };

    /**
     * Reached from onStyleLoaded, so mapboxMap.getStyle() is already loaded when the component is
     * activated. With permission granted it shows the user location and centers on it. Without
     * permission it asks through the activity's helper.
     */
    private void enableLocationComponent() {
        if(mapboxMap == null) {
            return;
        }

        // Check if user has granted location permission
        if (PermissionsManager.areLocationPermissionsGranted(getActivity())) {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();
            locationComponent.activateLocationComponent(getActivity(), mapboxMap.getStyle());
            locationComponent.setLocationComponentEnabled(true);
            locationComponent.setRenderMode(4);

            moveCameraToCurrentLocation();
        } else {
            // User has not accepted or granted permission
            FragmentActivity activity = getActivity();
            if(activity instanceof TransportClaimActivity) {
                // The helper is kept in a field so onRequestPermissionsResult can forward the
                // system result to it.
                permissionHelper = ((TransportClaimActivity) activity).permissionHelper;
                if(permissionHelper != null) {
                    permissionHelper.requestLocationPermissions(getActivity());
                }
            }
        }
    }

    /**
     * Picks GPS only when its fix is strictly newer than the network fix; otherwise it picks the
     * network fix. For example, GPS at 5000 ms and network at 3000 ms gives 2000 > 0, so GPS wins.
     * Equal times pick the network fix. A missing provider counts as time 0, so with both missing
     * the null network result is returned.
     */
    private Location getBestLastKnownLocation(LocationManager locationManager) {
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        long gpsLocationTime =
                gpsLocation != null ? gpsLocation.getTime() : 0;
        long networkLocationTime =
                networkLocation != null ? networkLocation.getTime() : 0;

        long MAX_LAST_LOCATION_AGE_MS = 0;
        return MAX_LAST_LOCATION_AGE_MS < gpsLocationTime - networkLocationTime
                ? gpsLocation : networkLocation;
    }

    /**
     * Runs on the main thread so each delayed step can touch views and the map. Any exception in a
     * step is printed and swallowed, so a failing step never stops later messages.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                switch (msg.what) {

                    // Code 0, sent 1000 ms after the map is ready, replaces the touch-blocking
                    // listener so the user can pan the map.
                    case 0:
                        overlayView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                // Let touches pass through to the map
                                return false;
                            }
                        });

                        break;

                    // Code 1 is the debounced reverse geocode. The idle handler removes any
                    // pending code 1 before posting a new one, so only the last idle within 800 ms
                    // sends a request.
                    case 1:
                        String requestId = (String) msg.obj;

                        // Run the Map API once user has stopped moving the map
                        if(lastCameraCenter != null) {
                            // Builds "lat,lng" from the doubles as they are; a center of (1.3,
                            // 103.8) becomes "1.3,103.8".
                            String searchCoords = String.valueOf(lastCameraCenter.getLatitude()) + "," + String.valueOf(lastCameraCenter.getLongitude());
                            searchViewModel.requestReverseGeocode(searchCoords, 250, "ALL", "N");
                        }
                        break;

                    // Code 2 arms pin handling 500 ms after onResume.
                    case 2:
                        pinPending = true;
                        break;


                    // Code 3 pushes the pinned fragment as DESTINATION, but only if the activity's
                    // back stack is still empty when the delay ends. This avoids stacking it over
                    // a screen pushed in the meantime.
                    case 3:
                        if(claimActivity == null
                                || pinnedLocationFragment == null
                                || claimActivity.getBackStackCount() != 0
                                ) {
                            break;
                        }
                        pinnedLocationFragment.withType(ClaimEnum.TYPE.DESTINATION);
                        claimActivity.pushFragment(pinnedLocationFragment, "");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private ArrayList<String> originSpecialStops = new ArrayList<>();
    private ArrayList<String> destinationSpecialStops = new ArrayList<>();

    /**
     * Runs in onActivityCreated and again in each updateMarkers call, so the icons are fresh after
     * mapboxMap.clear().
     */
    private void createMarkerIcons() {
            IconFactory iconFactory = IconFactory.getInstance(getActivity());
            originMarkerIcon = iconFactory.fromResource(R.drawable.img_marker_origin);
            destinationMarkerIcon = iconFactory.fromResource(R.drawable.img_marker_destination);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            // Mapbox must be initialised before the layout containing the MapView is inflated. The
            // access token passed here is null.
            Mapbox.getInstance(getActivity(), null);

        return inflater.inflate(R.layout.fragment_onemap, container, false);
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

        // Paired with the observe call in onResume, so geocode results that arrive while paused
        // are not forwarded to the activity.
        searchViewModel.geocodeResult.removeObserver(geocodeObserver);

        if(messageHandler != null) {

            // Drops every pending delayed step, codes 0 to 3, so none of them fires against a
            // paused fragment.
            for(int i = 0; i < 4; i++) {
                messageHandler.removeMessages(i);
            }
        }
        // Disarms the idle handler until message 2 re-arms it after the next resume.
        pinPending = false;

        // Let touches pass through the overlay to the map
        if(overlayView != null) {
            // The overlay is released here as well, because the pending message 0 that would have
            // released it was just removed.
            overlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing is forwarded until enableLocationComponent has copied the activity's helper into
        // permissionHelper.
        if(permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
            );
        }
    }

    @Override
    public void onPermissionResult(boolean isGranted) {
        // A denied permission leaves the camera where it is.
        if(isGranted) {
            // User has granted location permission
            moveCameraToCurrentLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // Tied to this fragment's lifecycle and removed again in onPause.
        searchViewModel.geocodeResult.observe(this, geocodeObserver);

        if(messageHandler != null) {
            // Enable pin handling after a short delay
            messageHandler.sendEmptyMessageDelayed(2, 500);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Returns this fragment so the call can be chained. The place is applied only when the map
     * becomes ready, so it must be set before then.
     */
    public Fragment setSavedPlace(Claim place) {
        this.savedPlace = place;
        return OneMapFragment.this;
    }

    /**
     * Copies the saved claim's four coordinate strings and two names into MapCache, then has the
     * activity update both map points. A parse failure or missing field is printed and skipped,
     * but any MapCache fields written before the failure stay set.
     */
    public void applySavedPlaces() {
        try {
            if(this.savedPlace != null) {
                // Double.valueOf throws on a null or non-numeric string. The destination is
                // written before the origin, so an origin failure leaves only the destination
                // updated.
                MapCache.getInstance().endLatLng = new LatLng(Double.valueOf(this.savedPlace.destinationLat), Double.valueOf(this.savedPlace.destinationLong));
                MapCache.getInstance().startLatLng = new LatLng(Double.valueOf(this.savedPlace.originLat), Double.valueOf(this.savedPlace.originLong));
                MapCache.getInstance().startName = this.savedPlace.origin;
                MapCache.getInstance().endName = this.savedPlace.destination;

                claimActivity.updateMapPoint(ClaimEnum.TYPE.ORIGIN, MapCache.getInstance().startLatLng, MapCache.getInstance().startName);
                claimActivity.updateMapPoint(ClaimEnum.TYPE.DESTINATION, MapCache.getInstance().endLatLng, MapCache.getInstance().endName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the last stored coordinates when no fix exists. It saves the center it moves
     * to, so the next onMapReady restores it. Any exception, such as a missing location permission
     * or no attached activity, is printed and ignored.
     */
    public void moveCameraToCurrentLocation() {
        try {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Location bestLocation = getBestLastKnownLocation(locationManager);

            // The location is read before this check, so permission errors are still caught even
            // when the camera will not move.
            if(userMovedCamera || mapboxMap == null) {
                return;
            }

            if(bestLocation != null) {
                currentLatitude = bestLocation.getLatitude();
                currentLongitude = bestLocation.getLongitude();
            }

            LatLng currentLatLng = new LatLng(currentLatitude, currentLongitude);
            CameraPosition position = new CameraPosition.Builder()
                    .target(currentLatLng)
                    .zoom(16.0)
                    .build();
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
            // Stored as Gson JSON of the LatLng; onMapReady parses this same form back with a
            // TypeToken.
            LocalStorage.saveLastMapCenter(new Gson().toJson(currentLatLng));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onExplanationNeeded(List<String> activeNetworkIssue) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views below come from getView(). The overlay starts out blocking every touch, and message
        // 0 releases it.
        super.onActivityCreated(savedInstanceState);

        // The views come from getView() below, so this must run after onCreateView.
        // mapView.onCreate must precede getMapAsync.
        this.searchViewModel = new ViewModelProvider(getActivity()).get(OneMapViewModel.class);

        FragmentActivity activity = getActivity();
        if(activity instanceof TransportClaimActivity) {
            claimActivity = (TransportClaimActivity) activity;
        }

        // Initialize map variable
        mapView = getView().findViewById(R.id.mapview);
        centerPinView = getView().findViewById(R.id.center_pin);

        overlayView = getView().findViewById(R.id.overlay_view);

        // Make overlay view intercept all touch events to prevent user from moving camera position
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        // Create the mapView
        mapView.onCreate(savedInstanceState);


        // create marker icons
        createMarkerIcons();

        // Everything that needs the map is set up in this callback, because mapboxMap stays null
        // until it runs, and most methods return early until then.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap _mapboxMap) {
                mapboxMap = _mapboxMap;

                try {
                    // With nothing stored the parse yields null and reading its latitude throws.
                    // The exception is caught and the default coordinates are kept.
                    String lastCenter = LocalStorage.getLastMapCenter();
                    Type type = new TypeToken<LatLng>() {}.getType();

                    LatLng lastLatLng = new Gson().fromJson(lastCenter, type);
                    currentLatitude = lastLatLng.getLatitude();
                    currentLongitude = lastLatLng.getLongitude();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Move Camera to current location
                LatLng currentLatLng = new LatLng(currentLatitude, currentLongitude);
                CameraPosition position = new CameraPosition.Builder()
                        .target(currentLatLng)
                        .zoom(16.0)
                        .build();
                // A 10 ms animation to zoom 16 over the restored center.
                mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 10);

                mapboxMap.getUiSettings().setLogoEnabled(false);
                mapboxMap.getUiSettings().setCompassEnabled(false);
                mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
                mapboxMap.getUiSettings().setTiltGesturesEnabled(false);

                // Set before loading the style and again in onStyleLoaded, together with the 10.5
                // minimum zoom.
                mapboxMap.setLatLngBoundsForCameraTarget(SINGAPORE_BOUNDS);
                mapboxMap.setStyle(
                        new Style.Builder()
                                .fromUri("https://maps-json.onemap.sg/Default.json"),
                        new Style.OnStyleLoaded() {
                            @Override
                            public void onStyleLoaded(Style loadedStyle) {
                                // Called before mapStyle is assigned, but enableLocationComponent
                                // reads the style from mapboxMap itself.
                                enableLocationComponent();
                                mapStyle = loadedStyle;
                                mapboxMap.setLatLngBoundsForCameraTarget(SINGAPORE_BOUNDS);
                                mapboxMap.setMinZoomPreference(10.5);
                            }
                        }
                );

                mapboxMap.addOnScaleListener(new MapboxMap.OnScaleListener() {
                    @Override
                    public void onScaleBegin(StandardScaleGestureDetector detector) {

                    }

                    @Override
                    public void onScale(StandardScaleGestureDetector detector) {

                    }

                    @Override
                    public void onScaleEnd(StandardScaleGestureDetector detector) {
                        mapboxMap.getCameraPosition().target.getLatitude();
                        mapboxMap.getCameraPosition().target.getLongitude();
                    }
                });

                mapboxMap.addOnCameraMoveStartedListener(new MapboxMap.OnCameraMoveStartedListener() {
                    @Override
                    public void onCameraMoveStarted(int reason) {
                    }
                });

                // Returning false leaves the click unconsumed.
                mapboxMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
                    @Override
                    public boolean onMapClick(LatLng point) {
                        return false;
                    }
                });

                // Fires after each pan or zoom settles. While armed it either clears the geocode
                // result when another screen is stacked, or pushes the pinned fragment for
                // whichever point is still missing, then schedules the debounced reverse geocode.
                mapboxMap.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        try {
                                if(pinPending) {
                                    // A non-empty back stack means a pushed screen is already
                                    // showing, so the result is only cleared with null.
                                    if(claimActivity.getBackStackCount() != 0) {

                                        claimActivity.showGeocodeResult(null);

                                    } else {

                                        if(pinnedLocationFragment == null) {
                                            pinnedLocationFragment = new PinnedLocationFragment();
                                            claimActivity.setPinnedLocationFragment(pinnedLocationFragment);
                                        }

                                        // The origin is asked for first. Once it is set and the
                                        // destination is missing, the push is deferred through
                                        // message 3, which re-checks the back stack. When both are
                                        // set, nothing is pushed.
                                        if (MapCache.getInstance().startLatLng == null) {
                                            pinnedLocationFragment.withType(ClaimEnum.TYPE.ORIGIN);
                                            claimActivity.pushFragment(pinnedLocationFragment, "");
                                        } else if(MapCache.getInstance().endLatLng == null) {
                                            if(messageHandler != null) {
                                                messageHandler.sendEmptyMessageDelayed(3, 500);
                                            }
                                        }
                                    }

                                    // Read by message 1 when the 800 ms debounce expires.
                                    lastCameraCenter = mapboxMap.getCameraPosition().target;

                                    if (messageHandler != null) {
                                        messageHandler.removeMessages(1);
                                        messageHandler.sendEmptyMessageDelayed(1, 800);
                                    }

                                    // From here on, location updates stop re-centering the camera
                                    // over the user's panning.
                                    userMovedCamera = true;
                                }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Initiate show overlay timer
                if(messageHandler != null) {
                    // The overlay keeps blocking touches for one second after the map is ready,
                    // until message 0 releases it.
                    messageHandler.sendEmptyMessageDelayed(0, 1000);
                }

                // Runs last so the saved points reach the activity only once the map exists.
                applySavedPlaces();
            }
        });
    }

    /**
     * Requests a route only when the activity is set and both cached points exist. The form key
     * chooses the mode: BUSMRT uses PUBLIC_TRANSPORT, while CAR and BIKE use DRIVE. Any other key
     * draws nothing.
     */
    public void requestRoute() {
        try {


            if(claimActivity != null
                && MapCache.getInstance().startLatLng != null
                    && MapCache.getInstance().endLatLng != null
                    ) {

                RouteEnum.ROUTE_TYPE selectedChoice = RouteEnum.ROUTE_TYPE.DRIVE;
                // Compared case-insensitively against each claim code's name. Every branch passes
                // the points as "lat,lng" strings with "TRANSIT" and two zeros.
                if(claimActivity.getFormKey().equalsIgnoreCase(ClaimEnum.CLAIM_CODE.BUSMRT.getName())) {
                    selectedChoice = RouteEnum.ROUTE_TYPE.PUBLIC_TRANSPORT;
                    claimActivity.drawRoute(
                            selectedChoice,
                            String.valueOf(MapCache.getInstance().startLatLng.getLatitude()) + "," + String.valueOf(MapCache.getInstance().startLatLng.getLongitude()),
                            String.valueOf(MapCache.getInstance().endLatLng.getLatitude()) + "," + String.valueOf(MapCache.getInstance().endLatLng.getLongitude()),
                            selectedChoice.getName(),
                            FormatUtils.currentDate(),
                            FormatUtils.currentTime(),
                            "TRANSIT",
                            0,
                            0);

                } else if(claimActivity.getFormKey().equalsIgnoreCase(ClaimEnum.CLAIM_CODE.CAR.getName())) {
                    selectedChoice = RouteEnum.ROUTE_TYPE.DRIVE;
                    claimActivity.drawRoute(
                            selectedChoice,
                            String.valueOf(MapCache.getInstance().startLatLng.getLatitude()) + "," + String.valueOf(MapCache.getInstance().startLatLng.getLongitude()),
                            String.valueOf(MapCache.getInstance().endLatLng.getLatitude()) + "," + String.valueOf(MapCache.getInstance().endLatLng.getLongitude()),
                            selectedChoice.getName(),
                            FormatUtils.currentDate(),
                            FormatUtils.currentTime(),
                            "TRANSIT",
                            0,
                            0);

                } else if(claimActivity.getFormKey().equalsIgnoreCase(ClaimEnum.CLAIM_CODE.BIKE.getName())) {
                    selectedChoice = RouteEnum.ROUTE_TYPE.DRIVE;
                    claimActivity.drawRoute(selectedChoice,
                            String.valueOf(MapCache.getInstance().startLatLng.getLatitude()) + "," + String.valueOf(MapCache.getInstance().startLatLng.getLongitude()),
                            String.valueOf(MapCache.getInstance().endLatLng.getLatitude()) + "," + String.valueOf(MapCache.getInstance().endLatLng.getLongitude()),
                            selectedChoice.getName(),
                            FormatUtils.currentDate(),
                            FormatUtils.currentTime(),
                            "TRANSIT",
                            0,
                            0);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Both pin setters do nothing until onActivityCreated has found the pin view.
     */
    public void setCenterPinVisible(boolean isVisible) {
        if(centerPinView != null) {
            centerPinView.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
        }
    }

    public void setCenterPinIcon(int iconId) {
        if(centerPinView != null) {
            centerPinView.setImageResource(iconId);
        }
    }

    /**
     * Stores the new point for the given type in MapCache, then redraws both markers from the
     * cache and fits the camera to them. Nothing happens while the map is not ready.
     */
    public synchronized void updateMarkers(ClaimEnum.TYPE updatedType, LatLng selectedPlaceLatLng, String placeName) {

        if(mapboxMap == null) {
            return;
        }

        // clear() removes every annotation, so both markers are re-added below from the cache.
        mapboxMap.clear();


        createMarkerIcons();

        // Only the point for updatedType changes; the other point keeps its cached value.
        switch (updatedType) {
            case ORIGIN:
                MapCache.getInstance().startLatLng = selectedPlaceLatLng;
                MapCache.getInstance().startName = placeName;

                break;
            case DESTINATION:
                MapCache.getInstance().endLatLng = selectedPlaceLatLng;
                MapCache.getInstance().endName = placeName;
                break;
        }

        // Redraw start marker
        if(MapCache.getInstance().startLatLng != null) {
            // The origin marker is drawn only when its latitude differs from
            // TransportClaimActivity.minLat and its longitude from minLng; a match on either skips
            // it.
            if(MapCache.getInstance().startLatLng.getLatitude() != TransportClaimActivity.minLat
                    && MapCache.getInstance().startLatLng.getLongitude() != TransportClaimActivity.minLng
                    ) {

                    mapboxMap.addMarker(MapCache.getInstance().startMarker = new MarkerOptions()
                            .position(MapCache.getInstance().startLatLng)
                            .icon(originMarkerIcon)
                            .title(getString(R.string.claim_origin))
                            .snippet(MapCache.getInstance().startName)
                    );

                setCenterPinIcon(R.drawable.img_marker_destination);
            }
        } else {
            setCenterPinIcon(R.drawable.img_marker_origin);
        }

        // Redraw end marker
        if(MapCache.getInstance().endLatLng != null) {
            // The same rule applies against maxLat and maxLng. This block sets the pin icon last,
            // so it decides the final icon unless the end point exists but is skipped. For
            // example, with no destination the pin shows the destination icon.
            if(MapCache.getInstance().endLatLng.getLatitude() != TransportClaimActivity.maxLat
                    && MapCache.getInstance().endLatLng.getLongitude() != TransportClaimActivity.maxLng
                    ) {
                    mapboxMap.addMarker(MapCache.getInstance().endMarker = new MarkerOptions()
                            .position(MapCache.getInstance().endLatLng)
                            .icon(destinationMarkerIcon)
                            .title(getString(R.string.claim_dest))
                            .snippet(MapCache.getInstance().endName)
                    );
                setCenterPinIcon(R.drawable.img_marker_origin);
            }
        } else {
            setCenterPinIcon(R.drawable.img_marker_destination);
        }

        // Does nothing unless both points are set.
        fitCameraToBounds(MapCache.getInstance().startLatLng, MapCache.getInstance().endLatLng);

    }

    /**
     * Frames the two points with 300 px padding. Any failure from the bounds builder is printed
     * and ignored.
     */
    public void fitCameraToBounds(LatLng startLatLng, LatLng endLatLng) {
        if(startLatLng == null || endLatLng == null) {
            return;
        }
        try {
            com.mapbox.mapboxsdk.geometry.LatLngBounds mapBounds = (new com.mapbox.mapboxsdk.geometry.LatLngBounds.Builder())
                    .include(startLatLng)
                    .include(endLatLng)
                    .build();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(mapBounds, 300);
            if (mapboxMap != null) {
                mapboxMap.animateCamera(cameraUpdate);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
