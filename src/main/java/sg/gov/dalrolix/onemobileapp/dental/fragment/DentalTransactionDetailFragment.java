/*
 * Shows the full details of one dental claim. The host hands in a ClaimSummary through withClaim.
 * onActivityCreated binds the views and fills them from that summary, then asks DentalViewModel to
 * fetch the claim detail by reference number. When the detail arrives through claimObserver, its
 * patient, amount, attachment and remark data are copied onto the same summary, the receipt images
 * are rebuilt and the fields are bound again. Field labels arrive separately from
 * DentalClaimViewModel's form config. The claim status decides which action buttons show, and an
 * overlay covers the content for loading, offline, error and empty states.
 */
package sg.gov.dalrolix.onemobileapp.dental.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.model.RemarkSetDisplay;
import sg.gov.dalrolix.core.dental.enumeration.DentalEnum;
import sg.gov.dalrolix.core.dental.model.ConfigResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimAttachSet;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.response.Middleware.RemarkSet;
import sg.gov.dalrolix.core.util.CommonUtils;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentAdapter;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentListener;
import sg.gov.dalrolix.onemobileapp.attachment.ImageViewerActivity;
import sg.gov.dalrolix.onemobileapp.dental.activity.CollapsableDentalClaimActivity;
import sg.gov.dalrolix.onemobileapp.dental.activity.DentalClaimTransactionDetailActivity;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimField;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimSummary;
import sg.gov.dalrolix.onemobileapp.dental.DentalClaimViewModel;
import sg.gov.dalrolix.onemobileapp.dental.DentalViewModel;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RemarkItem;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RemarksFragment;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * The host must call withClaim before onActivityCreated runs, because that method and the retry
 * handler read claim.refNo with no null check.
 */
public class DentalTransactionDetailFragment extends androidx.fragment.app.Fragment {

    /**
     * Horizontal list of receipt images; its layout manager and adapter are rebuilt each time
     * setupImageList runs.
     */
    private RecyclerView imageRecycler;
    private LinearLayoutManager layoutManager;

    /**
     * Row containers found in bindViews; claimAmtView is set to GONE there and nothing in this
     * class shows it again.
     */
    private View receiptView;
    private View receiptNumberView;
    private View receiptDateView;
    private View claimAmtView;
    private View clinicView;

    private TextView receiptNoValue;
    private TextView receiptDateValue;
    private TextView claimAmtValue;
    private TextView clinicValue;
    /**
     * statusView holds a short label (pending, returned, paid, unknown) on a coloured background,
     * while fullStatusView shows the raw status string.
     */
    private TextView statusView;
    private TextView fullStatusView;
    private TextView submittedOnValue;

    private TextView reimburseClaimValue;
    private TextView totalClaimValue;

    private TextView displayReceiptLabel;
    private TextView receiptNoLabel;
    private TextView receiptDateLabel;
    private TextView claimAmtLabel;
    private TextView clinicLabel;
    private TextView submittedOnLabel;
    private TextView reimburseClaimLabel;
    private TextView viewRemarks;

    private Button withdrawButton;
    private Button amendButton;

    private View buttonsLayout;

    /**
     * reasonReturnText holds the newest remark's text, set by claimObserver; for returned
     * statuses, bindClaimDetails shows the reason view only when this text is non-empty.
     */
    private TextView reasonReturnView;
    private String reasonReturnText;

    /**
     * Overlay views that showOverlayState toggles; all stay null until bindViews runs.
     */
    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataMessage;
    private View retryButton;

    private AttachmentAdapter imageAdapter;
    /**
     * The same list object is handed to AttachmentAdapter; it starts with one placeholder entry,
     * and loadImages clears and refills it.
     */
    private ArrayList<Attachment2> imageList = new ArrayList<>();

    /**
     * Set by withClaim and changed in place by claimObserver, so every later bind reads the
     * updated detail.
     */
    private ClaimSummary claim;

