/*
 * Shows a two-row medical home list: a balance card built from a yearly summary, and a
 * submit-claim row. Tapping the claim row checks camera and storage permissions, then opens the
 * live camera or an image picker. A picked image comes back through onActivityResult and is sent
 * on to the receipt-attachment screen. Loading goes through two activity-scoped view models
 * obtained in onActivityCreated, and results arrive through the public methods.
 * updateMedicalSummary, showErrorMessage and setRefreshing use views and the adapter set in
 * onActivityCreated, so that method must run first, while setOverlayState returns quietly until
 * then.
 */
package sg.gov.dalrolix.onemobileapp.medical.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.ClaimViewModel;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.MedicalViewModel;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.ImagePicker;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class MedicalClaimFormMainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private MedicalItemAdapter adapter;
    /**
     * Backing list that the adapter reads directly. rebuildItems refills this same list object in
     * place, so the adapter sees new rows once notifyDataSetChanged is called.
     */
    private ArrayList<MedicalItem> items = new ArrayList<>();
    /**
     * Latest summary handed to updateMedicalSummary, and null until then. While it is null, the
     * balance card keeps its layout defaults and the learn-more link opens nothing.
     */
    private MedicalYearSumDisplay medicalYearSum;
    private TextView warningText;
    private View errorView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Supplies loadInitialData, fetchFormConfig and imageMaxLength; openAttachReceiptActivity
     * reads imageMaxLength, so this must be set before a receipt screen is opened.
     */
    private ClaimViewModel medicalViewModel;
    /**
     * Asked for the year summary on pull-to-refresh and on retry.
     */
    private MedicalViewModel balanceViewModel;
    /**
     * Overlay views are found in onActivityCreated; setOverlayState checks most of them for null
     * so it can be called earlier without effect.
     */
    ConstraintLayout overlayRoot;
    ProgressBar progressBar;
    View noDataView;
    ImageView errorImage;
    TextView noDataTitle;
    TextView noDataText;
    View retryButton;

    /**
     * Always resets the list to exactly two rows, balance at position 0 and claim at position 1.
     * The balance row carries the current medicalYearSum even when it is null, and binding then
     * skips that card's texts.
     */
    private void rebuildItems() {
        if (items != null) {
            items.clear();
            // view type 1 is the balance card, 0 the submit-claim item
            items.add(new MedicalItem(1, medicalYearSum));
            items.add(new MedicalItem(0, null));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. Child views are looked up
        // later in onActivityCreated through getView().
        return inflater.inflate(R.layout.fragment_medical_main_form, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);

        switch (requestCode) {
            case 1:
                boolean cameraGranted = false;
                boolean writeExternalStorageGranted = false;
                for (int i = 0; i < permission.length; ++i) {
                    if (permission[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            cameraGranted = true;
                        else if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                            cameraGranted = false;
                    } else if (permission[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            writeExternalStorageGranted = true;
                        } else if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            writeExternalStorageGranted = false;
                        }
                    }
                }

                if (cameraGranted){
                    ImagePicker.startLiveCamera(getActivity());
                } else if (writeExternalStorageGranted) {
                    ImagePicker.startImagePickerForFragment(this, getString(R.string.select_your_image));
                } else if (!cameraGranted && !writeExternalStorageGranted){
                    showPermissionDeniedDialog();
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Decides how a claim starts. Every missing permission is collected into the list. If at least
     * one of camera or storage is already granted, nothing is requested and the granted source is
     * used, camera first. For example, with storage granted and camera missing, the gallery picker
     * opens without asking for the camera.
     */
    private void checkCameraPermissions(){
        boolean cameraGranted = true;
        boolean writeExternalStorageGranted = true;
        List<String> permissionNeeded = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            writeExternalStorageGranted = false;
            permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraGranted = false;
            permissionNeeded.add(Manifest.permission.CAMERA);
        }

        // Permissions are only requested when neither camera nor storage is granted
        if (!cameraGranted && !writeExternalStorageGranted) {
            // If the system wants a rationale for any missing permission, the user picks camera or
            // gallery in a dialog instead of being asked for both at once.
            boolean shouldShowPermissionRational = false;
            for (String permission : permissionNeeded) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    shouldShowPermissionRational = true;
                    break;
                }
            }

            // The array is sized to the list so toArray fills it rather than allocating a new one.
            String permissionsArray[] = new String[permissionNeeded.size()];
            if (shouldShowPermissionRational) {
                showCameraPermissionRationale(permissionNeeded.toArray(permissionsArray));
            } else {
                requestPermissions(permissionNeeded.toArray(permissionsArray), 1);
            }
        } else {
            if (cameraGranted){
                ImagePicker.startLiveCamera(getActivity());
            } else if (writeExternalStorageGranted) {
                ImagePicker.startImagePickerForFragment(this, getString(R.string.select_your_image));
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkMonitor.isConnected()) {
            AlertDialogs.showWhenAdded(this,
                    getActivity(),
                    0,
                    "noInternet",
                    getString(R.string.no_internet_connection),
                    getString(R.string.please_check_your_connection_short),
                    R.string.ok,
                    -1,
                    false,
                    null
            );
            swipeRefresh.setRefreshing(false);

        } else {
            errorView.setVisibility(View.GONE);
            warningText.setText("");

            if (balanceViewModel != null) {
                balanceViewModel.loadYearSummary();
            }
        }
    }

    /**
     * Row model pairing a view type with the summary; only the balance row has a non-null summary.
     */
    private class MedicalItem {
        public int viewType;
        public MedicalYearSumDisplay summary;

        public MedicalItem(int viewType, MedicalYearSumDisplay summary) {
            this.viewType = viewType;
            this.summary = summary;
        }

        public MedicalYearSumDisplay getSummary() {
            return summary;
        }
    }

    /**
     * View type 0 inflates the claim layout and any other value inflates the balance layout.
     */
    private class MedicalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 0) {
                view = getLayoutInflater().inflate(R.layout.item_medical_claim_main_form, parent, false);
                return new ClaimViewHolder(view);
            } else {
                view = getLayoutInflater().inflate(R.layout.item_medical_balance_main_form, parent, false);
                return new BalanceViewHolder(view);
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty list rather than a crash.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only balance rows are bound; the claim row is static and its click is wired in
            // ClaimViewHolder. Each amount shows as a formatted dollar string unless it is empty
            // or exactly "0.00" or "0.0", in which case "-" is shown. For example, amtTotal
            // "120.5" goes through formatPriceString, while "0.00" becomes "-". Any exception is
            // printed and swallowed, which can leave the row partly bound.
            try {
                if (holder instanceof BalanceViewHolder) {
                    if (items != null && items.get(position) != null && items.get(position).getSummary() != null) {
                        //medical utilised
                        if (!TextUtils.isEmpty(items.get(position).getSummary().amtTotal) && !items.get(position).getSummary().amtTotal.equalsIgnoreCase("0.00") && !items.get(position).getSummary().amtTotal.equalsIgnoreCase("0.0")) {
                            ((BalanceViewHolder) holder).utilisedText.setText(getString(R.string.dollar_with_param, sg.gov.dalrolix.onemobileapp.util2.AppUtils.formatPriceString(items.get(position).getSummary().amtTotal)));
                        } else {
                            //if it is 0.00
                            ((BalanceViewHolder) holder).utilisedText.setText("-");
                        }

                        //medical claim limit
                        if (!TextUtils.isEmpty(items.get(position).getSummary().govtSub) && !items.get(position).getSummary().govtSub.equalsIgnoreCase("0.00") && !items.get(position).getSummary().govtSub.equalsIgnoreCase("0.0")) {
                            ((BalanceViewHolder) holder).claimLimitText.setText(getString(R.string.dollar_with_param, sg.gov.dalrolix.onemobileapp.util2.AppUtils.formatPriceString(items.get(position).getSummary().govtSub)));
                        } else {
                            ((BalanceViewHolder) holder).claimLimitText.setText("-");
                        }

                        //medical scheme and year
                        if (!TextUtils.isEmpty(items.get(position).getSummary().year)) {
                            ((BalanceViewHolder) holder).titleText.setText(getString(R.string.medical_utilised_amt, items.get(position).getSummary().medScheme, items.get(position).getSummary().year));
                        }

                        //medical remaining limit
                        if (!TextUtils.isEmpty(items.get(position).getSummary().remainingAmt) && !items.get(position).getSummary().remainingAmt.equalsIgnoreCase("0.00") && !items.get(position).getSummary().remainingAmt.equalsIgnoreCase("0.0")) {
                            ((BalanceViewHolder) holder).remainingText.setText(getString(R.string.dollar_with_param, sg.gov.dalrolix.onemobileapp.util2.AppUtils.formatPriceString(items.get(position).getSummary().remainingAmt)));
                        } else {
                            ((BalanceViewHolder) holder).remainingText.setText("-");
                        }

                        // Visibility depends on the scheme name, compared case-insensitively. The
                        // first four schemes keep only the utilised block, MSO shows all three
                        // blocks, and any other scheme keeps whatever visibility the layout or a
                        // recycled holder already had. A null scheme throws here, after the texts
                        // above are set, and lands in the catch.
                        MedicalYearSumDisplay medicalYearSumDisplay = items.get(position).summary;
                        if (medicalYearSumDisplay.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.FAW.getName()) ||
                                medicalYearSumDisplay.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CPW.getName())
                                || medicalYearSumDisplay.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CWM.getName())
                                || medicalYearSumDisplay.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CCS.getName())) {
                            //hide Remaining Limit for these schemes
                            ((BalanceViewHolder) holder).remainingView.setVisibility(View.GONE);
                            //show utilised Amount
                            ((BalanceViewHolder) holder).utilisedView.setVisibility(View.VISIBLE);
                            ((BalanceViewHolder) holder).quotaView.setVisibility(View.GONE);
                        } else if (medicalYearSumDisplay.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.MSO.getName())) {
                            //Show All for MSO
                            ((BalanceViewHolder) holder).remainingView.setVisibility(View.VISIBLE);
                            ((BalanceViewHolder) holder).utilisedView.setVisibility(View.VISIBLE);
                            ((BalanceViewHolder) holder).quotaView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (holder instanceof ClaimViewHolder) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each holder looks up its views once, when it is created.
     */
    private class BalanceViewHolder extends RecyclerView.ViewHolder {

        private TextView remainingText;
        private TextView utilisedText;
        private TextView claimLimitText;
        private TextView titleText;
        private TextView learnMoreText;

        private View remainingView,utilisedView,quotaView;

        BalanceViewHolder(View v) {
            super(v);

            remainingText = v.findViewById(R.id.tv_remaining);
            utilisedText = v.findViewById(R.id.tv_utilised);
            claimLimitText = v.findViewById(R.id.tv_claim_limit);
            titleText = v.findViewById(R.id.tv_medical_title);
            learnMoreText = v.findViewById(R.id.tv_learn_more);
            remainingView = v.findViewById(R.id.view_remaining);
            utilisedView = v.findViewById(R.id.view_utilised);
            quotaView = v.findViewById(R.id.view_quota);

            // Logs the learn-more analytics event, then opens the help page in a browser only when
            // the fragment's medicalYearSum has one of the five listed schemes. Otherwise the tap
            // only logs. This reads the fragment field rather than the bound item; after
            // rebuildItems the two hold the same summary.
            learnMoreText.setOnClickListener(view -> {
                AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Medical_Home_Learnmore");

                Intent browserIntent = null;
                if (medicalYearSum != null && medicalYearSum.getMedScheme() != null && (medicalYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.FAW.getName())
                        || medicalYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CPW.getName())
                        || medicalYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CWM.getName())
                        || medicalYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.CCS.getName())
                        || medicalYearSum.getMedScheme().toUpperCase().equalsIgnoreCase(MedicalEnum.SCHEMES.MSO.getName()))) {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.portal.example/employee-self-service/hrp/medical-bills-and-claims"));
                }

                if (browserIntent != null) {
                    startActivity(browserIntent);
                }
            });
        }
    }

    /**
     * The whole row view is the click target.
     */
    private class ClaimViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ClaimViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Logs the tap before starting the permission and image flow.
            AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Medical_Home_Submitaclaim");
            checkCameraPermissions();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.trackScreen((BaseActivity) getActivity(), "Medical_Home");
        errorView = getView().findViewById(R.id.view_generic_error);
        warningText = (TextView) getView().findViewById(R.id.tv_warning);
        swipeRefresh = getView().findViewById(R.id.swRefresh);
        swipeRefresh.setOnRefreshListener(this);

        overlayRoot = getView().findViewById(R.id.clOverlayRoot);
        progressBar = getView().findViewById(R.id.pbProgress);
        noDataView = getView().findViewById(R.id.clNoData);
        errorImage = getView().findViewById(R.id.ivError);
        noDataTitle = getView().findViewById(R.id.tNoDataTitle);
        noDataText = getView().findViewById(R.id.tNoData);

        retryButton = getView().findViewById(R.id.bRetry);
        // When offline, the overlay switches to the no-internet state. When online, it hides the
        // overlay and error banner and reloads both the form config and the year summary. The
        // single null check covers both view models because they are assigned together below.
        retryButton.setOnClickListener(view -> {
            if (!NetworkMonitor.isConnected()) {
                setOverlayState(3);
            } else {
                setOverlayState(0);
                errorView.setVisibility(View.GONE);
                warningText.setText("");
                if (balanceViewModel != null) {
                    medicalViewModel.fetchFormConfig();
                    balanceViewModel.loadYearSummary();
                }
            }

        });

        // stop clickable
        overlayRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Activity-scoped providers give the same view model instances to anything else in this
        // activity, and those instances outlive this fragment's view.
        medicalViewModel = new ViewModelProvider(getActivity()).get(ClaimViewModel.class);
        balanceViewModel = new ViewModelProvider(getActivity()).get(MedicalViewModel.class);
        rebuildItems();
        recyclerView = getView().findViewById(R.id.rv_main_form);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MedicalItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The first load starts only when online. Offline, the no-internet overlay is shown and
        // the Retry button becomes the way to load.
        if (!NetworkMonitor.isConnected()) {
            setOverlayState(3);
        } else {
            if (medicalViewModel != null) {
                medicalViewModel.loadInitialData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 141:
                Uri imageUri = ImagePicker.handlePickResult(getActivity(), requestCode, resultCode, data);
                if (imageUri != null) {
                    ArrayList<String> imageUris = new ArrayList<>();
                    imageUris.add(imageUri.toString());
                    openAttachReceiptActivity(true, 143, imageUris);
                }
                break;

        }
    }

    /**
     * Non-cancelable dialog. The positive button opens this app's system settings page so
     * permissions can be granted there, and the negative button just dismisses.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = AlertDialogs.createBuilder(getActivity());
        builder.setTitle(R.string.permission_rational_title);
        builder.setMessage(R.string.permission_rational_desc);
        builder.setPositiveButton(R.string.go_to_setting, (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The max-image extra comes from medicalViewModel.imageMaxLength, so medicalViewModel must be
     * set before this is called.
     */
    public void openAttachReceiptActivity(boolean isReceiptAdd, int requestCode, ArrayList<String> imageUris) {
        Intent attachReceiptActivityIntent = new Intent(getActivity(), AttachReceiptActivityv2.class);
        String[] items = new String[]{""};

        attachReceiptActivityIntent.putExtra("input_list", items);
        attachReceiptActivityIntent.putExtra("max_image", medicalViewModel.imageMaxLength);
        attachReceiptActivityIntent.putExtra("allow_no_image", isReceiptAdd);
        attachReceiptActivityIntent.putExtra("image_uri", imageUris);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the receipt screen in the task
        // instead of stacking a new one.
        attachReceiptActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Because the activity starts it, its result goes to the activity's onActivityResult, not
        // to this fragment's.
        getActivity().startActivityForResult(attachReceiptActivityIntent, requestCode);

    }

    /**
     * Lets the user grant just one permission. "Enable camera" requests only CAMERA and "use
     * gallery only" requests only storage. Both use request code 1, so onRequestPermissionsResult
     * then opens the matching picker.
     */
    private void showCameraPermissionRationale(String[] permissionsArray) {
        String[] enableCamera = new String[]{Manifest.permission.CAMERA};
        String[] useGalleryOnly = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        AlertDialog.Builder builder = AlertDialogs.createBuilder(getContext());
        builder.setMessage(R.string.camera_permission);
        builder.setPositiveButton(R.string.enable_camera, (dialog, which) ->
                requestPermissions(enableCamera, 1));

        builder.setNegativeButton(R.string.use_gallery_only, (dialog, which) ->
                requestPermissions(useGalleryOnly, 1));

        builder.setCancelable(false);

        builder.show();
    }

    // state: 0 hidden, 1 loading, 2 server error, 3 no internet, 4 no data
    public synchronized void setOverlayState(int state) {
        // Returns silently until onActivityCreated has found the overlay views.
        if (overlayRoot == null || progressBar == null || noDataView == null || retryButton == null || noDataText == null || noDataTitle == null) {
            return;
        }

        // Each state sets the overlay children it relies on. State 1 shows only the spinner,
        // states 2 and 3 set the image, title, text and Retry, and state 4 hides the title and
        // Retry so the empty state cannot be retried. Any other value changes nothing.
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
     * Shows the error banner with the message followed by the pull-to-refresh hint on a new line.
     * For example, "Timeout" becomes "Timeout", a newline, then the hint. onRefresh and Retry
     * clear it again.
     */
    public void showErrorMessage(String error) {
        errorView.setVisibility(View.VISIBLE);
        warningText.setText(error + "\n" + getString(R.string.pull_down_to_refresh));
    }

    /**
     * Stores the summary, rebuilds both rows and redraws the whole list; the adapter must already
     * exist, so onActivityCreated has to run first.
     */
    public void updateMedicalSummary(MedicalYearSumDisplay summary) {
        medicalYearSum = summary;
        rebuildItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Needed because onRefresh leaves the spinner running whenever it starts a load.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
    }
}
