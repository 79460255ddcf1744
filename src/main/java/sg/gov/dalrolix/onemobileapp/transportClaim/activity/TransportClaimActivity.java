/*
 * Runs the transport claim screen: a map fragment sits under a sliding-up panel that holds the
 * claim form fragments, and an overlay covers both for loading, offline and server-error states.
 * onCreate binds the views and view models, then calls setupViews only when the network is up;
 * when offline, the overlay waits for Retry instead. Fragments call public methods here to push
 * form pages, request routes, move map markers and resize the panel. Route, delete and error
 * results come back through LiveData observers, which feed the main form fragment or show dialogs.
 * Back steps through the layers in a fixed order: search, route selection, pushed form pages,
 * expanded panel, then exit.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.onemap.onemap.Model.Response.GeocodeResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.RouteDriveResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.RoutePTResponse;
import sg.gov.dalrolix.onemap.onemap.Model.RouteModel;
import sg.gov.dalrolix.onemap.onemap.utils.RouteEnum;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.dialog.ProgressDialogHelper;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.route.cache.Claim;
import sg.gov.dalrolix.onemobileapp.route.cache.MapCache;
import sg.gov.dalrolix.onemobileapp.route.cache.RouteDetail;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.OneMapViewModel;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel2;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.util2.SupportUtils;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.DynamicFormFragment;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.OneMapFragment;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.PinnedLocationFragment;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.RouteSelectionFragment;
import sg.gov.dalrolix.onemobileapp.transportClaim.fragment.TransportClaimMainFragment;

/**
 * Implements the Mapbox PermissionsListener because permissionHelper is built with this activity
 * as its listener, so once onRequestPermissionsResult forwards a system result it calls back into
 * onPermissionResult or onExplanationNeeded here.
 */
public class TransportClaimActivity extends BaseActivity implements com.mapbox.android.core.permissions.PermissionsListener {

    public static double minLat = 1.33913;
    public static double minLng = 103.704707;

    public static double maxLat = 1.344741;
    public static double maxLng = 103.884419;
    /**
     * Created in onCreate; it only sees permission results because onRequestPermissionsResult
     * passes each one on to it.
     */
    public com.mapbox.android.core.permissions.PermissionsManager permissionHelper;
    public DynamicFormFragment dynamicFormFragment;
    /**
     * Filled from the "role_name" intent extra in setupViews, so it stays null when the activity
     * starts offline until Retry succeeds.
     */
    public String roleName;
    /**
     * Stored by setFormKey and handed back by getFormKey; this class keeps it for other classes
     * and does not read it itself.
     */
    public String formKey;
    private static final String TAG = TransportClaimActivity.class.getSimpleName();
    private SlidingUpPanelLayout slidingLayout;
    private View contentView, toolbarView, miniBar;
    private ImageView miniBarArrow;
    private ImageView closeImage;
    private ScrollView scrollContent;
    private ProgressBar loadingBar;
    private FrameLayout loadingView;
    private TextView titleText;
    private ImageView deleteImage, viewRecordsImage;
    private TransportViewModel2 claimViewModel;
    private OneMapFragment oneMapFragment;
    /**
     * The claim strings are copied into each RouteDetail that the route observers build, as type,
     * zone, level, kind, label and ref.
     */
    private String claimCategory = "";
    private String claimSubCategory = "";
    private String claimOrigin = "";
    private String claimDestination = "";
    private String claimStartDate = "";
    private String claimEndDate = "";
    private TransportClaimMainFragment mainFragment;
    /**
     * Number of form pages pushed through pushFragment and not yet popped. Its current value is
     * also the suffix of the newest page's back stack name, so it must stay in step with the
     * fragment manager; onSaveInstanceState and onRestoreInstanceState carry it across recreation
     * for that reason.
     */
    private int backStackCount = 0;
    /**
     * Mirrors what was last passed to the sliding panel; it starts false, so the panel cannot be
     * dragged until setTouchEnabled turns dragging on.
     */
    private boolean touchEnabled = false;
    /**
     * Created in setupViews and replaceable through setPinnedLocationFragment; showGeocodeResult
     * compares this exact instance with the fragment currently in the content view.
     */
    private PinnedLocationFragment pinnedLocationFragment;