    private ArrayList<ClaimField> configFields = new ArrayList<>();
    /**
     * Both view models come from the activity's ViewModelProvider, so they are scoped to the host
     * activity rather than to this fragment.
     */
    private DentalViewModel transactionViewModel;
    private DentalClaimViewModel claimViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without being attached; bindViews later finds children through
        // getView(), which is only non-null after this returns.
        return inflater.inflate(R.layout.fragment_dental_record_main, container, false);
    }

    /**
     * Null config is ignored; otherwise storeConfigFields turns the response into ClaimField
     * entries, which are copied into a new list before the labels are updated.
     */
    private Observer<ConfigResponse> configObserver = configResponse -> {
        if (configResponse == null) return;
        configFields = new ArrayList<>(claimViewModel.storeConfigFields(configResponse));
        fillFieldValues(configFields);
    };

    /**
     * Registered in onResume and removed in onPause, so claim details are applied only while the
     * fragment is resumed.
     */
    private Observer<ClaimExpandNodeResponse> claimObserver = new Observer<ClaimExpandNodeResponse>() {
        @Override
        public void onChanged(ClaimExpandNodeResponse event) {
            // Any exception in this block drops the rest of the update, so bindClaimDetails is
            // not reached for that event.
            try {
                // A detail whose claim key doesn't match this claim's id is ignored; the match is
                // case-insensitive, while the fetch itself uses refNo.
                if (claim.claimId.equalsIgnoreCase(event.getData().getClaimKey())) {
                    ArrayList<Attachment2> attachments = new ArrayList<>();

                    claim.setPatientName(event.getData().getPatientName());
                    // The amount incurred is stored as the summary's note, and the reimburse
                    // amount is the one bindClaimDetails shows for Paid and PendingPayment.
                    claim.setNote(event.getData().getAmountIncurred());
                    claim.setReimbursedAmount(event.getData().getReimburseAmount());

                    for (ClaimAttachSet a : event.getData().getClaimAttachSet()) {
                        attachments.add(new Attachment2(a.getDocid(), a.getValue()));
                    }

                    claim.setAttachments(new ArrayList<>(attachments));
                    // The claim reference number is stored as the summary's reason.
                    claim.setReason(event.getData().getClaimReferenceNo());

                    ArrayList<RemarkSetDisplay> remarks = new ArrayList<>();
                    // A null remarks set leaves the list empty, which hides the View remarks link
                    // below.
                    if (event.getData().getRemarksSetArray() != null) {
                        for (RemarkSet remark : event.getData().getRemarksSetArray()) {
                            remarks.add(new RemarkSetDisplay(remark.getName(), remark.getRecordno(), remark.getChangedon(), remark.getTime(), remark.getComment()));
                        }
                    }

                    claim.setRemarks(new ArrayList<>(remarks));

                    if (viewRemarks != null)
                        viewRemarks.setVisibility(remarks.size() > 0 ? View.VISIBLE: View.GONE);

                    // The straight-through flag becomes editable and the reimbursement flag
                    // becomes selected; in the PendingPayment branch, bindClaimDetails shows the
                    // buttons only when editable is true and selected is false.
                    claim.setEditable(event.getData().getStraightthroughindicator());
                    claim.setSelected(event.getData().getReimbursementindicator());

                    // Images are rebuilt only when the detail has attachments; otherwise imageList
                    // keeps what it held, which at first is the placeholder.
                    if (attachments.size() > 0) {
                        // loadImages refills imageList from the summary, then setupImageList
                        // builds a fresh adapter on that list.
                        loadImages();
                        setupImageList();
                    }

                    // A new RemarksFragment is made for each update and captured by the click
                    // listener set below, so the newest detail's remarks are the ones opened.
                    final RemarksFragment remarksFragment = new RemarksFragment();
                    ArrayList<RemarkItem> remarkItems = new ArrayList<>();
                    for (RemarkSetDisplay rsd : claim.getRemarks()) {
                        // The display date is formatted from changedOn and time, and the same two
                        // values are parsed again into millis for sorting.
                        RemarkItem remarkItem = new RemarkItem(CommonUtils.translateDate2(rsd.getChangedOn(), rsd.getTime()), rsd.name, rsd.getComment());
                        remarkItem.timestamp = CommonUtils.sapDateToCalendar(rsd.changedOn, rsd.time).getTimeInMillis();
                        remarkItems.add(remarkItem);
                    }

                    // The comparator puts rhs before lhs, so the newest comes first: timestamps
                    // 100 and 200 sort as 200, then 100.
                    Collections.sort(remarkItems, (lhs, rhs) -> Long.compare(rhs.timestamp, lhs.timestamp));

                    if (remarkItems.size() > 0) {
                        // The newest remark becomes the return reason; it is stored before
                        // bindClaimDetails runs, so the visibility check in the returned branches
                        // sees it.
                        reasonReturnText = remarkItems.get(0).remarks;
                        reasonReturnView.setText(remarkItems.get(0).remarks);
                    }

                    // The listener is replaced on every matching update.
                    viewRemarks.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            androidx.fragment.app.FragmentActivity activity = getActivity();
                            // The remarks screen opens only inside
                            // DentalClaimTransactionDetailActivity and only when remarks exist; in
                            // any other case the click does nothing.
                            if (activity instanceof DentalClaimTransactionDetailActivity) {
                                if (claim.getRemarks() != null && claim.getRemarks().size() > 0) {
                                    remarksFragment.setRemarks(remarkItems);

                                    ((DentalClaimTransactionDetailActivity) activity).openFragment(getString(R.string.remarks), remarksFragment);

                                    AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Dental_Historydetails_Remarks");
                                    AppUtils.trackScreen((BaseActivity) getActivity(), "Dental_ViewHistory_remarks");
                                }
                            }
                        }
                    });

                    // Binds again so the fields reflect the detail just copied onto the summary.
                    bindClaimDetails();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each config field name is matched case-insensitively to a label view, and the optional
     * marker is stripped from the label. Claimant, patient name and declaration fields match but
     * change nothing, and null or unknown names are skipped. Both clinic variants write
     * clinicLabel, and duplicate names overwrite, so the later field in the list wins.
     */
    private void fillFieldValues(ArrayList<ClaimField> fields) {
        if (fields == null)
            return;
        try {
            for (int i = 0; i < fields.size(); i++) {
                String name = fields.get(i).fieldName;
                if (name != null) {
                    if (name.equalsIgnoreCase(DentalEnum.FIELD.clinictext.getName())) {
                        clinicLabel.setText(AppUtils.stripOptionalLabel(fields.get(i).label));
                    } else if (name.equalsIgnoreCase(DentalEnum.FIELD.clinicdropdown.getName())) {
                        clinicLabel.setText(AppUtils.stripOptionalLabel(fields.get(i).label));
                    } else if (name.equalsIgnoreCase(DentalEnum.FIELD.receiptnumber.getName())) {
                        receiptNoLabel.setText(AppUtils.stripOptionalLabel(fields.get(i).label));
                    } else if (name.equalsIgnoreCase(DentalEnum.FIELD.claimamount.getName())) {
                        claimAmtLabel.setText(AppUtils.stripOptionalLabel(fields.get(i).label));
                    } else if (name.equalsIgnoreCase(DentalEnum.FIELD.claimant.getName())) {

                    } else if (name.equalsIgnoreCase(DentalEnum.FIELD.patientnametext.getName())) {

                    } else if (name.equalsIgnoreCase(DentalEnum.FIELD.patientnamedropdown.getName())) {

                    } else if (name.equalsIgnoreCase(DentalEnum.FIELD.receiptdate.getName())) {
                        receiptDateLabel.setText(AppUtils.stripOptionalLabel(fields.get(i).label));
                    } else if (name.equalsIgnoreCase(DentalEnum.FIELD.declaration.getName())) {

                    } else if (name.equalsIgnoreCase(DentalEnum.FIELD.images.getName())) {
                        displayReceiptLabel.setText(AppUtils.stripOptionalLabel(fields.get(i).label));
                    }
                }
            }
        } catch (Exception e) {
            // An exception here stops the loop, so labels after the failing field keep their
            // layout text.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: removing the observer here stops detail callbacks while the
        // fragment isn't in the foreground.
        transactionViewModel.getClaimDetail().removeObserver(claimObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is removed and added again on each resume, so LiveData hands it the latest
        // value again and the detail is rebound each time the fragment comes back.
        transactionViewModel.getClaimDetail().observe(this, claimObserver);
    }

    // 0 hides the overlay, 1 shows loading, 2 server error, 3 no network, 4 empty draft
    public synchronized void showOverlayState(int overlayStateNo) {
        // Quietly does nothing until bindViews has found these views.
        if (overlayRoot == null ||
                progressBar == null ||
                noDataView == null ||
                retryButton == null ||
                noDataMessage == null ||
                noDataTitle == null) {
            return;
        }

        // State 0 hides only the root, so the child views keep whatever visibility the last state
        // gave them.
        if (overlayStateNo == 0) {
            overlayRoot.setVisibility(View.GONE);
        } else if (overlayStateNo == 1) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the error area's layout space while only the spinner is seen.
            noDataView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            noDataTitle.setVisibility(View.GONE);
            noDataMessage.setVisibility(View.GONE);
        } else if (overlayStateNo == 2) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
            noDataTitle.setText(getString(R.string.cant_connect_to_server));
            noDataMessage.setText(getString(R.string.something_went_wrong_please_try_later));
            noDataTitle.setVisibility(View.VISIBLE);
            noDataMessage.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        } else if (overlayStateNo == 3) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
            noDataTitle.setText(getString(R.string.no_internet_connection));
            noDataMessage.setText(getString(R.string.please_check_your_connection_short));
            retryButton.setVisibility(View.VISIBLE);
            noDataTitle.setVisibility(View.VISIBLE);
            noDataMessage.setVisibility(View.VISIBLE);
        } else if (overlayStateNo == 4) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            // The empty-draft state sets a message but no title, and hides both the title and the
            // retry button.
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
            noDataMessage.setText(getString(R.string.medical_empty_draft));
            noDataTitle.setVisibility(View.GONE);
            noDataMessage.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the given reference and returns this fragment, so it can be chained right after
     * construction.
     */
    public Fragment withClaim(ClaimSummary claim) {
        this.claim = claim;
        return this;
    }

    private void bindViews() {
        // getView() is non-null here because onActivityCreated, the only caller, runs after
        // onCreateView.
        imageRecycler = getView().findViewById(R.id.rv_image_receipt);

        receiptView = getView().findViewById(R.id.receipt_view);
        receiptNumberView = getView().findViewById(R.id.receipt_number_view);
        receiptDateView = getView().findViewById(R.id.receipt_date_view);
        claimAmtView = getView().findViewById(R.id.claim_amt_view);
        clinicView = getView().findViewById(R.id.clinic_view);

        receiptNoValue = getView().findViewById(R.id.tv_receipt_no_value);
        receiptDateValue = getView().findViewById(R.id.tv_receipt_date_value);
        claimAmtValue = getView().findViewById(R.id.tv_claim_amt_value);
        clinicValue = getView().findViewById(R.id.tv_clinic_value);
        submittedOnValue = getView().findViewById(R.id.tv_submitted_on_value);
        totalClaimValue = getView().findViewById(R.id.tv_total_claim_value);
        statusView = getView().findViewById(R.id.tv_status);
        fullStatusView = getView().findViewById(R.id.tv_full_status);

        reimburseClaimValue = getView().findViewById(R.id.tv_reimburse_claim_value);

        displayReceiptLabel = getView().findViewById(R.id.tv_display_receipt_label);
        receiptNoLabel = getView().findViewById(R.id.tv_receipt_no_label);
        receiptDateLabel = getView().findViewById(R.id.tv_receipt_date_label);
        submittedOnLabel = getView().findViewById(R.id.tv_submitted_on_label);
        claimAmtLabel = getView().findViewById(R.id.tv_claim_amt_label);
        clinicLabel = getView().findViewById(R.id.tv_clinic_label);
        reimburseClaimLabel = getView().findViewById(R.id.tv_reimburse_claim_label);
        viewRemarks = getView().findViewById(R.id.tv_view_remarks);

        withdrawButton = getView().findViewById(R.id.btn_withdraw);
        amendButton = getView().findViewById(R.id.btn_amend);
        buttonsLayout = getView().findViewById(R.id.clButtons);

        reasonReturnView = getView().findViewById(R.id.tv_reason_return);

        // The claim amount row is hidden for this screen.
        claimAmtView.setVisibility(View.GONE);

        overlayRoot = getView().findViewById(R.id.clOverlayRoot);
        progressBar = getView().findViewById(R.id.pbProgress);
        noDataView = getView().findViewById(R.id.clNoData);
        errorImage = getView().findViewById(R.id.ivError);
        noDataTitle = getView().findViewById(R.id.tNoDataTitle);
        noDataMessage = getView().findViewById(R.id.tNoData);
        retryButton = getView().findViewById(R.id.bRetry);

        // Retry checks the network again: if offline it stays in state 3, otherwise it hides the
        // overlay and fetches the claim detail again by refNo.
        retryButton.setOnClickListener(view -> {
            if (!NetworkMonitor.isNetworkAvailable()) {
                showOverlayState(3);
            } else {
                showOverlayState(0);
                transactionViewModel.scheduleClaimDetail(claim.refNo);
            }
        });


        overlayRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume clicks so they don't pass through the overlay
            }
        });
    }

    /**
     * Clears the list, which also drops the placeholder, then decodes each attachment in order; an
     * exception stops the loop and leaves only the images added so far.
     */
    private void loadImages() {
        try {
            if (imageList == null || claim == null)
                return;
            imageList.clear();
            for (int i=0; i<claim.getAttachments().size(); i++) {
                addImage(claim.getAttachments().get(i).base64Data, claim.getAttachments().get(i).fileName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the base64 text, saves the bitmap through AppUtils under the given file name, and
     * adds an entry holding both the returned Uri and the original base64. If an adapter exists,
     * it is refreshed after each image.
     */
    private synchronized void addImage(String base64Data, String filename) {
        byte[] decodedString = Base64.decode(base64Data, Base64.NO_WRAP);
        // BitmapFactory returns null for bytes that aren't a decodable image, and that null is
        // passed on to the save call unchanged.
        Bitmap b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        Uri imageTempUri = AppUtils.saveReceiptImageNamed(getActivity(), b, filename);

        // The original base64 is kept on the entry because the click handler passes it to the
        // image viewer.
        imageList.add(new Attachment2("name", imageTempUri, 0, true,
                null, filename, base64Data));

        if (imageAdapter != null) {
            imageAdapter.updateItems(imageList);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles taps on receipt images by opening a viewer with deletion turned off.
     */
    private AttachmentListener attachmentListener = new AttachmentListener() {
        @Override
        public void onItemClick(Attachment2 attachment) {
            if(attachment != null) {
                try {
                    Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                    intent.putExtra("load_mode", "base64");
                    intent.putExtra("isShowDelete", false);
                    // The image data goes to ImageViewerActivity through its static setter; only
                    // the mode and the delete flag travel as Intent extras.
                    ImageViewerActivity.setPendingBase64Data(attachment.base64Data);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 148 marks this launch in the fragment's results.
                    startActivityForResult(intent, 148);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Add clicks from the adapter are ignored on this screen.
        @Override
        public void onAddClick() {

        }
    };

    /**
     * Called once in onActivityCreated with the placeholder list and again after loadImages; each
     * call replaces the layout manager and adapter, passing the list itself and its current size.
     */
    private synchronized void setupImageList() {
        // setup the recycler images

        layoutManager = new LinearLayoutManager(getActivity());
        imageRecycler.setLayoutManager(layoutManager);
        // Setting the orientation after attaching still applies, because the recycler lays out
        // later on the UI thread.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageAdapter = new AttachmentAdapter(getActivity(), imageList,
                R.layout.image_card_view, imageList.size(), attachmentListener);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Runs first with the summary as handed in and again after each matching detail.
     * claim.getStatus() must not be null, since equalsIgnoreCase is called on it.
     */
    private void bindClaimDetails() {
        receiptNoValue.setText(claim.getReceiptNumber());

        String receiptDate = AppUtils.formatIsoDateWithWeekday(claim.getReceiptDate());
        receiptDateValue.setText(receiptDate);
        clinicValue.setText(claim.getClinic());

        String df = AppUtils.formatIsoDateShort(claim.getSubmittedDate());
        submittedOnValue.setText(df);
        claimAmtValue.setText(claim.getClaimAmount());

        // A missing receipt amount shows as 0.00 inside the dollar string resource.
        String value = claim.getReceiptAmount() == null ? "0.00" : claim.getReceiptAmount();
        totalClaimValue.setText(getString(R.string.dollar_with_param, value));

        fullStatusView.setText(claim.getStatus());

        final String status = claim.getStatus();
        // Pending verification allows both withdrawing and amending.
        if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingVerification.getName())) {
            statusView.setText(getString(R.string.pending));
            statusView.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
            buttonsLayout.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.VISIBLE);
            amendButton.setVisibility(View.VISIBLE);
        }  else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingCertification.getName())) {
            statusView.setText(getString(R.string.pending));
            statusView.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
            buttonsLayout.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_CO.getName())) {
            statusView.setText(getString(R.string.returned));
            statusView.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
            buttonsLayout.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.GONE);
            amendButton.setVisibility(View.VISIBLE);
            reasonReturnView.setVisibility(TextUtils.isEmpty(reasonReturnText) ? View.GONE : View.VISIBLE);
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_VO.getName())) {
            statusView.setText(getString(R.string.returned));
            statusView.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
            buttonsLayout.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.GONE);
            amendButton.setVisibility(View.VISIBLE);
            reasonReturnView.setVisibility(TextUtils.isEmpty(reasonReturnText) ? View.GONE : View.VISIBLE);
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.Paid.getName())) {
            statusView.setText(getString(R.string.paid));
            statusView.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.status_approved));
            buttonsLayout.setVisibility(View.GONE);

            reimburseClaimLabel.setVisibility(View.VISIBLE);
            reimburseClaimValue.setVisibility(View.VISIBLE);

            String amount = "0.00";
            if (claim.getReimbursedAmount() != null) {
                amount = claim.getReimbursedAmount();
            }

            reimburseClaimValue.setText(getString(R.string.dollar_with_param, amount));
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingPayment.getName())) {
            statusView.setText(getString(R.string.pending));
            statusView.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));

            reimburseClaimLabel.setVisibility(View.VISIBLE);
            reimburseClaimValue.setVisibility(View.VISIBLE);

            String amount = "0.00";
            if (claim.getReimbursedAmount() != null) {
                amount = claim.getReimbursedAmount();
            }

            reimburseClaimValue.setText(getString(R.string.dollar_with_param, amount));

            // For example, editable true and selected false shows both buttons; any other pair
            // keeps the layout visible with both buttons hidden.
            if (claim.getEditable() && !claim.getSelected()) {
                buttonsLayout.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.VISIBLE);
                amendButton.setVisibility(View.VISIBLE);
            } else {
                buttonsLayout.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.GONE);
                amendButton.setVisibility(View.GONE);
            }
        } else {
            // Any status not matched above shows the unknown label in the pending style and hides
            // the buttons.
            statusView.setText(getString(R.string.unknown));
            statusView.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
            buttonsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Order matters here: the view models and config observer come first, then the views are
     * bound, the list is set up, the claim is bound, the detail is fetched, and the button
     * handlers are wired.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppUtils.trackScreen((BaseActivity) getActivity(), "Dental_ViewHistory_details");

        // Scoping to the activity means the view models outlive this fragment and are shared with
        // the host's other users of the same provider.
        transactionViewModel = new ViewModelProvider(getActivity())
                .get(DentalViewModel.class);

        claimViewModel = new ViewModelProvider(getActivity())
                .get(DentalClaimViewModel.class);
        // LiveData delivers only once the owner is started, so config loaded from memory next
        // reaches fillFieldValues after bindViews has set the label fields.
        claimViewModel.getConfig().observe(getViewLifecycleOwner(), configObserver);
        claimViewModel.loadFormConfigFromMemory();

        // empty placeholder attachment
        imageList.add(new Attachment2("", null, 0, true,
                "", "", ""));

        // bindViews must come before setupImageList and bindClaimDetails, because both use the
        // fields it fills.
        bindViews();
        setupImageList();
        // The first bind uses only what the summary already holds.
        bindClaimDetails();

        if (!NetworkMonitor.isNetworkAvailable()) {
            showOverlayState(3);
        } else {
            showOverlayState(0);
        }

        // The fetch is requested whatever the network state; its result reaches claimObserver once
        // onResume has registered it.
        transactionViewModel.scheduleClaimDetail(claim.refNo);

        // Withdrawing is handed to the host activity with the claim's refNo, and only when the
        // network is available.
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkMonitor.isNetworkAvailable()) {
                    androidx.fragment.app.FragmentActivity activity = getActivity();
                    if (activity instanceof DentalClaimTransactionDetailActivity) {
                        ((DentalClaimTransactionDetailActivity) activity).confirmWithdraw(claim.refNo);
                    }
                } else {
                    // Without a network, an OK-only alert tagged noInternet is shown instead.
                    AlertDialogs.showWhenAdded(DentalTransactionDetailFragment.this, getActivity(),
                            0, "noInternet", getString(R.string.no_internet_connection),
                            getString(R.string.please_check_your_connection_short),
                            R.string.ok, -1, false,
                            null);
                }
            }
        });

        // Amending opens CollapsableDentalClaimActivity with this summary as the draft and isAmend
        // set to true.
        amendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkMonitor.isNetworkAvailable()) {
                    androidx.fragment.app.FragmentActivity activity = getActivity();
                    if (activity instanceof DentalClaimTransactionDetailActivity) {
                        Intent intent = new Intent(getActivity(), CollapsableDentalClaimActivity.class);
                        intent.putExtra("records_claim_draft", claim);
                        intent.putExtra("isAmend", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        // The launch goes through the activity, so request 170's result is
                        // delivered to the activity rather than to this fragment.
                        activity.startActivityForResult(intent, 170);
                        AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Dental_Historydetails_ReturnedAmend");
                    }
                } else {
                    AlertDialogs.showWhenAdded(DentalTransactionDetailFragment.this, getActivity(),
                            0, "noInternet", getString(R.string.no_internet_connection),
                            getString(R.string.please_check_your_connection_short),
                            R.string.ok, -1, false,
                            null);
                }
            }
        });

        // The network is checked again after the handlers are set, and the overlay shows whatever
        // this later check finds.
        if (!NetworkMonitor.isNetworkAvailable()) {
            showOverlayState(3);
        } else {
            showOverlayState(0);
        }
    }
}
