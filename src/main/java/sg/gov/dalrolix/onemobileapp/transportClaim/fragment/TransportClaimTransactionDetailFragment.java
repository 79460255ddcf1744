/*
 * Shows one transport claim's details inside the transaction detail activity and lets the user
 * amend or withdraw it. The host hands in the claim through setClaimRecord. onActivityCreated then
 * binds every view, applies the stored per-claim-type field config (captions and row visibility),
 * fills the labels from the claim, builds the receipt thumbnail list and sets the overlay from
 * network state. Behaviour branches on whether the current system is HR kiosk or HRPS, which
 * decides where the distance, images, remarks and payment feedback come from. Later, the activity
 * can push officer and claimant lists through applyVoCoResponse, redraw receipts through
 * refreshAll and drive the overlay through setOverlayState.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.model.RemarkSetDisplay;
import sg.gov.dalrolix.core.model.display.VoCoResponseDisplay;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.core.transport.model.TransportConfigResponse;
import sg.gov.dalrolix.core.util.CommonUtils;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentAdapter;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentListener;
import sg.gov.dalrolix.onemobileapp.attachment.ImageViewerActivity;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RemarkItem;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RemarksFragment;
import sg.gov.dalrolix.onemobileapp.route.cache.Claim;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransactionDetailActivity;
import sg.gov.dalrolix.onemobileapp.transportClaim.activity.TransportClaimActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class TransportClaimTransactionDetailFragment extends Fragment {
    /**
     * Trip-info sections, shown for car and bike claims and hidden for taxi and bus/MRT claims by
     * populateDetails.
     */
    private View tripInfo1View;
    private View dateView;
    /**
     * Receipt section; its visibility is set by updateReceiptVisibility, and a null value also
     * tells loadImageItems that bindViews has not run yet.
     */
    private View receiptView;
    private TextView statusLabel;
    private TextView fullStatusLabel;
    private TextView specialRemarkLabel;
    private TextView totalAmountLabel;
    private TextView originLabel;
    private TextView destinationLabel;
    private TextView transportModeLabel;
    private TextView dateLabel;
    private TextView timeLabel;
    private TextView mileageLabel;
    private TextView erpLabel;
    private TextView parkingLabel;
    private TextView carparkLabel;
    private TextView carparkRebateLabel;
    private TextView receiptDisplayLabel;
    private View feedbackLineView;
    private ImageView receiptImageView;
    /**
     * Claim shown by this fragment, set through setClaimRecord before the view is built;
     * populateDetails and loadImageItems return early while it is null.
     */
    public Claim claimRecord;
    private AttachmentAdapter imageAdapter;
    /**
     * Items for the receipt recycler; loadImageItems clears and refills this same list object, and
     * setupImageList hands it to each new adapter.
     */
    private ArrayList<Attachment2> imageItemsList = new ArrayList<>();
    private LinearLayoutManager imageLayoutManager;
    private RecyclerView imageRecyclerView;
    private TextView dateCaption;
    private TextView timeCaption;
    private TextView mileageCaption;
    private TextView erpCaption;
    private TextView parkingCaption;
    private TextView carparkCaption;
    private TextView carparkRebateCaption;
    private View carparkRebateView;
    private View carparkRebateIndicatorView;

    private TextView vehicleNoCaption;
    private TextView receiptNoCaption;
    private TextView purposeCaption;

    private TextView remarkCaption;
    private TextView approvingOfficerCaption;
    private TextView altApprovingOfficerCaption;
    private TextView claimantCaption;
    private TextView totalAmountValue;

    private View mileageView;
    private View erpView;
    private View parkingView;
    private View approvingOfficerView;
    private View altApprovingOfficerView;
    private View purposeView;
    private View remarkView;
    private View claimantView;
    private View vehicleNoView;
    private View receiptNoView;
    private View timeView;

    private TextView vehicleNoValue;
    private TextView receiptNoValue;
    private TextView purposeValue;
    private TextView remarkValue;
    private TextView approvingOfficerValue;
    private TextView altApprovingOfficerValue;
    private TextView claimantValue;

    private TextView feedbackAmountCaption;
    private TextView feedbackDateCaption;
    private TextView feedbackReasonCaption;
    private TextView feedbackAuditCaption;

    private View tripInfo2View;
    private View remarkHrpsView;
    private View paidFeedbackView;
    private TextView feedbackAmountValue;
    private TextView feedbackDateValue;
    private TextView feedbackReasonValue;
    private TextView feedbackReferenceValue;
    private TextView feedbackAuditValue;

    private View feedbackPaymentView;
    private View feedbackDateView;
    private View feedbackReasonView;
    private View feedbackAuditView;
    private View claimAmountView;
    private View feedbackReferenceView;

    private TextView viewAllRemarksLink;
    /**
     * Read again from LocalStorage on each applyTransportConfig call; each entry pairs a claim
     * system code with the field config for that claim type.
     */
    public List<TransportConfigResponse.Data> transportConfigs;
    private Button amendButton;
    private Button withdrawButton;
    /**
     * Counts feedback rows made visible during one populateDetails pass (reason, reference and
     * payment date in HR kiosk mode, plus the audit flag); populateDetails resets it to 0 first
     * and uses the final count to show or hide the feedback divider.
     */
    private int feedbackCount = 0;
    private ArrayList<VoCoResponseDisplay.Data> coList = new ArrayList<>();
    private ArrayList<VoCoResponseDisplay.Data> altCoList = new ArrayList<>();
    /**
     * Claimant entries matched by employee id against the claim's submit-for id in
     * updateApproverNames; the list starts empty so that loop can run before any response arrives.
     */
    private ArrayList<VoCoResponseDisplay.Data> claimantList = new ArrayList<>();
    /**
     * Formatted paid amount, overwritten only when a claim with a non-empty feedback paid amount
     * is drawn and never reset between calls, so updateStatusView's Paid branch shows whichever
     * value was last stored.
     */
    private String paidAmount = "0.00";
    /**
     * Formatted total claim amount, set in populateDetails before updateStatusView reads it for
     * every status except Paid.
     */
    private String claimAmount = "0.00";

    /**
     * Finds the first config entry whose claim system code equals the claim's type code, ignoring
     * case. Each standard field in that entry is then matched on its map name to one row: the
     * caption takes the field name after AppUtils.stripOptionalLabel, and the row is VISIBLE only
     * when show is "Y" or "y", GONE otherwise. Views must already be bound. With no configs or no
     * matching entry, the layout's own captions and visibility stay.
     */
    private void applyTransportConfig() {
        try {
            transportConfigs = LocalStorage.getTransportConfigs();
            TransportConfigResponse.ClaimConfigJson transportFields = null;
            if (transportConfigs != null) {
                for (int i = 0; i < transportConfigs.size(); i++) {
                    String claimTypeSysCode = transportConfigs.get(i).claimsyscode;
                    // A null claim or type code throws here and the outer catch leaves every row
                    // as laid out.
                    if (claimRecord.getClaimTypeCode().equalsIgnoreCase(claimTypeSysCode)) {
                        transportFields = transportConfigs.get(i).claimConfigJson;
                        break;
                    }
                }
            }
            if (transportFields != null) {
                // Only the standard field group is read; a field whose map matches none of the
                // branches below is skipped without error.
                List<TransportConfigResponse.Field> standardFields = transportFields.fields.standardField.fieldList;
                for (int i = 0; i < standardFields.size(); i++) {
                    TransportConfigResponse.Field standardField = standardFields.get(i);
                    if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.DISTANCE.getName())) {
                        mileageCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        mileageView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.ERP.getName())) {
                        erpCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        erpView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.PARKING.getName())) {
                        parkingCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        parkingView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.CARPARK_REBATE.getName())) {
                        carparkCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        // The carpark amount row is driven by the CARPARK_REBATE map, while the
                        // yes/no rebate indicator row has its own CLAIM_CARPARK_REBATE entry
                        // further down.
                        carparkRebateView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.START_DATE.getName())) {
                        // START_DATE has no caption to set and drives the date row and the time
                        // row together.
                        dateView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                        timeView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.VEHICLE_NO.getName())) {
                        vehicleNoCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        vehicleNoView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.RECEIPT_NO.getName())) {
                        receiptNoCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        receiptNoView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.PURPOSE.getName())) {
                        purposeCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        purposeView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.REMARKS.getName())) {
                        remarkCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        remarkView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.FARE.getName())) {
                        // nothing to update for this field
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.CO.getName())) {
                        approvingOfficerCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        approvingOfficerView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.ALTERNATE_CO.getName())) {
                        altApprovingOfficerCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        altApprovingOfficerView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.TOTAL_AMOUNT.getName()) ||
                            standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.CLAIM_MILEAGE.getName())) {
                        // nothing to update for these fields
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.IMAGES.getName())) {
                        // The receipt heading comes from IMAGES, but the section's visibility is
                        // left to updateReceiptVisibility.
                        receiptDisplayLabel.setText(AppUtils.stripOptionalLabel(standardField.name));
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.EMPLOYEE_NO.getName())) {
                        claimantCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        claimantView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    } else if (standardField.map.equalsIgnoreCase(ClaimEnum.FIELDS.CLAIM_CARPARK_REBATE.getName())) {
                        carparkRebateCaption.setText(AppUtils.stripOptionalLabel(standardField.name));
                        carparkRebateIndicatorView.setVisibility(standardField.show.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // A failure, such as an entry whose fields or show value is missing, is printed and
            // the fields after it in the list are not processed.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; view lookup waits until onActivityCreated, when getView()
        // returns this view.
        return inflater.inflate(R.layout.fragment_transport_transactions_detail, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates a new layout manager and a new AttachmentAdapter over imageItemsList each time it
     * runs, so refreshAll can call it again after reloading items. The item count given to the
     * adapter is read at this moment, so loadImageItems has to run first.
     */
    private synchronized void setupImageList() {
        imageRecyclerView.setLayoutManager(imageLayoutManager = new LinearLayoutManager(getActivity()));
        // 0 is LinearLayoutManager.HORIZONTAL, so the receipt thumbnails sit in a single scrolling
        // row.
        imageLayoutManager.setOrientation(0);
        imageRecyclerView.setAdapter(imageAdapter = new AttachmentAdapter(getActivity(), imageItemsList, R.layout.image_card_view,
                imageItemsList.size(), imageClickListener));
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds imageItemsList from the claim for the current system. In HR kiosk mode each image
     * id becomes an item that points at the thumbnail endpoint; in HRPS mode each attachment
     * supplies its doc id and base64 data with an empty URL. In any other mode, or when the claim
     * has no ids or attachments, the list ends up empty.
     */
    private synchronized void loadImageItems() {
        if (claimRecord != null && imageItemsList != null && receiptView != null) {
            // Cleared first so repeated calls from refreshAll do not add the same images twice.
            imageItemsList.clear();
            if (ACLManager.getInstance().isHRKiosk()) {
                if (claimRecord.imageIds != null) {
                    for (int i = 0; i < claimRecord.imageIds.size(); i++) {
                        imageItemsList.add(new Attachment2("name", null, 0, true, "https://api.claims.example/mtcs/api/v2/transportclaim/thumbnail", claimRecord.imageIds.get(i)));
                    }
                }
            } else if (ACLManager.getInstance().isHRPS()) {
                if (claimRecord.getAttachments() != null) {
                    for (int i = 0; i < claimRecord.getAttachments().size(); i++) {
                        imageItemsList.add(new Attachment2("name", null, 0, true, "", claimRecord.getAttachments().get(i).docId, claimRecord.getAttachments().get(i).base64Data));
                    }
                }
            }
        }
    }

    /**
     * Handles taps on receipt thumbnails; onAddClick has an empty body, so add taps do nothing on
     * this screen.
     */
    private AttachmentListener imageClickListener = new AttachmentListener() {
        @Override
        public void onAddClick() {
        }

        @Override
        public void onItemClick(Attachment2 attachmentItem) {
            Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
            if (ACLManager.getInstance().isHRPS()) {
                intent.putExtra("load_mode", "base64");
                intent.putExtra("isShowDelete", false);
                intent.putExtra("doc_Id", attachmentItem.docId);
                ImageViewerActivity.setPendingBase64Data(attachmentItem.base64Data);
            } else if (ACLManager.getInstance().isHRKiosk()) {
                long imageId = attachmentItem.imageId;
                intent.putExtra("isShowDelete", false);
                intent.putExtra("image_url", "https://api.claims.example/mtcs/api/v2/transportclaim/image");
                intent.putExtra("image_id", imageId);
            }
            // CLEAR_TOP with SINGLE_TOP reuses a viewer instance already in the task, clearing
            // anything above it, instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // onActivityResult acts only on request code 145, so the viewer's result for 148 is
            // ignored.
            startActivityForResult(intent, 148);
        }
    };

    /**
     * Looks up every view through getView(), so it must run after onCreateView has returned a view
     * and before any method that sets text or visibility. It also wires the amend, withdraw and
     * retry buttons. The overlay views are found last, and setOverlayState does nothing until they
     * are.
     */
    private void bindViews() {
        imageRecyclerView = getView().findViewById(R.id.rv_image_receipt);
        dateCaption = getView().findViewById(R.id.tv_date_label);
        timeCaption = getView().findViewById(R.id.tv_time_label);
        mileageCaption = getView().findViewById(R.id.tv_mileage_label);
        erpCaption = getView().findViewById(R.id.tv_erp_label);
        parkingCaption = getView().findViewById(R.id.tv_parking_label);
        carparkCaption = getView().findViewById(R.id.tv_carpark_label);
        carparkRebateCaption = getView().findViewById(R.id.tv_carpark_rebate_indicator_label);
        receiptDisplayLabel = getView().findViewById(R.id.tv_display_receipt);
        vehicleNoCaption = getView().findViewById(R.id.tv_vehicle_no_label);
        receiptNoCaption = getView().findViewById(R.id.tv_receipt_no_label);
        purposeCaption = getView().findViewById(R.id.tv_purpose_label);
        remarkCaption = getView().findViewById(R.id.tv_remark_label);
        approvingOfficerCaption = getView().findViewById(R.id.tv_approving_officer_label);
        altApprovingOfficerCaption = getView().findViewById(R.id.tv_alt_approving_officer_label);
        claimantCaption = getView().findViewById(R.id.claimant_label);
        feedbackLineView = getView().findViewById(R.id.view_line_feedback);
        feedbackAmountCaption = getView().findViewById(R.id.tv_feedback_payment_amt_label);
        feedbackDateCaption = getView().findViewById(R.id.tv_feedback_date_label);
        feedbackReasonCaption = getView().findViewById(R.id.tv_feedback_reason_label);
        feedbackAuditCaption = getView().findViewById(R.id.tv_feedback_selected_audit_label);

        tripInfo1View = getView().findViewById(R.id.view_trip_info_1);
        tripInfo2View = getView().findViewById(R.id.view_trip_info_2);
        receiptView = getView().findViewById(R.id.receipt_view);
        statusLabel = getView().findViewById(R.id.tv_status);
        fullStatusLabel = getView().findViewById(R.id.tv_full_status);
        specialRemarkLabel = getView().findViewById(R.id.tv_special_remark);
        totalAmountLabel = getView().findViewById(R.id.tv_total_claim_amount);
        originLabel = getView().findViewById(R.id.tv_origin);
        destinationLabel = getView().findViewById(R.id.tv_destination);
        transportModeLabel = getView().findViewById(R.id.tv_display_mode_of_transport);
        dateLabel = getView().findViewById(R.id.tv_date);
        timeLabel = getView().findViewById(R.id.tv_time);
        mileageLabel = getView().findViewById(R.id.tv_mileage);
        erpLabel = getView().findViewById(R.id.tv_erp);
        parkingLabel = getView().findViewById(R.id.tv_parking);
        carparkLabel = getView().findViewById(R.id.tv_carpark);
        carparkRebateLabel = getView().findViewById(R.id.tv_carpark_rebate_indicator);
        totalAmountValue = getView().findViewById(R.id.tv_claim_amt);

        approvingOfficerView = getView().findViewById(R.id.approving_officer_view);
        purposeView = getView().findViewById(R.id.purpose_view);
        claimantView = getView().findViewById(R.id.claimant_view);
        vehicleNoView = getView().findViewById(R.id.vehicle_no_view);
        receiptNoView = getView().findViewById(R.id.receipt_no_view);
        remarkView = getView().findViewById(R.id.remark_view);
        altApprovingOfficerView = getView().findViewById(R.id.alt_approving_officer_view);
        vehicleNoValue = getView().findViewById(R.id.tv_vehicle_no);
        receiptNoValue = getView().findViewById(R.id.tv_receipt_no);
        purposeValue = getView().findViewById(R.id.tv_purpose);
        remarkValue = getView().findViewById(R.id.tv_remark);
        approvingOfficerValue = getView().findViewById(R.id.tv_approving_officer);
        altApprovingOfficerValue = getView().findViewById(R.id.tv_alt_approving_officer);
        claimantValue = getView().findViewById(R.id.claimant);
        paidFeedbackView = getView().findViewById(R.id.paid_feedback_view);

        feedbackDateValue = getView().findViewById(R.id.tv_feedback_date);
        feedbackAmountValue = getView().findViewById(R.id.tv_feedback_payment_amt);
        receiptImageView = getView().findViewById(R.id.im_claim_icon);
        feedbackReasonValue = getView().findViewById(R.id.tv_feedback_reason);
        feedbackReferenceValue = getView().findViewById(R.id.tv_feedback_reference_id);
        feedbackAuditValue = getView().findViewById(R.id.tv_feedback_selected_audit);
        feedbackReferenceView = getView().findViewById(R.id.view_feedback_reference_id);
        feedbackPaymentView = getView().findViewById(R.id.view_feedback_payment_amt);
        claimAmountView = getView().findViewById(R.id.view_claim_amt);
        feedbackDateView = getView().findViewById(R.id.view_feedback_date);
        feedbackReasonView = getView().findViewById(R.id.view_feedback_reason);
        feedbackAuditView = getView().findViewById(R.id.view_feedback_selected_audit);
        viewAllRemarksLink = getView().findViewById(R.id.tv_view_all_remarks);
        amendButton = getView().findViewById(R.id.btn_amend);
        withdrawButton = getView().findViewById(R.id.btn_withdraw);
        dateView = getView().findViewById(R.id.view_date);
        timeView = getView().findViewById(R.id.view_time);
        parkingView = getView().findViewById(R.id.view_parking);
        erpView = getView().findViewById(R.id.view_erp);
        carparkRebateView = getView().findViewById(R.id.view_carpark_rebat);
        carparkRebateIndicatorView = getView().findViewById(R.id.view_carpark_rebate_indicator);
        mileageView = getView().findViewById(R.id.view_mileage);
        remarkHrpsView = getView().findViewById(R.id.remark_view_hrps);

        amendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amending needs the network; offline, a no-internet dialog is shown instead.
                // Online, TransportClaimActivity opens with this claim as the draft and the amend
                // flag set, and a RESULT_OK for request code 145 makes onActivityResult finish the
                // host activity.
                if (NetworkMonitor.isNetworkAvailable()) {
                    Intent intent = new Intent(getActivity(), TransportClaimActivity.class);
                    intent.putExtra("records_claim_draft", claimRecord);
                    intent.putExtra("isAmend", true);

                    // The host's role name is forwarded only when it is non-empty.
                    if (!TextUtils.isEmpty(((TransactionDetailActivity) getActivity()).getRoleName())) {
                        if (getActivity() instanceof TransactionDetailActivity)
                            intent.putExtra("role_name", ((TransactionDetailActivity) getActivity()).getRoleName());
                    }
                    startActivityForResult(intent, 145);

                } else {
                    AlertDialogs.showWhenAdded(TransportClaimTransactionDetailFragment.this, getActivity(), 0, "noInternet", getString(R.string.no_internet_connection),
                            getString(R.string.please_check_your_connection_short), R.string.ok, -1, false, null);
                }
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The withdrawal confirmation is run by the host activity, which gets the claim's
                // approvedBy and lastEditor values; offline, the same no-internet dialog is shown
                // instead.
                if (NetworkMonitor.isNetworkAvailable()) {
                    TransactionDetailActivity activity = (TransactionDetailActivity) getActivity();
                    activity.confirmWithdraw(claimRecord.approvedBy, claimRecord.lastEditor);
                } else {
                    AlertDialogs.showWhenAdded(TransportClaimTransactionDetailFragment.this, getActivity(), 0, "noInternet", getString(R.string.no_internet_connection),
                            getString(R.string.please_check_your_connection_short), R.string.ok, -1, false, null);
                }
            }
        });
        overlayRoot = getView().findViewById(R.id.clOverlayRoot);
        progressBar = getView().findViewById(R.id.pbProgress);
        noDataView = getView().findViewById(R.id.clNoData);
        errorImage = getView().findViewById(R.id.ivError);
        noDataTitle = getView().findViewById(R.id.tNoDataTitle);
        noDataMessage = getView().findViewById(R.id.tNoData);
        retryButton = getView().findViewById(R.id.bRetry);
        // Retry checks the network again: if still offline, the no-internet overlay (3) is shown
        // again; otherwise the overlay is cleared (0) and the host activity is asked to observe
        // its view model again.
        retryButton.setOnClickListener(view -> {
            if (!NetworkMonitor.isNetworkAvailable()) {
                setOverlayState(3);

            } else {
                setOverlayState(0);
                ((TransactionDetailActivity) getActivity()).observeViewModel();
            }
        });
    }

    /**
     * Fills every label from claimRecord in a fixed order. feedbackCount is reset first and then
     * raised by updateRemarkSection and by the audit check, so the divider decision comes last.
     * claimAmount and paidAmount are set before updateStatusView, which reads them for the amount
     * header. Any exception is printed and the steps after it are skipped, leaving those views as
     * they were.
     */
    private synchronized void populateDetails() {
        try {
            feedbackCount = 0;

            // With no claim set nothing is drawn, though feedbackCount has already been reset.
            if (claimRecord == null) {
                return;
            }

            originLabel.setText(claimRecord.getOrigin());
            destinationLabel.setText(claimRecord.getDestination());

            try {
                // Mode label and icon come from the claim type code, compared without case against
                // the HR kiosk or the HRPS set of codes, depending on the current system. Car and
                // bike claims show both trip-info sections; taxi and bus/MRT claims hide them. An
                // unknown code leaves the label, icon and sections as laid out. This inner catch
                // keeps a failure here from stopping the rest of the fill.
                if (RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRKIOSK) {
                    if (claimRecord.getClaimTypeCode().toLowerCase().equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.CAR.getName())) {
                        transportModeLabel.setText(getString(R.string.claim_car));
                        receiptImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_transport_car_nobg));
                        tripInfo1View.setVisibility(View.VISIBLE);
                        tripInfo2View.setVisibility(View.VISIBLE);
                    } else if (claimRecord.getClaimTypeCode().toLowerCase().equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.TAXI.getName())) {
                        transportModeLabel.setText(getString(R.string.claim_taxi));
                        receiptImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_transport_taxi_nobg));
                        tripInfo1View.setVisibility(View.GONE);
                        tripInfo2View.setVisibility(View.GONE);
                    } else if (claimRecord.getClaimTypeCode().toLowerCase().equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.BIKE.getName())) {
                        transportModeLabel.setText(getString(R.string.claim_bike));
                        receiptImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_transport_motorbike_nobg));
                        tripInfo1View.setVisibility(View.VISIBLE);
                        tripInfo2View.setVisibility(View.VISIBLE);
                    } else if (claimRecord.getClaimTypeCode().toLowerCase().equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.BUSMRT.getName())) {
                        transportModeLabel.setText(getString(R.string.claim_bus_mrt));
                        receiptImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_transport_train_nobg));
                        tripInfo1View.setVisibility(View.GONE);
                        tripInfo2View.setVisibility(View.GONE);
                    }
                } else if (RouteManager.getInstance().getCurrentSystem() == ACLEnum.SYSTEM_OF_RECORDS.HRPS) {
                    if (claimRecord.getClaimTypeCode().toLowerCase().equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSCAR.getName())) {
                        transportModeLabel.setText(getString(R.string.claim_car));
                        receiptImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_transport_car_nobg));
                        tripInfo1View.setVisibility(View.VISIBLE);
                        tripInfo2View.setVisibility(View.VISIBLE);
                    } else if (claimRecord.getClaimTypeCode().toLowerCase().equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSTAXI.getName())) {
                        transportModeLabel.setText(getString(R.string.claim_taxi));
                        receiptImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_transport_taxi_nobg));
                        tripInfo1View.setVisibility(View.GONE);
                        tripInfo2View.setVisibility(View.GONE);
                    } else if (claimRecord.getClaimTypeCode().toLowerCase().equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSBIKE.getName())) {
                        transportModeLabel.setText(getString(R.string.claim_bike));
                        receiptImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_transport_motorbike_nobg));
                        tripInfo1View.setVisibility(View.VISIBLE);
                        tripInfo2View.setVisibility(View.VISIBLE);
                    } else if (claimRecord.getClaimTypeCode().toLowerCase().equalsIgnoreCase(ClaimEnum.CLAIM_SYS_CODE.HRPSBUSMRT.getName())) {
                        transportModeLabel.setText(getString(R.string.claim_bus_mrt));
                        receiptImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_transport_train_nobg));
                        tripInfo1View.setVisibility(View.GONE);
                        tripInfo2View.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // One parsed start date gives both the weekday date line and the 12-hour time, which
            // is upper-cased for display.
            Date time = AppUtils.parseIsoDateTime(claimRecord.getStartDate());
            String claimTime = AppUtils.formatTime12Hour(time.getTime());
            String claimDate = AppUtils.formatDateWithWeekday(time.getTime());
            dateLabel.setText(claimDate);
            timeLabel.setText(claimTime.toUpperCase());

            // HR kiosk distance is shown as given. HRPS distance is divided by 1000, so "12500"
            // becomes 12.5 and is shown as "12.5" in the km string. In any other mode the distance
            // stays empty. A non-numeric HRPS value throws and ends the fill through the outer
            // catch.
            String distance = "";
            if (ACLManager.getInstance().isHRKiosk()) {
                distance = claimRecord.getDistance();
            } else if (ACLManager.getInstance().isHRPS()) {
                // HRPS stores the distance in metres
                Double kmValue = Double.parseDouble(claimRecord.getDistance()) / 1000;
                distance = String.valueOf(kmValue);
            }
            mileageLabel.setText(getString(R.string.distance_km, distance));

            // Blank ERP, parking and carpark amounts become 0 after trimming; each amount then
            // goes through AppUtils.formatPriceString before it is put into the currency string.
            String erpAmount = TextUtils.isEmpty(claimRecord.getErp().trim()) ? "0" : claimRecord.getErp().trim();
            erpAmount = AppUtils.formatPriceString(erpAmount);
            erpLabel.setText(getString(R.string.sg_currency, erpAmount));

            String parkingAmount = TextUtils.isEmpty(claimRecord.getParking().trim()) ? "0" : claimRecord.getParking().trim();
            parkingAmount = AppUtils.formatPriceString(parkingAmount);
            parkingLabel.setText(getString(R.string.sg_currency, parkingAmount));

            String carparkAmount = TextUtils.isEmpty(claimRecord.getCarparkRebate().trim()) ? "0" : claimRecord.getCarparkRebate().trim();
            carparkAmount = AppUtils.formatPriceString(carparkAmount);
            carparkLabel.setText(getString(R.string.sg_currency, carparkAmount));

            // Purpose, remarks, officer name, vehicle number and receipt number each fall back to
            // "-" when empty, and are trimmed otherwise.
            String purpose = claimRecord.getPurpose();
            purposeValue.setText(!TextUtils.isEmpty(purpose) ? purpose.trim() : "-");

            String remarks = claimRecord.getRemarks();
            remarkValue.setText(!TextUtils.isEmpty(remarks) ? remarks.trim() : "-");

            // This display name is replaced later by updateApproverNames whenever the claim
            // carries a reason.
            String coName = claimRecord.getAoDisplayName();
            approvingOfficerValue.setText(!TextUtils.isEmpty(coName) ? coName.trim() : "-");

            String vehicleNo = claimRecord.getVehicleNumber();
            vehicleNoValue.setText(!TextUtils.isEmpty(vehicleNo) ? vehicleNo.trim() : "-");

            String receiptNo = claimRecord.getReceiptNo();
            receiptNoValue.setText(!TextUtils.isEmpty(receiptNo) ? receiptNo.trim() : "-");

            // The rebate flag is a string: "true" or "false" in any case maps to the yes or no
            // string, and anything else, including blank, shows "-".
            String claimCarparkRebate = claimRecord.getClaimCarparkRebate().trim();
            if (claimCarparkRebate.equalsIgnoreCase("true")) {
                carparkRebateLabel.setText(getString(R.string.yes));
            } else if (claimCarparkRebate.equalsIgnoreCase("false")) {
                carparkRebateLabel.setText(getString(R.string.no));
            } else {
                carparkRebateLabel.setText("-");
            }

            // Runs before the amounts and the status. Its feedback rows are counted toward
            // feedbackCount, and its HRPS Paid header is set before updateStatusView writes the
            // header again.
            updateRemarkSection();
            // The total amount has no blank fallback, unlike the ERP, parking and carpark amounts.
            claimAmount = claimRecord.getTotalAmount().trim();
            claimAmount = AppUtils.formatPriceString(claimAmount);
            totalAmountValue.setText(getString(R.string.sg_currency, claimAmount));

            // Without a paid amount on this claim, the payment row keeps its earlier text.
            if (!TextUtils.isEmpty(claimRecord.getFeedbackAmountPaid())) {
                paidAmount = claimRecord.getFeedbackAmountPaid();
                paidAmount = AppUtils.formatPriceString(paidAmount);
                feedbackAmountValue.setText(getString(R.string.sg_currency, paidAmount));
            }

            claimRecord.getStatus();
            // The status has the final say. updateStatusView can hide the payment row and the
            // special remark after updateRemarkSection has shown them.
            updateStatusView();
            // The HR kiosk sends no detail, so the buttons follow the listed status here too.
            updateActionButtons();
            // Receipt visibility is decided from the claim's image ids or attachments; the caller
            // loads the images themselves afterwards.
            updateReceiptVisibility();

            // An audit flag of "yes" or "true", in any case, shows the audit row and counts as
            // feedback; anything else hides the row.
            String feedbackAudit = claimRecord.getFeedbackSelectedAudit();
            feedbackAudit = feedbackAudit.toLowerCase();
            if (feedbackAudit.equalsIgnoreCase("yes") || feedbackAudit.equalsIgnoreCase("true")) {
                feedbackAuditValue.setText(getString(R.string.yes));
                feedbackAuditView.setVisibility(View.VISIBLE);
                feedbackCount++;
            } else {
                feedbackAuditView.setVisibility(View.GONE);
            }

            // Example: an HR kiosk claim with a feedback reason and a reference id, but no payment
            // date and no audit flag, gives feedbackCount 2, so the divider shows; with none of
            // these the count stays 0 and the divider is hidden.
            if (feedbackLineView != null) {

                feedbackLineView.setVisibility(feedbackCount == 0 ? View.GONE : View.VISIBLE);
            }
            // Runs last so the approver and claimant rows use whatever lists applyVoCoResponse has
            // already stored.
            updateApproverNames();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the claim status, ignoring case, to the two buttons. Only PendingVerification shows
     * withdraw outright, and only the two ReturnForAmendment statuses show amend. Submitted,
     * Rejected, Paid, failed and PendingCertification hide both. An unlisted status leaves the
     * buttons as they were.
     */
    public void updateActionButtons() {
        String status = claimRecord.getStatus();
        if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.Submitted.getName()) ||
                status.equalsIgnoreCase(CommonStatusEnum.STATUS.Rejected.getName()) ||
                status.equalsIgnoreCase(CommonStatusEnum.STATUS.Paid.getName()) ||
                status.equalsIgnoreCase(CommonStatusEnum.STATUS.failed.getName())) {
            amendButton.setVisibility(View.GONE);
            withdrawButton.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingVerification.getName())) {
            amendButton.setVisibility(View.GONE);
            withdrawButton.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingCertification.getName())) {
            amendButton.setVisibility(View.GONE);
            withdrawButton.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingPayment.getName())) {
            amendButton.setVisibility(View.GONE);
            withdrawButton.setVisibility(View.GONE);
            // Example: an urgent PendingPayment claim with isPaid false shows withdraw; if either
            // condition fails, both buttons stay hidden.
            if (claimRecord.isUrgent() && !claimRecord.isPaid())
                withdrawButton.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_VO.getName())) {
            amendButton.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_CO.getName())) {
            amendButton.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.GONE);
        }
    }

    /**
     * In HR kiosk mode the HRPS remark block is hidden. The feedback reason, reference id and
     * payment date rows each show only when present, and each adds one to feedbackCount; the
     * reason also fills the special remark. In HRPS mode all feedback rows are hidden, and the
     * remark sets drive the HRPS remark block instead. In neither mode, nothing changes.
     */
    public void updateRemarkSection() {

        if (RouteManager.getInstance().getACLManager().isHRKiosk()) {
            remarkHrpsView.setVisibility(View.GONE);
            String reason = claimRecord.getFeedbackRemarks();
            if (TextUtils.isEmpty(reason)) {
                feedbackReasonView.setVisibility(View.GONE);
            } else {
                feedbackReasonView.setVisibility(View.VISIBLE);
                feedbackReasonValue.setText(reason);
                specialRemarkLabel.setText(reason);
                feedbackCount++;
            }

            String referenceId = claimRecord.getFeedbackRefId();
            if (TextUtils.isEmpty(referenceId)) {
                feedbackReferenceView.setVisibility(View.GONE);
            } else {
                feedbackReferenceView.setVisibility(View.VISIBLE);
                feedbackReferenceValue.setText(referenceId.trim());
                feedbackCount++;
            }

            String paymentDate = claimRecord.getFeedbackPaymentDate();
            if (TextUtils.isEmpty(paymentDate)) {
                feedbackDateView.setVisibility(View.GONE);
            } else {
                feedbackDateView.setVisibility(View.VISIBLE);
                Date time = AppUtils.parseIsoDateTime(paymentDate);
                String date = AppUtils.formatDateWithWeekday(time.getTime());
                feedbackDateValue.setText(date);
                feedbackCount++;
            }

            // The status overrides the payment date row set just above. A non-Paid claim hides it
            // even when it has a date. A Paid claim shows it and the payment amount row even when
            // the date is empty. A date on a non-Paid claim has still been counted in
            // feedbackCount.
            if (!claimRecord.status.equalsIgnoreCase(CommonStatusEnum.STATUS.Paid.getName())) {
                feedbackDateView.setVisibility(View.GONE);
                feedbackPaymentView.setVisibility(View.GONE);
            } else {
                feedbackDateView.setVisibility(View.VISIBLE);
                feedbackPaymentView.setVisibility(View.VISIBLE);
            }
        } else if (RouteManager.getInstance().getACLManager().isHRPS()) {
            feedbackReferenceView.setVisibility(View.GONE);
            feedbackReasonView.setVisibility(View.GONE);
            feedbackDateView.setVisibility(View.GONE);
            feedbackPaymentView.setVisibility(View.GONE);
            feedbackAuditView.setVisibility(View.GONE);

            if (claimRecord != null) {
                if (claimRecord.remarkSets != null) {
                    // The HRPS remark block appears only when the claim has at least one remark
                    // set.
                    remarkHrpsView.setVisibility(claimRecord.remarkSets.size() > 0 ? View.VISIBLE : View.GONE);
                    if (claimRecord.remarkSets.size() > 0) {
                        ArrayList<RemarkItem> remarkSets = new ArrayList<>();
                        for (RemarkSetDisplay remarkSet : claimRecord.getRemarkSets()) {
                            // Each remark set becomes a RemarkItem with a display date from
                            // CommonUtils.translateDate2 and a millisecond timestamp from the same
                            // date and time fields; the timestamp is used for ordering.
                            RemarkItem remarkItem = new RemarkItem(CommonUtils.translateDate2(remarkSet.changedOn, remarkSet.time), remarkSet.name, remarkSet.comment);
                            remarkItem.timestamp = CommonUtils.sapDateToCalendar(remarkSet.changedOn, remarkSet.time).getTimeInMillis();
                            remarkSets.add(remarkItem);
                        }
                        // newest remark first
                        Collections.sort(remarkSets, (x, y) -> Long.compare(y.timestamp, x.timestamp));
                        // After the sort the first item is the newest one, and its text becomes
                        // the special remark.
                        specialRemarkLabel.setText(remarkSets.get(0).remarks);
                        // The link opens RemarksFragment through the host with the full sorted
                        // list. It does so only when the host is a TransactionDetailActivity and
                        // the claim still has remark sets at tap time.
                        viewAllRemarksLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentActivity activity = getActivity();
                                if (activity instanceof TransactionDetailActivity) {
                                    if (claimRecord.getRemarkSets() != null && claimRecord.remarkSets.size() > 0) {
                                        RemarksFragment fragment = new RemarksFragment();
                                        fragment.setRemarks(remarkSets);
                                        ((TransactionDetailActivity) activity).showFragment(getString(R.string.remarks), fragment);
                                    }
                                }
                            }
                        });
                    }
                }
            }
            // A Paid HRPS claim with a paid amount puts it in both the payment row and the amount
            // header, and stores it in paidAmount for updateStatusView.
            if (claimRecord.status.equalsIgnoreCase(CommonStatusEnum.STATUS.Paid.getName())) {
                if (!TextUtils.isEmpty(claimRecord.getFeedbackAmountPaid())) {
                    paidAmount = claimRecord.getFeedbackAmountPaid();
                    paidAmount = AppUtils.formatPriceString(paidAmount);
                    feedbackAmountValue.setText(getString(R.string.sg_currency, paidAmount));
                    totalAmountLabel.setText(getString(R.string.sg_currency, paidAmount));
                    feedbackPaymentView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Stores the claim on this same instance and returns it, so creation and assignment can be
     * chained. It must be called before onActivityCreated; otherwise populateDetails and
     * loadImageItems find no claim and draw nothing.
     */
    public Fragment setClaimRecord(Claim claim) {
        TransportClaimTransactionDetailFragment fragment = this;
        fragment.claimRecord = claim;
        return this;
    }

    /**
     * Replaces each stored list with the matching list from the response, but only when the
     * response carries it; a null list keeps the earlier contents. It then redraws the approver
     * and claimant rows. A null response throws inside the try and is printed, changing nothing.
     */
    public synchronized void applyVoCoResponse(VoCoResponseDisplay voCoResponseDisplay) {

        try {
            if (coList != null && voCoResponseDisplay.listOfCo != null) {
                coList.clear();
                coList.addAll(voCoResponseDisplay.listOfCo);
            }

            if (altCoList != null && voCoResponseDisplay.listOfAltCo != null) {
                altCoList.clear();
                altCoList.addAll(voCoResponseDisplay.listOfAltCo);
            }

            if (claimantList != null && voCoResponseDisplay.listOfClaimant != null) {
                claimantList.clear();
                claimantList.addAll(voCoResponseDisplay.listOfClaimant);
            }

            updateApproverNames();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws the receipt section after the claim's images change: visibility first, then the list
     * is rebuilt and a fresh adapter attached. Views must be bound, since setupImageList uses the
     * recycler view directly.
     */
    public synchronized void refreshAll() {
        updateReceiptVisibility();
        loadImageItems();
        setupImageList();
        imageAdapter.notifyDataSetChanged();
    }

    public void updateReceiptVisibility() {
        if (ACLManager.getInstance().isHRKiosk()) {
            // HR kiosk treats a first image id of 0 as no receipt: ids [0, 57] hide the section,
            // while [57] shows it.
            if (claimRecord.getImageIds() == null || claimRecord.getImageIds().size() == 0 || claimRecord.getImageIds().get(0) == 0) {
                receiptView.setVisibility(View.GONE);
            } else {
                receiptView.setVisibility(View.VISIBLE);
            }
        } else if (ACLManager.getInstance().isHRPS()) {
            // HRPS hides the section when the claim has no attachments.
            if (claimRecord.getAttachments() == null || claimRecord.getAttachments().size() == 0) {
                receiptView.setVisibility(View.GONE);
            } else {
                receiptView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the status chip text and background, the amount header and the full-status line from
     * the claim status, compared without case. Paid shows paidAmount in the header; every other
     * status shows claimAmount. Rejected, failed and both ReturnForAmendment statuses return early
     * with the special remark shown. Submitted, Paid and the three pending statuses fall through
     * to the last line, which hides it. An unknown status returns with nothing changed.
     */
    public void updateStatusView() {
        String status1 = claimRecord.getStatus();
        if (status1.equalsIgnoreCase(CommonStatusEnum.STATUS.Submitted.getName())) {
            paidFeedbackView.setVisibility(View.VISIBLE);
            statusLabel.setText(getString(R.string.submitted));
            statusLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
            totalAmountLabel.setText(getString(R.string.sg_currency, claimAmount));

            fullStatusLabel.setVisibility(View.GONE);
            claimAmountView.setVisibility(View.VISIBLE);
            feedbackPaymentView.setVisibility(View.GONE);
        } else if (status1.equalsIgnoreCase(CommonStatusEnum.STATUS.Rejected.getName())) {
            paidFeedbackView.setVisibility(View.VISIBLE);
            statusLabel.setText(getString(R.string.rejected));
            statusLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
            totalAmountLabel.setText(getString(R.string.sg_currency, claimAmount));
            // Rejected alone captions the feedback reason as a rejection reason. Submitted leaves
            // the caption as it is, and the other statuses use the feedback remarks caption.
            feedbackReasonCaption.setText(getString(R.string.claim_reason_rejection));

            fullStatusLabel.setVisibility(View.GONE);
            claimAmountView.setVisibility(View.VISIBLE);
            feedbackPaymentView.setVisibility(View.GONE);
            specialRemarkLabel.setVisibility(View.VISIBLE);
            return;
        } else if (status1.equalsIgnoreCase(CommonStatusEnum.STATUS.Paid.getName())) {
            paidFeedbackView.setVisibility(View.VISIBLE);
            statusLabel.setText(getString(R.string.paid));
            statusLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_approved));
            totalAmountLabel.setText(getString(R.string.sg_currency, paidAmount));
            feedbackReasonCaption.setText(getString(R.string.feedback_remarks));

            fullStatusLabel.setVisibility(View.GONE);
            claimAmountView.setVisibility(View.VISIBLE);
            feedbackPaymentView.setVisibility(View.VISIBLE);
        } else if (status1.equalsIgnoreCase(CommonStatusEnum.STATUS.failed.getName())) {
            paidFeedbackView.setVisibility(View.VISIBLE);
            statusLabel.setText(getString(R.string.failed));
            statusLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
            totalAmountLabel.setText(getString(R.string.sg_currency, claimAmount));
            feedbackReasonCaption.setText(getString(R.string.feedback_remarks));

            fullStatusLabel.setVisibility(View.GONE);
            claimAmountView.setVisibility(View.VISIBLE);
            specialRemarkLabel.setVisibility(View.VISIBLE);
            // failed also hides both buttons here, matching what updateActionButtons does for that
            // status.
            amendButton.setVisibility(View.GONE);
            withdrawButton.setVisibility(View.GONE);
            return;
        } else if (status1.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingVerification.getName())) {
            paidFeedbackView.setVisibility(View.VISIBLE);
            statusLabel.setText(getString(R.string.pending));
            statusLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
            totalAmountLabel.setText(getString(R.string.sg_currency, claimAmount));

            feedbackReasonCaption.setText(getString(R.string.feedback_remarks));
            fullStatusLabel.setVisibility(View.VISIBLE);
            // The three pending statuses share the pending chip and differ only in the text of the
            // full-status line.
            fullStatusLabel.setText(getString(R.string.pending_verification));
            claimAmountView.setVisibility(View.VISIBLE);
            feedbackPaymentView.setVisibility(View.GONE);
        } else if (status1.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingCertification.getName())) {
            paidFeedbackView.setVisibility(View.VISIBLE);
            statusLabel.setText(getString(R.string.pending));
            statusLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
            totalAmountLabel.setText(getString(R.string.sg_currency, claimAmount));

            feedbackReasonCaption.setText(getString(R.string.feedback_remarks));
            fullStatusLabel.setVisibility(View.VISIBLE);
            fullStatusLabel.setText(getString(R.string.pending_certification));
            claimAmountView.setVisibility(View.VISIBLE);
            feedbackPaymentView.setVisibility(View.GONE);
        } else if (status1.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingPayment.getName())) {
            paidFeedbackView.setVisibility(View.VISIBLE);
            statusLabel.setText(getString(R.string.pending));
            statusLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
            totalAmountLabel.setText(getString(R.string.sg_currency, claimAmount));

            feedbackReasonCaption.setText(getString(R.string.feedback_remarks));
            fullStatusLabel.setVisibility(View.VISIBLE);
            fullStatusLabel.setText(getString(R.string.pending_payment));
            claimAmountView.setVisibility(View.VISIBLE);
            feedbackPaymentView.setVisibility(View.GONE);
        } else if (status1.equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_VO.getName())) {
            paidFeedbackView.setVisibility(View.VISIBLE);
            statusLabel.setText(getString(R.string.returned));
            statusLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
            totalAmountLabel.setText(getString(R.string.sg_currency, claimAmount));

            feedbackReasonCaption.setText(getString(R.string.feedback_remarks));
            fullStatusLabel.setVisibility(View.VISIBLE);
            fullStatusLabel.setText(getString(R.string.return_amendment_vo));
            claimAmountView.setVisibility(View.VISIBLE);
            feedbackPaymentView.setVisibility(View.GONE);
            specialRemarkLabel.setVisibility(View.VISIBLE);
            return;
        } else if (status1.equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_CO.getName())) {
            paidFeedbackView.setVisibility(View.VISIBLE);
            statusLabel.setText(getString(R.string.returned));
            statusLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_rejected));
            totalAmountLabel.setText(getString(R.string.sg_currency, claimAmount));

            feedbackReasonCaption.setText(getString(R.string.feedback_remarks));
            fullStatusLabel.setVisibility(View.VISIBLE);
            fullStatusLabel.setText(getString(R.string.return_amendment_co));
            claimAmountView.setVisibility(View.VISIBLE);
            feedbackPaymentView.setVisibility(View.GONE);
            specialRemarkLabel.setVisibility(View.VISIBLE);
            return;
        } else {
            return;
        }

        // Reached only by Submitted, Paid and the three pending statuses, which have no special
        // remark to show.
        specialRemarkLabel.setVisibility(View.GONE);
    }

    /**
     * Fills the officer rows, the claimant and the receipt number. applyVoCoResponse can call it
     * before the views exist, so it returns quietly until bindViews has run and a claim is set.
     */
    public synchronized void updateApproverNames() {
        try {
            if (claimantValue == null) {
                return;
            }
            if (approvingOfficerValue == null) {
                return;
            }
            if (altApprovingOfficerValue == null) {
                return;
            }
            if (claimRecord == null) {
                return;
            }
            // The approving-officer row shows getReason() where the detail gave one (HRPS), and
            // otherwise keeps the HR kiosk's display name that populateDetails set. The alternate
            // row shows getComment(), with "-" when empty.
            if (!TextUtils.isEmpty(claimRecord.getReason())) {
                approvingOfficerValue.setText(claimRecord.getReason());
            }

            if (TextUtils.isEmpty(claimRecord.getComment())) {
                altApprovingOfficerValue.setText("-");
            } else {
                altApprovingOfficerValue.setText(claimRecord.getComment());
            }

            // Example: with three claimants and none matching the submit-for id, the loop reaches
            // index 2 and shows the self string; a match at index 1 shows that name and stops.
            // With an empty list, the claimant row keeps its earlier text.
            String submittedForEmpID = claimRecord.getSubmitFor();
            for (int i = 0; i < claimantList.size(); i++) {
                if (claimantList.get(i).employeeId.equalsIgnoreCase(submittedForEmpID)) {

                    claimantValue.setText(claimantList.get(i).name);
                    break;
                } else {
                    if (i == claimantList.size() - 1)
                        claimantValue.setText(getString(R.string.self));
                }
            }
            // The raw receiptNo field is written here, untrimmed and without the "-" fallback that
            // populateDetails used.
            if (receiptNoValue != null)
                receiptNoValue.setText(claimRecord.receiptNo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the first draw once the host activity exists. Screen tracking runs first, then
     * bindViews, because every later step needs the views. Then come config, details, the image
     * list and the adapter, and finally the overlay from current connectivity: 0 when online, 3
     * when offline.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.trackScreenDeprecated((BaseActivity) getActivity(), "RecordsTransportClaimView_ViewDetail");
        bindViews();
        applyTransportConfig();
        populateDetails();
        loadImageItems();
        setupImageList();
        setOverlayState(NetworkMonitor.isNetworkAvailable() ? 0 : 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 145 && resultCode == Activity.RESULT_OK) {
            Activity activity = getActivity();
            if (activity instanceof TransactionDetailActivity) {
                activity.finish();
            }
        }
    }

    /**
     * Returns without change until bindViews has found the overlay views. Loading shows only the
     * spinner. Error and no-internet show an image, title, message and retry. Empty shows the
     * empty image and message, with neither title nor retry. Values outside 0 to 4 change nothing.
     * State 0 only hides the root, leaving the inner views as the last state set them.
     */
    public synchronized void setOverlayState(int state) { //0 = OVERLAY_NONE ; 1 = OVERLAY_LOADING, 2 = OVERLAY_ERROR, 3= OVERLAY_NO_INTERNET, 4 = OVERLAY_EMPTY
        if (overlayRoot == null || progressBar == null || noDataView == null || retryButton == null || noDataMessage == null || noDataTitle == null)
            return;

        if (state == 0) {
            overlayRoot.setVisibility(View.GONE);
        } else if (state == 1) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            noDataTitle.setVisibility(View.GONE);
            noDataMessage.setVisibility(View.GONE);
        } else if (state == 2) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
            noDataTitle.setText(getString(R.string.cant_connect_to_server));
            noDataMessage.setText(getString(R.string.something_went_wrong_please_try_later));
            noDataTitle.setVisibility(View.VISIBLE);
            noDataMessage.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
            noDataTitle.setText(getString(R.string.no_internet_connection));
            noDataMessage.setText(getString(R.string.please_check_your_connection_short));
            retryButton.setVisibility(View.VISIBLE);
            noDataTitle.setVisibility(View.VISIBLE);
            noDataMessage.setVisibility(View.VISIBLE);
        } else if (state == 4) {
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
            noDataMessage.setText(getString(R.string.medical_empty_draft));
            noDataTitle.setVisibility(View.GONE);
            noDataMessage.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
        }

    }

    /**
     * Overlay views, found at the end of bindViews; they stay null until then, which
     * setOverlayState checks before touching them.
     */
    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataMessage;
    private View noDataView;
    private View retryButton;

}
