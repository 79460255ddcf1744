/*
 * Connects the transport claim screens to the shared transport manager. The public load and submit
 * methods pass requests to RouteManager's transport manager, mostly only when NetworkMonitor
 * reports a connection. Results come back later through the Observer registered in the
 * constructor, which sorts each notification by status, system of record and API id into one of
 * several LiveData holders that screens read through the getters. Claim configurations live in
 * claimConfigs: they are seeded from LocalStorage at construction, then replaced and saved
 * whenever a config response arrives, until onCleared unregisters the observer.
 */
package sg.gov.dalrolix.onemobileapp.transport.viewmodel;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.ACLManager;
import sg.gov.dalrolix.core.ACL.model.GenericClaimResponse;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.common.enumeration.CommonClaimEnum;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.ClaimResult;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.model.display.ClaimDetailResponseDisplay;
import sg.gov.dalrolix.core.model.display.VoCoResponseDisplay;
import sg.gov.dalrolix.core.model.response.HRP.SubmitClaimResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ValidatePurposeNodeResponse;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.core.transport.enumeration.ClaimEnum;
import sg.gov.dalrolix.core.transport.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.transport.model.FormDataResponse;
import sg.gov.dalrolix.core.transport.model.TransportConfigResponse;
import sg.gov.dalrolix.core.transport.model.VehicleNodeResponse;
import sg.gov.dalrolix.core.transport.model.WithdrawNodeResponse;
import sg.gov.dalrolix.onemobileapp.attachment.Attachment2;
import sg.gov.dalrolix.onemobileapp.attachment.AttachmentAdapter;
import sg.gov.dalrolix.onemobileapp.model.StatusCode;
import sg.gov.dalrolix.onemobileapp.route.cache.RouteDetail;
import sg.gov.dalrolix.onemobileapp.storage.LocalStorage;
import sg.gov.dalrolix.onemobileapp.util2.AppUtils;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * Extends AndroidViewModel rather than ViewModel so the Application is available to the
 * constructor, which keeps its context for resolving attachment files.
 */
public class TransportViewModel2 extends AndroidViewModel {

    /**
     * Application-level context, which lives as long as the process, so keeping it does not hold a
     * screen alive. It is used only by buildAndSendClaim to read attachment file names and find
     * the Receipts directory.
     */
    private Context appContext;
    private MutableLiveData<TransportConfigResponse> configLiveData = new MutableLiveData<>();
    private MutableLiveData<SubmitClaimResponse> submitClaimLiveData = new MutableLiveData<>();
    /**
     * Fed by GET_VOCO on HRKIOSK and by ordinal 3 on HRPS. vocoDisplayLiveData has the same type
     * but is fed only by ordinal 11, so screens must observe the holder that matches the request
     * they made.
     */
    private MutableLiveData<VoCoResponseDisplay> vocoLiveData = new MutableLiveData<>();
    private MutableLiveData<ErrorStatus> errorLiveData = new MutableLiveData<>();
    /**
     * Set true only by submitClaim. It is set false by config responses, by HRKIOSK submit results
     * and by every handled error branch; other success results leave it unchanged.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private MutableLiveData<DeleteResponse> deleteLiveData = new MutableLiveData<>();
    private MutableLiveData<FormDataResponse> formDataLiveData = new MutableLiveData<>();
    private MutableLiveData<VoCoResponseDisplay> vocoDisplayLiveData = new MutableLiveData<>();
    private MutableLiveData<ClaimDetailResponseDisplay> claimDetailLiveData = new MutableLiveData<>();
    private MutableLiveData<WithdrawNodeResponse> withdrawLiveData = new MutableLiveData<>();
    private MutableLiveData<VehicleNodeResponse> vehicleLiveData = new MutableLiveData<>();
    private MutableLiveData<ValidatePurposeNodeResponse> purposeLiveData = new MutableLiveData<>();


    /**
     * The code in this class neither reads nor writes these public fields, so any meaning they
     * have comes from the screens that share this view model.
     */
    public String selectedClaimCode;
    public String selectedClaimId;
    public int selectedIndex = 0;
    public boolean isBusy = false;
    public boolean formEdited = false;

