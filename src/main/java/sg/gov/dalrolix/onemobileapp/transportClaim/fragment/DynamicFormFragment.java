/*
 * Drives one transport-claim form inside TransportClaimActivity. The server's claim configuration
 * decides which inputs appear, and the user's entries plus the route chosen on the map feed a
 * running total. submitClaim then turns the visible fields into a multipart request and a
 * RouteDetail mirror, both handed to TransportViewModel2. The host calls newClaim or editClaim
 * first; onActivityCreated then binds views, attaches the activity-scoped view models and their
 * observers, and fills the form from an existing claim. Amounts, distance and the date/time live
 * in fields shared by the text watchers, updateTotal and submitClaim, so watchers must be attached
 * before any input is filled in code.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.model.display.ClaimDetailResponseDisplay;
import sg.gov.dalrolix.core.model.display.VoCoResponseDisplay;
import sg.gov.dalrolix.core.model.response.HRP.SubmitClaimResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ValidatePurposeNodeResponse;
import sg.gov.dalrolix.core.model.search.Indexable;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.core.transport.model.FormDataResponse;
import sg.gov.dalrolix.core.transport.model.TransportConfigResponse;
import sg.gov.dalrolix.core.transport.model.VehicleNodeResponse;
import sg.gov.dalrolix.onemap.onemap.Model.Response.Results;
import sg.gov.dalrolix.onemap.onemap.Model.Response.SearchResponse;
import sg.gov.dalrolix.onemap.onemap.Model.RouteModel;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.activities.commons.LiveCameraActivity;
import sg.gov.dalrolix.onemobileapp.activities.commons.SubmittedActivity;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentAdapter;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentListener;
import sg.gov.dalrolix.onemobileapp.attachment.ImageViewerActivity;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.fragments.commons.BottomDialogAdapter;
import sg.gov.dalrolix.onemobileapp.fragments.commons.BottomDialogFragment;
import sg.gov.dalrolix.onemobileapp.fragments.commons.BottomDialogItem;
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchFragment;
import sg.gov.dalrolix.onemobileapp.fragments.commons.SearchListFragment;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.storage.SessionStorage;
import sg.gov.dalrolix.onemobileapp.route.cache.Claim;
import sg.gov.dalrolix.onemobileapp.route.cache.MapCache;
import sg.gov.dalrolix.onemobileapp.route.cache.RouteDetail;
import sg.gov.dalrolix.onemobileapp.util.FormatUtils;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.FavouriteViewModel;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.JourneyViewModel;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.OneMapViewModel;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.TransportViewModel2;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.GenericSearchActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ClaimAction;
import sg.gov.dalrolix.onemobileapp.util2.ImagePicker;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.util2.SupportUtils;
import sg.gov.dalrolix.onemobileapp.views.CircleInitialImageView;
import sg.gov.dalrolix.room.entity.Journey;

public class DynamicFormFragment extends Fragment {

    /**
     * Log tag, used by setBottomBuffer's debug logging.
     */
    private static String TAG = DynamicFormFragment.class.getSimpleName();

    /**
     * Text inputs for every field the configuration can show. Each is paired with the
     * TextInputLayout of the same prefix below, and setFieldError always takes the pair together.
     */
    private TextInputEditText fareInput, receiptNoInput, distanceInput, erpInput,
            parkingInput, carparkRebateInput, dateInput, timeInput, registrationNoInput,
            purposeInput, remarksInput, totalFareInput, approvingOfficerInput, coInput, altCoInput;
    /**
     * Wrapper layouts that carry hints, visibility and error messages. applyFieldConfig hides most
     * of them and then re-shows those whose configured field has show set to Y.
     */
    private TextInputLayout fareLayout, receiptNoLayout, distanceLayout, erpLayout,
            parkingLayout, carparkRebateLayout, dateLayout, timeLayout, registrationNoLayout,
            purposeLayout, remarksLayout, totalFareLayout, approvingOfficerLayout, coLayout, altCoLayout, claimantLayout;


    /**
     * Clicking the claimant field opens the officer search seeded from the claimants list. The
     * choice is kept in claimantPair rather than read back from this text.
     */
    private TextInputEditText claimantInput;

    private View fullFormView, warningView, errorView, receiptView;
    private LinearLayout submitView;
    private Button saveButton, saveAsDraftButton;
    private TextView claimAmountText, receiptDisplayText, declarationText, warningText, coPickerText, altCoPickerText, claimantPickerText;
    /**
     * Receipt attachments shown in the horizontal list. The same list instance is handed to
     * AttachmentAdapter, so every add or remove here is followed by updateItems and
     * notifyDataSetChanged. Entries whose key is ADD_IMAGE_KEY are skipped when uploading and
     * deleting.
     */
    private ArrayList<Attachment2> receiptImages = new ArrayList<>();

    /**
     * Multipart body for the pending submit. submitClaim replaces it on every attempt. It stays a
     * field so the resubmit confirmation in confirmDialogListener can send exactly what
     * submitClaim built.
     */
    MultipartBody.Builder formBuilder = new MultipartBody.Builder();
    /**
     * Mirror of the submitted values, written through RouteDetail setters and rebuilt together
     * with formBuilder. The setters act as general slots: startLat carries the distance in metres,
     * startLng the km value, and route the fare text.
     */
    private RouteDetail claimRequest = new RouteDetail();
    private RecyclerView receiptRecyclerView;
    private LinearLayoutManager receiptLayoutManager;
    private AttachmentAdapter receiptAdapter;
    private TransportViewModel2 viewModel;
    private JourneyViewModel journeyViewModel;
    private OneMapViewModel searchViewModel;
    /**
     * Holds the chosen travel date and start time. initDatePicker sets it to now, the pickers and
     * populateFromClaim change it, and submitClaim formats it for the START_DATE field.
     */
    private Calendar calendar;
    private TimePickerDialog timePickerDialog;
    /**
     * Claim being edited, or null for a new claim. Set by editClaim or newClaim before the views
     * exist; most branches that differ between creating and editing test it.
     */
    private Claim existingClaim;
    /**
     * Date and time parts copied out of calendar when the pickers are prepared. onTimeSet writes
     * year, month and day back, so a time pick keeps the last chosen date.
     */
    private int hour;
    private int minute;
    private int year;
    private int month;
    private int dayOfMonth;
    /**
     * Last formatted date, time and distance text. submitClaim overwrites distanceText with the
     * number found before the KM suffix.
     */
    private String dateText, timeText, distanceText;
    private ColorStateList defaultTint;
    private CheckBox mileageCheckBox, carparkRebateCheckBox;
    private Spinner coSpinner, altCoSpinner, claimantSpinner;
    private CoAdapter coAdapter;
    private AltCoAdapter altCoAdapter;
    private ClaimantAdapter claimantAdapter;
    /**
     * Positions chosen in the three spinners. Each adapter's getDropDownView highlights the row
     * equal to its index, and restoreSelections sets them to the saved officer's position.
     */
    private int coIndex = 0;
    private int altCoIndex = 0;
    private int claimantIndex = 0;
    /**
     * Distance of the current route in both units. updateTotal reads distanceKm on HRKiosk and
     * distanceMeters on HRPS; applyRoute and the distance watcher keep them in step (km × 1000 =
     * m).
     */
    private double distanceKm;
    private double distanceMeters;
    /**
     * Amount per kilometre from the matching claim configuration, set in configObserver. It is
     * zero until that arrives, so the mileage part of the total starts at zero.
     */
    private double mileageRate;
    /**
     * Number of days back the date picker allows. -1 means no configuration has arrived yet, and
     * the date dialog then sets no minimum date.
     */
    private long policyDays = -1L;
    /**
     * Dollar amounts parsed by the currency watchers; updateTotal adds them up.
     */
    private double erpAmount = 0.0;
    private double parkingAmount = 0.0;
    private double carparkRebateAmount = 0.0;
    private double fareAmount = 0.0;
    /**
     * claimCode selects the configuration entry and the CAR/BIKE mileage flag. claimSysCode is
     * sent as the claim type code and picks the fare and mileage branches in updateTotal,
     * applyRoute and populateFromClaim.
     */
    private String claimCode;
    private String claimSysCode;
    /**
     * Officer lists from the VoCo response: cos and altCos feed the CO pickers, claimants the
     * claimant picker. They are refilled in place, so the adapters and the pickers built from them
     * see the same lists.
     */
    private ArrayList<VoCoResponseDisplay.Data> cos = new ArrayList<>();
    private ArrayList<VoCoResponseDisplay.Data> altCos = new ArrayList<>();
    private ArrayList<VoCoResponseDisplay.Data> claimants = new ArrayList<>();
    private View coView, altCoView, claimantView;
    private View coHrpsView;
    /**
     * Whether mileage is claimed. It follows the mileage checkbox and starts true to match the box
     * checked in bindViews. It gates the distance checks in submitClaim and the mileage part of
     * the total.
     */
    private boolean mileageEnabled = true;
    private boolean carparkRebateChecked = false;
    /**
     * Sent as DID_MODIFY_IMAGE. It is set whenever images are loaded, added or removed, and on an
     * edit it decides whether claimAttachments goes along as pending attachments.
     */
    private boolean imagesModified = false;
    /**
     * Total shown in the claim-amount text. updateTotal recomputes it; submitClaim rounds it
     * before sending and stores the rounded value back.
     */
    private double totalAmount = 0.0;
    /**
     * Kept in fields so the fare and distance inputs can be written in code with the watcher
     * detached, in the route selection callback and in applyRoute.
     */
    private TextWatcher fareTextWatcher, distanceTextWatcher;
    /**
     * Maximum receipt images, taken from the IMAGES field's maxLength and passed to the adapter.
     */
    private int maxImages = 1;
    /**
     * Index of the chosen route, passed to the activity's route list and selection screens.
     * applyRoute sets 1 when it takes the first route's fare and 0 otherwise; the selection
     * callback stores the picked index.
     */
    private int routeIndex = 0;
    private ViewTreeObserver contentTreeObserver, submitTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener contentLayoutListener, submitLayoutListener;
    /**
     * Fare text of the chosen route. It starts at 0.00, so a new bus/MRT claim without route data
     * still shows a fare.
     */
    private String routeFare = "0.00";
    /**
     * For an edited bus/MRT claim the first applyRoute keeps the saved fare; only later route
     * loads replace it.
     */
    private boolean firstRouteLoad = true;
    /**
     * Non-empty route alternatives from the last applyRoute, handed to the activity's route list
     * and selection sheet.
     */
    public List<List<RouteModel>> routes = new ArrayList<>();
    /**
     * Measured height of the submit area, with a flag so setBottomBuffer runs only from the first
     * layout pass.
     */
    private int submitViewHeight = 0;
    private boolean bottomBufferApplied = false;
    /**
     * Label of the EMPLOYEE_NO field, used as the search hint for the claimant search.
     */
    private String employeeNoLabel;

    /**
     * Result list of filterOfficers. The same instance is returned on every call and read by
     * OfficerViewFactory to choose header or row views, so it is cleared and refilled rather than
     * replaced.
     */
    private final List<SearchOfficer> filteredOfficers = new ArrayList<>();
    /**
     * Candidates for the current search or bottom sheet, rebuilt from claimants, cos or altCos on
     * each click.
     */
    private List<SearchOfficer> officers = new ArrayList<>();
    /**
     * True when calendar is later than now. validateTime sets it, and submitClaim refuses a
     * non-draft submit while it holds.
     */
    private boolean startTimeInFuture = false;
    /**
     * Ensures applyFieldConfig runs only once for a new claim, even if the configuration is
     * emitted again.
     */
    private boolean fieldsConfigured = false;
    /**
     * Set after a submit is sent. submitObserver does nothing while it is false, so a value
     * replayed when observation starts does not finish the screen.
     */
    private boolean submitPending = false;
    /**
     * Attachments from the claim detail response. On an edit they are sent as pending attachments
     * when the images changed.
     */
    private ArrayList<Attachment2> claimAttachments = new ArrayList<>();
    /**
     * Draft flag of the last submit attempt, reused by the resubmit confirmation.
     */
    private boolean isDraft = false;
    /**
     * Warning messages keyed by cause (exceeded_policy, invalid_purpose). updateWarnings joins the
     * values into the warning banner.
     */
    private HashMap<String, Object> warnings = new HashMap<>();
    /**
     * Set when purpose validation returns type E. submitClaim returns at once while it is true.
     */
    private boolean purposeInvalid = false;
    /**
     * Main-thread handler shared by the purpose-check debounce and setBottomBuffer's delayed show.
     * The debounce calls removeCallbacksAndMessages(null), which drops every runnable queued on
     * it, not only the previous check.
     */
    private Handler handler = new Handler();
    /**
     * Identifier sent for the CO field on HRKiosk. It comes from the edited claim's CO, the last
     * approving officer, or the approving-officer search result.
     */
    private String approvingOfficerPerno;
    /**
     * Chosen officers as (name, employee id). A free-text search entry stores the typed text in
     * both slots. submitClaim treats a null pair as not chosen.
     */
    private Pair<String, String> coPair, altCoPair, claimantPair;


    /**
     * Callbacks from the receipt list. The add tile starts the camera-or-gallery permission flow;
     * tapping an image opens ImageViewerActivity with delete enabled.
     */
    private AttachmentListener receiptActionListener = new AttachmentListener() {
        @Override
        public void onAddClick() {
            // Resets the label colour that submitClaim turns red when receipts are mandatory and
            // none are attached.
            setTextViewColor(receiptDisplayText, getResources().getColor(R.color.colorGrayMedium2));
            requestReceiptPermissions();
        }

        @Override
        public void onItemClick(final Attachment2 attachment) {
            try {
                if (attachment != null) {
                    Intent intent;
                    // Server images are identified by URL and image id, local ones by their URI.
                    // Request code 146 brings the URI to delete back into onActivityResult.
                    if (attachment.isServerImage) {
                        intent = new Intent(getActivity(), ImageViewerActivity.class);
                        intent.putExtra("image_url", attachment.url);
                        intent.putExtra("isShowDelete", true);
                        intent.putExtra("image_id", (long) attachment.imageId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(intent, 146);
                    } else {
                        intent = new Intent(getActivity(), ImageViewerActivity.class);
                        intent.putExtra("image_uri", attachment.getUri().toString());
                        intent.putExtra("isShowDelete", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(intent, 146);
                    }
                }
                // Marks the form as edited even when the attachment is null.
                viewModel.formEdited = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shown when neither camera nor storage was granted. The positive button opens this app's
     * system settings page, where the user can grant them.
     */
    private void showPermissionRationale() {
        final androidx.appcompat.app.AlertDialog.Builder builder = AlertDialogs.createBuilder(getActivity());
        builder.setTitle(R.string.permission_rational_title);
        builder.setMessage(R.string.permission_rational_desc);
        builder.setPositiveButton(R.string.go_to_setting, ((dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Lets the user ask for one permission only: the camera, or storage for the gallery. Either
     * choice uses request code 1, which onRequestPermissionsResult handles.
     */
    private void showCameraPermissionDialog(String[] perms) {
        final String[] camera = {Manifest.permission.CAMERA};
        final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        final androidx.appcompat.app.AlertDialog.Builder builder = AlertDialogs.createBuilder(getContext());
        builder.setMessage(R.string.camera_permission);
        builder.setPositiveButton(R.string.enable_camera, ((dialog, which) -> requestPermissions(camera, 1)));
        builder.setNegativeButton(R.string.use_gallery_only, (dialog, id) -> requestPermissions(storage, 1));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Toggles whether the distance input takes focus, clicks and long clicks. applyFieldConfig
     * calls it with isMileageEdit for the claim code. The text can still change in code through
     * applyRoute and populateFromClaim.
     */
    private void setDistanceEditable(boolean enabled) {
        if (distanceInput != null) {
            distanceInput.setFocusable(enabled);
            distanceInput.setClickable(enabled);
            distanceInput.setLongClickable(enabled);
        }
    }

    /**
     * When editable, the fare takes typed input. Otherwise it cannot take focus, and a tap goes to
     * fieldClickListener, which opens route selection. A claim code equal to the TAXI name always
     * gets the editable path. While claimCode is null nothing changes.
     */
    private void setFareEditable(boolean enabled) {
        if (this.claimCode != null) {
            if (enabled || this.claimCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.TAXI.getName())) {
                fareInput.setOnClickListener(null);
                fareInput.setFocusable(true);
                fareInput.setClickable(true);
                fareInput.setEnabled(true);
            } else {
                fareInput.setOnClickListener(fieldClickListener);
                fareInput.setFocusable(false);
                fareInput.setClickable(false);
            }
        }
    }

    /**
     * Shows calendar's date as dd MMM yyyy with US month names and clears any date error. On HRPS
     * it also recomputes the policy warning.
     */
    private void updateDate() {
        final String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateText = sdf.format(calendar.getTime());
        if (dateInput != null && dateLayout != null) {
            dateInput.setText(dateText);
            setFieldError(dateLayout, dateInput, false, null);
        }
        if (warningView != null) {
            boolean isHRPS = RouteManager.getInstance().getACLManager().isHRPS();
            if (isHRPS) {
                // 90 days in milliseconds (90 × 86,400,000). A travel time older than that adds
                // the exceeded_policy warning; a newer one removes it.
                long ninetyDays = 7776000000L;
                if (AppUtils.getCurrentTime() - calendar.getTimeInMillis() > ninetyDays) {
                    warnings.remove("exceeded_policy");
                    warnings.put("exceeded_policy", getString(R.string.warning_approval_email));
                } else {
                    warnings.remove("exceeded_policy");
                }
                updateWarnings();
            }

        }
    }

    /**
     * Same as updateDate but for the time text (hh:mm a). It repeats the HRPS policy check, since
     * changing the time can move the start across the limit.
     */
    private void updateTime() {
        final String myFormat = "hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        timeText = sdf.format(calendar.getTime());
        if (timeInput != null && timeLayout != null) {
            timeInput.setText(timeText);
            setFieldError(timeLayout, timeInput, false, null);
        }
        if (warningView != null) {
            boolean isHRPS = RouteManager.getInstance().getACLManager().isHRPS();
            if (isHRPS) {
                long ninetyDays = 7776000000L;
                if (AppUtils.getCurrentTime() - calendar.getTimeInMillis() > ninetyDays) {
                    warnings.remove("exceeded_policy");
                    warnings.put("exceeded_policy", getString(R.string.warning_approval_email));
                } else {
                    warnings.remove("exceeded_policy");
                }
                updateWarnings();
            }

        }
    }

    /**
     * Matches existingClaim's saved CO, alternate CO and claimant ids against the loaded lists,
     * ignoring case, and fills the inputs and pairs. Both list observers and the claim detail
     * observer call it, so it runs as each list arrives. An empty list leaves its input untouched.
     */
    private synchronized void restoreSelections() {
        try {
            if (cos == null || existingClaim == null || altCos == null || claimants == null) {
                return;
            }

            int coListSize = cos.size();
            String coId = existingClaim.getCo();
            for (int i = 0; i < coListSize; i++) {
                if (cos.get(i).employeeId.equalsIgnoreCase(coId)) {
                    coIndex = i;
                    coInput.setText(cos.get(i).name);
                    coPair = new Pair<>(cos.get(i).name, cos.get(i).employeeId);
                    break;
                }
            }
            int altCoListSize = altCos.size();
            String altCoId = existingClaim.getAltCo();
            // Every non-matching entry writes " - " before the loop reaches the match. When no
            // alternate CO matches, the input ends as " - " and altCoPair keeps its previous
            // value.
            for (int i = 0; i < altCoListSize; i++) {
                if (altCos.get(i).employeeId.equalsIgnoreCase(altCoId)) {
                    altCoIndex = i;
                    altCoInput.setText(altCos.get(i).name);
                    altCoPair = new Pair<>(altCos.get(i).name, altCos.get(i).employeeId);
                    break;
                } else {
                    altCoInput.setText(" - ");
                    continue;
                }
            }


            int claimantListSize = claimants.size();
            String claimantId = existingClaim.getSubmitFor();
            for (int i = 0; i < claimantListSize; i++) {
                if (claimants.get(i).employeeId.equalsIgnoreCase(claimantId)) {
                    claimantIndex = i;
                    claimantInput.setText(claimants.get(i).name);
                    claimantPair = new Pair<>(claimants.get(i).name, claimants.get(i).employeeId);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the banner when there are no warnings. One warning shows the message alone; several
     * each get a " - " prefix with a blank line between them, e.g. " - A\n\n - B". HashMap
     * iteration order decides which comes first.
     */
    private void updateWarnings() {
        try {
            warningView.setVisibility(warnings.size() > 0 ? View.VISIBLE : View.GONE);
            if (warnings.size() > 0) {
                StringBuilder allWarnings = new StringBuilder();
                int i = 0;
                for (Map.Entry<String, Object> entry : warnings.entrySet()) {
                    ++i;
                    if (warnings.size() > 1) {
                        allWarnings.append(" - " + entry.getValue());
                    } else {
                        allWarnings.append(entry.getValue());
                    }
                    if (i != warnings.size()) {
                        allWarnings.append("\n\n");
                    }
                }
                warningText.setText(allWarnings.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Validates and packs the form. For each configured field: if it is mandatory and shown and
     * this is not a draft, an empty value marks it in error. If it is shown and no error has been
     * found so far, its value goes into formBuilder under field.systemMap and into claimRequest.
     * Once a field fails, later fields are still checked but not packed, so all empty mandatory
     * fields are marked at once. Nothing is sent unless formError stays false.
     */
    private void submitClaim(boolean saveAsDraft) {

        try {
            // Kept for the resubmit confirmation, which sends later with the same draft flag.
            this.isDraft = saveAsDraft;
            boolean formError = false;
            errorView.setVisibility(View.GONE);

            // A purpose the server rejected blocks both submit and save. purposeObserver has
            // already put the error on the purpose field.
            if (purposeInvalid) {
                return;
            }

            if (viewModel != null) {
                // A fresh builder and mirror on every attempt, so parts from an earlier failed
                // attempt are not sent twice.
                formBuilder = new MultipartBody.Builder();
                claimRequest = new RouteDetail();
                List<TransportConfigResponse.Field> fields = viewModel.getClaimConfig(claimCode).fields.standardField.fieldList;
                for (int i = 0; i < fields.size(); i++) {
                    TransportConfigResponse.Field field = fields.get(i);
                    if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.DISTANCE.getName())) {
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            // Distance is required only while mileage is claimed. Drafts skip
                            // every mandatory check in this loop except the HRPS CO check below.
                            if (!saveAsDraft && mileageEnabled) {
                                if (TextUtils.isEmpty(distanceInput.getText().toString())) {
                                    setFieldError(distanceLayout, distanceInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }
                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            if (mileageEnabled) {
                                distanceText = distanceInput.getText().toString().trim();
                                if (!TextUtils.isEmpty(distanceText)) {
                                    // The distance watcher leaves text such as "12.34 KM", so the
                                    // part before KM is the number. HRPS is sent metres (12.34 →
                                    // 12340.0); HRKiosk is sent the km text as shown.
                                    distanceText = distanceText.substring(0, distanceText.indexOf("KM")).trim();
                                    double distance = Double.valueOf(distanceText);
                                    if (ACLManager.getInstance().isHRPS()) {
                                        formBuilder.addFormDataPart(field.systemMap, String.valueOf(distance * 1000.0));
                                    } else if (ACLManager.getInstance().isHRKiosk()) {
                                        formBuilder.addFormDataPart(field.systemMap, distanceText);
                                    }
                                    // applyRoute reads startLat back as metres.
                                    claimRequest.setStartLng(distance);
                                    claimRequest.setStartLat(distance * 1000.0);
                                } else {
                                    // Sent when mileage is on but the input is empty, which
                                    // happens for drafts or when the field is optional.
                                    formBuilder.addFormDataPart(field.systemMap, "-1");
                                }
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.ERP.getName())) {
                        // Removes the "$" prefix the currency watcher adds before the value is
                        // checked and sent.
                        String erp = erpInput.getText().toString().trim().replace("$", "");
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (TextUtils.isEmpty(erp)) {
                                    setFieldError(erpLayout, erpInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }
                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            if (!TextUtils.isEmpty(erp)) {
                                formBuilder.addFormDataPart(field.systemMap, erp);
                                claimRequest.setEndLat(Double.valueOf(erp));
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.PARKING.getName())) {
                        String parking = parkingInput.getText().toString().trim().replace("$", "");
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (TextUtils.isEmpty(parking)) {
                                    setFieldError(parkingLayout, parkingInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }
                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            if (!TextUtils.isEmpty(parking)) {
                                formBuilder.addFormDataPart(field.systemMap, parking);
                                claimRequest.setEndLng(Double.valueOf(parking));
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.CARPARK_REBATE.getName())) {
                        String carparkRebate = carparkRebateInput.getText().toString().trim().replace("$", "");
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (TextUtils.isEmpty(carparkRebate)) {
                                    setFieldError(carparkRebateLayout, carparkRebateInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }

                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            if (!TextUtils.isEmpty(carparkRebate)) {
                                formBuilder.addFormDataPart(field.systemMap, carparkRebate);
                                claimRequest.setCost(Double.valueOf(carparkRebate));
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.START_DATE.getName())) {
                        // Date and time form one configured field. A future start time is reported
                        // with claim_future_time instead of the required message, and both errors
                        // can show together.
                        boolean timeError = false;
                        boolean dateError = false;
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (TextUtils.isEmpty(dateInput.getText().toString())) {
                                    dateError = true;
                                    formError = true;
                                }
                                if (startTimeInFuture) {
                                    timeError = true;
                                    formError = true;
                                } else if (TextUtils.isEmpty(timeInput.getText().toString())) {
                                    timeError = true;
                                    formError = true;
                                }

                                if (dateError) {
                                    setFieldError(dateLayout, dateInput, true, getString(R.string.this_field_require));
                                }
                                if (timeError) {
                                    String errorMsg = null;
                                    if (startTimeInFuture) {
                                        errorMsg = getString(R.string.claim_future_time);
                                    } else {
                                        errorMsg = getString(R.string.this_field_require);
                                    }
                                    setFieldError(timeLayout, timeInput, true, errorMsg);
                                }
                            }
                        }

                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            // The whole calendar value, date and time, is formatted by
                            // AppUtils.formatDateTime and sent under the START_DATE system name.
                            String date = AppUtils.formatDateTime(calendar.getTime());
                            if (!TextUtils.isEmpty(date)) {
                                formBuilder.addFormDataPart(field.systemMap, date);
                                claimRequest.setReservedNote(date);
                                claimRequest.setDate(calendar.getTime());
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.VEHICLE_NO.getName())) {
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (TextUtils.isEmpty(registrationNoInput.getText().toString())) {
                                    setFieldError(registrationNoLayout, registrationNoInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }

                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            String vehicleNo = registrationNoInput.getText().toString().trim();
                            if (!TextUtils.isEmpty(vehicleNo)) {
                                formBuilder.addFormDataPart(field.systemMap, vehicleNo);
                                claimRequest.setTitle(vehicleNo);
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.PURPOSE.getName())) {
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (TextUtils.isEmpty(purposeInput.getText().toString())) {
                                    setFieldError(purposeLayout, purposeInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }

                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            String purpose = purposeInput.getText().toString().trim();
                            if (!TextUtils.isEmpty(purpose)) {
                                formBuilder.addFormDataPart(field.systemMap, purpose);
                                claimRequest.setDetail(purpose);
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.REMARKS.getName())) {
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (TextUtils.isEmpty(remarksInput.getText().toString())) {
                                    setFieldError(remarksLayout, remarksInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }

                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            String remarks = remarksInput.getText().toString().trim();
                            if (!TextUtils.isEmpty(remarks)) {
                                formBuilder.addFormDataPart(field.systemMap, remarks);
                                claimRequest.setSummary(remarks);
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.EMPLOYEE_NO.getName())) {
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                // The claimant counts as chosen only through claimantPair; the
                                // text in claimantInput is not checked.
                                if (claimantPair == null) {
                                    setFieldError(claimantLayout, claimantInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }

                        if (field.show.equalsIgnoreCase("Y") && !formError) {

                            // Sends the second slot of the pair, the employee id; for a free-text
                            // entry this is the typed text.
                            if (claimantPair != null && !TextUtils.isEmpty(claimantPair.second)) {
                                formBuilder.addFormDataPart(field.systemMap, claimantPair.second);
                                claimRequest.setNotes(claimantPair.second);
                                claimRequest.setNotes(claimantPair.second);
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.FARE.getName())) {
                        String fare = fareInput.getText().toString().trim().replace("$", "");
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (TextUtils.isEmpty(fare)) {
                                    setFieldError(fareLayout, fareInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }

                        // An empty optional fare is sent as 0.00, so the part is present whenever
                        // the field is shown.
                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            if (TextUtils.isEmpty(fare)) {
                                fare = "0.00";
                            }
                            formBuilder.addFormDataPart(field.systemMap, fare);
                            claimRequest.setRoute(fare);
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.RECEIPT_NO.getName())) {
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (TextUtils.isEmpty(receiptNoInput.getText().toString().trim())) {
                                    setFieldError(receiptNoLayout, receiptNoInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }

                        // The receipt number is sent even when empty.
                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            String receiptNo = receiptNoInput.getText().toString().trim();
                            formBuilder.addFormDataPart(field.systemMap, receiptNo);
                            claimRequest.setMode(receiptNo);
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.CO.getName())) {
                        // The CO field depends on the system. HRKiosk checks the approving-officer
                        // text but sends approvingOfficerPerno. HRPS checks and sends coPair's id.
                        // Other systems send nothing for this field.
                        if (RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK) {
                            if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                                if (!saveAsDraft) {
                                    if (TextUtils.isEmpty(approvingOfficerInput.getText().toString())) {
                                        setFieldError(approvingOfficerLayout, approvingOfficerInput, true, getString(R.string.this_field_require));
                                        formError = true;
                                    }
                                }
                            }


                            if (field.show.equalsIgnoreCase("Y") && !formError) {
                                String approvingOfficer = approvingOfficerInput.getText().toString().trim();
                                if (!TextUtils.isEmpty(approvingOfficer)) {

                                    if (!TextUtils.isEmpty(approvingOfficerPerno)) {
                                        formBuilder.addFormDataPart(field.systemMap, approvingOfficerPerno);
                                        claimRequest.setTag(approvingOfficerPerno);
                                    }
                                }
                            }
                        } else if (RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRPS) {
                            // Unlike the other fields this check ignores saveAsDraft, so an HRPS
                            // draft without a CO is refused too.
                            if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                                if (coPair == null) {
                                    setFieldError(coLayout, coInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }

                            if (field.show.equalsIgnoreCase("Y") && !formError) {
                                if (coPair != null && !TextUtils.isEmpty(coPair.second)) {
                                    formBuilder.addFormDataPart(field.systemMap, coPair.second);
                                    claimRequest.setTag(coPair.second);
                                }
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.ALTERNATE_CO.getName())) {
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (altCoPair == null) {
                                    setFieldError(altCoLayout, altCoInput, true, getString(R.string.this_field_require));
                                    formError = true;
                                }
                            }
                        }

                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            if (altCoPair != null && !TextUtils.isEmpty(altCoPair.second)) {
                                formBuilder.addFormDataPart(field.systemMap, altCoPair.second);
                                claimRequest.setExtra(altCoPair.second);
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.TOTAL_AMOUNT.getName())) {
                        // TOTAL_AMOUNT is sent whether or not it is shown or mandatory, as long as
                        // the total is not negative.
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                        }

                        if (totalAmount >= 0) {
                            // Rounded through FormatUtils.roundTwoDecimals and written back, so
                            // the part and the mirror agree.
                            double amount = FormatUtils.roundTwoDecimals(totalAmount);
                            totalAmount = amount;
                            formBuilder.addFormDataPart(field.systemMap, String.valueOf(amount));
                            claimRequest.setReservedRef(String.valueOf(totalAmount));
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.ORIGIN.getName())) {
                        // Origin and destination come from MapCache, which the map side fills. A
                        // missing name fails the form without marking any input, so only the
                        // generic error view shows.
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (MapCache.getInstance().startName == null) {
                                    formError = true;
                                }
                            }
                        }

                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            if (MapCache.getInstance().startName != null) {
                                formBuilder.addFormDataPart(field.systemMap, MapCache.getInstance().startName);
                                claimRequest.setType(MapCache.getInstance().startName);
                            }

                            // Coordinates go under the fixed ORILAT/ORILONG names instead of
                            // systemMap. The mirror's reservedLabel ends up holding the longitude,
                            // because the second set call overwrites the first; the destination
                            // below works the same way.
                            if (MapCache.getInstance().startLatLng != null) {
                                formBuilder.addFormDataPart(ClaimEnum.FIELDS.ORILAT.getName(), String.valueOf(MapCache.getInstance().startLatLng.getLatitude()));
                                claimRequest.setReservedLabel(String.valueOf(MapCache.getInstance().startLatLng.getLatitude()));
                            }

                            if (MapCache.getInstance().startLatLng != null) {
                                formBuilder.addFormDataPart(ClaimEnum.FIELDS.ORILONG.getName(), String.valueOf(MapCache.getInstance().startLatLng.getLongitude()));
                                claimRequest.setReservedLabel(String.valueOf(MapCache.getInstance().startLatLng.getLongitude()));
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.DESTINATION.getName())) {
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                if (MapCache.getInstance().endName == null) {
                                    formError = true;
                                }
                            }
                        }

                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            if (MapCache.getInstance().endName != null) {
                                formBuilder.addFormDataPart(field.systemMap, MapCache.getInstance().endName);
                                claimRequest.setZone(MapCache.getInstance().endName);
                            }

                            if (MapCache.getInstance().endLatLng != null) {
                                formBuilder.addFormDataPart(ClaimEnum.FIELDS.DESTLAT.getName(), String.valueOf(MapCache.getInstance().endLatLng.getLatitude()));
                                claimRequest.setReservedLabel(String.valueOf(MapCache.getInstance().endLatLng.getLatitude()));
                            }

                            if (MapCache.getInstance().endLatLng != null) {
                                formBuilder.addFormDataPart(ClaimEnum.FIELDS.DESTLONG.getName(), String.valueOf(MapCache.getInstance().endLatLng.getLongitude()));
                                claimRequest.setReservedLabel(String.valueOf(MapCache.getInstance().endLatLng.getLongitude()));
                            }
                        }
                    } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.IMAGES.getName())) {
                        if (field.mandatory.equalsIgnoreCase("Y") && field.show.equalsIgnoreCase("Y")) {
                            if (!saveAsDraft) {
                                // Receipts are counted by list size. When they are mandatory and
                                // the list is empty, the receipt label turns red until
                                // clearFieldErrors or a tap on add resets it.
                                if (receiptImages.size() <= 0) {
                                    setTextViewColor(receiptDisplayText, getResources().getColor(R.color.nay));
                                    formError = true;
                                }
                            }
                        }

                        if (field.show.equalsIgnoreCase("Y") && !formError) {
                            if (receiptImages.size() > 0) {
                                try {
                                    for (int j = 0; j < receiptImages.size(); j++) {
                                        // Each real image is read from the app's external Receipts
                                        // folder under the file name derived from its URI. It is
                                        // added as an image/jpeg part with an empty part name and
                                        // that file name. The add-tile entry is skipped.
                                        if (!receiptImages.get(j).getKey().equalsIgnoreCase(AttachmentAdapter.ADD_IMAGE_KEY)) {
                                            Uri uri = receiptImages.get(j).uri;
                                            String imageName = AppUtils.getFileName(getActivity(), uri);
                                            File file = new File(getActivity().getExternalFilesDir("Receipts"), imageName);
                                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                                            if (!TextUtils.isEmpty(imageName) && requestBody != null) {
                                                formBuilder.addFormDataPart("", imageName, requestBody);
                                            }
                                        }
                                    }

                                    // IMAGE_COUNT is the full list size; DID_MODIFY_IMAGE says
                                    // whether the set changed since loading.
                                    formBuilder.addFormDataPart(ClaimEnum.FIELDS.IMAGE_COUNT.getName(), String.valueOf(receiptImages.size()));
                                    formBuilder.addFormDataPart(ClaimEnum.FIELDS.DID_MODIFY_IMAGE.getName(), imagesModified ? "true" : "false");

                                    claimRequest.setAttachments(new ArrayList<>(receiptImages));
                                    claimRequest.setReservedCount(receiptImages.size());
                                    claimRequest.setFlagged(imagesModified);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Parts sent for every claim type, after the configured fields.
                formBuilder.addFormDataPart(ClaimEnum.FIELDS.CLAIM_TYPE_CODE.getName(), claimSysCode);
                claimRequest.setCode(claimCode);
                claimRequest.setReservedCode(claimSysCode);

                // Only car and bike claim codes send the mileage flag; the carpark rebate flag is
                // always sent.
                if (claimCode.equalsIgnoreCase(ClaimEnum.CLAIM_CODE.CAR.getName())
                        || claimCode.equalsIgnoreCase(ClaimEnum.CLAIM_CODE.BIKE.getName())) {
                    formBuilder.addFormDataPart(ClaimEnum.FIELDS.CLAIM_MILEAGE.getName(), mileageEnabled ? "true" : "false");
                    claimRequest.setApproved(mileageEnabled);
                }

                formBuilder.addFormDataPart(ClaimEnum.FIELDS.CLAIM_CARPARK_REBATE.getName(), carparkRebateChecked ? "true" : "false");
                claimRequest.setReservedToggle(carparkRebateChecked);

                // An edit carries the existing claim's id so the request refers to that claim.
                if (existingClaim != null) {
                    formBuilder.addFormDataPart(ClaimEnum.FIELDS.CLAIMS_ID.getName(), existingClaim.claimsId);
                    claimRequest.setName(existingClaim.claimsId);
                }
                // A future start time stops a final submit here even when START_DATE is not
                // mandatory, and the generic error view is not shown. Drafts pass.
                if (this.startTimeInFuture && !saveAsDraft) {
                    return;
                }
                // refNo and seqNo identify the claim being edited. Pending attachments are passed
                // only when the images changed.
                if (existingClaim != null) {
                    claimRequest.setRemark(existingClaim.refNo);
                    claimRequest.setReason(existingClaim.seqNo);
                    if (imagesModified) {
                        claimRequest.setPendingAttachments(new ArrayList<>(claimAttachments));
                    }
                }

                if (!formError) {
                    TransportClaimActivity activity = (TransportClaimActivity) getActivity();

                    // Editing a draft asks for confirmation first. confirmDialogListener sends the
                    // request built above when the user confirms.
                    if (existingClaim != null) {
                        if (existingClaim.draft) {
                            AlertDialogs.showWhenResumed(activity, 2, "confirmedResubmit", getString(R.string.resubmit_confirm_title),
                                    getString(R.string.resubmit_confirm_desc), R.string.confirm, R.string.cancel, true, confirmDialogListener);
                            return;
                        }
                    }

                    activity.showLoading(getString(saveAsDraft ? R.string.saving_claim : R.string.submitting_claims));
                    claimRequest.setReservedFlag(saveAsDraft);
                    // The last argument tells the view model whether this is a new claim. The
                    // outcome arrives in submitObserver, which acts only because submitPending is
                    // set here.
                    viewModel.submitClaim(formBuilder, claimRequest, saveAsDraft, existingClaim == null);
                    submitPending = true;

                    // Analytics names differ for a new draft, a draft edit saved again, and a
                    // draft edit submitted.
                    if (saveAsDraft) {
                        AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Transport_Submit_Save");
                    }
                    if (existingClaim != null) {
                        if (saveAsDraft) {
                            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Transport_Draftdetails_Save");
                        } else {
                            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Transport_Draftdetails_Submit");
                        }
                    }
                } else {
                    // Shows the generic error banner; each failing input already carries its own
                    // message.
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the input watchers once views are bound. The money watchers read the digits as
     * cents: each edit strips "$", commas and dots, divides by 100 and rewrites the text. Typing
     * 1, 2, 3 therefore shows 0.01, 0.12, 1.23 after the dollar prefix. Each watcher removes
     * itself before rewriting and re-adds itself in finally, so its own setText does not call it
     * again.
     */
    private void setupTextWatchers(boolean enabled) {
        // Returns if any of these inputs is missing, so no watcher set is attached half-way.
        if (erpInput == null | carparkRebateInput == null) {
            return;
        }
        if (parkingInput == null || fareInput == null || distanceInput == null) {
            return;
        }
        if (enabled) {
            erpInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        erpInput.removeTextChangedListener(this);
                        String str = s.toString().trim().replace("$", "");
                        // Dropping the dot shifts the digits: appending 5 to "$12.34" gives
                        // "12345" → 123.45, and deleting the 4 gives "123" → 1.23.
                        str = str.replaceAll("[$,.]", "").toString();
                        str = str.replaceAll("[^0-9.]", "");
                        // An emptied field becomes 0.00, which parses to zero and shows as 0.00.
                        str = str.equalsIgnoreCase("") ? "0.00" : str;
                        str = AppUtils.removeCommas(str);
                        double parsed = Double.parseDouble(str);
                        // The division by 100 turns the digit string into dollars. The currency
                        // formatter uses the US locale, and the next regex keeps only digits, dots
                        // and commas, so 123456 becomes "1,234.56".
                        String formatted = NumberFormat.getCurrencyInstance(Locale.US).format((parsed / 100)).toString();
                        formatted = formatted.replaceAll("[^0-9.,]", "");
                        erpInput.setText(getString(R.string.dollar) + formatted);
                        try {
                            // Places the cursor at the end, after the one-character prefix and the
                            // number.
                            erpInput.setSelection(formatted.length() + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Empty input sets the amount to zero; otherwise the amount is the
                        // formatted figure with commas removed, e.g. "1,234.56" → 1234.56.
                        if (s == null || s.length() == 0) {
                            erpAmount = 0;
                        } else {
                            str = formatted.toString();
                            str = AppUtils.removeCommas(str);
                            erpAmount = Double.parseDouble(str);
                        }
                        // Each edit refreshes the shown total.
                        updateTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        erpInput.addTextChangedListener(this);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Parking uses the same cents entry as ERP and feeds parkingAmount.
            parkingInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        parkingInput.removeTextChangedListener(this);
                        String str = s.toString().trim().replace("$", "");
                        str = str.replaceAll("[$,.]", "").toString();
                        str = str.replaceAll("[^0-9.]", "");
                        str = str.equalsIgnoreCase("") ? "0.00" : str;
                        str = AppUtils.removeCommas(str);
                        double parsed = Double.parseDouble(str);
                        String formatted = NumberFormat.getCurrencyInstance(Locale.US).format((parsed / 100)).toString();
                        formatted = formatted.replaceAll("[^0-9.,]", "");
                        parkingInput.setText(getString(R.string.dollar) + formatted);
                        try {
                            parkingInput.setSelection(formatted.length() + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (s == null || s.length() == 0) {
                            parkingAmount = 0;
                        } else {
                            str = formatted.toString();
                            str = AppUtils.removeCommas(str);
                            parkingAmount = Double.parseDouble(str);
                        }
                        updateTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        parkingInput.addTextChangedListener(this);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Carpark rebate uses the same cents entry and feeds carparkRebateAmount, which
            // updateTotal adds to the total.
            carparkRebateInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        carparkRebateInput.removeTextChangedListener(this);
                        String str = s.toString().trim().replace("$", "");
                        str = str.replaceAll("[$,.]", "").toString();
                        str = str.replaceAll("[^0-9.]", "");
                        str = str.equalsIgnoreCase("") ? "0.00" : str;
                        str = AppUtils.removeCommas(str);
                        double parsed = Double.parseDouble(str);
                        String formatted = NumberFormat.getCurrencyInstance(Locale.US).format((parsed / 100)).toString();
                        formatted = formatted.replaceAll("[^0-9.,]", "");
                        carparkRebateInput.setText(getString(R.string.dollar) + formatted);
                        try {
                            carparkRebateInput.setSelection(formatted.length() + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (s == null || s.length() == 0) {
                            carparkRebateAmount = 0;
                        } else {
                            str = formatted.toString();
                            str = AppUtils.removeCommas(str);
                            carparkRebateAmount = Double.parseDouble(str);
                        }
                        updateTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        carparkRebateInput.addTextChangedListener(this);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Kept in a field so route selection and applyRoute can detach it while writing a fare
            // that already contains a dot.
            fareTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        fareInput.removeTextChangedListener(this);

                        String str = s.toString().trim().replace("$", "");
                        str = str.replaceAll("[$,.]", "").toString();
                        str = str.replaceAll("[^0-9.]", "");
                        str = str.equalsIgnoreCase("") ? "0.00" : str;
                        str = AppUtils.removeCommas(str);
                        double parsed = Double.parseDouble(str);
                        String formatted = NumberFormat.getCurrencyInstance(Locale.US).format((parsed / 100)).toString();
                        formatted = formatted.replaceAll("[^0-9.,]", "");
                        // The fare text is always prefixed with the dollar string resource;
                        // submitClaim strips "$" before sending.
                        fareInput.setText(getString(R.string.dollar) + formatted);
                        try {
                            fareInput.setSelection(formatted.length() + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (s == null || s.length() == 0) {
                            fareAmount = 0;
                        } else {
                            str = formatted.toString();
                            str = AppUtils.removeCommas(str);
                            fareAmount = Double.parseDouble(str);
                        }


                        updateTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        fareInput.addTextChangedListener(this);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            fareInput.addTextChangedListener(fareTextWatcher);

            // Distance runs in afterTextChanged with the same hundredths entry but a " KM" suffix,
            // so typing 1, 2, 3, 4 shows 12.34 KM. submitClaim cuts the text at KM to get the
            // number back.
            distanceTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        distanceInput.removeTextChangedListener(this);

                        String str = s.toString().trim().replace("$", "");
                        str = str.replaceAll("[$,.]", "").toString();
                        str = str.replaceAll("[^0-9.]", "");
                        str = str.equalsIgnoreCase("") ? "0.00" : str;
                        str = AppUtils.removeCommas(str);
                        double parsed = Double.parseDouble(str);
                        String formatted = NumberFormat.getCurrencyInstance(Locale.US).format((parsed / 100)).toString();
                        formatted = formatted.replaceAll("[^0-9.,]", "");
                        distanceInput.setText(formatted + " KM");
                        try {
                            // Cursor goes right after the number, before the " KM" suffix.
                            distanceInput.setSelection(formatted.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        formatted = AppUtils.removeCommas(formatted);
                        // Keeps both units in step: 12.34 km gives 12340 m.
                        distanceKm = Double.parseDouble(formatted);
                        distanceMeters = distanceKm * 1000;
                        updateTotal();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        distanceInput.addTextChangedListener(this);
                    }
                }
            };
            distanceInput.addTextChangedListener(distanceTextWatcher);

            // Removes every space as it is typed. The rewrite calls this watcher again, which then
            // finds nothing to change and stops.
            registrationNoInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String nospaces = editable.toString().replaceAll(" ", "");
                    if (!editable.toString().equals(nospaces)) {
                        registrationNoInput.setText(nospaces);
                        registrationNoInput.setSelection(nospaces.length());
                    }
                }
            });
            // On HRPS, a purpose longer than three characters is checked on the server one second
            // after the last keystroke; each edit cancels the pending check. The result arrives in
            // purposeObserver.
            purposeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRPS) {
                        if (editable.length() > 3) {
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewModel.validatePurpose2(editable.toString());
                                }
                            }, 1000);
                        }
                    }
                }
            });
        } else {
            erpInput.addTextChangedListener(null);
            parkingInput.addTextChangedListener(null);
            carparkRebateInput.addTextChangedListener(null);

            fareInput.addTextChangedListener(null);
        }
    }

    /**
     * Recomputes totalAmount from the current fields. Distance is km on HRKiosk, metres/1000 on
     * HRPS, and zero otherwise. Mileage is rate × distance and counts only while mileageEnabled.
     * Fare counts only for bus/MRT and taxi codes, which also force parking to zero. Example: HRPS
     * car claim, 12340 m, rate 0.5, ERP 1.00, parking 2.00 → 12.34 × 0.5 + 1.00 + 2.00 = 9.17.
     */
    private void updateTotal() {
        try {
            double distance = 0;
            if (ACLManager.getInstance().isHRKiosk()) {
                distance = FormatUtils.roundTwoDecimals(distanceKm);
            } else if (ACLManager.getInstance().isHRPS()) {
                distance = FormatUtils.roundTwoDecimals(distanceMeters / 1000);
            } else {
                distance = FormatUtils.roundTwoDecimals(0.0);
            }
            double totalMileage = 0;
            double fare = 0;
            if (distance != 0) {
                totalMileage = mileageRate * distance;
            }
            if (claimSysCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getName())
                    || claimSysCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSBUSMRT.getName())
                    || claimSysCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.TAXI.getName())
                    || claimSysCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSTAXI.getName())) {
                fare = fareAmount;
                parkingAmount = 0;
            }
            if (mileageEnabled) {
                totalAmount = totalMileage + erpAmount + parkingAmount + carparkRebateAmount + fare;
            } else {
                totalAmount = erpAmount + parkingAmount + carparkRebateAmount + fare;
            }
            if (claimAmountText != null) {
                // The double passes through BigDecimal's plain string and back, is rounded and
                // formatted by FormatUtils, and then fills the claim_amount template.
                BigDecimal totalBD = new BigDecimal(totalAmount);
                String totalStr = totalBD.toPlainString();
                Double total = Double.valueOf(totalStr);
                total = FormatUtils.roundTwoDecimals(total);
                totalStr = FormatUtils.formatAmount(FormatUtils.padDecimal(total));
                claimAmountText.setText(String.format(getString(R.string.claim_amount), totalStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shapes the form from the claim configuration. It hides every configurable view, then shows
     * or hides each field's view by its show flag and labels it with field.name. Some fields also
     * start loads: the VoCo lists, delegators, or the last approving officer. Finally it reveals
     * the form and measures the content and submit areas once. configObserver calls it once for a
     * new claim; onActivityCreated calls it right after populateFromClaim for an edit.
     */
    private void applyFieldConfig() {
        try {
            if (viewModel != null && claimCode != null) {
                List<TransportConfigResponse.Field> fields = viewModel.getClaimConfig(claimCode).fields.standardField.fieldList;
                setDistanceEditable(viewModel.isMileageEdit(claimCode));
                if (fields != null) {
                    // timeLayout, coView and coHrpsView are not hidden here; time follows
                    // START_DATE, and the CO views follow the system below.
                    distanceLayout.setVisibility(View.GONE);
                    erpLayout.setVisibility(View.GONE);
                    parkingLayout.setVisibility(View.GONE);
                    carparkRebateLayout.setVisibility(View.GONE);
                    dateLayout.setVisibility(View.GONE);
                    registrationNoLayout.setVisibility(View.GONE);
                    purposeLayout.setVisibility(View.GONE);
                    remarksLayout.setVisibility(View.GONE);
                    fareLayout.setVisibility(View.GONE);
                    receiptNoLayout.setVisibility(View.GONE);
                    approvingOfficerLayout.setVisibility(View.GONE);
                    altCoView.setVisibility(View.GONE);
                    totalFareLayout.setVisibility(View.GONE);
                    mileageCheckBox.setVisibility(View.GONE);
                    carparkRebateCheckBox.setVisibility(View.GONE);
                    receiptView.setVisibility(View.GONE);
                    claimantView.setVisibility(View.GONE);
                    declarationText.setVisibility(View.GONE);
                    for (int i = 0; i < fields.size(); i++) {
                        TransportConfigResponse.Field field = fields.get(i);
                        if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.DISTANCE.getName())) {
                            distanceLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            distanceLayout.setHint(field.name);
                            distanceInput.setLongClickable(false);
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.ERP.getName())) {
                            erpLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            erpLayout.setHint(field.name);
                            // The limit is the configured maxLength plus two characters: with
                            // maxLength 5 the field accepts 7, e.g. "$123.45".
                            erpInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(field.fieldType.maxLength) + 2)});
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.PARKING.getName())) {
                            parkingLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            parkingLayout.setHint(field.name);
                            parkingInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(field.fieldType.maxLength) + 2)});
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.CARPARK_REBATE.getName())) {
                            carparkRebateLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            carparkRebateLayout.setHint(field.name);
                            carparkRebateInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(field.fieldType.maxLength) + 2)});
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.START_DATE.getName())) {
                            dateLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            // One START_DATE entry controls both the date and time inputs, with
                            // fixed hints instead of field.name.
                            timeLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            dateLayout.setHint(getString(R.string.date_of_travel));
                            timeLayout.setHint(getString(R.string.state_time));
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.VEHICLE_NO.getName())) {
                            registrationNoLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            registrationNoLayout.setHint(field.name);
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.PURPOSE.getName())) {
                            purposeLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            purposeLayout.setHint(field.name);
                            purposeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(field.fieldType.maxLength))});
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.REMARKS.getName())) {
                            remarksLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            remarksLayout.setHint(field.name);
                            remarksInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(field.fieldType.maxLength))});
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.FARE.getName())) {
                            fareLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            fareLayout.setHint(field.name);
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.RECEIPT_NO.getName())) {
                            receiptNoLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            receiptNoLayout.setHint(field.name);
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.CO.getName())) {
                            approvingOfficerLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            approvingOfficerLayout.setHint(field.name);
                            coLayout.setHint(field.name);
                            final String coName = field.name;
                            if (field.show.equalsIgnoreCase("Y")) {
                                // Both the CO and alternate CO fields request the VoCo lists when
                                // shown; the result reaches coListObserver.
                                viewModel.loadVoco();
                            }
                            if (coHrpsView != null && coView != null) {
                                // HRKiosk shows the approving-officer input. For a new claim the
                                // observer is removed before it is added, so repeated calls do not
                                // register it twice, and loadFormData fetches the last approving
                                // officer as a default.
                                if (RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK) {
                                    coHrpsView.setVisibility(View.GONE);
                                    coView.setVisibility(View.VISIBLE);
                                    if (existingClaim == null) {
                                        viewModel.getFormDataLiveData().removeObserver(approvingOfficerObserver);
                                        viewModel.getFormDataLiveData().observe(getViewLifecycleOwner(), approvingOfficerObserver);
                                        viewModel.loadFormData();
                                    }
                                } else if (RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRPS) {
                                    // HRPS shows the CO picker instead and labels it with the
                                    // field name.
                                    coHrpsView.setVisibility(View.VISIBLE);
                                    coView.setVisibility(View.GONE);
                                    coPickerText.setText(field.name);
                                }
                            }
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.ALTERNATE_CO.getName())) {
                            altCoView.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            altCoPickerText.setText(field.name);
                            altCoLayout.setHint(field.name);
                            if (field.show.equalsIgnoreCase("Y")) {
                                viewModel.loadVoco();
                            }
                            final String altCoName = field.name;
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.TOTAL_AMOUNT.getName())) {
                            totalFareLayout.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            totalFareLayout.setHint(field.name);
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.CLAIM_MILEAGE.getName())) {
                            mileageCheckBox.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            mileageCheckBox.setText(field.name);
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.IMAGES.getName())) {
                            // For IMAGES the configured maxLength is the image count limit, not a
                            // text length.
                            maxImages = Integer.parseInt(field.fieldType.maxLength);
                            if (receiptAdapter != null) {
                                receiptAdapter.setMaxCount(maxImages);
                                receiptAdapter.notifyDataSetChanged();
                            }
                            receiptDisplayText.setText(field.name);
                            receiptView.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.EMPLOYEE_NO.getName())) {
                            claimantView.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            claimantPickerText.setText(field.name);
                            claimantLayout.setHint(field.name);
                            employeeNoLabel = field.name;
                            if (field.show.equalsIgnoreCase("Y")) {
                                // The claimant list is fetched only when the field is shown;
                                // claimantListObserver fills it.
                                viewModel.loadDelegator();
                            }
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.DECLARATION.getName())) {
                            declarationText.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            // The declaration shows placeholderText rather than the field name.
                            declarationText.setText(field.placeholderText);
                        } else if (field.map.equalsIgnoreCase(ClaimEnum.FIELDS.CLAIM_CARPARK_REBATE.getName())) {
                            carparkRebateCheckBox.setVisibility(field.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                            carparkRebateCheckBox.setText(field.name);
                        }
                    }
                }
            }

            // Reveals the form after every view has its configured visibility.
            fullFormView.setVisibility(View.VISIBLE);
            LinearLayout content = (LinearLayout) getView().findViewById(R.id.content_view);
            contentTreeObserver = content.getViewTreeObserver();
            // On the first layout pass the content height goes to TransportClaimActivity as its
            // bottom offset; then the listener removes itself.
            contentTreeObserver.addOnGlobalLayoutListener(contentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Activity activity = getActivity();
                    if (activity instanceof TransportClaimActivity) {
                        ((TransportClaimActivity) activity).setBottomOffset(content.getHeight());
                    }

                    removeLayoutListener(getView(), contentLayoutListener);
                }
            });
            LinearLayout submitView = (LinearLayout) getView().findViewById(R.id.submit_view);
            submitTreeObserver = submitView.getViewTreeObserver();
            // Measures the submit area once. bottomBufferApplied guards against a second pass
            // arriving before the listener is removed.
            submitTreeObserver.addOnGlobalLayoutListener(submitLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!bottomBufferApplied) {
                        submitViewHeight = submitView.getHeight();
                        setBottomBuffer();
                        removeLayoutListener(getView(), submitLayoutListener);
                        bottomBufferApplied = true;
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Horizontal list of receipt thumbnails over receiptImages, wired to receiptActionListener for
     * adding and tapping.
     */
    private void setupReceiptList() {
        receiptLayoutManager = new LinearLayoutManager(getActivity());
        receiptRecyclerView.setLayoutManager(receiptLayoutManager);
        receiptLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        receiptAdapter = new AttachmentAdapter(getActivity(), receiptImages, R.layout.image_card_view, 3, receiptActionListener);
        receiptRecyclerView.setAdapter(receiptAdapter);
        receiptAdapter.notifyDataSetChanged();
    }

    /**
     * Creates fresh adapters over cos, altCos and claimants and binds each spinner to the matching
     * index field. coListObserver calls it on every emission; claimantListObserver calls it only
     * when no claimant adapter exists yet.
     */
    private synchronized void setupSpinners() {
        coAdapter = new CoAdapter(getActivity(), R.layout.item_co_list, R.id.tv_co_name, cos);
        coAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        coSpinner.setAdapter(coAdapter);
        coSpinner.setOnItemSelectedListener(coAdapter.selectionListener);

        altCoAdapter = new AltCoAdapter(getActivity(), R.layout.item_co_list, R.id.tv_co_name, altCos);
        altCoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        altCoSpinner.setAdapter(altCoAdapter);
        altCoSpinner.setOnItemSelectedListener(altCoAdapter.selectionListener);

        claimantAdapter = new ClaimantAdapter(getActivity(), R.layout.item_co_list, R.id.tv_co_name, claimants);
        claimantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        claimantSpinner.setAdapter(claimantAdapter);
        claimantSpinner.setOnItemSelectedListener(claimantAdapter.selectionListener);
    }

    /**
     * Starts calendar at the current time and prepares the date callback; fieldClickListener
     * builds the date dialog on each tap. It must run before populateFromClaim, which reads
     * calendar.
     */
    private void initDatePicker() {
        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                // Only the date parts change, so the time of day in calendar is kept. validateTime
                // runs afterwards, so picking today can flag a start time already set later than
                // now.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                DynamicFormFragment.this.year = year;
                DynamicFormFragment.this.month = month;
                DynamicFormFragment.this.dayOfMonth = dayOfMonth;
                updateDate();
                validateTime();
            }
        };
    }

    /**
     * Rebuilt on each tap of the time field, so the dialog opens at calendar's current hour and
     * minute, in 12-hour mode.
     */
    private void initTimePicker() {
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, final int hourOfDay, final int minute) {
                // Writes back the date fields captured when the dialog was built; the minute
                // parameter shadows the field of the same name. Seconds are zeroed, so the sent
                // time is in whole minutes.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.SECOND, 0);
                AppUtils.formatDateTime(calendar.getTime());
                updateTime();
                validateTime();
            }
        }, hour, minute, false);
        timePickerDialog.setTitle("Select Time");
    }

    /**
     * Refills the shared filteredOfficers, comparing trimmed lower-case text. An officer matches
     * if its name contains the query (only for a non-empty query) or its employee id does. Every
     * string contains the empty string, so an empty query returns every officer; "ta" returns
     * those with "ta" in the name or the id.
     */
    private List<SearchOfficer> filterOfficers(final String query) {
        filteredOfficers.clear();

        final List<SearchOfficer> updatedOfficers = new ArrayList<>();

        for (SearchOfficer officer : officers) {
            if ((!TextUtils.isEmpty(query) && officer.name.trim().toLowerCase()
                    .contains(query.trim().toLowerCase())) || officer.employeeId.trim().toLowerCase()
                    .contains(query.trim().toLowerCase())) {
                filteredOfficers.add(officer);
            }
        }
        return filteredOfficers;
    }

    /**
     * Flags the time field when calendar is after now and records the result in startTimeInFuture,
     * which submitClaim checks.
     */
    private void validateTime() {
        boolean timeError = false;
        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
            timeError = true;
            timeLayout.setError(getString(R.string.claim_future_time));
        } else {
            timeLayout.setError(null);
        }
        startTimeInFuture = timeError;
    }

    private boolean isEditingClaim() {
        return existingClaim != null;
    }

    /**
     * Opens the shared search screen over the officers list, filtering through filterOfficers. The
     * input passed in decides which pair the callback sets: a chosen officer stores (name, id),
     * and a typed entry with no selection stores the text in both slots. The search is hidden
     * after every callback, including an empty selection that changes nothing.
     */
    private synchronized void openOfficerSearch(final String name, final String selectName, final TextInputEditText editText, final TextInputLayout textInputLayout) {
        final Activity activity = getActivity();
        if (activity instanceof TransportClaimActivity) {
            officerSearchFragment = SearchListFragment.newInstance(filterOfficers(""));
            officerSearchFragment.setFilter(query -> filterOfficers(query));
            officerSearchFragment.setHint(getString(R.string.search_n, name));
            officerSearchFragment.setShowInsertText(false);
            officerSearchFragment.setInsertText(getString(R.string.insert_n_into_form, selectName));
            officerSearchFragment.setAdapterFactory(new OfficerViewFactory());
            officerSearchFragment.setSearchCallback((officers, input) -> {
                if (officers != null) {
                    if (officers.size() > 0) {
                        if (editText.equals(claimantInput)) {
                            claimantPair = new Pair<>(officers.get(0).name, officers.get(0).employeeId);
                        } else if (editText.equals(altCoInput)) {
                            altCoPair = new Pair<>(officers.get(0).name, officers.get(0).employeeId);
                        } else if (editText.equals(coInput)) {
                            coPair = new Pair<>(officers.get(0).name, officers.get(0).employeeId);
                        }
                        editText.setText(officers.get(0).name);
                        setFieldError(textInputLayout, editText, false, null);
                    }
                } else if (input != null) {
                    if (editText.equals(claimantInput)) {
                        claimantPair = new Pair<>(input, input);
                    } else if (editText.equals(altCoInput)) {
                        altCoPair = new Pair<>(input, input);
                    } else if (editText.equals(coInput)) {
                        coPair = new Pair<>(input, input);
                    }
                    editText.setText(input);
                    setFieldError(textInputLayout, editText, false, null);
                }
                ((TransportClaimActivity) activity).hideSearchFragment();
            });
            ((TransportClaimActivity) activity).showSearchFragment(officerSearchFragment);
        }
    }

    /**
     * Finds every view, attaches the focus and click listeners, wires the save buttons and
     * checkboxes, and attaches the text watchers last. Every other method that touches inputs
     * depends on it, so onActivityCreated calls it first.
     */
    private synchronized void bindViews() {
        submitView = (LinearLayout) getView().findViewById(R.id.submit_view);
        fullFormView = getView().findViewById(R.id.full_form_view);
        warningView = getView().findViewById(R.id.view_generic_warning);
        errorView = getView().findViewById(R.id.view_generic_error);
        receiptView = getView().findViewById(R.id.receipt_view);
        receiptRecyclerView = (RecyclerView) getView().findViewById(R.id.rv_image_receipt);
        fareLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_fare);
        receiptNoLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_receipt_no);
        distanceLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_distance);
        erpLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_erp);
        parkingLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_parking);
        carparkRebateLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_carpark_rebate);
        dateLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_date);
        timeLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_time);
        registrationNoLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_registration_no);
        purposeLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_purpose);
        remarksLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_remarks);
        totalFareLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_total_fare);
        approvingOfficerLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_approving_officer);
        claimantLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_claimant);
        coLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_co);
        altCoLayout = (TextInputLayout) getView().findViewById(R.id.input_layout_alt_co);
        fareInput = (TextInputEditText) getView().findViewById(R.id.input_fare);
        receiptNoInput = (TextInputEditText) getView().findViewById(R.id.input_receipt_no);
        distanceInput = (TextInputEditText) getView().findViewById(R.id.input_distance);
        erpInput = (TextInputEditText) getView().findViewById(R.id.input_erp);
        parkingInput = (TextInputEditText) getView().findViewById(R.id.input_parking);
        carparkRebateInput = (TextInputEditText) getView().findViewById(R.id.input_carpark_rebate);
        dateInput = (TextInputEditText) getView().findViewById(R.id.input_date);
        timeInput = (TextInputEditText) getView().findViewById(R.id.input_time);
        registrationNoInput = (TextInputEditText) getView().findViewById(R.id.input_registration_no);
        purposeInput = (TextInputEditText) getView().findViewById(R.id.input_purpose);
        remarksInput = (TextInputEditText) getView().findViewById(R.id.input_remarks);
        totalFareInput = (TextInputEditText) getView().findViewById(R.id.input_total_fare);
        approvingOfficerInput = (TextInputEditText) getView().findViewById(R.id.input_approving_officer);
        claimantInput = (TextInputEditText) getView().findViewById(R.id.input_claimant);
        coInput = (TextInputEditText) getView().findViewById(R.id.input_co);
        altCoInput = (TextInputEditText) getView().findViewById(R.id.input_alt_co);

        claimAmountText = (TextView) getView().findViewById(R.id.tv_claim_amount);
        saveButton = (Button) getView().findViewById(R.id.btn_save);
        saveAsDraftButton = (Button) getView().findViewById(R.id.btn_save_as_draft);
        receiptDisplayText = (TextView) getView().findViewById(R.id.tv_display_receipt);
        declarationText = (TextView) getView().findViewById(R.id.tv_declaration);
        coSpinner = (Spinner) getView().findViewById(R.id.sp_co);
        altCoSpinner = (Spinner) getView().findViewById(R.id.sp_altco);
        claimantSpinner = (Spinner) getView().findViewById(R.id.sp_claimant);
        coView = getView().findViewById(R.id.view_co);
        coHrpsView = getView().findViewById(R.id.view_co_hrps);
        altCoView = getView().findViewById(R.id.view_altco);
        claimantView = getView().findViewById(R.id.view_claimant);
        coPickerText = (TextView) getView().findViewById(R.id.tv_display_picker_co);
        altCoPickerText = (TextView) getView().findViewById(R.id.tv_display_picker_altco);
        claimantPickerText = (TextView) getView().findViewById(R.id.tv_display_picker_claimant);
        mileageCheckBox = (CheckBox) getView().findViewById(R.id.cb_claim_mileage);
        carparkRebateCheckBox = (CheckBox) getView().findViewById(R.id.cb_claim_carpark_rebate);
        defaultTint = distanceInput.getBackgroundTintList();
        warningText = (TextView) getView().findViewById(R.id.tv_warning);
        fareInput.setOnFocusChangeListener(focusListener);
        receiptNoInput.setOnFocusChangeListener(focusListener);
        distanceInput.setOnFocusChangeListener(focusListener);
        erpInput.setOnFocusChangeListener(focusListener);
        parkingInput.setOnFocusChangeListener(focusListener);
        carparkRebateInput.setOnFocusChangeListener(focusListener);
        dateInput.setOnFocusChangeListener(focusListener);
        timeInput.setOnFocusChangeListener(focusListener);
        registrationNoInput.setOnFocusChangeListener(focusListener);
        purposeInput.setOnFocusChangeListener(focusListener);
        remarksInput.setOnFocusChangeListener(focusListener);
        totalFareInput.setOnFocusChangeListener(focusListener);
        approvingOfficerInput.setOnFocusChangeListener(focusListener);
        // The total reads 0.00 until configuration and input arrive.
        if (claimAmountText != null) {
            claimAmountText.setText(String.format(getString(R.string.claim_amount), "0.00"));
        }
        timeInput.setOnClickListener(fieldClickListener);
        dateInput.setOnClickListener(fieldClickListener);
        fareInput.setOnClickListener(fieldClickListener);
        approvingOfficerInput.setOnClickListener(fieldClickListener);
        claimantInput.setOnClickListener(fieldClickListener);
        altCoInput.setOnClickListener(fieldClickListener);
        coInput.setOnClickListener(fieldClickListener);
        // The fare starts read-only, with taps opening route selection, unless the claim code is
        // the taxi one.
        setFareEditable(false);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons need a network connection; without one a dialog is shown and
                // nothing is validated.
                if (NetworkMonitor.isNetworkAvailable()) {

                    /*
                     * Clear errors.
                     */
                    clearFieldErrors();

                    /*
                     * Submit.
                     */
                    submitClaim(false);
                } else {
                    AlertDialogs.showWhenAdded(DynamicFormFragment.this, getActivity(), 0, "noInternet", getString(R.string.no_internet_connection),
                            getString(R.string.please_check_your_connection_short), R.string.ok, -1, false, null);
                }
            }
        });
        saveAsDraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkMonitor.isNetworkAvailable()) {

                    /*
                     * Clear errors.
                     */
                    clearFieldErrors();

                    /*
                     * Submit.
                     */
                    submitClaim(true);
                } else {
                    AlertDialogs.showWhenAdded(DynamicFormFragment.this, getActivity(), 0, "noInternet", getString(R.string.no_internet_connection),
                            getString(R.string.please_check_your_connection_short), R.string.ok, -1, false, null);
                }
            }
        });

        // Checked before the listener is attached, so this initial state does not run the
        // listener; populateFromClaim later sets the saved state through it.
        mileageCheckBox.setChecked(true);
        mileageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mileageEnabled = isChecked;
                if (isChecked) {
                    // Asks the activity to refresh the map only when both route ends have non-zero
                    // coordinates.
                    if (MapCache.getInstance().startLatLng.getLatitude() != 0 && MapCache.getInstance().startLatLng.getLongitude() != 0 && MapCache.getInstance().endLatLng.getLatitude() != 0 && MapCache.getInstance().endLatLng.getLongitude() != 0) {
                        ((TransportClaimActivity) getActivity()).refreshOneMap();
                    }
                }
                if (distanceInput != null) {
                    distanceInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
                if (distanceLayout != null) {
                    distanceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                }
                // Unchecking drops the mileage part from the total at once.
                updateTotal();
            }
        });
        carparkRebateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                carparkRebateChecked = isChecked;
                updateTotal();
            }
        });
        // Watchers go on last, once every input they read is bound.
        setupTextWatchers(true);
    }

    /**
     * Clears the errors and red label from a previous attempt before a new one. The CO, alternate
     * CO and claimant inputs are not reset here.
     */
    private void clearFieldErrors() {
        try {
            setTextViewColor(receiptDisplayText, getResources().getColor(R.color.colorGrayMedium2));
            setFieldError(distanceLayout, distanceInput, false, null);
            setFieldError(fareLayout, fareInput, false, null);
            setFieldError(receiptNoLayout, receiptNoInput, false, null);
            setFieldError(erpLayout, erpInput, false, null);
            setFieldError(parkingLayout, parkingInput, false, null);
            setFieldError(carparkRebateLayout, carparkRebateInput, false, null);
            setFieldError(dateLayout, dateInput, false, null);
            setFieldError(timeLayout, timeInput, false, null);
            setFieldError(registrationNoLayout, registrationNoInput, false, null);
            setFieldError(purposeLayout, purposeInput, false, null);
            setFieldError(remarksLayout, remarksInput, false, null);
            setFieldError(totalFareLayout, totalFareInput, false, null);
            setFieldError(approvingOfficerLayout, approvingOfficerInput, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the receipt list and starts one download for each non-zero entry of
     * existingClaim.imageIds. Downloads finish later, in any order, and each appends to
     * receiptImages; imagesModified is set straight away.
     */
    private void loadClaimImages() {
        try {
            if (receiptImages != null && existingClaim != null) {
                receiptImages.clear();
                for (int j = 0; j < existingClaim.imageIds.size(); j++) {
                    if (existingClaim.imageIds.get(j).intValue() != 0) {
                        String url = "https://api.example/mtcs/api/v2/transportclaim/image";
                        loadImageFromUrl(url, existingClaim.imageIds.get(j).intValue());
                    }
                }
                imagesModified = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds receiptImages from the base64 data of existingClaim's attachments, which the claim
     * detail observer sets. Decoding runs on the calling thread.
     */
    private void loadAttachmentImages() {
        try {
            if (receiptImages != null && existingClaim != null) {
                receiptImages.clear();
                for (int j = 0; j < existingClaim.getAttachments().size(); j++) {
                    addBase64Image(((Attachment2) existingClaim.getAttachments().get(j)).base64Data,
                            ((Attachment2) existingClaim.getAttachments().get(j)).docId);
                }
                imagesModified = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes one base64 image and saves it as a receipt file named after the document id. It adds
     * the image with that id and keeps the base64 text in the attachment.
     */
    private synchronized void addBase64Image(final String b64, final String filename) {
        byte[] decodedString = Base64.decode(b64, Base64.NO_WRAP);
        Bitmap image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        Uri tempUri = AppUtils.saveReceiptImageNamed(getActivity(), image, filename);
        Attachment2 attachment = new Attachment2("name", tempUri, 0, false, null, filename, b64);
        receiptImages.add(attachment);
        if (receiptAdapter != null) {
            receiptAdapter.updateItems(receiptImages);
            receiptAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Downloads one claim image as a bitmap through Glide, with the id as a query parameter and
     * the session token in the dwp_auth_token header. On success the bitmap is saved as a receipt
     * file and appended with its image id. No failure callback is overridden, so a failed download
     * adds nothing.
     */
    private synchronized void loadImageFromUrl(String url, final int imageId) {
        try {
            url = url + "?id=" + imageId;
            com.bumptech.glide.load.model.LazyHeaders.Builder builder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
            builder.addHeader("dwp_auth_token", SessionStorage.Session.getAuthToken());
            com.bumptech.glide.load.model.LazyHeaders headers = builder.build();
            com.bumptech.glide.load.model.GlideUrl glideUrl = new com.bumptech.glide.load.model.GlideUrl(url, headers);
            com.bumptech.glide.Glide.with(getActivity())
                    .asBitmap()
                    .load(glideUrl)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            try {
                                Uri tempUri = AppUtils.saveReceiptImage(getActivity(), resource, imageId);
                                Attachment2 attachment = new Attachment2("name", tempUri, imageId, false, null, imageId);
                                receiptImages.add(attachment);
                                if (receiptAdapter != null) {
                                    receiptAdapter.updateItems(receiptImages);
                                    receiptAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies an existing claim into the form. bindViews has already run, so each setText on an
     * amount or distance input passes through its watcher and updates the stored amounts and the
     * total. At the end, validateTime and updateTime use the final calendar. restoreSelections
     * only matches once the officer lists exist, so the list observers call it again later.
     */
    private void populateFromClaim() {

        try {
            if (existingClaim == null) {
                return;
            }
            if (viewModel == null) {
                return;
            }

            // Id used for the claim-detail lookup: refNo on HRPS, claimsId on HRKiosk.
            if (ACLManager.getInstance().isHRPS()) {
                viewModel.selectedClaimId = existingClaim.refNo;
            } else if (ACLManager.getInstance().isHRKiosk()) {
                viewModel.selectedClaimId = existingClaim.claimsId;
            }

            Calendar startDateCal = Calendar.getInstance();

            if (!TextUtils.isEmpty(existingClaim.getStartDate())) {
                String time = AppUtils.formatTime(AppUtils.parseDateTime(existingClaim.getStartDate()).getTime());
                // The time text comes from the full date-time, while calendar is set from
                // parseDate; updateTime at the end rewrites the time input from calendar.
                startDateCal.setTime(AppUtils.parseDate(existingClaim.getStartDate()));
                String date = AppUtils.formatDate(startDateCal.getTime());

                dateInput.setText(date);
                timeInput.setText(time);


                if (this.calendar != null) {
                    calendar = startDateCal;
                    calendar.setTime(AppUtils.parseDate(existingClaim.getStartDate()));
                }
            }

            purposeInput.setText(existingClaim.getPurpose());
            remarksInput.setText(existingClaim.getRemarks());
            registrationNoInput.setText(existingClaim.getVehicleNumber().equalsIgnoreCase("null") ? "" : existingClaim.getVehicleNumber());
            claimAmountText.setText(String.format(getString(R.string.claim_amount), existingClaim.getTotalAmount()));
            approvingOfficerInput.setText(existingClaim.getAoDisplayName());

            approvingOfficerPerno = existingClaim.getCo();

            if (!TextUtils.isEmpty(existingClaim.getFare())) {
                // The watcher reads the digits as cents, so a two-decimal text such as "12.30"
                // becomes 1230 → 12.30. routeFare keeps the text for the route screens.
                String amount = AppUtils.formatAmount(AppUtils.roundAmount(Double.valueOf(existingClaim.getFare())));
                fareInput.setText(amount);
                routeFare = amount;
            }

            if (!TextUtils.isEmpty(existingClaim.getReceiptNo())) {
                receiptNoInput.setText(existingClaim.getReceiptNo());
            }

            if (!TextUtils.isEmpty(existingClaim.getParking())) {
                parkingInput.setText(AppUtils.formatAmount(AppUtils.roundAmount(Double.valueOf(existingClaim.getParking()).doubleValue())));
            }

            if (!TextUtils.isEmpty(existingClaim.getCarparkRebate())) {
                carparkRebateInput.setText(AppUtils.formatAmount(AppUtils.roundAmount(Double.valueOf(existingClaim.getCarparkRebate()).doubleValue())));
            }

            if (!TextUtils.isEmpty(existingClaim.getErp())) {
                erpInput.setText(AppUtils.formatAmount(AppUtils.roundAmount(Double.valueOf(existingClaim.getErp()).doubleValue())));
            }

            // The saved distance is km on HRKiosk and metres on HRPS. Either way the input shows
            // km, and the distance watcher adds the KM suffix.
            if (!TextUtils.isEmpty(existingClaim.getDistance())) {
                if (ACLManager.getInstance().isHRKiosk()) {
                    distanceText = existingClaim.getDistance();
                    distanceKm = Double.parseDouble(existingClaim.getDistance());
                    distanceInput.setText(AppUtils.formatAmount(AppUtils.roundAmount(distanceKm)));
                } else if (ACLManager.getInstance().isHRPS()) {
                    distanceMeters = Double.parseDouble(existingClaim.getDistance());
                    existingClaim.getDistance();
                    distanceInput.setText(AppUtils.formatAmount(AppUtils.roundAmount(distanceMeters / 1000)));
                }
            }

            if (claimSysCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.CAR.getName())
                    || claimSysCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSCAR.getName())
                    || claimSysCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.BIKE.getName())
                    || claimSysCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSBIKE.getName())) {
                // Runs half a second later because applyFieldConfig, called right after this
                // method, sets the distance views from configuration. The delayed step then
                // applies the claim's own mileage choice on top.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        distanceLayout.setVisibility(existingClaim.getClaimMileage().equals("true") ? View.VISIBLE : View.GONE);
                        distanceInput.setVisibility(existingClaim.getClaimMileage().equals("true") ? View.VISIBLE : View.GONE);
                    }
                }, 500);

            }

            // The checkbox listener fires only on a change, so mileageEnabled is also set
            // directly.
            mileageCheckBox.setChecked(existingClaim.getClaimMileage().equals("true"));
            mileageEnabled = existingClaim.getClaimMileage().equals("true");
            carparkRebateCheckBox.setChecked(existingClaim.getClaimCarparkRebate().equals("true"));
            // calendar ends up as startDateCal: the claim's start, or now when the claim has none.
            calendar.set(Calendar.YEAR, startDateCal.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, startDateCal.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, startDateCal.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.MINUTE, startDateCal.get(Calendar.MINUTE));
            calendar.set(Calendar.HOUR_OF_DAY, startDateCal.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.SECOND, startDateCal.get(Calendar.SECOND));
            calendar = startDateCal;

            // A draft can only be resubmitted, so the save-as-draft button is hidden.
            if (existingClaim.draft) {
                saveAsDraftButton.setVisibility(View.GONE);
                saveButton.setText(getString(R.string.resubmit));
            }
            validateTime();
            loadClaimImages();
            restoreSelections();
            updateTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks or clears one input: either the error tint and message, or the normal tint, the hint
     * style and no message. Null views are ignored, so callers need not check which fields exist.
     */
    private void setFieldError(final TextInputLayout textInputLayout, final TextInputEditText editText, final boolean isError, final String message) {
        if (editText == null || textInputLayout == null) {
            return;
        }
        if (isError) {
            editText.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(getActivity(), R.color.edittext_error));
            textInputLayout.setError(message);
        } else {
            editText.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(getActivity(), R.color.colorGrayLight));
            textInputLayout.setHintTextAppearance(R.style.InputFieldLayout);
            textInputLayout.setError(null);
        }
    }

    private void setTextViewColor(final TextView textView, int color) {
        textView.setTextColor(color);
    }

    // region request permission
    private void requestReceiptPermissions() {
        // Decides how to add a receipt. If the camera is granted it opens the camera; otherwise,
        // if storage is granted, the gallery picker. Only when both are missing does it ask:
        // through the choice dialog when the system says a rationale should be shown, or otherwise
        // directly for both with request code 1.
        List<String> missingPermissions = new ArrayList<>();
        boolean haveStorage;
        boolean haveCamera;

        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            haveStorage = false;
        } else {
            haveStorage = true;
        }

        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.CAMERA);
            haveCamera = false;
        } else {
            haveCamera = true;
        }

        if (!haveCamera && !haveStorage) {
            boolean showRationale = false;
            for (String permission : missingPermissions) {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    showRationale = true;
                    break;
                }
            }
            String[] request = missingPermissions.toArray(new String[missingPermissions.size()]);
            if (showRationale) {
                showCameraPermissionDialog(request);
                return;
            }
            requestPermissions(request, 1);
            return;
        }

        if (haveCamera) {
            openCamera(getActivity());
        } else if (haveStorage) {
            ImagePicker.startImagePickerForFragment(this, getString(R.string.select_your_image));
        }
    }
    // endregion

    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Detaches a global layout listener and ignores a null one; SDK versions below 16 use the
        // older method name.
        if (listener == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < 16) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            } else if (view.getViewTreeObserver() != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are bound in onActivityCreated once the view exists.
        return inflater.inflate(R.layout.fragment_transport_claim_dynamic, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the observers registered in onActivityCreated; viewModel is assigned there.
        viewModel.getConfigLiveData().removeObserver(configObserver);
        viewModel.getVocoLiveData().removeObserver(coListObserver);
        viewModel.getVocoDisplayLiveData().removeObserver(claimantListObserver);
        viewModel.getSubmitClaimLiveData().removeObserver(submitObserver);
        viewModel.getVehicleLiveData().removeObserver(vehicleObserver);
        viewModel.getPurposeLiveData().removeObserver(purposeObserver);
    }

    /**
     * Public hook to fill the purpose; it is ignored before the views are bound.
     */
    public void setPurpose(final String purpose) {
        if (purposeInput != null) {
            purposeInput.setText(purpose);
        }
    }

    /**
     * Receives a computed route. Bus/MRT claims take the fare of the first option of the first
     * route. Other claims take the distance, which getStartLat gives in metres, and show it in km
     * with the watcher detached so the dot is not read as cents. Then it stores the non-empty
     * route options, updates the distance fields and total, and hands routes, index and fare to
     * the activity.
     */
    public synchronized void applyRoute(final RouteDetail detail) {
        try {
            if (claimSysCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getName()) || claimSysCode.equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSBUSMRT.getName())) {
                if (fareInput != null) {
                    routeIndex = 0;
                    if (isEditingClaim()) {
                        // The first route load for an edited bus/MRT claim keeps the saved fare
                        // with index 0; later loads replace it.
                        if (!firstRouteLoad) {
                            if (detail != null && detail.routes != null && detail.routes.size() > 0) {
                                if (detail.routes.get(0).size() != 0) {
                                    routeFare = String.valueOf(detail.routes.get(0).get(0).fare);
                                    routeIndex = 1;
                                    fareInput.setText(getString(R.string.sg_currency, routeFare));
                                }
                            }
                        }
                        firstRouteLoad = false;
                    } else {
                        if (detail != null && detail.routes != null && detail.routes.size() > 0) {
                            if (detail.routes.get(0).size() != 0) {
                                routeFare = String.valueOf(detail.routes.get(0).get(0).fare);
                                routeIndex = 1;
                            }
                        }
                        // A new claim always gets a fare text, built from 0.00 when no route
                        // option exists.
                        fareInput.setText(getString(R.string.sg_currency, routeFare));
                    }
                }
            } else {
                if (distanceInput != null && detail != null) {
                    try {
                        if (detail.getStartLat() != 0) {
                            distanceInput.removeTextChangedListener(distanceTextWatcher);
                            // For example 12345 m becomes 12.345 km, which AppUtils.roundAmount
                            // rounds before formatting and the KM suffix.
                            String distance = AppUtils.formatAmount(AppUtils.roundAmount(detail.getStartLat() / 1000.0)) + " KM";
                            distanceInput.setText(distance);
                            distanceInput.addTextChangedListener(distanceTextWatcher);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            try {
                routes.clear();
                for (int i = 0; i < detail.routes.size(); i++) {
                    if (detail.routes.get(i) != null && detail.routes.get(i).size() > 0) {
                        routes.add(detail.routes.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String startText = detail.startText;
            final String endText = detail.endText;
            final String startNotes = detail.startNotes;
            final String endNotes = detail.endNotes;
            final String startPlusCode = detail.startPlusCode;
            final String endPlusCode = detail.endPlusCode;
            // Set for every claim type, so bus/MRT totals also see the route distance.
            distanceText = String.valueOf(detail.getStartLat() / 1000);
            distanceKm = detail.getStartLat() / 1000;
            distanceMeters = detail.getStartLat();
            String.valueOf(detail.getStartLat());
            updateTotal();

            Activity activity = getActivity();
            if (activity instanceof TransportClaimActivity) {
                ((TransportClaimActivity) activity).updateRouteList(routes, routeIndex, routeFare);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the in-app camera, which writes to a fixed tempImage file in the Receipts folder
     * exposed through the app's FileProvider. onActivityResult handles request code 141.
     */
    public void openCamera(Activity activity) {
        final Intent intent = new Intent(activity, LiveCameraActivity.class);
        intent.putExtra("return-data", true);
        final File fileUri = new File(activity.getExternalFilesDir("Receipts"), "tempImage");
        intent.putExtra("output", FileProvider.getUriForFile(activity,
                "sg.gov.digitalworkplace.provider", fileUri));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 141);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The camera wins when granted; otherwise storage opens the gallery; with neither granted
        // the settings rationale is shown.
        if (requestCode == 1) {
            boolean cameraPermission = false;
            boolean storagePermission = false;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        cameraPermission = true;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        cameraPermission = false;
                    }
                } else if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        storagePermission = true;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        storagePermission = false;
                    }
                }
            }

            if (cameraPermission) {
                openCamera(getActivity());
            } else if (storagePermission) {
                ImagePicker.startImagePickerForFragment(this, getString(R.string.select_your_image));
            } else if (!cameraPermission && !storagePermission) {
                showPermissionRationale();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets up the screen in order: bind the views, then fetch the view models scoped to the
     * activity so state is shared with TransportClaimActivity, and observe them with the view
     * lifecycle. Next the pickers and receipt list are prepared, and an existing claim is filled
     * in and configured. HRPS also loads the default vehicle number and cached VoCo lists. When
     * editing on HRPS it geocodes the origin and destination and fetches the claim detail.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViews();

        journeyViewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(JourneyViewModel.class);
        viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(TransportViewModel2.class);
        FavouriteViewModel favouriteViewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(FavouriteViewModel.class);
        searchViewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(OneMapViewModel.class);

        viewModel.getConfigLiveData().observe(getViewLifecycleOwner(), configObserver);
        viewModel.getVocoLiveData().observe(getViewLifecycleOwner(), coListObserver);
        viewModel.getVocoDisplayLiveData().observe(getViewLifecycleOwner(), claimantListObserver);
        viewModel.getSubmitClaimLiveData().observe(getViewLifecycleOwner(), submitObserver);
        viewModel.getPurposeLiveData().observe(getViewLifecycleOwner(), purposeObserver);

        // Prefills the purpose from the view model's selectedClaimCode when one is set.
        if (viewModel.selectedClaimCode != null && purposeInput != null) {
            purposeInput.setText(viewModel.selectedClaimCode);
        }

        initDatePicker();
        initTimePicker();
        setupReceiptList();
        if (existingClaim != null) {
            populateFromClaim();
            applyFieldConfig();
        }

        // The condition amounts to the current system being HRPS.
        if (RouteManager.getInstance().getCurrentSystem() != ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK
                && RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRPS) {
            viewModel.loadVehicleNumber(claimSysCode);
            viewModel.loadVocoFromMemory();
            viewModel.getVehicleLiveData().observe(getViewLifecycleOwner(), vehicleObserver);
            if (existingClaim != null) {
                // For an edit the CO inputs lose their underline and end icon, and they are
                // disabled below, so the saved officers are shown but cannot be changed.
                ColorStateList colorStateList = androidx.core.content.ContextCompat.getColorStateList(getActivity(), R.color.white);
                coInput.setBackgroundTintList(colorStateList);
                altCoInput.setBackgroundTintList(colorStateList);
                coInput.setBackground(null);
                altCoInput.setBackground(null);
                coInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.color.transparent, 0);
                altCoInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.color.transparent, 0);
                // One observer serves both searches; searchVal tells whether a response is for the
                // origin or the destination. With a postal code in the saved text, a result must
                // match on POSTAL. Without one, a result whose address or building appears in the
                // saved text is used; otherwise the activity's minimum or maximum coordinates
                // become the point. Results are walked in order and each can set the point, so the
                // last applicable one decides.
                searchViewModel.searchResult.observe(getViewLifecycleOwner(), new Observer<SearchResponse>() {
                    @Override
                    public void onChanged(SearchResponse searchResponse) {
                        try {
                            Activity activity = getActivity();
                            // Postal codes taken from the saved address texts; a null value
                            // switches to the address match below.
                            String originPostal = AppUtils.extractPostalCode(existingClaim.origin);
                            String destPostal = AppUtils.extractPostalCode(existingClaim.destination);
                            if (searchResponse.listResults.size() > 0) {

                                for (Results results : searchResponse.listResults) {

                                    if (searchResponse.searchVal.equalsIgnoreCase(existingClaim.origin)) {
                                        if (originPostal != null) {
                                            if (originPostal.trim().equalsIgnoreCase(results.POSTAL)) {
                                                existingClaim.originLat = results.LATITUDE;
                                                existingClaim.originLong = results.LONGITUDE;
                                                if (activity instanceof TransportClaimActivity) {
                                                    ((TransportClaimActivity) activity).updateMapPoint(ClaimEnum.TYPE.ORIGIN, new LatLng(Double.parseDouble(results.LATITUDE),
                                                            Double.parseDouble(results.LONGITUDE)), results.ADDRESS);
                                                }
                                            }
                                        } else {
                                            if (existingClaim.origin.contains(results.ADDRESS) || existingClaim.origin.contains(results.BUILDING)) {
                                                existingClaim.originLat = results.LATITUDE;
                                                existingClaim.originLong = results.LONGITUDE;
                                                if (activity instanceof TransportClaimActivity) {
                                                    ((TransportClaimActivity) activity).updateMapPoint(ClaimEnum.TYPE.ORIGIN, new LatLng(Double.parseDouble(results.LATITUDE),
                                                            Double.parseDouble(results.LONGITUDE)), results.ADDRESS);
                                                }
                                            } else {
                                                existingClaim.originLat = String.valueOf(TransportClaimActivity.minLat);
                                                existingClaim.originLong = String.valueOf(TransportClaimActivity.minLng);
                                                if (activity instanceof TransportClaimActivity) {
                                                    ((TransportClaimActivity) activity).updateMapPoint(ClaimEnum.TYPE.ORIGIN, new LatLng(Double.parseDouble(existingClaim.originLat),
                                                            Double.parseDouble(existingClaim.originLong)), existingClaim.origin);
                                                }
                                            }
                                        }
                                    }

                                    if (searchResponse.searchVal.equalsIgnoreCase(existingClaim.destination)) {
                                        if (destPostal != null) {
                                            if (destPostal.trim().equalsIgnoreCase(results.POSTAL)) {
                                                existingClaim.destinationLat = results.LATITUDE;
                                                existingClaim.destinationLong = results.LONGITUDE;
                                                if (activity instanceof TransportClaimActivity) {
                                                    ((TransportClaimActivity) activity).updateMapPoint(ClaimEnum.TYPE.DESTINATION, new LatLng(Double.parseDouble(results.LATITUDE),
                                                            Double.parseDouble(results.LONGITUDE)), results.ADDRESS);
                                                }
                                            }
                                        } else {
                                            if (existingClaim.destination.contains(results.ADDRESS) || existingClaim.destination.contains(results.BUILDING)) {
                                                existingClaim.destinationLat = results.LATITUDE;
                                                existingClaim.destinationLong = results.LONGITUDE;
                                                if (activity instanceof TransportClaimActivity) {
                                                    ((TransportClaimActivity) activity).updateMapPoint(ClaimEnum.TYPE.DESTINATION, new LatLng(Double.parseDouble(results.LATITUDE),
                                                            Double.parseDouble(results.LONGITUDE)), results.ADDRESS);
                                                }
                                            } else {
                                                existingClaim.destinationLat = String.valueOf(TransportClaimActivity.maxLat);
                                                existingClaim.destinationLong = String.valueOf(TransportClaimActivity.maxLng);
                                                if (activity instanceof TransportClaimActivity) {
                                                    ((TransportClaimActivity) activity).updateMapPoint(ClaimEnum.TYPE.DESTINATION, new LatLng(Double.parseDouble(existingClaim.destinationLat),
                                                            Double.parseDouble(existingClaim.destinationLong)), existingClaim.destination);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Redraws the route once both points have non-zero coordinates.
                                if (MapCache.getInstance().startLatLng.getLatitude() != 0 && MapCache.getInstance().startLatLng.getLongitude() != 0 && MapCache.getInstance().endLatLng.getLatitude() != 0 && MapCache.getInstance().endLatLng.getLongitude() != 0) {
                                    ((TransportClaimActivity) getActivity()).refreshOneMap();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                searchViewModel.requestSearch(existingClaim.origin, 1);
                searchViewModel.requestSearch(existingClaim.destination, 1);
                // The claim detail fills in the officer ids, receipt number and attachments, then
                // re-runs restoreSelections and reloads the images from their base64 data.
                viewModel.getClaimDetailLiveData().observe(getViewLifecycleOwner(), new Observer<ClaimDetailResponseDisplay>() {
                    @Override
                    public void onChanged(ClaimDetailResponseDisplay claimDetailResponse) {
                        try {
                            if (claimDetailResponse != null) {
                                existingClaim.refNo = claimDetailResponse.claimReferenceNo;
                                existingClaim.refNo = claimDetailResponse.claimReferenceNo;
                                existingClaim.setCo(claimDetailResponse.certifyingOfficer);
                                existingClaim.setAltCo(claimDetailResponse.altCertifyingOfficer);
                                existingClaim.setReceiptNo(claimDetailResponse.receiptno);

                                restoreSelections();
                                claimAttachments.clear();
                                // claimAttachments is rebuilt from the response, and existingClaim
                                // receives a copy after each item.
                                for (ClaimDetailResponseDisplay.ClaimAttachSet attachSet : claimDetailResponse.claimAttachSet) {
                                    claimAttachments.add(new Attachment2(attachSet.docid, attachSet.value));
                                    existingClaim.setAttachments(new ArrayList<>(claimAttachments));
                                }
                                if (claimAttachments.size() > 0) {
                                    loadAttachmentImages();
                                }
                                if (receiptNoInput != null) {
                                    receiptNoInput.setText(existingClaim.getReceiptNo());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                viewModel.loadClaimDetail(existingClaim.refNo);


                coInput.setEnabled(false);
                altCoInput.setEnabled(false);
                claimantInput.setEnabled(false);
            }
        }


    }

    /**
     * Sets the submit area's height from the map space the activity reports: measured height +
     * available map height − 60, with a minimum of 350. Height 200 with buffer 100 gives 240,
     * raised to 350; height 400 with buffer 300 gives 640. A negative buffer leaves the height
     * unchanged. The area is shown again 50 ms later on the shared handler.
     */
    public synchronized void setBottomBuffer() {
        try {
            if (submitView == null) {
                return;
            }
            submitView.setVisibility(View.VISIBLE);
            int buffer = 0;
            Activity activity = getActivity();
            if (activity instanceof TransportClaimActivity) {
                buffer = ((TransportClaimActivity) activity).getAvailableMapHeight();

                Log.d(TAG, "[setBottomBuffer] buffer " + buffer);
                if (buffer >= 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) submitView.getLayoutParams();
                    int h = submitViewHeight + buffer - 60;
                    if (h < 350) {
                        lp.height = 350;
                    } else {
                        lp.height = h;
                    }
                    Log.d(TAG, "[setBottomBuffer] final lp.height " + lp.height);

                    submitView.setLayoutParams(lp);
                }
            }


            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitView.setVisibility(View.VISIBLE);
                }
            }, 50);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 141:

                    // Camera result (141): the image URI is appended with imageId set to the
                    // current list size.
                    Uri tempUri = ImagePicker.handlePickResult(getActivity(), requestCode, resultCode, data);

                    if (tempUri != null) {
                        if (receiptImages != null && receiptAdapter != null) {
                            Attachment2 attachment = new Attachment2(AppUtils.getFileName(getActivity(), tempUri), tempUri, receiptImages.size(), false, null, 0);
                            receiptImages.add(attachment);
                            receiptAdapter.updateItems(receiptImages);
                            receiptAdapter.notifyDataSetChanged();
                        }
                    }
                    imagesModified = true;
                    break;
                case 147:
                    // Approving-officer search result (147): the input shows "first last (email)",
                    // and the id sent for the CO field on HRKiosk comes from
                    // ao_encryptedhrkioskperno.
                    final String firstName = data.getStringExtra("ao_firstname");
                    final String lastName = data.getStringExtra("ao_lastname");
                    final String email = data.getStringExtra("ao_email");
                    data.getStringExtra("ao_encryptedHrKioskUserId");
                    approvingOfficerPerno = data.getStringExtra("ao_encryptedhrkioskperno");
                    if (approvingOfficerInput != null) {
                        final String displayName = firstName + " " + lastName + " (" + email + ")";
                        approvingOfficerInput.setText(displayName);
                        setFieldError(approvingOfficerLayout, approvingOfficerInput, false, null);
                    }
                    break;
                // Image viewer result (146): initiate_delete holds the URI of the image to remove.
                // The entry leaves the list and, on an edit, existingClaim too, matched by image
                // id on HRKiosk or document id on HRPS. The updated claim goes back to the
                // activity as the draft.
                case 146:
                    try {
                        if (data != null && receiptImages != null) {
                            int removeIndex = -1;
                            int imageId = -1;
                            String imageKey = "";
                            String initiateDelete = data.getStringExtra("initiate_delete");
                            for (int i = 0; i < receiptImages.size(); i++) {
                                if (!receiptImages.get(i).getKey().equalsIgnoreCase(AttachmentAdapter.ADD_IMAGE_KEY)) {
                                    if (initiateDelete.equalsIgnoreCase(receiptImages.get(i).getUri().toString())) {
                                        if (ACLManager.getInstance().isHRKiosk()) {
                                            imageId = (int) receiptImages.get(i).imageId;
                                        } else if (ACLManager.getInstance().isHRPS()) {
                                            imageKey = receiptImages.get(i).docId;
                                        }
                                        removeIndex = i;
                                    }
                                }
                            }

                            if (removeIndex != -1) {
                                receiptImages.remove(removeIndex);
                                receiptAdapter.updateItems(receiptImages);
                                receiptAdapter.notifyDataSetChanged();
                            }

                            if (existingClaim != null) {
                                Activity activity = getActivity();
                                if (activity instanceof TransportClaimActivity) {
                                    int claimIndex = -1;
                                    if (ACLManager.getInstance().isHRKiosk()) {
                                        for (int i = 0; i < existingClaim.imageIds.size(); i++) {
                                            if (imageId == existingClaim.imageIds.get(i).intValue()) {
                                                claimIndex = i;
                                            }
                                        }
                                        existingClaim.imageIds.remove(claimIndex);

                                    } else if (ACLManager.getInstance().isHRPS()) {
                                        for (int i = 0; i < existingClaim.getAttachments().size(); i++) {
                                            if (imageKey.equalsIgnoreCase(((Attachment2) existingClaim.getAttachments().get(i)).docId)) {
                                                claimIndex = i;
                                            }
                                        }
                                        existingClaim.attachments.remove(claimIndex);
                                    }
                                    ((TransportClaimActivity) activity).setClaimDraft(existingClaim);
                                }
                            }
                        }
                        imagesModified = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    // region public methods
    public Fragment newClaim(final String claimCode, final String claimSysCode) {
        // Configures the fragment for a new claim before it is attached, and returns itself for
        // chaining.
        this.claimCode = claimCode;
        this.claimSysCode = claimSysCode;
        this.existingClaim = null;
        return this;
    }

    /**
     * Configures the fragment to edit existingClaim; onActivityCreated then fills the form from
     * it.
     */
    public Fragment editClaim(final String claimCode, final String claimSysCode, final Claim existingClaim) {
        this.claimCode = claimCode;
        this.claimSysCode = claimSysCode;
        this.existingClaim = existingClaim;
        return this;
    }
    // endregion

    // region adapter classes

    private class CoAdapter extends ArrayAdapter<VoCoResponseDisplay.Data> {

        /**
         * The adapter's own copy of the officers. getCount and getView read only this copy, which
         * updateItems replaces.
         */
        private List<VoCoResponseDisplay.Data> items = new ArrayList<>();
        private LayoutInflater inflater;
        private TextView nameView;

        /**
         * Records the spinner position as coIndex; getDropDownView uses it to highlight that row.
         */
        public AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (viewModel != null) {
                    coIndex = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        /**
         * The list also goes to ArrayAdapter, but rows are drawn from the copy.
         */
        CoAdapter(Activity activity, int resource, int textViewId, List<VoCoResponseDisplay.Data> list) {
            super(activity, resource, textViewId, list);
            inflater = activity.getLayoutInflater();
            items = new ArrayList<>(list);
        }

        /**
         * Swaps in a copy of the new list; callers follow with notifyDataSetChanged.
         */
        public void updateItems(List<VoCoResponseDisplay.Data> list) {
            if (items == null) {
                return;
            }
            synchronized (items) {
                items.clear();
                items = new ArrayList<>(list);
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Draws the same row as the closed spinner, with the primary colour behind the selected
         * position and white elsewhere.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = getView(position, convertView, parent);
            int selectedBg = coIndex == position ? R.color.colorButtonPrimary : R.color.white;
            view.setBackgroundResource(selectedBg);
            return view;
        }

        /**
         * Reuses convertView when one is given; any failure returns null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (items == null) {
                return null;
            }
            try {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_co_list, null, true);
                }

                nameView = (TextView) convertView.findViewById(R.id.tv_co_name);
                nameView.setText(items.get(position).name);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return convertView;
        }
    }

    private class AltCoAdapter extends ArrayAdapter<VoCoResponseDisplay.Data> {

        /**
         * Same behaviour as CoAdapter, tracking altCoIndex instead.
         */
        private List<VoCoResponseDisplay.Data> items = new ArrayList<>();
        private LayoutInflater inflater;
        private TextView nameView;

        /**
         * Stores the chosen position in altCoIndex.
         */
        public AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                altCoIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        AltCoAdapter(Activity activity, int resource, int textViewId, List<VoCoResponseDisplay.Data> list) {
            super(activity, resource, textViewId, list);
            inflater = activity.getLayoutInflater();
            items = new ArrayList<>(list);
        }

        public void updateItems(List<VoCoResponseDisplay.Data> list) {
            if (items == null) {
                return;
            }
            synchronized (items) {
                items.clear();
                items = new ArrayList<>(list);
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Highlights the row at altCoIndex.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = getView(position, convertView, parent);
            int selectedBg = altCoIndex == position ? R.color.colorButtonPrimary : R.color.white;
            view.setBackgroundResource(selectedBg);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (items == null) {
                return null;
            }
            try {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_co_list, null, true);
                }

                nameView = (TextView) convertView.findViewById(R.id.tv_co_name);
                nameView.setText(items.get(position).name);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return convertView;
        }
    }

    private class ClaimantAdapter extends ArrayAdapter<VoCoResponseDisplay.Data> {

        /**
         * Same behaviour as CoAdapter, over the claimants list.
         */
        private List<VoCoResponseDisplay.Data> items = new ArrayList<>();
        private LayoutInflater inflater;
        private TextView nameView;

        /**
         * Stores the chosen position in claimantIndex.
         */
        public AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                claimantIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        ClaimantAdapter(Activity activity, int resource, int textViewId, List<VoCoResponseDisplay.Data> list) {
            super(activity, resource, textViewId, list);
            inflater = activity.getLayoutInflater();
            items = new ArrayList<>(list);
        }

        public void updateItems(List<VoCoResponseDisplay.Data> list) {
            if (items == null) {
                return;
            }
            synchronized (items) {
                items.clear();
                items = new ArrayList<>(list);
            }
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = getView(position, convertView, parent);
            // Highlights the row at claimantIndex.
            int selectedBg = claimantIndex == position ? R.color.colorButtonPrimary : R.color.white;
            view.setBackgroundResource(selectedBg);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (items == null) {
                return null;
            }
            try {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_co_list, null, true);
                }

                nameView = (TextView) convertView.findViewById(R.id.tv_co_name);
                nameView.setText(items.get(position).name);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return convertView;
        }
    }

    // endregion

    private View.OnClickListener fieldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes taps on the picker-style inputs by view id. Every handled tap marks the form
            // edited; any other id returns early.
            switch (v.getId()) {
                case R.id.input_date:
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    // Dates go no later than today and, once the policy period is known, no
                    // further back than policyDays: with 90 days the minimum is now − 90 ×
                    // 86,400,000 ms.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                    if (policyDays != -1) {
                        long days = 1000L * 60 * 60 * 24;
                        long policyDate = policyDays * days;
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - (policyDate));
                    }
                    datePickerDialog.show();
                    break;
                case R.id.input_time:
                    if (timePickerDialog != null) {
                        // Rebuilt so the dialog opens at calendar's current time.
                        initTimePicker();
                        timePickerDialog.show();
                    }
                    break;
                case R.id.input_fare:

                    try {
                        SupportUtils.hideKeyboard(getActivity(), getView());
                        Activity activity = getActivity();
                        if (activity instanceof TransportClaimActivity) {
                            ((TransportClaimActivity) activity).showRouteSelection(routes, routeIndex, routeFare, new RouteSelectionFragment.RouteSelectionListener() {
                                @Override
                                public void onRouteSelected(final int selectedIndex, final String routeText) {
                                    try {
                                        // A null or "info unavailable" route keeps the current
                                        // fare.
                                        if (routeText == null || routeText.equalsIgnoreCase("info unavailable")) {
                                            return;
                                        }
                                        routeIndex = selectedIndex;
                                        routeFare = routeText;
                                        String str = routeText;
                                        str = AppUtils.removeCommas(str);
                                        // The fare comes straight from the route text, e.g. "2.10"
                                        // → 2.10. It is written with the watcher detached, so it
                                        // is not reread as cents.
                                        fareAmount = Double.parseDouble(str);

                                        if (fareInput != null && fareTextWatcher != null) {
                                            fareInput.removeTextChangedListener(fareTextWatcher);
                                            fareInput.setText(getString(R.string.dollar) + routeText);
                                            fareInput.addTextChangedListener(fareTextWatcher);
                                        }

                                        updateTotal();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.input_approving_officer:
                    Intent approvingOfficerIntent = new Intent(getActivity(), GenericSearchActivity.class);
                    approvingOfficerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(approvingOfficerIntent, 147);
                    break;
                case R.id.input_claimant:
                    // The claimant search lists every loaded claimant.
                    officers.clear();
                    for (VoCoResponseDisplay.Data data : claimants) {
                        officers.add(new SearchOfficer(data.employeeId, data.name));
                    }
                    openOfficerSearch(employeeNoLabel, "", claimantInput, claimantLayout);
                    break;
                case R.id.input_co:
                    officers.clear();
                    for (VoCoResponseDisplay.Data data : cos) {
                        // Skips the officer already chosen as alternate CO.
                        if (altCoPair != null) {
                            // the alternate CO cannot also be the CO
                            if (altCoPair.second.equalsIgnoreCase(data.employeeId)) {
                                continue;
                            }
                            officers.add(new SearchOfficer(data.employeeId, data.name));
                        } else {
                            officers.add(new SearchOfficer(data.employeeId, data.name));
                        }
                    }

                    ArrayList<BottomDialogItem> items3 = new ArrayList<>();
                    for (SearchOfficer officer : officers) {
                        items3.add(new BottomDialogItem(officer.employeeId, officer.name, ""));
                    }
                    final BottomDialogFragment coDialog = new BottomDialogFragment();
                    BottomDialogAdapter bottomAdapter3 = new BottomDialogAdapter();
                    coDialog.setOnClear(() -> {
                        coPair = null;
                        coInput.setText("");
                        return null;
                    });
                    bottomAdapter3.setOnItemClickListener(new BottomDialogAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(BottomDialogItem item) {
                            // coPair takes the item's author and date fields; an empty date marks
                            // the CO field as required.
                            coPair = new Pair<>(item.author, item.date);
                            coInput.setText(item.author);
                            coDialog.dismiss();
                            setFieldError(coLayout, coInput, TextUtils.isEmpty(item.date), getString(R.string.this_field_require));

                        }
                    });
                    bottomAdapter3.setItems(getActivity(), items3);
                    coDialog.setAdapter(bottomAdapter3);
                    coDialog.setTitleRes(R.string.select_co);
                    coDialog.setSecondaryTextRes(R.string.clear);
                    coDialog.show(getChildFragmentManager(), "bottom");
                    break;
                case R.id.input_alt_co:
                    officers.clear();
                    for (VoCoResponseDisplay.Data data : altCos) {
                        if (coPair != null) {
                            // the CO cannot also be the alternate CO
                            if (coPair.second.equalsIgnoreCase(data.employeeId)) {
                                continue;
                            }
                            officers.add(new SearchOfficer(data.employeeId, data.name));
                        } else {
                            officers.add(new SearchOfficer(data.employeeId, data.name));
                        }
                    }

                    ArrayList<BottomDialogItem> items4 = new ArrayList<>();
                    for (SearchOfficer officer : officers) {
                        items4.add(new BottomDialogItem(officer.employeeId, officer.name, ""));
                    }
                    final BottomDialogFragment altCoDialog = new BottomDialogFragment();
                    BottomDialogAdapter bottomAdapter4 = new BottomDialogAdapter();
                    // Clear empties the choice and leaves altCoPair null, which submitClaim treats
                    // as not chosen.
                    altCoDialog.setOnClear(() -> {
                        altCoPair = null;
                        altCoInput.setText("");
                        return null;
                    });
                    bottomAdapter4.setOnItemClickListener(new BottomDialogAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(BottomDialogItem item) {
                            altCoPair = new Pair<>(item.author, item.date);
                            altCoInput.setText(item.author);
                            altCoDialog.dismiss();
                            setFieldError(altCoLayout, altCoInput, TextUtils.isEmpty(item.date), getString(R.string.this_field_require));

                        }
                    });
                    bottomAdapter4.setItems(getActivity(), items4);
                    altCoDialog.setAdapter(bottomAdapter4);
                    altCoDialog.setTitleRes(R.string.select_alt_co);
                    altCoDialog.setSecondaryTextRes(R.string.clear);
                    altCoDialog.show(getChildFragmentManager(), "bottom");
                    break;
                default:
                    return;
            }
            viewModel.formEdited = true;

        }
    };

    /**
     * Focusing an input clears its error and marks the form edited; an unknown id returns without
     * marking.
     */
    private View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
        switch (v.getId()) {
            case R.id.input_fare:
                if (hasFocus) {
                    setFieldError(fareLayout, fareInput, false, null);
                }
                break;
            case R.id.input_receipt_no:
                if (hasFocus) {
                    setFieldError(receiptNoLayout, receiptNoInput, false, null);
                }
                break;
            case R.id.input_distance:
                if (hasFocus) {
                    setFieldError(distanceLayout, distanceInput, false, null);
                }
                break;
            case R.id.input_erp:
                if (hasFocus) {
                    setFieldError(erpLayout, erpInput, false, null);
                }
                break;
            case R.id.input_parking:
                if (hasFocus) {
                    setFieldError(parkingLayout, parkingInput, false, null);
                }
                break;
            case R.id.input_carpark_rebate:
                if (hasFocus) {
                    setFieldError(carparkRebateLayout, carparkRebateInput, false, null);
                }
                break;
            case R.id.input_date:
                if (hasFocus) {
                    setFieldError(dateLayout, dateInput, false, null);

                }
                break;
            case R.id.input_time:
                if (hasFocus) {
                    setFieldError(timeLayout, timeInput, false, null);
                }
                break;
            case R.id.input_registration_no:
                if (hasFocus) {
                    setFieldError(registrationNoLayout, registrationNoInput, false, null);
                }
                break;
            case R.id.input_purpose:
                if (hasFocus) {
                    setFieldError(purposeLayout, purposeInput, false, null);
                }
                break;
            case R.id.input_remarks:
                if (hasFocus) {
                    setFieldError(remarksLayout, remarksInput, false, null);
                }
                break;
            case R.id.input_total_fare:
                if (hasFocus) {
                    setFieldError(totalFareLayout, totalFareInput, false, null);
                }
                break;

            case R.id.input_approving_officer:
                if (hasFocus) {
                    setFieldError(approvingOfficerLayout, approvingOfficerInput, false, null);
                }
                break;
            default:
                return;
        }
        viewModel.formEdited = true;
    };

    private Observer<TransportConfigResponse> configObserver = new Observer<TransportConfigResponse>() {
        @Override
        public void onChanged(TransportConfigResponse transportConfigResponse) {
            try {
                // A new claim is configured on the first emission. An edit is configured from
                // onActivityCreated instead.
                if (transportConfigResponse.data != null) {
                    if (existingClaim == null) {
                        if (!fieldsConfigured) {
                            applyFieldConfig();
                            fieldsConfigured = true;
                        }
                    }
                    // Takes the mileage rate and policy period from the entry whose claimcode
                    // matches; if several match, the last wins. The total is then recomputed with
                    // the new rate.
                    for (int i = 0; i < viewModel.claimConfigs.size(); i++) {
                        if (viewModel.claimConfigs.get(i).claimcode.equalsIgnoreCase(claimCode)) {
                            mileageRate = viewModel.claimConfigs.get(i).mileageRate;
                            policyDays = viewModel.claimConfigs.get(i).policyPeriod;
                        }
                    }

                    updateTotal();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the server's purpose check. Type W adds a warning but still allows submit; type E
     * puts the message on the field and blocks submit through purposeInvalid; any other type
     * clears both.
     */
    private Observer<ValidatePurposeNodeResponse> purposeObserver = new Observer<ValidatePurposeNodeResponse>() {
        @Override
        public void onChanged(ValidatePurposeNodeResponse validatePurposeNodeResponse) {
            try {
                if (validatePurposeNodeResponse.getData() != null) {
                    if (validatePurposeNodeResponse.getData().getMsgType().equalsIgnoreCase("W")) {
                        warnings.put("invalid_purpose", validatePurposeNodeResponse.getData().getMsgVar());
                        purposeInvalid = false;
                        setFieldError(purposeLayout, purposeInput, false, null);
                    } else if (validatePurposeNodeResponse.getData().getMsgType().equalsIgnoreCase("E")) {
                        errorView.setVisibility(View.VISIBLE);
                        setFieldError(purposeLayout, purposeInput, true, validatePurposeNodeResponse.getData().getMsgVar());
                        purposeInvalid = true;
                    } else {
                        warnings.remove("invalid_purpose");
                        purposeInvalid = false;
                        setFieldError(purposeLayout, purposeInput, false, null);
                    }
                    updateWarnings();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fills the registration number from the server only while the input is empty, so a typed or
     * saved number is kept.
     */
    private Observer<VehicleNodeResponse> vehicleObserver = new Observer<VehicleNodeResponse>() {
        @Override
        public void onChanged(VehicleNodeResponse vehicleNodeResponse) {
            try {
                if (vehicleNodeResponse.data != null) {
                    if (registrationNoInput != null) {
                        if (!TextUtils.isEmpty(vehicleNodeResponse.data.vehicleNumber)) {
                            if (TextUtils.isEmpty(registrationNoInput.getText())) {
                                registrationNoInput.setText(vehicleNodeResponse.data.vehicleNumber);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Dialog results. Request 0 signs the user out for the listed session-related status tags.
     * Request 2 with tag confirmedResubmit sends the claim submitClaim built, with the saved draft
     * flag.
     */
    private AlertDialogs.DialogCallback confirmDialogListener = new AlertDialogs.DialogCallback() {
        @Override
        public void onPositiveClick(int requestCode, String tag) {
            switch (requestCode) {
                case 0:
                    switch (StatusCode.getStatusEnum(tag)) {
                        case AUTHENTICATION_FAILED:
                        case EXPIRED_SESSION:
                        case EXPIRED_REFRESH_TOKEN:
                        case TOKEN_SESSION_EXPIRED:
                        case INVALID_SESSION:
                        case MISMATCHED_REFRESH_TOKENS:
                        case INVALID_REFRESH_TOKEN:
                            BaseActivity activity = (BaseActivity) getActivity();
                            if (activity == null) {
                                return;
                            }
                            AlertDialogs.showSessionExpiredAndSignOut(activity);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    if (tag.equalsIgnoreCase("confirmedResubmit")) {
                        TransportClaimActivity activity2 = (TransportClaimActivity) getActivity();
                        activity2.showLoading(getString(R.string.resubmiting_claim));
                        claimRequest.setReservedFlag(isDraft);
                        viewModel.submitClaim(formBuilder, claimRequest, isDraft, existingClaim == null);
                        submitPending = true;
                        AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Transport_Historydetails_Amend");
                    }
                    break;
            }
        }

        @Override
        public void onNegativeClick(int requestCode, String tag) {

        }
    };

    /**
     * Fills the CO lists; the adapters are recreated first so they exist. For a new claim the
     * first CO in server order becomes the default before the list is sorted by name, and an empty
     * id marks the field. Selection listeners are detached while the data changes. A single
     * alternate CO hides its layout. On an edit, restoreSelections matches the saved ids.
     */
    private Observer<VoCoResponseDisplay> coListObserver = new Observer<VoCoResponseDisplay>() {
        @Override
        public void onChanged(VoCoResponseDisplay voCoResponse) {
            if (voCoResponse != null) {
                try {
                    setupSpinners();
                    try {
                        if (cos != null) {
                            if (voCoResponse.listOfCo != null) {
                                cos.clear();
                                cos.addAll(voCoResponse.listOfCo);
                                coSpinner.setOnItemSelectedListener(null);
                                if (cos.size() > 0) {
                                    if (existingClaim == null) {
                                        coInput.setText(cos.get(0).name);
                                        coPair = new Pair<>(cos.get(0).name, cos.get(0).employeeId);
                                        setFieldError(coLayout, coInput, TextUtils.isEmpty(cos.get(0).employeeId), getString(R.string.this_field_require));
                                    }
                                }
                                Collections.sort(cos, (data, t1) -> data.name.compareToIgnoreCase(t1.name));
                                coAdapter.updateItems(cos);
                                coAdapter.notifyDataSetChanged();
                                coSpinner.setOnItemSelectedListener(coAdapter.selectionListener);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (altCos != null) {
                            if (voCoResponse.listOfAltCo != null) {
                                altCos.clear();
                                altCos.addAll(voCoResponse.listOfAltCo);
                                altCoSpinner.setOnItemSelectedListener(null);
                                Collections.sort(altCos, (data, t1) -> data.name.compareToIgnoreCase(t1.name));
                                altCoAdapter.updateItems(altCos);
                                altCoAdapter.notifyDataSetChanged();
                                altCoSpinner.setOnItemSelectedListener(altCoAdapter.selectionListener);
                                if (altCos.size() == 1) {
                                    altCoLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (existingClaim != null) {

                        restoreSelections();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds the claimant list. A "self" entry (empty id, priority 0) is added unless the server
     * already sends an entry named self, then the list is sorted by ascending priority: priorities
     * 0, 2, 1 give self, then 1, then 2.
     */
    private Observer<VoCoResponseDisplay> claimantListObserver = new Observer<VoCoResponseDisplay>() {
        @Override
        public void onChanged(VoCoResponseDisplay voCoResponse) {
            if (voCoResponse == null) {
                return;
            }

            if (claimants != null) {
                if (voCoResponse.listOfClaimant != null) {
                    claimants.clear();
                    boolean found = false;
                    for (VoCoResponseDisplay.Data data : voCoResponse.listOfClaimant) {
                        if (data.name.equalsIgnoreCase("self")) {
                            found = true;
                        }
                    }

                    if (!found) {
                        claimants.add(voCoResponse.new Data("", DynamicFormFragment.this.getString(R.string.self), 0));
                    }
                    claimants.addAll(voCoResponse.listOfClaimant);
                    if (claimantAdapter == null) {
                        setupSpinners();
                    }
                    claimantSpinner.setOnItemSelectedListener(null);
                    Collections.sort(claimants, (data1, data2) -> data1.priority - data2.priority);

                    claimantAdapter.updateItems(claimants);
                    claimantAdapter.notifyDataSetChanged();
                    claimantSpinner.setOnItemSelectedListener(claimantAdapter.selectionListener);

                }
            }

            if (existingClaim != null) {
                restoreSelections();
            }
        }
    };

    /**
     * Finishes a submit this fragment started. On status OK it reloads transactions, stores the
     * journey and both end places as recent, and then opens the success screen for a Submitted
     * claim or reports a Draft save. Either way the activity finishes with RESULT_OK. A null
     * response or status returns and leaves submitPending set; any other response clears it.
     */
    private Observer<SubmitClaimResponse> submitObserver = new Observer<SubmitClaimResponse>() {
        @Override
        public void onChanged(SubmitClaimResponse submitClaimResponse) {
            try {
                if (submitPending) {
                    if (submitClaimResponse == null) {
                        return;
                    }

                    if (submitClaimResponse.status == null) {
                        return;
                    }

                    if (submitClaimResponse.status.equalsIgnoreCase("OK")) {
                        if (viewModel != null) {
                            viewModel.loadTransactions("", "");
                        }

                        try {
                            if (journeyViewModel != null) {
                                LatLng originLatLng = MapCache.getInstance().startLatLng;
                                LatLng destinationLatLng = MapCache.getInstance().endLatLng;

                                // Journeys and places are stored only when both route ends are
                                // known.
                                if (destinationLatLng != null && originLatLng != null) {
                                    // Deleting by type and coordinates before saving keeps one
                                    // recent entry per origin–destination pair, stamped with the
                                    // current time; the places below work the same way.
                                    journeyViewModel.deleteJourney(ClaimEnum.MODE.RECENT_JOURNEYS.getName(), originLatLng.getLatitude(), originLatLng.getLongitude(),
                                            destinationLatLng.getLatitude(), destinationLatLng.getLongitude());
                                    Journey recentJourney = new Journey();
                                    recentJourney.setUnixTimeStamp(AppUtils.getCurrentTime());
                                    recentJourney.setType(ClaimEnum.MODE.RECENT_JOURNEYS.getName());
                                    recentJourney.setPurpose(purposeInput.getText().toString().trim());
                                    recentJourney.setClaimCode(claimCode);
                                    recentJourney.setClaimSysCode(claimSysCode);
                                    recentJourney.setOrigin(MapCache.getInstance().startName);
                                    recentJourney.setLatitudeOri(originLatLng.getLatitude());
                                    recentJourney.setLongitudeOri(originLatLng.getLongitude());
                                    recentJourney.setDestination(MapCache.getInstance().endName);
                                    recentJourney.setLatitudeDest(destinationLatLng.getLatitude());
                                    recentJourney.setLongitudeDest(destinationLatLng.getLongitude());
                                    journeyViewModel.saveJourney(recentJourney);

                                    journeyViewModel.deletePlace(ClaimEnum.MODE.RECENT_PLACES.getName(),
                                            destinationLatLng.getLatitude(),
                                            destinationLatLng.getLongitude());
                                    Journey recentPlaceDestination = new Journey();
                                    recentPlaceDestination.setUnixTimeStamp(AppUtils.getCurrentTime());
                                    recentPlaceDestination.setType(ClaimEnum.MODE.RECENT_PLACES.getName());
                                    recentPlaceDestination.setPurpose(purposeInput.getText().toString().trim());
                                    recentPlaceDestination.setPlaces(MapCache.getInstance().endName);
                                    recentPlaceDestination.setLatitudePlace(destinationLatLng.getLatitude());
                                    recentPlaceDestination.setLongitudePlace(destinationLatLng.getLongitude());
                                    journeyViewModel.saveJourney(recentPlaceDestination);

                                    try {
                                        journeyViewModel.deletePlace(ClaimEnum.MODE.RECENT_PLACES.getName(),
                                                originLatLng.getLatitude(),
                                                originLatLng.getLongitude());
                                        Journey recentPlaceOrigin = new Journey();
                                        recentPlaceOrigin.setUnixTimeStamp(AppUtils.getCurrentTime());
                                        recentPlaceOrigin.setType(ClaimEnum.MODE.RECENT_PLACES.getName());
                                        recentPlaceOrigin.setPurpose(purposeInput.getText().toString().trim());
                                        recentPlaceOrigin.setPlaces(MapCache.getInstance().startName);
                                        recentPlaceOrigin.setLatitudePlace(originLatLng.getLatitude());
                                        recentPlaceOrigin.setLongitudePlace(originLatLng.getLongitude());
                                        journeyViewModel.saveJourney(recentPlaceOrigin);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        TransportClaimActivity activity = (TransportClaimActivity) getActivity();
                        // Request 164 is started before finishing, so the success screen opens as
                        // this activity closes.
                        if (submitClaimResponse.claimStatus.equalsIgnoreCase("Submitted")) {
                            Intent submitIntent = new Intent(getActivity(), SubmittedActivity.class);
                            submitIntent.putExtra("submitted_type", 4);
                            if (existingClaim != null) {
                                if (existingClaim.draft) {
                                    submitIntent.putExtra("isResubmit", true);
                                }
                            }

                            if (activity instanceof TransportClaimActivity) {
                                if (activity.roleName != null) {
                                    submitIntent.putExtra("role_name", activity.roleName);
                                }
                            }
                            AppUtils.logAnalyticsScreenEvent((BaseActivity) getActivity(), "Transport_Success");

                            startActivityForResult(submitIntent, 164);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else if (submitClaimResponse.claimStatus.equalsIgnoreCase("Draft")) {
                            String role = activity.roleName;
                            // The toast names the activity's role when one is set.
                            String label = !TextUtils.isEmpty(role) ? getString(R.string.saved_successfully_for) + " " + role + " " + getString(R.string.persona_role) : getString(R.string.saved_successfully);
                            Toast.makeText(getActivity(), label, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("submitted_action", ClaimAction.VIEW_DRAFT.getName());
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                        activity.stopLoading();
                    }
                }
                submitPending = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Default approving officer for a new HRKiosk claim: the input shows "first last (email)" and
     * approvingOfficerPerno stores the id sent with the CO field.
     */
    private Observer<FormDataResponse> approvingOfficerObserver = new Observer<FormDataResponse>() {
        @Override
        public void onChanged(FormDataResponse formDataResponse) {
            if (formDataResponse == null) {
                return;
            }

            try {
                if (formDataResponse.data != null) {
                    if (formDataResponse.data.last_approving_officer != null) {
                        final String username = formDataResponse.data.last_approving_officer.firstName + " " +
                                formDataResponse.data.last_approving_officer.lastName + " (" + formDataResponse.data.last_approving_officer.email + ")";
                        approvingOfficerInput.setText(username);
                        approvingOfficerPerno = formDataResponse.data.last_approving_officer.encryptedhrkioskperno;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds search rows. View type 1 inflates a header and 0 an officer row, chosen by isHeader
     * at the same position in filteredOfficers.
     */
    class OfficerViewFactory implements SearchFragment.ResultViewHolderFactory<OfficerViewHolder> {

        @Override
        public OfficerViewHolder createViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.item_search_officer_result, parent, false);
                return new OfficerViewHolder(view, false);
            } else {
                View view = inflater.inflate(R.layout.item_simple_search_header, parent, false);
                return new OfficerViewHolder(view, true);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return filteredOfficers.get(position).isHeader ? 1 : 0;
        }
    }

    /**
     * Shows an officer with initials from the name, the name itself, and the employee id in the
     * email slot, hidden when empty. The selection box is always hidden.
     */
    class OfficerViewHolder extends SearchFragment.SearchResultViewHolder<SearchOfficer> {

        CircleInitialImageView initialsView;
        TextView nameView, emailView, headerView;
        CheckBox selectionBox;

        SearchOfficer item;

        OfficerViewHolder(View itemView, boolean isHeader) {
            super(itemView);
            initialsView = (CircleInitialImageView) itemView.findViewById(R.id.ciInitial);
            nameView = (TextView) itemView.findViewById(R.id.tName);
            emailView = (TextView) itemView.findViewById(R.id.tEmail);
            selectionBox = (CheckBox) itemView.findViewById(R.id.cbSelection);
            selectionBox.setVisibility(View.GONE);
            headerView = (TextView) itemView.findViewById(isHeader ? R.id.header : R.id.text);
        }

        @Override
        protected boolean isSelectable(int position) {
            return !item.isHeader;
        }

        @Override
        public void bind(SearchOfficer item, boolean selected) {
            try {
                this.item = item;
                final String name = item.name;

                this.initialsView.setInitialFromName(name, 2);

                nameView.setText(name);
                emailView.setText(this.item.employeeId);
                emailView.setVisibility(TextUtils.isEmpty(this.item.employeeId) ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Search entry built from a VoCo officer and indexed by employee id. isHeader defaults to
     * false, and nothing in this file sets it.
     */
    static class SearchOfficer implements Indexable {
        boolean isHeader;
        String employeeId, name;

        SearchOfficer(String id, String name) {
            this.employeeId = id;
            this.name = name;
        }

        @Override
        public String getIndex() {
            return employeeId;
        }
    }

    /**
     * Date callback created by initDatePicker; fieldClickListener passes it to each new date
     * dialog.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Current officer search screen, recreated on each openOfficerSearch call.
     */
    private SearchListFragment<SearchOfficer, OfficerViewHolder> officerSearchFragment;
}