    private RouteSelectionFragment routeSelectionFragment;
    /**
     * Set only by expandPanel. pushFragment and popBackStack allow panel dragging only when this
     * is true and no form page is pushed.
     */
    private boolean panelExpandedOnce = false;
    /**
     * True while the route selection fragment is on the back stack; onBackPressed checks it before
     * the form pages, so Back closes that overlay first.
     */
    private boolean routeSelectionShown = false;


    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataText;
    private Button retryButton;
    /**
     * Created once in onCreate; showLoading rebuilds its dialog with a new message before each
     * show, and stopLoading dismisses it.
     */
    private ProgressDialogHelper loadingHelper;
    /**
     * Set through setPanelHeight2 and read by getAvailableMapHeight. It stays 0 until then, even
     * though setupViews gives the panel 750 px directly.
     */
    private int panelHeight = 0;
    /**
     * Measured once from full_view on its first layout pass in setupViews; it is 0 before that
     * pass, which makes getAvailableMapHeight return 0.
     */
    private int screenHeight = 0;
    /**
     * Set by setBottomOffset and subtracted together with panelHeight in getAvailableMapHeight.
     */
    private int bottomOffset = 0;
    /**
     * The claim being edited or amended, null for a new claim. It comes from the intent in
     * setupViews or from setClaimDraft, and it decides the title, the delete icon, the delete
     * wording and whether the panel opens expanded.
     */
    private Claim claimDraft;
    /**
     * Kept together with layoutListener so the one-shot listener registered in setupViews can
     * remove itself after its first call.
     */
    private ViewTreeObserver layoutObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View masterFrame;
    private View overlayView; // FL to intercept touch
    private Handler handler = new Handler();
    private OneMapViewModel routeViewModel;
    /**
     * ViewModelProvider returns one instance per class and owner, so this is the same object as
     * routeViewModel; this field is only used to observe errorResult.
     */
    private OneMapViewModel errorViewModel;
    /**
     * Latches after the first map error dialog, so later map errors in this activity instance only
     * log analytics.
     */
    private boolean errorShown = false;
    private Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isLoading) {
        }
    };
    /**
     * Receives the result of deleteByClaimId2, which is started by the reqcode 2 confirmation in
     * dialogCallback. A status of "OK" in any letter case clears the selected id, shows a toast
     * and leaves with RESULT_OK without a prompt. Any other status opens a dialog tagged
     * "deleteFailed" whose OK returns through dialogCallback under request code 0.
     */
    private Observer<DeleteResponse> deleteObserver = new Observer<DeleteResponse>() {
        @Override
        public void onChanged(DeleteResponse response) {
            if (response.status.equalsIgnoreCase("OK")) {
                claimViewModel.selectedClaimId = "";
                Toast.makeText(TransportClaimActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                exitActivity(true, false);
            } else {
                AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                        0,
                        "deleteFailed",
                        null,
                        getString(R.string.delete_failed),
                        R.string.ok,
                        -1,
                        false,
                        dialogCallback);
            }
        }
    };
    /**
     * Turns a public transport routing response into a RouteDetail for the main form fragment.
     * startLat stays 0 for this mode, and routes receives one list per itinerary, in response
     * order, holding that itinerary's non-walking legs.
     */
    private Observer<RoutePTResponse> routeObserver = new Observer<RoutePTResponse>() {
        @Override
        public void onChanged(RoutePTResponse routePTResponse) {

            RouteDetail routeDetail = new RouteDetail();
            ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getValue();
            routeDetail.type = claimCategory;
            routeDetail.zone = claimSubCategory;
            routeDetail.level = claimStartDate;
            routeDetail.kind = claimEndDate;
            routeDetail.label = claimOrigin;
            routeDetail.ref = claimDestination;
            routeDetail.startLat = 0D;
            try {
                // A null response still reaches the form, as a RouteDetail with nothing added to
                // routes, so the form is notified even when routing returned nothing.
                if (routePTResponse == null) {
                    mainFragment.notifyFormEvent(routeDetail);
                    return;
                }
                if (routePTResponse.plan != null && routePTResponse.plan.itineraries != null) {
                    for (int i = 0; i < routePTResponse.plan.itineraries.size(); i++) {

                        RoutePTResponse.Itineraries itinerarie = routePTResponse.plan.itineraries.get(i);
                        ArrayList<RouteModel> sub = new ArrayList<>();
                        // Worked example: legs WALK, BUS, WALK, SUBWAY give two RouteModel
                        // entries. Each carries the itinerary-wide fare and type 101, and the
                        // walking legs are dropped.
                        for (RoutePTResponse.Legs leg : itinerarie.legs) {
                            if (!leg.mode.equalsIgnoreCase("WALK")) {
                                RouteModel routeModel = new RouteModel();
                                routeModel.routeId = leg.routeId;
                                routeModel.route = leg.route;
                                routeModel.agencyName = leg.agencyName;
                                routeModel.agencyId = leg.agencyId;
                                routeModel.mode = leg.mode;
                                routeModel.tripId = leg.tripId;
                                routeModel.distance = leg.distance;
                                routeModel.fare = itinerarie.fare;
                                routeModel.type = 101;
                                // Legs of an itinerary whose fare reads "info unavailable" (in any
                                // case) are not kept. The itinerary's list is still added below,
                                // empty, so list positions keep matching itinerary positions in
                                // the response.
                                if (!itinerarie.fare.equalsIgnoreCase("info unavailable"))
                                    sub.add(routeModel);
                            }
                        }
                        routeDetail.routes.add(sub);

                    }
                }
            } catch (Exception e) {
                // A failure partway through is only printed. The RouteDetail, holding the
                // itineraries finished before the failure, is still sent on the next line.
                e.printStackTrace();
            }
            mainFragment.notifyFormEvent(routeDetail);
        }
    };

    /**
     * Logs the analytics event for every map error but shows the dialog only for the first one,
     * guarded by errorShown.
     */
    private Observer<Throwable> errorObserver = new Observer<Throwable>() {
        @Override
        public void onChanged(Throwable throwable) {
            if (!errorShown) {
                AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                        0,
                        "errorOneMap",
                        getString(R.string.one_map_error_title),
                        getString(R.string.one_map_error_desc),
                        R.string.ok,
                        -1,
                        false,
                        dialogCallback);
                errorShown = true;
            }

            AppUtils.logAnalyticsEvent(TransportClaimActivity.this, "Transport_Error_Onemaps");
        }
    };

    /**
     * Driving results carry a distance only: startLat holds the total distance, not a coordinate.
     * Unlike the public transport observer, a null response or a missing routeSummary sends
     * nothing to the form.
     */
    private Observer<RouteDriveResponse> driveRouteObserver = new Observer<RouteDriveResponse>() {
        @Override
        public void onChanged(RouteDriveResponse response) {

            if (response == null) return;

            try {
                if (response.routeSummary == null)
                    return;

                RouteDetail routeDetail = new RouteDetail();
                routeDetail.type = claimCategory;
                routeDetail.zone = claimSubCategory;
                routeDetail.level = claimStartDate;
                routeDetail.kind = claimEndDate;
                routeDetail.label = claimOrigin;
                routeDetail.ref = claimDestination;
                routeDetail.startLat = response.routeSummary.totalDistance;

                // When phyroute has a subTitle containing "Shortest distance", its summary's total
                // distance replaces the main one. For example, a main distance of 12.4 and a
                // phyroute distance of 10.9 gives 10.9; any other subtitle keeps 12.4.
                if (response.phyroute != null && response.phyroute.subTitle!=null) {
                    routeDetail.startLat = response.phyroute.subTitle.contains("Shortest distance") ?
                            response.phyroute.routeSummary.totalDistance :
                            response.routeSummary.totalDistance;
                }
                mainFragment.notifyFormEvent(routeDetail);
            } catch (Exception e) {
                // Any exception, such as a phyroute without a routeSummary, is printed, and the
                // form receives nothing for this response.
                e.printStackTrace();
            }
        }
    };

    /**
     * Maps a failed claim status to a dialog whose wording depends on the user's ACL role: the
     * kiosk branch mostly shows the server's errorMsg, and the HRPS branch mostly shows local
     * strings. Loading is stopped first in every case. A user in neither role sees no message, and
     * the analytics event is logged for all users.
     */
    private Observer<ErrorStatus> errorStatusObserver = new Observer<ErrorStatus>() {
        @Override
        public void onChanged(ErrorStatus errorStatus) {
            Log.d(TAG, "errorStatus " + new Gson().toJson(errorStatus));
            stopLoading();
            if (ACLManager.getInstance().isHRKiosk()) {
                // Each dialog is tagged with the raw status string, so when OK is tapped
                // dialogCallback can map it back with the same StatusCode.getStatusEnum lookup.
                switch (StatusCode.getStatusEnum(errorStatus.getErrorStatus())) {
                    case ACTION_NOT_AUTHORIZED:
                        Log.e(TAG, "ACTION_NOT_AUTHORIZED");
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                "action_not_authorized",
                                getString(R.string.no_access_title),
                                getString(R.string.no_access_desc),
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case AUTHENTICATION_FAILED:
                    // Session and token failures skip dialogCallback and go through the shared
                    // session-expired sign-out dialog instead.
                    case EXPIRED_SESSION:
                    case EXPIRED_REFRESH_TOKEN:
                    case TOKEN_SESSION_EXPIRED:
                    case INVALID_SESSION:
                    case MISMATCHED_REFRESH_TOKENS:
                    case INVALID_REFRESH_TOKEN:
                        AlertDialogs.showSessionExpiredAndSignOut(TransportClaimActivity.this);
                        break;
                    case UNKNOWN_ERROR:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                getString(R.string.error_500),
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback); //server error
                        break;
                    case CLAIMCODE_CLAIMCATEGORY_EMPTY:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.fail_to_submit),
                                errorStatus.errorMsg,
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case CLAIMCODE_CLAIMCATEGORY_NOT_FOUND:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.fail_to_submit),
                                errorStatus.errorMsg,
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case DUPLICATE_CLAIM:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.already_submitted),
                                errorStatus.errorMsg,
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case FIELD_MANDATORY_NOTFOUND:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.fail_to_submit),
                                errorStatus.errorMsg,
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case IMAGE_INVALID_COUNT:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.unable_to_submit_claim),
                                "Invalid image count",
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;

                    case CLAIM_ID_NOT_FOUND:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                errorStatus.errorMsg,
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case IMAGE_INVALID_FORMAT:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.invalid_format),
                                errorStatus.errorMsg,
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case IMAGE_SIZE_EXCEED:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.image_size_too_big),
                                errorStatus.errorMsg,
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case STARTDATE_EXCEED_POLICY:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.fail_to_submit),
                                errorStatus.errorMsg,
                                R.string.ok, -1,
                                false,
                                dialogCallback);
                        break;
                    case STARTDATE_HAS_DUPLICATE_CLAIMS:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.fail_to_submit),
                                errorStatus.errorMsg,
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    default:
                        // For statuses not listed above: when tracking is disabled, the raw status
                        // and message appear in a short toast; otherwise a generic failure dialog
                        // opens. Failures while building either one are printed and swallowed.
                        try {
                            if (!AppUtils.isTrackingEnabled()) {

                                Toast.makeText(TransportClaimActivity.this, errorStatus.getErrorStatus() + " " + errorStatus.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            } else
                                AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                        0,
                                        errorStatus.getErrorStatus(),
                                        getString(R.string.fail_to_submit),
                                        getString(R.string.claim_failed),
                                        R.string.ok,
                                        -1,
                                        false,
                                        dialogCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else if (ACLManager.getInstance().isHRPS()) {
                switch (StatusCode.getStatusEnum(errorStatus.getErrorStatus())) {
                    case ACTION_NOT_AUTHORIZED:
                        Log.e(TAG, "ACTION_NOT_AUTHORIZED");
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                "action_not_authorized",
                                getString(R.string.no_access_title),
                                getString(R.string.no_access_desc),
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case AUTHENTICATION_FAILED:
                    case EXPIRED_SESSION:
                    case EXPIRED_REFRESH_TOKEN:
                    case TOKEN_SESSION_EXPIRED:
                    case INVALID_SESSION:
                    case MISMATCHED_REFRESH_TOKENS:
                    case INVALID_REFRESH_TOKEN:
                        AlertDialogs.showSessionExpiredAndSignOut(TransportClaimActivity.this);
                        break;
                    case UNKNOWN_ERROR:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                getString(R.string.error_500),
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback); //server error
                        break;
                    case CLAIMCODE_CLAIMCATEGORY_EMPTY:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                getString(R.string.claim_failed),
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    // Falls through, so a missing claim category code gets the same generic dialog
                    // as a missing claim id.
                    case CLAIMCODE_CLAIMCATEGORY_NOT_FOUND:

                    case CLAIM_ID_NOT_FOUND:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                getString(R.string.claim_failed),
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case DUPLICATE_CLAIM:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                getString(R.string.duplicate_claim),
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case IMAGE_INVALID_COUNT:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                "Invalid image count",
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;

                    case IMAGE_INVALID_FORMAT:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                getString(R.string.invalid_image_format),
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case IMAGE_SIZE_EXCEED:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                getString(R.string.image_size_exceeded),
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    case STARTDATE_EXCEED_POLICY:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                getString(R.string.claim_failed),
                                R.string.ok, -1,
                                false,
                                dialogCallback);
                        break;
                    case STARTDATE_HAS_DUPLICATE_CLAIMS:
                        AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                0,
                                errorStatus.getErrorStatus(),
                                getString(R.string.something_went_wrong),
                                getString(R.string.claim_duplicated),
                                R.string.ok,
                                -1,
                                false,
                                dialogCallback);
                        break;
                    // Statuses not listed for HRPS show the server's errorMsg under a generic
                    // title.
                    default:
                        try {
                            AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                    0,
                                    errorStatus.getErrorStatus(),
                                    getString(R.string.something_went_wrong),
                                    errorStatus.errorMsg,
                                    R.string.ok,
                                    -1,
                                    false,
                                    dialogCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            AppUtils.logAnalyticsEvent(TransportClaimActivity.this, "Transport_Submit_error");
        }
    };
    private View searchContainer;

    private boolean searchVisible;

    /**
     * Request codes in use: 0 for error and notice dialogs, 1 for the delete result tags and 2 for
     * the delete confirmation. Only the positive button acts; the negative handler is empty.
     */
    private AlertDialogs.DialogCallback dialogCallback = new AlertDialogs.DialogCallback() {
        @Override
        public void onPositiveClick(int reqcode, String requestTag) {
            if (reqcode == 0) {
                // For request code 0 the tag is a status string. A tag that maps to a session or
                // token status calls logout(false) and returns at once; any other tag simply lets
                // the dialog close.
                switch (StatusCode.getStatusEnum(requestTag)) {
                    case ACTION_NOT_AUTHORIZED:
                        break;
                    case AUTHENTICATION_FAILED:
                    case EXPIRED_SESSION:
                    case EXPIRED_REFRESH_TOKEN:
                    case TOKEN_SESSION_EXPIRED:
                    case INVALID_SESSION:
                    case MISMATCHED_REFRESH_TOKENS:
                    case INVALID_REFRESH_TOKEN:
                        logout(false);
                        return;
                    default:
                        break;
                }
            } else if (reqcode == 1) {
                if (requestTag.equalsIgnoreCase("deleteSuccess")) {
                    exitActivity(true, false);
                } else if (requestTag.equalsIgnoreCase("deleteFailed")) {

                }

            } else if (reqcode == 2) {
                // confirmed deletion of the selected claim
                if (claimViewModel != null) {
                    // Deletion is asynchronous: the result arrives later through deleteObserver,
                    // which finishes the activity on success.
                    claimViewModel.deleteByClaimId2(claimViewModel.selectedClaimId);
                }
            }
        }

        @Override
        public void onNegativeClick(int reqcode, String requestTag) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each Back press closes one layer, in this order: search, route selection, newest form page,
     * then the expanded or anchored panel. Example: with the panel expanded and no pages pushed,
     * the first Back scrolls the form up and collapses the panel, and the second leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {

        if (searchVisible) {
            hideSearchFragment();
        } else if (routeSelectionShown) {
            clearRouteSelection();
        } else if (!popBackStack()) {
            if (slidingLayout != null) {
                if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    scrollToTop();
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {

                    // exitActivity(false, true) asks for confirmation before discarding. Without
                    // form edits or cached map locations, Back finishes normally with no prompt.
                    if (claimViewModel.formEdited || MapCache.getInstance().hasLocations()) {
                        exitActivity(false, true);
                    } else
                        super.onBackPressed();
                }
            } else if (claimViewModel.formEdited || MapCache.getInstance().hasLocations())
                exitActivity(false, true);
            else
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_claim);
        contentView = findViewById(R.id.content_view);

        overlayView = findViewById(R.id.overlay_fl);
        toolbarView = findViewById(R.id.fl_transport_toolbar);
        miniBar = findViewById(R.id.mini_bar_view);
        miniBarArrow = findViewById(R.id.iv_arrow_minibar);
        closeImage = findViewById(R.id.img_close);
        scrollContent = findViewById(R.id.scroll_content_view);
        loadingView = findViewById(R.id.loadingView);
        loadingBar = findViewById(R.id.pb_loading);
        deleteImage = findViewById(R.id.img_delete);
        viewRecordsImage = findViewById(R.id.img_view_records);
        searchContainer = findViewById(R.id.searchContainer);
        masterFrame = findViewById(R.id.master_fl);
        titleText = findViewById(R.id.tv_title);

        overlayRoot = findViewById(R.id.clOverlayRoot);
        progressBar = findViewById(R.id.pbProgress);
        noDataView = findViewById(R.id.clNoData);
        errorImage = findViewById(R.id.ivError);
        noDataTitle = findViewById(R.id.tNoDataTitle);
        noDataText = findViewById(R.id.tNoData);
        retryButton = findViewById(R.id.bRetry);

        // Retry checks the network again. While still offline it keeps the offline state; once
        // online it hides the overlay and runs setupViews, which is the first setup if the
        // activity started offline.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkMonitor.isNetworkAvailable())
                    showState(3);
                else {
                    showState(0);
                    setupViews();
                }
            }
        });

        // A click listener makes the overlay consume taps, so nothing under the loading or error
        // overlay reacts while it is shown.
        overlayRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing
            }
        });

        // The dialog starts with an empty message; showLoading recreates it with its own text each
        // time it is shown.
        loadingHelper = new ProgressDialogHelper();
        loadingHelper.createDialog(this, "");

        permissionHelper = new com.mapbox.android.core.permissions.PermissionsManager(this);

        // Both view models are scoped to this activity, so any fragment that asks the same
        // provider with the activity as owner gets these same instances.
        routeViewModel = new ViewModelProvider(this).get(OneMapViewModel.class);
        claimViewModel = new ViewModelProvider(this).get(TransportViewModel2.class);
        errorViewModel = new ViewModelProvider(this).get(OneMapViewModel.class);
        errorViewModel.errorResult.observe(this, errorObserver);

        // Uses the same edit check as Back but always leaves through exitActivity, skipping the
        // panel and back stack steps. The analytics event is logged right away, before any discard
        // answer.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (claimViewModel.formEdited || MapCache.getInstance().hasLocations()) {
                    exitActivity(false, true);
                } else
                    exitActivity(false, false);

                AppUtils.logAnalyticsEvent(TransportClaimActivity.this, "FormTransportClaim_Close");
            }
        });

        // When starting offline, setupViews is skipped, so no fragments or result observers exist
        // until Retry succeeds.
        if (!NetworkMonitor.isNetworkAvailable()) {
            showState(3);
            if (overlayView != null)
                overlayView.setOnTouchListener(null);
        } else {
            // Returning true swallows every touch on the overlay; setupViews removes this listener
            // 800 ms later, so early taps during setup are ignored.
            overlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            setupViews();
            showState(0);
        }

    }

    /**
     * Builds everything that needs the network: it reads the intent, adds the map and form
     * fragments, configures the sliding panel and registers the loading, delete, route and error
     * observers. It is called from onCreate when online, or from Retry after starting offline.
     */
    private void setupViews() {
        claimDraft = (Claim) getIntent().getSerializableExtra("records_claim_draft");
        if (claimDraft != null) {
            // The "isAmend" extra, which defaults to false, overwrites the draft flag of the
            // serialized claim. True gives the amend title; false gives the edit title.
            claimDraft.draft = getIntent().getBooleanExtra("isAmend", false);
            if (claimDraft.draft)
                titleText.setText(getString(R.string.amend_claim));
            else
                titleText.setText(getString(R.string.edit_claim));
        }

        roleName = getIntent().getStringExtra("role_name");


        pinnedLocationFragment = new PinnedLocationFragment();

        ConstraintLayout fullView = findViewById(R.id.full_view);

        layoutObserver = fullView.getViewTreeObserver();

        // One-shot listener: it stores full_view's height at the first layout pass and then
        // removes itself, because global layout listeners would otherwise fire on every later
        // pass.
        layoutObserver.addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenHeight = fullView.getHeight();
                removeLayoutListener(fullView, layoutListener);
            }
        });
        // The delete icon only asks for confirmation; the deletion starts in dialogCallback under
        // request code 2. HRPS users need a selected claim id and see wording that depends on the
        // draft flag, while kiosk users also need a claimDraft. The analytics event is logged
        // whenever the view model exists, even if no dialog opens.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetworkMonitor.isNetworkAvailable()) {
                    if (claimViewModel != null) {

                        if (ACLManager.getInstance().isHRPS()) {
                            if (claimViewModel.selectedClaimId != null) {

                                if (claimDraft == null || !claimDraft.draft)
                                    AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                            2,
                                            "deleteDraft",
                                            getString(R.string.delete_draft_title),
                                            getString(R.string.request_delete_draft_desc),
                                            R.string.delete,
                                            R.string.cancel,
                                            true,
                                            dialogCallback);
                                else {
                                    AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                            2,
                                            "deleteDraft",
                                            getString(R.string.delete_claim_title),
                                            getString(R.string.delete_history_claim_desc),
                                            R.string.delete,
                                            R.string.cancel,
                                            true,
                                            dialogCallback);
                                }
                            }
                        } else if (ACLManager.getInstance().isHRKiosk()) {
                            if (claimDraft != null && claimViewModel.selectedClaimId != null) {

                                AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                                        2,
                                        "deleteDraft",
                                        getString(R.string.delete_draft_title),
                                        getString(R.string.request_delete_draft_desc),
                                        R.string.delete,
                                        R.string.cancel,
                                        true,
                                        dialogCallback);

                            }
                        }

                        AppUtils.logAnalyticsEvent(TransportClaimActivity.this, "Transport_Draftdetails_Delete");

                    }
                } else {
                    // When offline, a plain notice opens with no callback, so OK only closes it.
                    AlertDialogs.showWhenResumed(TransportClaimActivity.this,
                            0,
                            "noInternet",
                            getString(R.string.no_internet_connection),
                            getString(R.string.please_check_your_connection_short),
                            R.string.ok,
                            -1,
                            false,
                            null);
                }


            }
        });

        // Like the overlay root, the loading view consumes clicks so the controls beneath it do
        // not react.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing
            }
        });

        claimViewModel.getLoadingLiveData().observe(this, loadingObserver);
        claimViewModel.getDeleteLiveData().observe(this, deleteObserver);

        // commit() only queues each transaction; both fragment swaps run on a later main-thread
        // pass, not inside this method.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        oneMapFragment = new OneMapFragment();
        // The saved place is handed to the map fragment before it is attached, so the fragment has
        // the draft when it starts.
        if (claimDraft != null)
            oneMapFragment.setSavedPlace(claimDraft);
        transaction.replace(R.id.main_container_map, oneMapFragment);
        transaction.commit();

        FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
        mainFragment = new TransportClaimMainFragment();

        // When editing a claim, the delete icon shows only when not amending; the records icon is
        // hidden for every claim. The map is fitted to the cached start and end after 1.5 s, on a
        // Handler of its own that stopLoading does not clear.
        if (claimDraft != null) {
            mainFragment.withClaimData(claimDraft);
            if (claimDraft.draft) {
                deleteImage.setVisibility(View.GONE);
            } else {
                deleteImage.setVisibility(View.VISIBLE);
            }
            viewRecordsImage.setVisibility(View.GONE);
            resetMiniBar();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMapRoute();
                }
            }, 1500);

        } else {
            deleteImage.setVisibility(View.GONE);
            viewRecordsImage.setVisibility(View.GONE);
        }

        transaction2.replace(contentView.getId(), mainFragment);
        transaction2.commit();

        slidingLayout = findViewById(R.id.sliding_layout);
        // The panel starts at 750 px; setPanelHeight2 later replaces this and also records the
        // value for getAvailableMapHeight.
        slidingLayout.setPanelHeight(750);
        slidingLayout.setTouchEnabled(touchEnabled);

        // The offset v runs from 0 when collapsed to 1 when expanded. As the panel rises, the mini
        // bar arrow fades out and the toolbar fades in.
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View view, float v) {
                // fade the mini bar arrow out and the toolbar in while the panel expands
                try {
                    // Hides the soft keyboard on every slide step, so it never stays over a moving
                    // panel.
                    SupportUtils.hideKeyboard(TransportClaimActivity.this, getWindow().getDecorView().getRootView());

                    // alpha is 1 - v clamped to 0..1, so the toolbar alpha (1 - alpha) equals v
                    // within that range.
                    float alpha = 1.0f - v;

                    if (alpha < 0f) {
                        alpha = 0;
                    } else if (alpha > 1f)
                        alpha = 1f;
                    miniBarArrow.setAlpha(alpha);

                    toolbarView.setAlpha(1.0f - alpha);

                    float expandsize = 5;
                    // The new height grows from the current one: (height + 5) * v, capped at 80.
                    // Example: height 40 at v 0.5 gives 22, and height 80 at v 1 gives 85, which
                    // is capped to 80. Each call starts from the last result, so the height
                    // depends on the path of the slide.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) miniBar.getLayoutParams();
                    params.height = (int) ((params.height + expandsize) * (1.0f - alpha));

                    if (params.height > 80)
                        params.height = 80;

                    miniBar.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState panelState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case EXPANDED:
                        break;
                    // Collapsing refits the map camera to the cached start and end points as the
                    // map becomes visible again.
                    case COLLAPSED:
                        updateMapRoute();
                        break;
                    case ANCHORED:
                        break;
                    case HIDDEN:
                        break;
                    default:
                        break;
                }
            }
        });

        // Tapping the faded area over the map collapses the panel.
        slidingLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // Existing claims open with the panel expanded. This bypasses expandPanel, so
        // panelExpandedOnce stays false and dragging stays off.
        if (claimDraft != null) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        // Lifts the touch block set in onCreate after 800 ms.
        if (overlayView != null)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlayView.setOnTouchListener(null);
                }
            }, 800);

        // The route and error observers are registered last, after mainFragment, which receives
        // notifyFormEvent, has been created.
        routeViewModel.driveRouteResult.observe(this, driveRouteObserver);
        routeViewModel.ptRouteResult.observe(this, routeObserver);
        claimViewModel.getErrorLiveData().observe(this, errorStatusObserver);

    }

    /**
     * Chooses the removal call by API level: below 16 only the older removeGlobalOnLayoutListener
     * exists.
     */
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        int sdkInt = Build.VERSION.SDK_INT;
        ViewTreeObserver observer = view.getViewTreeObserver();

        if (sdkInt < 16) {
            observer.removeGlobalOnLayoutListener(listener);
        } else {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    static String getTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapCache is shared across the app. Clearing it when the screen finishes keeps pinned
        // locations from making hasLocations true in the next claim screen; a screen rebuilt after
        // a configuration change keeps them.
        if (isFinishing())
            MapCache.getInstance().clear();
        // Drops the observers registered in setupViews. If setupViews never ran, LiveData finds no
        // such observer and these removals do nothing.
        claimViewModel.getLoadingLiveData().removeObserver(loadingObserver);
        claimViewModel.getDeleteLiveData().removeObserver(deleteObserver);
        routeViewModel.driveRouteResult.removeObserver(driveRouteObserver);
        routeViewModel.ptRouteResult.removeObserver(routeObserver);
        claimViewModel.getErrorLiveData().removeObserver(errorStatusObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Passing the result on lets permissionHelper call back into onPermissionResult here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Restores the page counter so new back stack names continue from the fragment pages that the
     * fragment manager itself restores; a missing key reads as 0.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        backStackCount = savedInstanceState.getInt("backStackCount");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The counter is stored before super runs, which writes the rest of the saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("backStackCount", backStackCount);
        super.onSaveInstanceState(outState);

    }

    public DynamicFormFragment getDynamicFormFragment() {
        return dynamicFormFragment;
    }

    public void setDynamicFormFragment(DynamicFormFragment dynamicFormFragment) {
        this.dynamicFormFragment = dynamicFormFragment;
    }

    /**
     * Replaces the instance created in setupViews; showGeocodeResult forwards results only while
     * this exact instance is in the content view.
     */
    public void setPinnedLocationFragment(PinnedLocationFragment pinnedLocationFragment) {
        this.pinnedLocationFragment = pinnedLocationFragment;
    }

    /**
     * Only starts the request. The result reaches the form later through driveRouteObserver or
     * routeObserver, depending on which LiveData the view model posts to. Nothing happens if the
     * view model is null.
     */
    public void drawRoute(RouteEnum.ROUTE_TYPE routeType, String startLat, String startLon, String endLat, String endLon, String startName, String endName, int date, int time) {
        if (routeViewModel != null)
            routeViewModel.requestRoute(routeType, startLat, startLon, endLat, endLon, startName, endName, date, time);
    }

    /**
     * Lets super handle the event but always reports it as not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return false;
    }

    /**
     * Puts the toolbar and mini bar into their expanded look: full toolbar alpha and a mini bar 80
     * px high. The arrow alpha is left unchanged.
     */
    public void resetMiniBar() {
        if (toolbarView != null && miniBar != null) {
            toolbarView.setAlpha(1.0f);

            float expandsize = 5;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) miniBar.getLayoutParams();
            params.height = (int) ((params.height + expandsize) * (1.0f));
            if (params.height > 80)
                params.height = 80;
            params.height = 80;
            miniBar.setLayoutParams(params);
        }
    }

    /**
     * Each call rebuilds the dialog with the given message before showing it, so the shown text is
     * always the latest.
     */
    public void showLoading(String message) {

        if (loadingHelper != null) {
            loadingHelper.createDialog(this, message);
            loadingHelper.showDialog();
        }
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public int getBackStackCount() {
        return backStackCount;
    }

    /**
     * The route list is added over full_view instead of replacing the form. It goes on the back
     * stack under the slide_up_fl id plus "_route", so clearRouteSelection can pop it by that
     * name. backStackCount is not changed, which keeps this entry out of the form page numbering.
     */
    public void showRouteSelection(List<List<RouteModel>> routes, int selectedIndex, String currency,
                                   RouteSelectionFragment.RouteSelectionListener listener) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        routeSelectionFragment = new RouteSelectionFragment();

        routeSelectionFragment.setRoutes(routes, selectedIndex, currency, listener);
        transaction.add(R.id.full_view, routeSelectionFragment);

        String tag = R.id.slide_up_fl + "_route";
        transaction.addToBackStack(tag);
        transaction.commit();
        routeSelectionShown = true;
    }

    /**
     * Asks the map fragment to request its route again; it works only after setupViews has created
     * oneMapFragment.
     */
    public void refreshOneMap() {
        oneMapFragment.requestRoute();
    }

    @Override
    public void onPermissionResult(boolean isPermissionGranted) {
        // Only a granted permission acts, by moving the camera to the current location; a denial
        // changes nothing here.
        if (isPermissionGranted) {
            if (oneMapFragment != null)
                oneMapFragment.moveCameraToCurrentLocation();
        }
    }

    @Override
    public void onExplanationNeeded(List<String> permissionsDenied) {

    }

    /**
     * Returns false when the fragment manager's back stack is empty, so onBackPressed moves on to
     * the panel and exit steps.
     */
    public boolean popBackStack() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {

            // Example: with backStackCount 2, the entry named by the content view id followed by
            // "2" is popped together with anything above it, and the counter becomes 1. Dragging
            // stays off until the counter reaches 0 and the panel has been expanded once.
            popBackStackToLevel(false); // pop only one

            backStackCount--;
            if (backStackCount < 0)
                backStackCount = 0;
            setTouchEnabled(backStackCount <= 0 && panelExpandedOnce == true);
            return true;
        }
        return false;
    }

    /**
     * Replaces the form in the content view with a new page and records it on the back stack.
     * Slide-left animations play on push and slide-right on pop.
     */
    public void pushFragment(Fragment fragment, String tag) {
        try {

            // The counter goes up before the name is built, so the first page is named with suffix
            // 1 and the second with suffix 2. popBackStackToLevel relies on this numbering. If the
            // transaction throws, the counter has already been raised.
            backStackCount++;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.window_slideleft_enter,
                    R.animator.window_slideleft_exit,
                    R.animator.window_slideright_enter,
                    R.animator.window_slideright_exit);
            transaction.replace(contentView.getId(), fragment);
            transaction.addToBackStack(contentView.getId() + "" + backStackCount);
            transaction.commit();

            setTouchEnabled(backStackCount <= 0 && panelExpandedOnce == true);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog and drops everything queued on the shared handler field. Runnables
     * posted on separately created Handlers are not affected.
     */
    public void stopLoading() {
        if (loadingHelper != null) {
            loadingHelper.dismissDialog();
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The search fragment is not put on the back stack. onBackPressed uses searchVisible to close
     * it through hideSearchFragment instead.
     */
    public void showSearchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.searchContainer, fragment);
        transaction.commit();
        searchContainer.setVisibility(View.VISIBLE);
        searchVisible = true;
    }

    /**
     * Removes whatever fragment sits in the search container, hides the container, and closes the
     * soft keyboard from the focused view.
     */
    public void hideSearchFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(getSupportFragmentManager().findFragmentById(R.id.searchContainer));
        transaction.commit();
        searchContainer.setVisibility(View.GONE);
        searchVisible = false;
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Flag 1 is POP_BACK_STACK_INCLUSIVE: the named entry pops together with every entry above it.
     * toRoot targets suffix 1 and so clears all form pages at once, while false pops only the
     * newest. This method does not change backStackCount, and it returns false when no entry has
     * that name.
     */
    public boolean popBackStackToLevel(boolean toRoot) {
        if (toRoot)
            return getSupportFragmentManager().popBackStackImmediate(
                    contentView.getId() + "" + 1, 1);
        else
            return getSupportFragmentManager().popBackStackImmediate(
                    contentView.getId() + "" + backStackCount, 1);
    }

    /**
     * Clears the flag before popping and returns whether an entry with the route name was found
     * and popped.
     */
    public boolean clearRouteSelection() {
        routeSelectionShown = false;
        return getSupportFragmentManager().popBackStackImmediate(
                R.id.slide_up_fl + "_route", 1);
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    // state: 0 hidden, 1 loading, 2 server error, 3 offline, 4 empty
    public synchronized void showState(int state) {
        // Does nothing until onCreate has bound the overlay views, so calling it earlier is
        // silently ignored.
        if (overlayRoot == null || progressBar == null || noDataView == null || retryButton == null || noDataText == null || noDataTitle == null)
            return;

        if (state == 0) {
            overlayRoot.setVisibility(View.GONE);
        } else if (state == 1) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            noDataTitle.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if (state == 2) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
            noDataTitle.setText(getString(R.string.cant_connect_to_server));
            noDataText.setText(getString(R.string.something_went_wrong_please_try_later));
            noDataTitle.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
            noDataTitle.setText(getString(R.string.no_internet_connection));
            noDataText.setText(getString(R.string.please_check_your_connection_short));
            retryButton.setVisibility(View.VISIBLE);
            noDataTitle.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
        } else if (state == 4) {
            // The empty state shows the image and text only, with no title and no Retry button.
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));

            noDataText.setText(getString(R.string.medical_empty_draft));
            noDataTitle.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
        }

    }

    /**
     * Scrolls the form to the top now and again 100 ms later, so the result also holds after a
     * layout pass in between.
     */
    public void scrollToTop() {
        if (scrollContent != null) {
            scrollContent.fullScroll(View.FOCUS_UP);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollContent.fullScroll(View.FOCUS_UP);
                }
            }, 100);
        }
    }

    /**
     * Ignored until setupViews has bound slidingLayout. Otherwise it stores the height for
     * getAvailableMapHeight, applies it to the panel, and writes the same number to
     * MapCache.selectedIndex.
     */
    public void setPanelHeight2(int panelHeight) {
        if (slidingLayout != null) {
            this.panelHeight = panelHeight;
            slidingLayout.setPanelHeight(this.panelHeight);
            MapCache.getInstance().selectedIndex = this.panelHeight;
        }
    }

    /**
     * No effect before showRouteSelection has created the fragment.
     */
    public void updateRouteList(List<List<RouteModel>> routes, int selectedIndex, String currency) {
        if (routeSelectionFragment != null)
            routeSelectionFragment.updateRoutes(routes, selectedIndex, currency);
    }

    /**
     * Refits the camera to the cached start and end. It runs when the panel collapses and 1.5 s
     * after an existing claim opens.
     */
    public void updateMapRoute() {
        if (oneMapFragment != null) {
            oneMapFragment.fitCameraToBounds(MapCache.getInstance().startLatLng, MapCache.getInstance().endLatLng);
        }

    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setClaimDraft(Claim claimDraft) {
        this.claimDraft = claimDraft;
    }

    /**
     * Nothing happens before setupViews creates the map fragment. ORIGIN updates the cached start,
     * and DESTINATION updates the cached end; DESTINATION then falls into default, which only
     * breaks.
     */
    public void updateMapPoint(ClaimEnum.TYPE type, LatLng latLng, String place) {
        if (oneMapFragment != null) {
            switch (type) {
                case ORIGIN:
                    MapCache.getInstance().startLatLng = latLng;
                    break;
                case DESTINATION:
                    MapCache.getInstance().endLatLng = latLng;
                default:
                    break;
            }
            oneMapFragment.updateMarkers(type, latLng, place);
            // The centre pin stays visible while either cached place name is still null. This
            // method does not set the names, only reads them.
            if (MapCache.getInstance().endName == null || MapCache.getInstance().startName == null)
                oneMapFragment.setCenterPinVisible(true);
            else
                oneMapFragment.setCenterPinVisible(false);
        }

    }

    /**
     * Forwards the result only while the pinned location fragment is the one in the content view;
     * a result that arrives after the user has moved on is dropped.
     */
    public void showGeocodeResult(GeocodeResponse info) {
        if (pinnedLocationFragment != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_view);
            if (fragment == pinnedLocationFragment) {
                pinnedLocationFragment.showGeocodeResult(info);
            }
        }
    }

    /**
     * Does nothing before setupViews binds the panel, so the stored flag and the panel cannot
     * drift apart.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        if (slidingLayout == null)
            return;
        this.touchEnabled = touchEnabled;
        slidingLayout.setTouchEnabled(touchEnabled);
    }

    /**
     * With saveDraft true, a non-cancelable dialog asks whether to discard. Discard sets the
     * result, shows a toast and finishes; Cancel keeps the screen open. Without a prompt the
     * activity finishes at once. In both paths the result is RESULT_OK only when submit is true.
     */
    public void exitActivity(boolean submit, boolean saveDraft) {
        if (saveDraft) {

            androidx.appcompat.app.AlertDialog.Builder builder = AlertDialogs.createBuilder(TransportClaimActivity.this);
            builder.setTitle(getString(R.string.exit_and_lose));
            builder.setMessage(R.string.discard_draft);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    setResult(submit ? RESULT_OK : RESULT_CANCELED);
                    Toast.makeText(TransportClaimActivity.this, getString(R.string.discarded_success), Toast.LENGTH_SHORT).show();
                    finish();

                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            setResult(submit ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }


    /**
     * Example: screenHeight 2000, bottomOffset 100 and panelHeight 750 give 1150. When the offset
     * and panel together exceed the screen height, the result is clamped to 0 instead of going
     * negative.
     */
    public int getAvailableMapHeight() {
        int value = (screenHeight - (bottomOffset + panelHeight)) < 0 ? 0 : screenHeight - (bottomOffset + panelHeight);
        return value;
    }

    /**
     * Sets panelExpandedOnce even when the panel is already expanded, and sets the fling velocity
     * to 200 before expanding.
     */
    public void expandPanel() {
        if (slidingLayout == null)
            return;
        panelExpandedOnce = true;
        if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.setMinFlingVelocity(200);
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    public String getFormKey() {
        return formKey;
    }


}