    /**
     * Shared between the constructor, which loads it from LocalStorage, the observer, which
     * replaces it on each config response, and the lookups getClaimConfig and isMileageEdit. It
     * may be null if loading failed and no config has arrived yet.
     */
    public List<TransportConfigResponse.Data> claimConfigs;
    /**
     * Runs for every notification from any Observable it is registered with, so it first checks
     * the source and then branches on success or failure, system of record and API id.
     */
    private Observer transportObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            // Every cast below assumes a fixed payload type and position in getObjects(). A
            // mismatch throws, and the Throwable is caught at the end, so no LiveData is updated
            // for that notification.
            try {
                ObserverObject object = (ObserverObject) arg;
                int status = object.getStatus();
                int system = object.getSystemId();
                int module = object.getModuleId();
                int api = object.getApiId();

                // Only notifications from the transport manager singleton are handled; any other
                // source is ignored.
                if (observable.equals(RouteManager.getInstance().getTransportManager())) {
                    if (status == StatusEnum.STATUS.SUCCESS.getValue()) {

                        // The module filter applies only to successful results. The failure branch
                        // below posts errors for any module from this manager.
                        if (module == ACLEnum.ACCESS_CONTROL_MODULE_ID.TRANSPORT_CLAIMS.getValue()) {

                            switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(system)) {
                                case HRKIOSK:

                                    switch (EndpointEnum.API.getEnum(api)) {
                                        case GET_CONFIG:
                                            // The new list replaces claimConfigs in memory and is
                                            // saved to LocalStorage before it is posted, so a
                                            // later view model starts with the same configs.
                                            TransportConfigResponse configResponse = (TransportConfigResponse) object.getObjects()[0];
                                            claimConfigs = configResponse.data;
                                            LocalStorage.saveClaimConfigs(claimConfigs);
                                            configLiveData.setValue(configResponse);
                                            loadingLiveData.setValue(false);

                                            break;
                                        case SUBMIT_CLAIMS:

                                            GenericClaimResponse detail = (GenericClaimResponse) object.getObjects()[0];

                                            // When the payload is null no claim result is posted,
                                            // but loading is still cleared. detail.data is cast to
                                            // ClaimResult, so any other data type lands in the
                                            // catch.
                                            if (detail != null) {

                                                SubmitClaimResponse response = new SubmitClaimResponse(detail.status,
                                                        ((ClaimResult) detail.data).claimId,
                                                        ((ClaimResult) detail.data).claimStatus,
                                                        ((ClaimResult) detail.data).imageIds);

                                                submitClaimLiveData.setValue(response);
                                            }
                                            loadingLiveData.setValue(false);

                                            break;
                                        // Neither this case nor DELETE_BY_CLAIM_ID nor
                                        // GET_FORM_DATA changes loadingLiveData.
                                        case GET_VOCO:

                                            VoCoResponseDisplay voCoResponseDisplay = (VoCoResponseDisplay) object.getObjects()[0];
                                            vocoLiveData.setValue(voCoResponseDisplay);
                                            break;
                                        case DELETE_BY_CLAIM_ID:

                                            DeleteResponse response1 = (DeleteResponse) object.getObjects()[0];
                                            deleteLiveData.setValue(response1);

                                            break;
                                        case GET_FORM_DATA:

                                            FormDataResponse formDataResponse = (FormDataResponse) object.getObjects()[0];
                                            formDataLiveData.setValue(formDataResponse);
                                            break;
                                    }

                                    break;
                                case HRPS:
                                case HRPS_NODE:

                                    // Endpoints are matched by their ordinal here
                                    switch (EndpointEnum.API.getEnum(api).ordinal()) {
                                        // An ordinal is a constant's position in EndpointEnum.API,
                                        // so inserting or reordering constants there changes which
                                        // branch a result takes. The HRPS and HRPS_NODE systems
                                        // share this routing.
                                        case 1:
                                            TransportConfigResponse configResponse = (TransportConfigResponse) object.getObjects()[0];
                                            claimConfigs = configResponse.data;
                                            LocalStorage.saveClaimConfigs(claimConfigs);

                                            configLiveData.setValue(configResponse);
                                            loadingLiveData.setValue(false);
                                            break;
                                        case 2:
                                            // The payload here is two strings, the claim id at
                                            // index 0 and the status at index 1. A result is
                                            // posted only when both are non-null, and loading is
                                            // not cleared on this path.
                                            String claimId = (String) object.getObjects()[0];
                                            String claimStatus = (String) object.getObjects()[1];
                                            if (claimId != null && claimStatus != null) {
                                                SubmitClaimResponse response2 = new SubmitClaimResponse(claimId, "", claimStatus, null);
                                                submitClaimLiveData.setValue(response2);
                                            }
                                            break;
                                        case 3:
                                            VoCoResponseDisplay respHRPS = (VoCoResponseDisplay) object.getObjects()[0];
                                            vocoLiveData.setValue(respHRPS);
                                            break;
                                        case 6:

                                            DeleteResponse response = (DeleteResponse) object.getObjects()[0];
                                            deleteLiveData.setValue(response);
                                            break;
                                        case 7:

                                            FormDataResponse formDataResponse2 = (FormDataResponse) object.getObjects()[0];
                                            formDataLiveData.setValue(formDataResponse2);
                                            break;

                                        // These view-transaction results go to
                                        // vocoDisplayLiveData, not vocoLiveData.
                                        case 11:

                                            VoCoResponseDisplay viewTransactionsResponse = (VoCoResponseDisplay) object.getObjects()[0];
                                            vocoDisplayLiveData.setValue(viewTransactionsResponse);
                                            break;
                                        case 12:

                                            ClaimDetailResponseDisplay claimDetailResponseDisplay = (ClaimDetailResponseDisplay) object.getObjects()[0];
                                            claimDetailLiveData.setValue(claimDetailResponseDisplay);

                                            break;
                                        // The three ordinals share the same two-string handling as
                                        // ordinal 2 and all post to submitClaimLiveData, so
                                        // observers cannot tell from the value which request
                                        // produced it.
                                        case 13:
                                        case 15:
                                        case 17:
                                            String claimId1 = (String) object.getObjects()[0];
                                            String claimStatus1 = (String) object.getObjects()[1];
                                            if (claimId1 != null && claimStatus1 != null) {
                                                SubmitClaimResponse response2 = new SubmitClaimResponse(claimId1, "", claimStatus1, null);
                                                submitClaimLiveData.setValue(response2);
                                            }

                                            break;
                                        case 18:

                                            WithdrawNodeResponse withdrawResponse = (WithdrawNodeResponse) object.getObjects()[0];
                                            withdrawLiveData.setValue(withdrawResponse);

                                            break;
                                        case 20:

                                            ValidatePurposeNodeResponse validatePurposeNodeResponse = (ValidatePurposeNodeResponse) object.getObjects()[0];
                                            purposeLiveData.setValue(validatePurposeNodeResponse);
                                            break;

                                        case 19:

                                            VehicleNodeResponse vehicleNodeResponse = (VehicleNodeResponse) object.getObjects()[0];
                                            vehicleLiveData.setValue(vehicleNodeResponse);

                                            break;
                                    }

                                    break;
                            }
                        }
                    } else {
                        // For failures the first payload object must be a NewException, and it is
                        // turned into an ErrorStatus tagged with the API enum so observers can
                        // tell which request failed.
                        switch (ACLEnum.SYSTEM_OF_RECORDS.getEnum(system)) {
                            case HRKIOSK:
                                NewException exception = (NewException) object.getObjects()[0];
                                errorLiveData.setValue(new ErrorStatus<EndpointEnum.API>(EndpointEnum.API.getEnum(api), exception.getMessage(), exception.status, exception.errorMsg));
                                loadingLiveData.setValue(false);
                                break;
                            case HRPS:
                            case HRPS_NODE:

                                NewException exception1 = (NewException) object.getObjects()[0];
                                // An empty errorMsg is checked first, so the equalsIgnoreCase call
                                // on the next branch never runs on a null or empty message.
                                if (TextUtils.isEmpty(exception1.errorMsg)) {
                                    errorLiveData.setValue(new ErrorStatus<>(EndpointEnum.API.getEnum(api), exception1.getMessage(), exception1.status, exception1.errorMsg));
                                    loadingLiveData.setValue(false);
                                } else if (exception1.errorMsg.equalsIgnoreCase("Invalid-JWT-Validate")) {
                                    // When errorMsg matches that marker, ignoring case, both the
                                    // status and the message are replaced with
                                    // AUTHENTICATION_FAILED, so observers see one uniform
                                    // authentication failure instead of the raw server values.
                                    errorLiveData.setValue(new ErrorStatus<>(EndpointEnum.API.getEnum(api), exception1.getMessage(), StatusCode.AUTHENTICATION_FAILED.toString(), StatusCode.AUTHENTICATION_FAILED.toString()));
                                    loadingLiveData.setValue(false);


                                } else {
                                    errorLiveData.setValue(new ErrorStatus<>(EndpointEnum.API.getEnum(api), exception1.getMessage(), exception1.status, exception1.errorMsg));
                                    loadingLiveData.setValue(false);
                                }
                                break;
                            // CORPORATE failures only clear the loading flag and post no error. A
                            // system not listed here is dropped without any update.
                            case CORPORATE:
                                loadingLiveData.setValue(false);
                                break;
                        }
                    }
                }
            } catch (Throwable t) {
                // Swallowing the Throwable keeps a bad payload from crashing the observer's
                // caller, at the cost of that notification producing no LiveData update.
                t.printStackTrace();
            }
        }
    };

    /**
     * The observer is registered before claimConfigs is loaded, so a config response that arrives
     * right away may be overwritten by the stored list if the load finishes later on the same
     * thread.
     */
    public TransportViewModel2(Application application) {
        super(application);
        RouteManager.getInstance().getTransportManager().addObserver(transportObserver);
        appContext = application.getApplicationContext();
        try {
            // A load failure is printed and claimConfigs stays null until a GET_CONFIG or ordinal
            // 1 response fills it.
            claimConfigs = LocalStorage.loadClaimConfigs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans claimConfigs in order and returns the claimConfigJson of the first entry whose
     * claimcode matches ignoring case; for example "car" matches an entry coded "CAR". Returns
     * null when no configs are loaded or nothing matches.
     */
    public TransportConfigResponse.ClaimConfigJson getClaimConfig(String claimCode) {
        if (claimConfigs != null) {
            for (int i = 0; i < claimConfigs.size(); i++) {
                if (claimConfigs.get(i).claimcode.equalsIgnoreCase(claimCode)) {

                    return claimConfigs.get(i).claimConfigJson;
                }
            }
        }
        return null;
    }

    public MutableLiveData<DeleteResponse> getDeleteLiveData() {
        return deleteLiveData;
    }

    public MutableLiveData<ErrorStatus> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * Like most loaders here, this does nothing when offline: no request is sent, no LiveData
     * changes and the loading flag is not set.
     */
    public void loadFormConfigFromMemory() {
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().getTransportManager().getFormConfigFromMemory();
    }

    public void loadFormData() {
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().getTransportManager().getFormdata();
    }

    public MutableLiveData<FormDataResponse> getFormDataLiveData() {
        return formDataLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Uses the same first case-insensitive match as getClaimConfig but returns that entry's
     * mileageEdit flag, defaulting to false when configs are missing or no code matches.
     */
    public boolean isMileageEdit(String claimCode) {
        if (claimConfigs == null) {
            return false;
        }
        for (int i = 0; i < claimConfigs.size(); i++) {
            if (claimConfigs.get(i).claimcode.equalsIgnoreCase(claimCode)) {

                return claimConfigs.get(i).mileageEdit;
            }
        }
        return false;
    }

    public MutableLiveData<ValidatePurposeNodeResponse> getPurposeLiveData() {
        return purposeLiveData;
    }

    /**
     * Unlike the other loaders, this sends the request without checking the network, so offline
     * failures arrive through the observer's error path.
     */
    public void loadTransactions(String fromDate, String toDate) {
        RouteManager.getInstance().getTransportManager().getTransactions(fromDate, toDate);
    }

    public MutableLiveData<SubmitClaimResponse> getSubmitClaimLiveData() {
        return submitClaimLiveData;
    }

    public void loadVoco() {
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().getTransportManager().getVoco();
    }

    public void loadVocoFromMemory() {
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().getTransportManager().getVocoFromMemory();
    }

    public MutableLiveData<VehicleNodeResponse> getVehicleLiveData() {
        return vehicleLiveData;
    }

    public void loadVehicleNumber(String vehicleNumber) {
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().getTransportManager().getVehicleNumber(vehicleNumber);
    }

    public MutableLiveData<VoCoResponseDisplay> getVocoLiveData() {
        return vocoLiveData;
    }

    /**
     * Replaces the two holders instead of clearing their values, so observers attached to the old
     * instances stop getting updates. Screens must call the getters again and observe the new
     * holders after a reset.
     */
    public void resetVehicleAndPurposeLiveData() {
        vehicleLiveData = new MutableLiveData<>();
        purposeLiveData = new MutableLiveData<>();
    }

    /**
     * When offline this returns without sending anything or setting loading. Online, it dispatches
     * by access system and then sets loading to true.
     */
    public void submitClaim(MultipartBody.Builder builder, RouteDetail detail, boolean isDraft, boolean isNew) {
        if (NetworkMonitor.isNetworkAvailable()) {
            // The draft flag goes only into the caller's builder. The HRPS path ignores that
            // builder and builds its own in buildAndSendClaim, so only the HRKiosk request carries
            // this field.
            builder.addFormDataPart(ClaimEnum.FIELDS.DRAFT.getName(), isDraft ? "true" : "false");
            // HRPS is checked before HRKiosk. If neither is active nothing is sent, yet loading is
            // still set true below.
            if (ACLManager.getInstance().isHRPS()) {
                buildAndSendClaim(detail, isDraft, isNew);
            } else if (ACLManager.getInstance().isHRKiosk()) {
                RouteManager.getInstance().getTransportManager().submitClaim(builder, null, null, isDraft, null);
            }
            // setValue runs after the request is handed off. A result posted by the observer on
            // the same call stack would be overwritten back to true.
            loadingLiveData.setValue(true);
        }
    }

    public void validatePurpose2(String purpose) {
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().getTransportManager().validatePurpose(purpose);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        RouteManager.getInstance().getTransportManager().deleteObserver(transportObserver);

    }

    /**
     * Builds a fresh multipart form from a RouteDetail whose fields hold claim values under route
     * names: for example type becomes origin, zone becomes destination, title becomes
     * vehiclenumber and approved becomes mileage. It then either updates an existing claim or
     * creates a new one through the transport manager.
     */
    public void buildAndSendClaim(RouteDetail detail, boolean isDraft, boolean isNew) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // BUS_MRT is the default expense type, so a code matching none of the four branches is
        // sent as BUS_MRT with no carparkamount part.
        String expenseType = ClaimEnum.HRPS_EXPTX.BUS_MRT.getName();

        // The carparkamount part comes from endLng for CAR and BIKE and from route for TAXI and
        // BUSMRT. Codes are compared ignoring case.
        if (detail.code.equalsIgnoreCase(ClaimEnum.CLAIM_CODE.CAR.getName())) {
            expenseType = ClaimEnum.HRPS_EXPTX.CAR.getName();
            builder.addFormDataPart("carparkamount", String.valueOf(detail.endLng));

        } else if (detail.code.equalsIgnoreCase(ClaimEnum.CLAIM_CODE.TAXI.getName())) {
            expenseType = ClaimEnum.HRPS_EXPTX.TAXI.getName();
            builder.addFormDataPart("carparkamount", String.valueOf(detail.route));

        } else if (detail.code.equalsIgnoreCase(ClaimEnum.CLAIM_CODE.BIKE.getName())) {
            expenseType = ClaimEnum.HRPS_EXPTX.BIKE.getName();
            builder.addFormDataPart("carparkamount", String.valueOf(detail.endLng));

        } else if (detail.code.equalsIgnoreCase(ClaimEnum.CLAIM_CODE.BUSMRT.getName())) {
            expenseType = ClaimEnum.HRPS_EXPTX.BUS_MRT.getName();
            builder.addFormDataPart("carparkamount", String.valueOf(detail.route));
        }

        builder.addFormDataPart("mileage", String.valueOf(detail.approved));
        builder.addFormDataPart("expensetype", TextUtils.isEmpty(expenseType) ? "" : expenseType);
        // journeydatetime and receiptdate are both formatted from detail.date, so the two parts
        // always carry the same value.
        builder.addFormDataPart("journeydatetime", AppUtils.formatIsoDateTimeFromDate(detail.date));

        builder.addFormDataPart("origin", TextUtils.isEmpty(detail.type) ? "" : detail.type);
        builder.addFormDataPart("destination", TextUtils.isEmpty(detail.zone) ? "" : detail.zone);
        builder.addFormDataPart("vehiclenumber", TextUtils.isEmpty(detail.title) ? "" : detail.title);
        builder.addFormDataPart("purpose", TextUtils.isEmpty(detail.detail) ? "" : detail.detail);

        builder.addFormDataPart("remarks", TextUtils.isEmpty(detail.summary) ? "" : detail.summary);
        // A zero value is sent as the literal "0.0", which also turns -0.0 into "0.0"; any other
        // value uses Double's string form, for example 12.5 gives "12.5".
        builder.addFormDataPart("distance", detail.startLng == 0D ? "0.0" : String.valueOf(detail.startLng));
        builder.addFormDataPart("receiptnumber", TextUtils.isEmpty(detail.mode) ? "" : detail.mode);
        builder.addFormDataPart("receiptdate", AppUtils.formatIsoDateTimeFromDate(detail.date));
        builder.addFormDataPart("carparkrebate", detail.cost == 0D ? "0.0" : String.valueOf(detail.cost));
        builder.addFormDataPart("erp", detail.endLat == 0D ? "0.0" : String.valueOf(detail.endLat));


        // Images are attached only when detail.flagged is true; otherwise the request carries no
        // images part.
        if (detail.flagged) {

            if (detail.attachments.size() > 0) {
                for (int i = 0; i < detail.attachments.size(); i++) {
                    // Entries keyed with AttachmentAdapter.ADD_IMAGE_KEY are skipped, so only real
                    // attachments are uploaded.
                    if (!detail.attachments.get(i).getKey().equalsIgnoreCase(AttachmentAdapter.ADD_IMAGE_KEY)) {
                        Uri uri = detail.attachments.get(i).uri;
                        String fileName = AppUtils.getFileNameFromContext(appContext, uri);
                        // The file is found by its name inside the app's external Receipts
                        // directory, not read from the uri itself, so the image must already have
                        // been saved there under that name.
                        File file = new File(appContext.getExternalFilesDir("Receipts"), fileName);
                        RequestBody friendlyFileName = RequestBody.create(MediaType.parse("image/jpeg"), file);


                        // An attachment whose name resolves to empty is skipped; each other one
                        // becomes an "images" part typed image/jpeg.
                        if (!TextUtils.isEmpty(fileName) && friendlyFileName != null)
                            builder.addFormDataPart("images", fileName, friendlyFileName);

                    }
                }
            }

        }


        // Existing claims (isNew false) send the ids recordno, claimreferenceno and claimkey and
        // go through updateClaim. New claims send co, altco, claimtype and submittedby and go
        // through createClaim.
        if (!isNew) {
            String attchId = "";

            // A failure while joining, such as an item that is not an Attachment2, is printed and
            // the partly built attchId is still sent.
            try {
                if (detail.getPendingAttachments().size() > 0) {
                    for (int i = 0; i < detail.getPendingAttachments().size(); i++) {
                        // The pending attachment docIds are joined with commas and no trailing
                        // comma; for example ids "a", "b", "c" give "a,b,c", and an empty list
                        // gives "".
                        if (i == detail.getPendingAttachments().size() - 1) {
                            attchId = attchId + ((Attachment2) detail.getPendingAttachments().get(i)).docId;

                        } else {
                            attchId = attchId + ((Attachment2) detail.getPendingAttachments().get(i)).docId + ",";

                        }

                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }


            builder.addFormDataPart("recordno", detail.reason);
            builder.addFormDataPart("claimreferenceno", detail.remark);
            builder.addFormDataPart("claimkey", detail.name);

            // The second argument is the inverse of isDraft, so a draft is passed as false.
            RouteManager.getInstance().getTransportManager().updateClaim(builder, !isDraft, attchId);
        } else {
            // Empty or null strings are sent as "" so that every expected part is present in the
            // form.
            builder.addFormDataPart("co", TextUtils.isEmpty(detail.tag) ? "" : detail.tag);
            builder.addFormDataPart("altco", TextUtils.isEmpty(detail.extra) ? "" : detail.extra);
            builder.addFormDataPart("claimtype", CommonClaimEnum.HRPS_CLAIM_CODE.TRANSPORT.getName());
            builder.addFormDataPart("submittedby", TextUtils.isEmpty(detail.notes) ? "" : String.valueOf(detail.notes));

            // As with updateClaim, the flag passed is true for a final submission and false for a
            // draft.
            RouteManager.getInstance().getTransportManager().createClaim(builder, !isDraft);
        }


    }

    /**
     * Despite its parameter name, the value is passed straight to deleteByClaimId; the result
     * arrives as a DeleteResponse on deleteLiveData.
     */
    public void deleteByClaimId2(String claimCode) {
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().getTransportManager().deleteByClaimId(claimCode);
    }

    public void loadClaimDetail(String claimCode) {
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().getTransportManager().getClaimDetail(claimCode);
    }

    public MutableLiveData<ClaimDetailResponseDisplay> getClaimDetailLiveData() {
        return claimDetailLiveData;
    }

    public void loadDelegator() {
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().getTransportManager().getDelegator();
    }

    public void loadClaimantFromMemory() {
        if (NetworkMonitor.isNetworkAvailable())
            RouteManager.getInstance().getTransportManager().getClaimantFromMemory();
    }

    public MutableLiveData<VoCoResponseDisplay> getVocoDisplayLiveData() {
        return vocoDisplayLiveData;
    }

    /**
     * Both config responses, GET_CONFIG on HRKIOSK and ordinal 1 on HRPS, are posted here after
     * claimConfigs has been updated.
     */
    public MutableLiveData<TransportConfigResponse> getConfigLiveData() {
        return configLiveData;
    }
}
