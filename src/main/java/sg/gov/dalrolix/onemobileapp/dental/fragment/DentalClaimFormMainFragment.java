/*
 * Shows the dental claim home screen: a list with a balance card for the current medical year and
 * a "submit a claim" row, plus an error banner, pull-to-refresh and a full-screen overlay for
 * loading, offline, server-error and empty states. Views are bound in onActivityCreated, which
 * also takes the two activity-scoped view models and starts the first summary load;
 * updateMedicalYearInfo, showError, setRefreshing and updateOverlayState are public hooks through
 * which results are pushed back into the screen. Tapping the claim row runs a camera and storage
 * permission check that opens either the live camera or the image picker. A picked image comes
 * back through onActivityResult and is forwarded to the receipt-attach activity.
 */
package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.common.model.MedicalYearSumDisplay;
import sg.gov.dalrolix.core.medical.enumeration.MedicalEnum;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.activities.otherclaims.AttachReceiptActivityv2;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ImagePicker;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;
import sg.gov.dalrolix.onemobileapp.dental.DentalClaimViewModel;
import sg.gov.dalrolix.onemobileapp.dental.DentalViewModel;

public class DentalClaimFormMainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag for this fragment, taken from the class's simple name.
     */
    private final String tag = DentalClaimFormMainFragment.class.getSimpleName();
    /**
     * Backing list the adapter reads directly. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps the same list and only needs a notifyDataSetChanged.
     */
    private ArrayList<FormItem> items = new ArrayList();
    private MainFormAdapter adapter;
    private View errorView;
    private TextView warningText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private DentalViewModel balanceViewModel;
    private DentalClaimViewModel claimViewModel;
    /**
     * Latest year summary, set by updateMedicalYearInfo. It is also read by the balance card's
     * learn-more handler, and may be null until the first result arrives.
     */
    private MedicalYearSumDisplay medYearSum;

    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataText;
    private View retryButton;

    public DentalClaimFormMainFragment() {
    }

    /**
     * Fixes the row order: the balance card (type 1) comes first and the claim button (type 0)
     * second. The balance row is added even when medYearSum is still null; binding then skips it
     * and leaves the card's layout defaults showing.
     */
    private void rebuildItems() {
        if (items != null) {
            items.clear();
            items.add(new FormItem(1, medYearSum));
            items.add(new FormItem(0, null));
        }
    }

    //checking the permission for taking photo
    private void requestMediaPermissions() {

        // These ints first hold the checkSelfPermission result and are then reused as flags, 1 for
        // granted and 0 for not granted.
        int permissionReadStorage, permissionCamera;
        List permissionsNeeded = new ArrayList<String>();

        permissionReadStorage = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionReadStorage = 0;
        } else permissionReadStorage = 1;

        permissionCamera = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA);
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(android.Manifest.permission.CAMERA);
            permissionCamera = 0;
        } else permissionCamera = 1;

        // A request is made only when both permissions are missing. If either one is granted, the
        // else branch opens a source straight away with no request.
        if (permissionCamera == 0 && permissionReadStorage == 0) {
            boolean shouldRequestPermission = false;
            // If any missing permission should show a rationale, the explanatory dialog is shown
            // instead of the system prompt.
            for (Object perm : permissionsNeeded) {
                String tPerm = "";
                if (perm instanceof String) tPerm = (String) perm;
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), tPerm)) {
                    shouldRequestPermission = true;
                    break;
                }
            }
            // Both branches use request code 1, which onRequestPermissionsResult matches on.
            String[] tempPermission = new String[permissionsNeeded.size()];
            if (shouldRequestPermission) {
                showPermissionRationaleDialog((String[]) permissionsNeeded.toArray(tempPermission));
            } else
                requestPermissions((String[]) permissionsNeeded.toArray(tempPermission), 1);
        } else {
            // Camera takes priority. For example, with camera granted and storage denied,
            // permissionCamera is 1 and the live camera opens; only when camera is 0 and storage
            // is 1 does the picker open.
            if (permissionCamera != 0) {
                ImagePicker.startLiveCamera(getActivity());
            } else if (permissionReadStorage != 0) {
                ImagePicker.startImagePickerForFragment(this, getString(R.string.select_your_image));
            }

        }
    }

    /**
     * Last step after both permissions are refused. It opens this app's system details page so the
     * user can grant access by hand, and it cannot be dismissed by tapping outside.
     */
    private void showPermissionSettingsDialog() {
        AlertDialog.Builder dialogBuilder = AlertDialogs.createBuilder(getActivity());
        dialogBuilder.setTitle(R.string.permission_rational_title);
        dialogBuilder.setMessage(R.string.permission_rational_desc);
        dialogBuilder.setPositiveButton(R.string.go_to_setting, (dialogInterface, i) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    //dialog showing camera permission
    private void showPermissionRationaleDialog(final String[] permissions) {
        // Each dialog button requests exactly one permission, built here: CAMERA for the positive
        // button and WRITE_EXTERNAL_STORAGE for the negative one.
        final String[] arrayOfString1;
        arrayOfString1 = new String[1];
        arrayOfString1[0] = android.Manifest.permission.CAMERA;

        final String[] arrayOfString2;
        arrayOfString2 = new String[1];
        arrayOfString2[0] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

        AlertDialog.Builder dialogBuilder = AlertDialogs.createBuilder(getContext());
        dialogBuilder.setMessage(R.string.camera_permission);
        // Both choices use request code 1, so the user's answer is handled by the same code-1
        // branch in onRequestPermissionsResult.
        dialogBuilder.setPositiveButton(R.string.enable_camera, (dialogInterface, i) -> requestPermissions(arrayOfString1, 1));
        dialogBuilder.setNegativeButton(R.string.use_gallery_only, (dialogInterface, i) -> requestPermissions(arrayOfString2, 1));
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dental_main_form, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 is handled. That is the code used both by requestMediaPermissions and by the
        // rationale dialog.
        if (requestCode == 1) {
            boolean permissionCameraHasBeenGranted = false;
            boolean permissionReadStorageHasBeenGranted = false;

            // Permissions are matched to results by index. A permission that does not appear in
            // the result arrays keeps its false default, so a single-permission request from the
            // rationale dialog leaves the other flag false.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (permission.equalsIgnoreCase(android.Manifest.permission.CAMERA)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionCameraHasBeenGranted = true;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionCameraHasBeenGranted = false;
                    }
                } else if (permission.equalsIgnoreCase(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionReadStorageHasBeenGranted = true;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionReadStorageHasBeenGranted = false;
                    }
                }
            }
            // The same camera-first priority as requestMediaPermissions applies. If neither
            // permission was granted, for example when the user chose gallery only and then denied
            // storage, the settings dialog is shown.
            if (permissionCameraHasBeenGranted) {
                ImagePicker.startLiveCamera(getActivity());
            } else if (permissionReadStorageHasBeenGranted) {
                ImagePicker.startImagePickerForFragment(this, getString(R.string.select_your_image));
            } else if (!permissionCameraHasBeenGranted && !permissionReadStorageHasBeenGranted) {
                showPermissionSettingsDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // When offline, a one-button dialog tagged "noInternet" is shown and the spinner is
        // stopped at once, because no load is started.
        if (!NetworkMonitor.isNetworkAvailable()) {
            AlertDialogs.showWhenAdded(this, getActivity(), 0, "noInternet",
                    getString(R.string.no_internet_connection), getString(R.string.please_check_your_connection_short),
                    R.string.ok, -1, false, null
            );
            swipeRefresh.setRefreshing(false);
        } else {
            // When online, the inline error banner is cleared before reloading. The spinner is
            // left running here; setRefreshing is the public way to stop it.
            errorView.setVisibility(View.GONE);
            warningText.setText("");
            if (balanceViewModel != null) {
                balanceViewModel.loadMedicalYearSummary();
            }
        }
    }

    /**
     * Extras for the attach screen: a single-element input_list holding an empty string, the image
     * cap from the claim view model, allow_no_image taken from fromCamera, and the picked image
     * URIs. claimViewModel must already be set, which happens in onActivityCreated.
     */
    public void launchAttachReceipt(boolean fromCamera, int fromSettings, ArrayList<String> cameraUri) {
        Intent intent = new Intent(getActivity(), AttachReceiptActivityv2.class);
        String[] s = {""};
        intent.putExtra("input_list", s);
        intent.putExtra("max_image", claimViewModel.maxImageCount);
        intent.putExtra("allow_no_image", fromCamera);
        intent.putExtra("image_uri", cameraUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request is started from the hosting activity, so the result for fromSettings is
        // delivered to the activity's onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intent, fromSettings);

    }

    // 0 hidden, 1 progress, 2 server error, 3 offline, 4 no data
    public synchronized void updateOverlayState(final int newState) {
        // The method returns silently until onActivityCreated has bound the overlay views, so
        // early calls are ignored rather than failing.
        if (overlayRoot == null || progressBar == null || noDataView == null || retryButton == null
                || noDataText == null || noDataTitle == null) return;

        // Hiding only the overlay root is enough for state 0, because the next visible state sets
        // every child view's visibility again.
        if (newState == 0) {
            overlayRoot.setVisibility(View.GONE);

        } else if (newState == 1) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            noDataTitle.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);

        } else if (newState == 2) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
            noDataTitle.setText(getString(R.string.cant_connect_to_server));
            noDataText.setText(getString(R.string.something_went_wrong_please_try_later));
            noDataTitle.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);

        } else if (newState == 3) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
            noDataTitle.setText(getString(R.string.no_internet_connection));
            noDataText.setText(getString(R.string.please_check_your_connection_short));
            retryButton.setVisibility(View.VISIBLE);
            noDataTitle.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);

        } else if (newState == 4) {
            // The empty state shows the message without a title and hides retry, so there is no
            // reload action from this state.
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
     * Uses the inline banner above the list, not the overlay. The message gets a pull-to-refresh
     * hint on a second line, and onRefresh clears the banner again.
     */
    public void showError(String err) {
        errorView.setVisibility(View.VISIBLE);
        warningText.setText(err + "\n" + getString(R.string.pull_down_to_refresh));
    }

    /**
     * The adapter is created lazily in case this runs before one exists; in that case recyclerView
     * must already be bound. Otherwise the existing adapter is refreshed over the rebuilt list.
     */
    public void updateMedicalYearInfo(MedicalYearSumDisplay info) {
        Log.d(tag, "updateMedicalYearInfo");
        medYearSum = info;
        rebuildItems();
        if (adapter == null) {
            adapter = new MainFormAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    public void setRefreshing(boolean refresh) {
        swipeRefresh.setRefreshing(refresh);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before anything else here, because updateOverlayState, onRefresh and
        // the retry handler all use these fields.
        errorView = getView().findViewById(R.id.view_generic_error);
        warningText = getView().findViewById(R.id.tv_warning);
        swipeRefresh = getView().findViewById(R.id.swRefresh);
        swipeRefresh.setOnRefreshListener(this);

        overlayRoot = getView().findViewById(R.id.clOverlayRoot);
        progressBar = getView().findViewById(R.id.pbProgress);
        noDataView = getView().findViewById(R.id.clNoData);
        errorImage = getView().findViewById(R.id.ivError);
        noDataTitle = getView().findViewById(R.id.tNoDataTitle);
        noDataText = getView().findViewById(R.id.tNoData);
        retryButton = getView().findViewById(R.id.bRetry);

        // Retry checks connectivity first: offline switches the overlay to state 3, online hides
        // the overlay and reloads both the form configuration and the year summary. Both view
        // models are assigned together further down in this method.
        retryButton.setOnClickListener(v -> {
            if (!NetworkMonitor.isNetworkAvailable()) {
                updateOverlayState(3);
            } else {
                updateOverlayState(0);
                errorView.setVisibility(View.GONE);
                warningText.setText("");
                if (balanceViewModel != null) {
                    claimViewModel.loadFormConfig();
                    balanceViewModel.loadMedicalYearSummary();
                }
            }
        });
        // consume clicks so they do not reach the views beneath the overlay
        overlayRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //Screen Analytics
        AppUtils.trackScreen((BaseActivity) getActivity(), "Dental_Home");
        // Both view models are scoped to the activity, so other fragments of the same activity
        // share these instances and their loaded data.
        claimViewModel = new ViewModelProvider(getActivity()).get(DentalClaimViewModel.class);
        balanceViewModel = new ViewModelProvider(getActivity()).get(DentalViewModel.class);

        // The list is shown at once with a null summary. The balance card then keeps its layout
        // defaults until updateMedicalYearInfo supplies data.
        rebuildItems();
        recyclerView = getView().findViewById(R.id.rv_main_form);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MainFormAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The first load runs only when online; otherwise the offline overlay is shown and its
        // retry button starts the load.
        if (!NetworkMonitor.isNetworkAvailable()) {
            updateOverlayState(3);
        } else {
            balanceViewModel.loadMedicalYearSummary();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri filePath = null;
        // Code 141 is the picker result. A non-null URI is wrapped in a one-item list and passed
        // on with fromCamera true and request code 143.
        if (requestCode == 141) {
            filePath = ImagePicker.handlePickResult(getActivity(), requestCode, resultCode, data);
            if (filePath != null) {
                ArrayList<String> mList = new ArrayList<>();
                mList.add(filePath.toString());
                launchAttachReceipt(true, 143, mList);
            }
        }
    }

    /**
     * Holds the balance card's amount fields and the three sections whose visibility depends on
     * the scheme.
     */
    private class BalanceViewHolder extends RecyclerView.ViewHolder {

        private TextView remainingText, utilisedText, claimLimitText, titleText, learnMoreText;
        private View remainingView, utilisedView, quotaView;

        BalanceViewHolder(final View itemView) {
            super(itemView);
            remainingText = itemView.findViewById(R.id.tv_remaining);
            utilisedText = itemView.findViewById(R.id.tv_utilised);
            claimLimitText = itemView.findViewById(R.id.tv_claim_limit);
            titleText = itemView.findViewById(R.id.tv_medical_title);
            learnMoreText = itemView.findViewById(R.id.tv_learn_more);
            remainingView = itemView.findViewById(R.id.view_remaining);
            utilisedView = itemView.findViewById(R.id.view_utilised);
            quotaView = itemView.findViewById(R.id.view_quota);

            learnMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until a summary with a scheme is loaded.
                    if (medYearSum == null || medYearSum.getMedScheme() == null) return;
                    boolean isCorr = false;
                    String intentUri = null;
                    // Only the FAW, CPW, CWM, CCS and MSO schemes have a help page. For any other
                    // scheme isCorr stays false and the tap is ignored.
                    if (medYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.FAW.getName())
                            || medYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CPW.getName())
                            || medYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CWM.getName())
                            || medYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CCS.getName())
                            || medYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.MSO.getName())) {
                        isCorr = true;
                        intentUri = "https://help.example/employee-self-service/hrp/dental-claims";
                    }

                    if (isCorr) {
                        // Opens the help page with a generic view intent, so the device's browser
                        // handles it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUri));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Row for type 0. The whole row is clickable, and a tap starts the permission check, then logs
     * the analytics event.
     */
    private class ClaimButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ClaimButtonViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            requestMediaPermissions();
            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Dental_Home_Submitaclaim");

        }
    }

    private class MainFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public MainFormAdapter() {
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows, so nothing is bound.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type stored in the FormItem is returned as the view type: 0 gives the claim
            // button and any other value the balance card, as decided in onCreateViewHolder.
            return items.get(position).type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                // Only balance rows with a loaded summary are filled in. The claim button row
                // needs no binding.
                if (holder instanceof BalanceViewHolder && items != null && items.get(position) != null && items.get(position).getSummary() != null) {
                    // Amounts that are empty, "0.00" or "0.0" are shown as "-". For example,
                    // amtTotal "0.00" displays "-", while "12.5" is passed through
                    // formatPriceString into the dollar_with_param string.
                    if (!TextUtils.isEmpty(items.get(position).getSummary().amtTotal) && !items.get(position).getSummary().amtTotal.equalsIgnoreCase("0.00") && !items.get(position).getSummary().amtTotal.equalsIgnoreCase("0.0")) {
                        ((BalanceViewHolder) holder).utilisedText.setText(getString(R.string.dollar_with_param, AppUtils.formatPriceString(items.get(position).getSummary().amtTotal)));
                    } else {
                        ((BalanceViewHolder) holder).utilisedText.setText("-");
                    }
                    // The claim limit uses the government subsidy value, with the same "-" rule
                    // for empty or zero values.
                    if (!TextUtils.isEmpty(items.get(position).getSummary().govtSub) && !items.get(position).getSummary().govtSub.equalsIgnoreCase("0.00") && !items.get(position).getSummary().govtSub.equalsIgnoreCase("0.0")) {
                        ((BalanceViewHolder) holder).claimLimitText.setText(getString(R.string.dollar_with_param, AppUtils.formatPriceString(items.get(position).getSummary().govtSub)));
                    } else {
                        ((BalanceViewHolder) holder).claimLimitText.setText("-");
                    }
                    // The title is replaced only when a year is present, and it combines the
                    // scheme and the year; otherwise the layout's text stays.
                    if (!TextUtils.isEmpty(items.get(position).getSummary().year)) {
                        ((BalanceViewHolder) holder).titleText.setText(getString(R.string.medical_utilised_amt, items.get(position).getSummary().medScheme, items.get(position).getSummary().year));
                    }
                    // The remaining balance follows the same rule as the other amounts.
                    if (!TextUtils.isEmpty(items.get(position).getSummary().remainingAmt) && !items.get(position).getSummary().remainingAmt.equalsIgnoreCase("0.00") && !items.get(position).getSummary().remainingAmt.equalsIgnoreCase("0.0")) {
                        ((BalanceViewHolder) holder).remainingText.setText(getString(R.string.dollar_with_param, AppUtils.formatPriceString(items.get(position).getSummary().remainingAmt)));
                    } else {
                        ((BalanceViewHolder) holder).remainingText.setText("-");
                    }

                    // FAW shows only the utilised section, while MSO, CPW, CWM and CCS show all
                    // three. For any other scheme the visibility is left as it was, so a recycled
                    // holder keeps its earlier setting.
                    MedicalYearSumDisplay medicalYearSum = items.get(position).summary;
                    if (medicalYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.FAW.getName())) {
                        ((BalanceViewHolder) holder).remainingView.setVisibility(View.GONE);
                        ((BalanceViewHolder) holder).utilisedView.setVisibility(View.VISIBLE);
                        ((BalanceViewHolder) holder).quotaView.setVisibility(View.GONE);
                    } else if (medicalYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.MSO.getName()) ||
                            medicalYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CPW.getName()) ||
                            medicalYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CWM.getName()) ||
                            medicalYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CCS.getName())) {
                        ((BalanceViewHolder) holder).remainingView.setVisibility(View.VISIBLE);
                        ((BalanceViewHolder) holder).utilisedView.setVisibility(View.VISIBLE);
                        ((BalanceViewHolder) holder).quotaView.setVisibility(View.VISIBLE);
                    }

                }
            } catch (Exception e) {
                // Any exception while binding, including a null scheme reaching toUpperCase above,
                // is caught and printed. The row is left partly filled rather than crashing the
                // list.
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates the claim button row; every other type falls through to the balance
            // card.
            if (viewType == 0) {
                View v = getLayoutInflater().inflate(R.layout.item_dental_claim_main_form, parent, false);
                return new ClaimButtonViewHolder(v);
            } else {
                View v = getLayoutInflater().inflate(R.layout.item_dental_balance_main_form, parent, false);
                return new BalanceViewHolder(v);
            }
        }

    }

    /**
     * One list row: type chooses the layout (0 claim button, 1 balance card), and summary is used
     * only by the balance card and may be null.
     */
    private class FormItem {
        public FormItem(int type, MedicalYearSumDisplay summary) {
            this.type = type;
            this.summary = summary;
        }

        public int type;

        public MedicalYearSumDisplay summary;

        public MedicalYearSumDisplay getSummary() {
            return summary;
        }
    }
}
