/*
 * Shows one submitted medical claim: its receipt, clinic, patient, amounts, status, receipt images
 * and remarks, and offers withdraw and amend actions. The claim passed to setClaimDraft is shown
 * first. onActivityCreated then requests full detail by its refNo, and claimObserver, attached in
 * onResume and removed in onPause, merges the reply into that same draft, decodes its images,
 * sorts its remarks and redraws through updateViews. Field labels come separately from the form
 * config observed through fieldObserver. setLoadingState switches a full-screen overlay between
 * done, loading, server error, offline and empty. Withdraw and amend hand off to the host
 * activity.
 */
package sg.gov.dalrolix.onemobileapp.medical.fragment;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.core.common.enumeration.CommonStatusEnum;
import sg.gov.dalrolix.core.common.model.RemarkSetDisplay;
import sg.gov.dalrolix.core.dental.enumeration.DentalEnum;
import sg.gov.dalrolix.core.medical.enumeration.MedicalEnum;
import sg.gov.dalrolix.core.medical.model.ConfigResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimAttachSet;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.response.Middleware.RemarkSet;
import sg.gov.dalrolix.core.util.CommonUtils;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentAdapter;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentListener;
import sg.gov.dalrolix.onemobileapp.attachment.ImageViewerActivity;
import sg.gov.dalrolix.onemobileapp.claim.model2.ClaimDetail;
import sg.gov.dalrolix.onemobileapp.claim.model2.FormField;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.ClaimViewModel;
import sg.gov.dalrolix.onemobileapp.claim.viewmodel.MedicalViewModel;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RemarkItem;
import sg.gov.dalrolix.onemobileapp.fragments.commons.RemarksFragment;
import sg.gov.dalrolix.onemobileapp.medical.activity.CollapsableMedicalClaimActivity;
import sg.gov.dalrolix.onemobileapp.medical.activity.MedicalClaimTransactionDetailActivity;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

public class MedicalTransactionDetailFragment extends Fragment {
    private TextView tvReceiptNoValue;
    private TextView tvReceiptDateValue;
    private TextView tvSubmittedOnValue;
    private TextView tvClinicValue;
    private TextView tvPatientValue;
    private TextView tvTotalClaimValue;
    private TextView tvStatus, tvFullStatus;
    private TextView tvReimburseClaimValue;

    private TextView tvViewRemarks;
    private TextView tvReasonReturn;
    private View buttonsLayout;
    private Button btnWithdraw, btnAmend;
    /**
     * Text of the newest remark, set by claimObserver; updateViews shows tvReasonReturn for
     * returned claims only when this is non-empty.
     */
    private String reasonReturnText;
    private ConstraintLayout overlayRoot;
    private ProgressBar progressBar;
    private View noDataView;
    private ImageView errorImage;
    private TextView noDataTitle;
    private TextView noDataText;
    private View retryButton;
    /**
     * Both view models are fetched with the activity as owner in onActivityCreated, so they are
     * shared with the host activity rather than owned by this fragment.
     */
    private MedicalViewModel claimViewModel;
    private ClaimViewModel fieldViewModel;
    /**
     * Claim being shown; must be set through setClaimDraft before onActivityCreated, which reads
     * its refNo, and is updated in place by claimObserver.
     */
    private ClaimDetail claimDraft;
    private RecyclerView imageRecyclerView;
    private LinearLayoutManager imageLayoutManager;
    /**
     * Recreated on every setupImageList call; addImage pushes new items only while it is non-null.
     */
    private AttachmentAdapter imageAdapter;

    // add labels

    private View receiptView;
    private View receiptNumberView;
    private View receiptDateView;
    private View claimAmountView;
    private View clinicView;
    private View patientView;
    private TextView tvDisplayReceiptLabel;
    private TextView tvReceiptNoLabel;
    private TextView tvReceiptDateLabel;
    private TextView tvSubmittedOnLabel;
    private TextView tvClinicLabel;
    private TextView tvPatientLabel;
    private TextView tvReimburseClaimLabel;

    // All images.
    private ArrayList<Attachment2> attachmentImages = new ArrayList<>();

