/*
 * Turns the medical manager's results into LiveData for the medical claim form and sends that
 * manager its requests. The constructor registers one observer with the manager and onCleared
 * removes it, so answers only arrive while the view model lives. Requests go out through the
 * request methods, most of them only when the network is up. Answers come back later to the
 * observer, which sorts them by api id into one LiveData each. Loading is set true by deleteDraft
 * and submitClaim and set false again by their answers or by any failure. A config answer also
 * passes through buildFormFields, which can change imageMaxLength.
 */
package sg.gov.dalrolix.onemobileapp.claim.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import okhttp3.MultipartBody;
import sg.gov.dalrolix.core.ACL.ACLEnum;
import sg.gov.dalrolix.core.ACL.model.GenericClaimResponse;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.NewException;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.common.model.ClaimResult;
import sg.gov.dalrolix.core.common.model.DeleteResponse;
import sg.gov.dalrolix.core.common.model.TransactionResponseDisplay;
import sg.gov.dalrolix.core.medical.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.medical.enumeration.MedicalEnum;
import sg.gov.dalrolix.core.medical.model.ConfigResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.onemobileapp.claim.model2.FormField;
import sg.gov.dalrolix.onemobileapp.model.common.LoadingItem;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * The medical claim form's data: the form config and the fields built from it, the draft being
 * edited, submit and delete results, and the loading and error states. Relays the medical
 * manager's results into LiveData.
 */
public class ClaimViewModel extends AndroidViewModel {
    private final String tag = ClaimViewModel.class.getSimpleName();

    /** Most receipt images one claim takes; the config's attachment field sets it. */
    public int imageMaxLength = 1;

    /**
     * Both are set together by setDraftInfo; until then getDraftClaimId returns the initial empty
     * value.
     */
    private String draftClaimId = "";
    private String draftRefNo = "";

    /**
     * Each LiveData keeps only its latest value, and an observer that subscribes later still gets
     * that last value.
     */
    private final MutableLiveData<DeleteResponse> deleteResult = new MutableLiveData<>();
    private final MutableLiveData<LoadingItem> loadingState = new MutableLiveData<>();
    private final MutableLiveData<ClaimExpandNodeResponse> claimExpandResult = new MutableLiveData<>();
    private final MutableLiveData<ErrorStatus<?>> errorStatus = new MutableLiveData<>();
    private final MutableLiveData<ConfigResponse> configResult = new MutableLiveData<>();
    private final MutableLiveData<TransactionResponseDisplay> transactions = new MutableLiveData<>();
    private final MutableLiveData<GenericClaimResponse<ClaimResult>> submitResult = new MutableLiveData<>();

    /**
     * A single Observer takes every medical manager notification; the payload's objects array
     * holds the result at index 0, or a NewException there on failure.
     */
    private final Observer observer = new Observer() {
        @SuppressWarnings("unchecked")
        @Override
        public void update(Observable observable, Object data) {
            // setValue must run on the main thread; a wrong cast, a null payload or an off-thread
            // call throws into the catch below, is only logged, and leaves every LiveData
            // unchanged.
            try {
                ObserverObject object = (ObserverObject) data;
                // The module is checked before the api id is read as an EndpointEnum value, so
                // another module's api ids are never looked up here.
                if (object.getModuleId() != ACLEnum.ACCESS_CONTROL_MODULE_ID.MEDICAL.getValue()) {
                    return;
                }
                Object[] objects = object.getObjects();
                EndpointEnum.API api = EndpointEnum.API.getEnum(object.getApiId());
                // Any non-success status clears loading, whichever request failed, and the api is
                // kept with the error so observers can tell a failed SUBMIT_CLAIMS from a failed
                // GET_CONFIG.
                if (object.getStatus() != StatusEnum.STATUS.SUCCESS.getValue()) {
                    loadingState.setValue(new LoadingItem(false, ""));
                    NewException e = (NewException) objects[0];
                    errorStatus.setValue(new ErrorStatus<>(api, e.getMessage(), e.status, e.errorMsg));
                    return;
                }
                // If getEnum gives null, this switch throws and the catch logs it.
                switch (api) {
                    case GET_CONFIG:
                        // buildFormFields runs before configResult is set, so whoever reacts to
                        // the new config already reads the updated imageMaxLength.
                        ConfigResponse config = (ConfigResponse) objects[0];
                        buildFormFields(config);
                        configResult.setValue(config);
                        break;
                    case GET_TRANSACTIONS:
                        transactions.setValue((TransactionResponseDisplay) objects[0]);
                        break;
                    // Only this answer and SUBMIT_CLAIMS clear loading, pairing with deleteDraft
                    // and submitClaim, which set it; transaction answers leave loading as it is.
                    case DELETE_BY_CLAIM_ID:
                        loadingState.setValue(new LoadingItem(false, ""));
                        deleteResult.setValue((DeleteResponse) objects[0]);
                        break;
                    case GET_TRANSACTIONS_DETAILS:
                        claimExpandResult.setValue((ClaimExpandNodeResponse) objects[0]);
                        break;
                    case SUBMIT_CLAIMS:
                        loadingState.setValue(new LoadingItem(false, ""));
                        submitResult.setValue((GenericClaimResponse<ClaimResult>) objects[0]);
                        break;
                    // Other medical api ids, such as GET_MEDICAL_BILL or WITHDRAW, pass through
                    // here with no effect.
                    default:
                        break;
                }
            } catch (Throwable e) {
                Log.e(tag, "Error process response.", e);
            }
        }
    };