    // Fields
    private ArrayList<FormField> fieldList = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated here but its children are looked up later in bindViews, which needs
        // getView() to be non-null.
        return inflater.inflate(R.layout.fragment_medical_record_main, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching here pairs with observe in onResume, so detail replies are handled only while
        // the fragment is resumed.
        claimViewModel.getClaimDetails().removeObserver(claimObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered with the fragment itself as owner; if a value is already held, LiveData
        // delivers it once the owner is active, which redraws the claim on each resume.
        claimViewModel.getClaimDetails().observe(this, claimObserver);
    }

    // observe form config
    private Observer<ConfigResponse> fieldObserver = response -> {
        if (response == null) {
            return;
        }

        // The config is turned into form fields by the shared ClaimViewModel and kept in fieldList
        // before the matching labels are applied.
        fieldList = new ArrayList<>(fieldViewModel.buildFormFields(response));

        populateFields(fieldList);
    };

    /**
     * Sets only the label texts, never the values: each field's type is matched case-insensitively
     * against enum names, and its value, passed through AppUtils.stripOptionalLabel, becomes the
     * label text. Fields whose type is null or unmatched are skipped. Because the clinic text and
     * dropdown types write the same label, and so do the two patient types, the last such field in
     * list order decides the text.
     */
    private void populateFields(ArrayList<FormField> fieldList) {
        if (fieldList == null) return;
        try {


            for (int i = 0; i < fieldList.size(); i++) {

                // A null type would make equalsIgnoreCase fail, so such fields are passed over.
                if (fieldList.get(i).type != null) {

                    if (fieldList.get(i).type.equalsIgnoreCase(MedicalEnum.FIELD.clinictext.getName())) {
                        tvClinicLabel.setText(AppUtils.stripOptionalLabel(fieldList.get(i).value));
                    } else if (fieldList.get(i).type.equalsIgnoreCase(MedicalEnum.FIELD.clinicdropdown.getName())) {
                        tvClinicLabel.setText(AppUtils.stripOptionalLabel(fieldList.get(i).value));

                    } else if (fieldList.get(i).type.equalsIgnoreCase(MedicalEnum.FIELD.receiptnumber.getName())) {
                        tvReceiptNoLabel.setText(AppUtils.stripOptionalLabel(fieldList.get(i).value));

                    } else if (fieldList.get(i).type.equalsIgnoreCase(MedicalEnum.FIELD.claimamount.getName()) ||
                            fieldList.get(i).type.equalsIgnoreCase(MedicalEnum.FIELD.claimant.getName())) {
                        // no label shown for these fields

                    } else if (fieldList.get(i).type.equalsIgnoreCase(MedicalEnum.FIELD.patientnametext.getName())) {
                        tvPatientLabel.setText(AppUtils.stripOptionalLabel(fieldList.get(i).value));

                    } else if (fieldList.get(i).type.equalsIgnoreCase(MedicalEnum.FIELD.patientnamedropdown.getName())) {
                        tvPatientLabel.setText(AppUtils.stripOptionalLabel(fieldList.get(i).value));

                    } else if (fieldList.get(i).type.equalsIgnoreCase(MedicalEnum.FIELD.receiptdate.getName())) {
                        tvReceiptDateLabel.setText(AppUtils.stripOptionalLabel(fieldList.get(i).value));
                    } else if (fieldList.get(i).type.equalsIgnoreCase(MedicalEnum.FIELD.declaration.getName() )) {
                        // no label shown for the declaration

                    }  else if (fieldList.get(i).type.equalsIgnoreCase(DentalEnum.FIELD.images.getName())) {
                        // The images field is matched by the DentalEnum name, not a MedicalEnum
                        // one, and labels the receipt image list.
                        tvDisplayReceiptLabel.setText(AppUtils.stripOptionalLabel(fieldList.get(i).value));                    }

                }
            }
        } catch (Exception e) {
            // Any exception stops the loop, so fields after the failing one keep their earlier
            // labels.
            e.printStackTrace();
        }
    }

    private Observer<ClaimExpandNodeResponse> claimObserver = new Observer<ClaimExpandNodeResponse>() {
        @Override
        public void onChanged(ClaimExpandNodeResponse apiResponse) {

            try {
                    // Replies whose claim key differs from this draft's claimId, compared ignoring
                    // case, are ignored, since the view model is shared at activity level.
                    if (claimDraft.claimId.equalsIgnoreCase(apiResponse.getData().getClaimKey())) {
                        ArrayList<Attachment2> listImageReceipt = new ArrayList<>();

                        // Patient, amounts, attachments, reference number, remarks and the two
                        // indicators are copied into claimDraft, overwriting what setClaimDraft
                        // supplied; updateViews later reads them from there.
                        claimDraft.setPatientName(apiResponse.getData().getPatientName());
                        claimDraft.setReceiptAmount(apiResponse.getData().getAmountIncurred());
                        claimDraft.setReimbursedAmount(apiResponse.getData().getReimburseAmount());

                        // requireNonNull throws on a null attachment set, and the outer catch then
                        // skips every step below, including the redraw.
                        for (ClaimAttachSet item : Objects.requireNonNull(apiResponse.getData().getClaimAttachSet())) {
                            listImageReceipt.add(new Attachment2(item.getDocid(), item.getValue()));
                        }
                        claimDraft.setAttachments(new ArrayList<>(listImageReceipt));


                        claimDraft.setClaimNumber(apiResponse.getData().getClaimReferenceNo()); //claim number

                        // Remarks
                        ArrayList<RemarkSetDisplay> listRemarks = new ArrayList<>();
                        // A null remarks array leaves listRemarks empty, which hides the
                        // view-remarks link below.
                        if (apiResponse.getData().getRemarksSetArray() != null) {
                            for (RemarkSet item : apiResponse.getData().getRemarksSetArray()) {
                                listRemarks.add(new RemarkSetDisplay(
                                        item.getName(),
                                        item.getRecordno(), // recordno
                                        item.getChangedon(),    //CHANGEDON
                                        item.getTime(),     //CHANGETIME
                                        item.getComment()));
                            }
                        }

                        claimDraft.setRemarks(new ArrayList<>(listRemarks));
                        if (tvViewRemarks != null) {
                            tvViewRemarks.setVisibility(listRemarks.size() > 0 ? View.VISIBLE : View.GONE);
                        }

                        // The straight-through indicator is stored as approved and the
                        // reimbursement indicator as editable; updateViews uses both only for the
                        // PendingPayment status.
                        claimDraft.setApproved(apiResponse.getData().getStraightthroughindicator());
                        claimDraft.setEditable(apiResponse.getData().getReimbursementindicator());


                        // With no images the placeholder item added in onActivityCreated stays in
                        // the list; otherwise loadImages replaces it with decoded receipts and
                        // setupImageList builds a new adapter sized to the new list.
                        if (listImageReceipt.size() > 0) {
                            loadImages();
                            setupImageList();
                        }


                        // A new RemarksFragment is built on each reply and only handed its items
                        // when the link is tapped.
                        RemarksFragment remarksFragment = new RemarksFragment();
                        ArrayList<RemarkItem> itemList = new ArrayList<>();
                        for (RemarkSetDisplay item : claimDraft.getRemarks()) {
                            RemarkItem remarkItem = new RemarkItem(
                                    CommonUtils.translateDate2(item.getChangedOn(), item.getTime()),
                                    item.name, item.getComment());

                            // The sort key is the remark's changed date and time in epoch millis,
                            // parsed separately from the display string above.
                            remarkItem.timestamp = CommonUtils.sapDateToCalendar(item.changedOn, item.time).getTimeInMillis();
                            itemList.add(remarkItem);
                        }
                        // Sorts newest first: comparing s2 to s1 puts timestamp 200 before 100, so
                        // the remark at index 0 is the latest.
                        Collections.sort(itemList,
                                (s1, s2) -> Long.compare(s2.timestamp, s1.timestamp));

                        // The latest remark becomes the reason-for-return text; updateViews runs
                        // after this so returned claims can show it.
                        if (itemList.size() > 0) {
                            reasonReturnText = itemList.get(0).remarks;
                            tvReasonReturn.setText(itemList.get(0).remarks);
                        }

                        tvViewRemarks.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentActivity activity = MedicalTransactionDetailFragment.this.getActivity();
                                // Remarks open only inside MedicalClaimTransactionDetailActivity,
                                // which hosts the fragment in its detail area; in any other host
                                // the tap does nothing.
                                if (activity instanceof MedicalClaimTransactionDetailActivity) {
                                    if (claimDraft.getRemarks() != null && claimDraft.getRemarks().size() > 0) {
                                        remarksFragment.setRemarks(itemList);
                                        ((MedicalClaimTransactionDetailActivity) activity).showDetailFragment(MedicalTransactionDetailFragment.this.getString(R.string.remarks), remarksFragment);
                                        AppUtils.logAnalyticsEvent((BaseActivity) MedicalTransactionDetailFragment.this.getActivity(), "Medical_Historydetails_Remarks");
                                        AppUtils.trackScreen((BaseActivity) MedicalTransactionDetailFragment.this.getActivity(), "Medical_ViewHistory_remarks");
                                    }
                                }
                            }
                        });

                        // Redraw runs last so every merged field and reasonReturnText are in
                        // place.
                        updateViews();

                    }
            }  catch (Exception e) {
                // Any failure in the merge is printed and the screen keeps whatever was already
                // drawn.
                e.printStackTrace();
            }
        }
    };

    /**
     * State codes: 0 hides the overlay, 1 shows a spinner, 2 a server error with retry, 3 offline
     * with retry, 4 an empty-claim message without retry; any other value changes nothing. It
     * returns early until bindViews has set the views, so calls before that are ignored.
     */
    public synchronized void setLoadingState(int state) {
        if (overlayRoot == null || progressBar == null || noDataView == null || retryButton == null || noDataText == null || noDataTitle == null) {
            return;
        }

        if (state == 0) { //done
            overlayRoot.setVisibility(View.GONE);
        } else if (state == 1) { //loading
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            noDataTitle.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if (state == 2) { //server error
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            // errorImage is not part of the null check above, so it relies on bindViews having
            // run.
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_cannotconnect));
            noDataTitle.setText(getString(R.string.cant_connect_to_server));
            noDataText.setText(getString(R.string.something_went_wrong_please_try_later));
            noDataTitle.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
        } else if (state == 3) { //offline
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_offline));
            noDataTitle.setText(getString(R.string.no_internet_connection));
            noDataText.setText(getString(R.string.please_check_your_connection_short));
            retryButton.setVisibility(View.VISIBLE);
            noDataTitle.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
        } else if (state == 4) { //empty
            overlayRoot.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.img_claim_empty));
            // The empty state sets only the message text; the title is hidden, so its older text
            // does not matter.
            noDataText.setText(getString(R.string.medical_empty_draft));
            noDataTitle.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds attachmentImages from claimDraft's attachments, which claimObserver has just set.
     * Clearing first drops the placeholder and any images from an earlier reply, so repeated
     * replies do not duplicate images.
     */
    private void loadImages() {
        try {
            if (attachmentImages == null || claimDraft == null) return;
            attachmentImages.clear();

            // A failure on one attachment is caught below and ends the loop, so later attachments
            // are not added.
            for (int i = 0; i < claimDraft.getAttachments().size(); i++) {
                addImage(claimDraft.getAttachments().get(i).base64Data, claimDraft.getAttachments().get(i).fileName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the base64 text to bytes and then to a Bitmap, saves it through AppUtils under
     * fileName and adds an entry holding both the saved Uri and the original base64, which the
     * click listener later opens.
     */
    private synchronized void addImage(String base64, String fileName) {

        // NO_WRAP matches base64 sent as one line without line breaks.
        byte[] decodedString = Base64.decode(base64, Base64.NO_WRAP);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        Uri imageUri = AppUtils.saveReceiptImageNamed(getActivity(), decodedByte, fileName);
        attachmentImages.add(new Attachment2("name", imageUri, 0, true, null, fileName, base64));

        // Before setupImageList has run there is no adapter, and the image only lands in the list.
        if (imageAdapter != null) {
            imageAdapter.updateItems(attachmentImages);
            imageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Opens the tapped attachment in ImageViewerActivity in base64 mode with delete hidden, so
     * images can be viewed but not removed from this screen.
     */
    private AttachmentListener imageClickListener = new AttachmentListener() {
        @Override
        public void onItemClick(Attachment2 attachment) {
            if (attachment != null) {
                try {
                    Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                    intent.putExtra("load_mode", "base64");
                    intent.putExtra("isShowDelete", false);
                    // The image data is handed over through a static setter rather than as an
                    // intent extra; only the mode and delete flag travel in the intent.
                    ImageViewerActivity.setPendingBase64Data(attachment.base64Data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Started from the fragment with request code 148; the result is not handled
                    // in this fragment.
                    startActivityForResult(intent, 148);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAddClick() {

        }
    };

    /**
     * Returns this so the caller can create, fill and use the fragment in one expression; it must
     * be called before the fragment reaches onActivityCreated.
     */
    public Fragment setClaimDraft(ClaimDetail claimDraft) {
        this.claimDraft = claimDraft;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view exists by now, so lookups in bindViews succeed here.
        AppUtils.trackScreen((BaseActivity) getActivity(), "Medical_ViewHistory_details");
        claimViewModel = new ViewModelProvider(getActivity()).get(MedicalViewModel.class);
        fieldViewModel = new ViewModelProvider(getActivity()).get(ClaimViewModel.class);
        // The config observer is tied to the view lifecycle, and loading from memory right after
        // it lets the labels be set once the config is posted.
        fieldViewModel.getConfigResult().observe(getViewLifecycleOwner(),fieldObserver);
        fieldViewModel.loadFormConfigFromMemory();



        // Placeholder entry so the image list has one item before any detail arrives; loadImages
        // clears it once real images are decoded.
        attachmentImages.add(new Attachment2("", null, 0, true, "", "", ""));

        // Order matters: views must be bound before setupImageList uses the recycler view and
        // before updateViews and setLoadingState touch them.
        bindViews();
        setupImageList();
        updateViews();

        // Offline shows the offline overlay, online clears it; the detail request below is sent
        // either way.
        int state = !NetworkMonitor.isNetworkAvailable() ? 3 : 0; // offline or done
        setLoadingState(state);
        claimViewModel.loadClaimDetail(claimDraft.refNo);

        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal is confirmed and carried out by the host activity, given only the
                // claim's refNo; offline, a no-connection dialog appears instead.
                if (NetworkMonitor.isNetworkAvailable()) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MedicalClaimTransactionDetailActivity) {
                    ((MedicalClaimTransactionDetailActivity) activity).confirmWithdraw(claimDraft.refNo);
                }
                } else {
                    AlertDialogs.showWhenAdded(
                            MedicalTransactionDetailFragment.this,
                            getActivity(),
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

        btnAmend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkMonitor.isNetworkAvailable()) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MedicalClaimTransactionDetailActivity) {
                        // Opens the claim form in amend mode with the whole draft as an extra. It
                        // is started from the activity with code 169, so the result goes to the
                        // activity, not to this fragment.
                        Intent intent = new Intent(getActivity(), CollapsableMedicalClaimActivity.class);
                        intent.putExtra("records_claim_draft", claimDraft);
                        intent.putExtra("isAmend", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivityForResult(intent, 169);
                        AppUtils.logAnalyticsEvent((BaseActivity) getActivity(), "Medical_Historydetails_ReturnedAmend");
                    }
                } else {

                    AlertDialogs.showWhenAdded(
                            MedicalTransactionDetailFragment.this,
                            getActivity(),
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
    }

    /**
     * Builds a fresh horizontal layout manager and adapter over attachmentImages. The adapter is
     * given the list's size at this moment, so it is called again after loadImages changes the
     * count.
     */
    private synchronized void setupImageList() {

        imageRecyclerView.setLayoutManager(imageLayoutManager = new LinearLayoutManager(getActivity()));
        imageLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        imageRecyclerView.setAdapter(imageAdapter = new AttachmentAdapter(getActivity(), attachmentImages, R.layout.image_card_view, attachmentImages.size(), imageClickListener));
        imageAdapter.notifyDataSetChanged();

    }

    private void bindViews() {
        // Every lookup goes through getView(), so this runs only after onCreateView returned the
        // inflated layout.
        imageRecyclerView = getView().findViewById(R.id.rv_image_receipt);

        receiptView =   getView().findViewById(R.id.receipt_view);
        receiptNumberView =   getView().findViewById(R.id.receipt_number_view);
        receiptDateView =   getView().findViewById(R.id.receipt_date_view);
        claimAmountView =   getView().findViewById(R.id.claim_amt_view);
        clinicView = getView().findViewById(R.id.clinic_view);
        patientView =   getView().findViewById(R.id.patient_view);

        tvReceiptNoValue = getView().findViewById(R.id.tv_receipt_no_value);
        tvReceiptDateValue = getView().findViewById(R.id.tv_receipt_date_value);
        tvSubmittedOnValue = getView().findViewById(R.id.tv_submitted_on_value);
        tvClinicValue = getView().findViewById(R.id.tv_clinic_value);
        tvPatientValue = getView().findViewById(R.id.tv_patient_value);
        tvTotalClaimValue = getView().findViewById(R.id.tv_total_claim_value);
        tvStatus = getView().findViewById(R.id.tv_status);
        tvFullStatus = getView().findViewById(R.id.tv_full_status);
        tvReimburseClaimValue = getView().findViewById(R.id.tv_reimburse_claim_value);


        tvDisplayReceiptLabel = getView().findViewById(R.id.tv_display_receipt_label);
        tvReceiptNoLabel = getView().findViewById(R.id.tv_receipt_no_label);
        tvReceiptDateLabel = getView().findViewById(R.id.tv_receipt_date_label);
        tvSubmittedOnLabel = getView().findViewById(R.id.tv_submitted_on_label);
        tvClinicLabel = getView().findViewById(R.id.tv_clinic_label);
        tvPatientLabel = getView().findViewById(R.id.tv_patient_label);
        tvReimburseClaimLabel = getView().findViewById(R.id.tv_reimburse_claim_label);

        tvViewRemarks = getView().findViewById(R.id.tv_view_remarks);
        tvReasonReturn = getView().findViewById(R.id.tv_reason_return);

        btnWithdraw = getView().findViewById(R.id.btn_withdraw);
        btnAmend = getView().findViewById(R.id.btn_amend);
        buttonsLayout = getView().findViewById(R.id.clButtons);

        overlayRoot = getView().findViewById(R.id.clOverlayRoot);
        progressBar = getView().findViewById(R.id.pbProgress);
        noDataView = getView().findViewById(R.id.clNoData);
        errorImage = getView().findViewById(R.id.ivError);
        noDataTitle = getView().findViewById(R.id.tNoDataTitle);
        noDataText = getView().findViewById(R.id.tNoData);
        retryButton = getView().findViewById(R.id.bRetry);
        // Retry re-checks the network: still offline keeps the offline overlay; online hides the
        // overlay and repeats the detail request, whose reply reaches claimObserver.
        retryButton.setOnClickListener(view -> {
            if (!NetworkMonitor.isNetworkAvailable()) {
                setLoadingState(3);
            } else {
                setLoadingState(0);
                claimViewModel.loadClaimDetail(claimDraft.refNo);
            }
        });
        // An empty click handler makes the overlay take taps, so controls under it cannot be
        // pressed while it is shown.
        overlayRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no action
            }
        });

    }

    /**
     * Draws claimDraft onto the views and picks status text, badge and buttons by case-insensitive
     * status match. It is called once with the draft from setClaimDraft and again after each
     * matching detail reply.
     */
    private void updateViews() {

        tvReceiptNoValue.setText(claimDraft.getReceiptNumber());
        tvReceiptDateValue.setText(AppUtils.formatIsoDateShort(claimDraft.getReceiptDate()));
        tvClinicValue.setText(claimDraft.getClinic());
        tvPatientValue.setText(claimDraft.getPatientName());
        tvSubmittedOnValue.setText(AppUtils.formatIsoDateShort(claimDraft.getSubmittedDate()));

        // A missing amount shows as 0.00 in the dollar format rather than an empty value.
        String totalClaimValue = claimDraft.getReceiptAmount() == null ? "0.00" : claimDraft.getReceiptAmount();
        tvTotalClaimValue.setText(getString(R.string.dollar_with_param, totalClaimValue));
        tvFullStatus.setText(claimDraft.getStatus());
        String status = claimDraft.getStatus();

        // Pending verification shows both withdraw and amend; the reason for return stays hidden.
        if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingVerification.getName())) {
            tvStatus.setText(getString(R.string.pending));
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.status_pending));
            buttonsLayout.setVisibility(View.VISIBLE);
            tvReasonReturn.setVisibility(View.GONE);
            btnWithdraw.setVisibility(View.VISIBLE);
            btnAmend.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingCertification.getName())) {
            tvStatus.setText(getString(R.string.pending));
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.status_pending));
            buttonsLayout.setVisibility(View.GONE);
            tvReasonReturn.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_CO.getName())) {
            //Returned
            tvStatus.setText(getString(R.string.returned));
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.status_rejected));
            buttonsLayout.setVisibility(View.VISIBLE);
            btnWithdraw.setVisibility(View.GONE);
            btnAmend.setVisibility(View.VISIBLE);

            tvReasonReturn.setVisibility(TextUtils.isEmpty(reasonReturnText) ? View.GONE : View.VISIBLE);

        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.ReturnForAmendment_VO.getName())) {
            //Returned
            tvStatus.setText(getString(R.string.returned));
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.status_rejected));
            buttonsLayout.setVisibility(View.VISIBLE);
            btnWithdraw.setVisibility(View.GONE);
            btnAmend.setVisibility(View.VISIBLE);

            tvReasonReturn.setVisibility(TextUtils.isEmpty(reasonReturnText) ? View.GONE : View.VISIBLE);

        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.Paid.getName())) {
            tvStatus.setText(getString(R.string.paid));
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.status_approved));
            tvReimburseClaimLabel.setVisibility(View.VISIBLE);
            tvReimburseClaimValue.setVisibility(View.VISIBLE);

            String reimbursedAmount = claimDraft.getReimbursedAmount() == null ? "0.00"
                    : claimDraft.getReimbursedAmount();
            tvReimburseClaimValue.setText(getString(R.string.dollar_with_param, reimbursedAmount));

            buttonsLayout.setVisibility(View.GONE);
            tvReasonReturn.setVisibility(View.GONE);

        } else if (status.equalsIgnoreCase(CommonStatusEnum.STATUS.PendingPayment.getName()))  {
            tvStatus.setText(getString(R.string.pending));
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.status_pending));
            tvReimburseClaimLabel.setVisibility(View.VISIBLE);
            tvReimburseClaimValue.setVisibility(View.VISIBLE);

            String reimbursedAmount = claimDraft.getReimbursedAmount() == null ? "0.00"
                    : claimDraft.getReimbursedAmount();
            tvReimburseClaimValue.setText(getString(R.string.dollar_with_param, reimbursedAmount));

            tvReasonReturn.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.VISIBLE);

            // In PendingPayment the buttons show only when approved is true and editable is false.
            // For example, approved true and editable false shows both; approved false, or
            // editable true, hides both.
            if (!claimDraft.getApproved() || claimDraft.getEditable()) {
                btnWithdraw.setVisibility(View.GONE);
                btnAmend.setVisibility(View.GONE);
            } else {
                btnWithdraw.setVisibility(View.VISIBLE);
                btnAmend.setVisibility(View.VISIBLE);
            }
        } else {
            // Any status not matched above shows the unknown text with the pending badge and no
            // buttons.
            tvStatus.setText(getString(R.string.unknown));
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_pending));
            buttonsLayout.setVisibility(View.GONE);
            tvReasonReturn.setVisibility(View.GONE);
        }
    }
}