    /**
     * Field initializers run before the constructor body, so the observer already exists when it
     * is registered.
     */
    public ClaimViewModel(Application application) {
        super(application);
        RouteManager.getInstance().getMedicalManager().addObserver(observer);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Without this removal the manager would keep a reference to the observer and go on
        // writing into a cleared view model.
        RouteManager.getInstance().getMedicalManager().deleteObserver(observer);
    }

    public void fetchFormConfig() {
        // Offline the request is skipped and no LiveData changes, so the caller gets neither a
        // result nor an error.
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getMedicalManager().requestFormConfig();
        }
    }

    public void loadFormConfigFromMemory() {
        // The boolean the manager returns is dropped here; loadInitialData reads it to decide
        // whether to fetch.
        RouteManager.getInstance().getMedicalManager().getFormConfigFromMemory();
    }

    /**
     * What the home's submit tab first needs: the config (from memory, or from the server when
     * memory has none) and the year summary, which the common manager answers to MedicalViewModel.
     */
    public void loadInitialData() {
        // A false answer means memory held no config; fetchFormConfig then asks the server, but
        // only when online.
        if (!RouteManager.getInstance().getMedicalManager().getFormConfigFromMemory()) {
            fetchFormConfig();
        }
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getCommonManager().getMedicalYearSummary();
        }
    }

    public void fetchTransactions(String startDate, String endDate) {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getMedicalManager().getTransactions(startDate, endDate);
        }
    }

    /**
     * Unlike deleteDraft this leaves loading alone, though its DELETE_BY_CLAIM_ID answer still
     * clears it.
     */
    public void deleteClaimById(String claimId) {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getMedicalManager().deleteByClaimId(claimId);
        }
    }

    /** Deletes the draft with this reference; the loading state shows until the answer. */
    public void deleteDraft(String refNo) {
        if (NetworkMonitor.isNetworkAvailable()) {
            // Loading is set only inside the network check, so offline no spinner is left on with
            // no answer coming to clear it.
            loadingState.setValue(new LoadingItem(true, ""));
            RouteManager.getInstance().getMedicalManager().deleteByClaimId(refNo);
        }
    }

    /**
     * No network check: loading goes true first and is cleared only by a SUBMIT_CLAIMS answer or a
     * failure notification.
     */
    public void submitClaim(MultipartBody.Builder body) {
        loadingState.setValue(new LoadingItem(true, ""));
        RouteManager.getInstance().getMedicalManager().submitClaim(body);
    }

    public void setDraftInfo(String claimId, String refNo) {
        this.draftClaimId = claimId;
        this.draftRefNo = refNo;
    }

    public String getDraftClaimId() {
        return draftClaimId;
    }

    /**
     * The shown fields of the first config entry that has any, in config order; the attachment
     * field's MAXLENGTH becomes imageMaxLength.
     */
    public Collection<FormField> buildFormFields(ConfigResponse config) {
        // A new list on each call, so a list a caller got earlier does not change later.
        ArrayList<FormField> fields = new ArrayList<>();
        // A null config or data list gives the empty list and leaves imageMaxLength as it was.
        if (config == null || config.data == null) {
            return fields;
        }
        for (ConfigResponse.Data data : config.data) {
            // An entry missing any link from configJson down to fieldList is skipped instead of
            // failing.
            if (data.configJson == null || data.configJson.fields == null
                    || data.configJson.fields.standardField == null
                    || data.configJson.fields.standardField.fieldList == null) {
                continue;
            }
            for (ConfigResponse.Field field : data.configJson.fields.standardField.fieldList) {
                // Only show equal to "Y", in any case, passes; null or any other value drops the
                // field.
                if (!"Y".equalsIgnoreCase(field.show)) {
                    continue;
                }
                // placeholderText fills both the label and the hint of the FormField.
                fields.add(new FormField(field.name, field.placeholderText, field.show,
                        field.mandatory, field.placeholderText, field.maxLength));
                // Example: an attachment field with maxLength "3" sets imageMaxLength to 3, and a
                // later attachment field would overwrite it; a non-numeric value makes parseInt
                // throw, which on the observer path stops configResult from being set.
                if (MedicalEnum.FIELD.attachment.getName().equalsIgnoreCase(field.name)
                        && field.maxLength != null) {
                    imageMaxLength = Integer.parseInt(field.maxLength);
                }
            }
            // The first entry whose field list exists ends the loop, even when none of its fields
            // is shown, so later entries are never read.
            break;
        }
        return fields;
    }

    public LiveData<DeleteResponse> getDeleteResult() {
        return deleteResult;
    }

    public LiveData<LoadingItem> getLoadingState() {
        return loadingState;
    }

    /**
     * Returns the same LiveData as getLoadingState, so either name sees the same values.
     */
    public LiveData<LoadingItem> getLoading() {
        return loadingState;
    }

    public LiveData<ClaimExpandNodeResponse> getClaimExpandResult() {
        return claimExpandResult;
    }

    /**
     * Same LiveData as getClaimExpandResult.
     */
    public LiveData<ClaimExpandNodeResponse> getClaimExpandNode() {
        return claimExpandResult;
    }

    public LiveData<ErrorStatus<?>> getErrorStatus() {
        return errorStatus;
    }

    /**
     * Same LiveData as getErrorStatus.
     */
    public LiveData<ErrorStatus<?>> getError() {
        return errorStatus;
    }

    public LiveData<ConfigResponse> getConfigResult() {
        return configResult;
    }

    public LiveData<TransactionResponseDisplay> getTransactions() {
        return transactions;
    }

    public LiveData<GenericClaimResponse<ClaimResult>> getSubmitResult() {
        return submitResult;
    }
}
