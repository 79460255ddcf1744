/*
 * Holds the dental claim screens' data and passes the dental manager's results into LiveData. The
 * constructor registers one Observer with the dental manager from RouteManager, and onCleared
 * removes it. The load, delete and submit methods only ask the manager for work; each answer comes
 * back later through that observer's update method. There, a notification for another module is
 * ignored, a failed one becomes errorStatus and clears loading, and a successful one goes by its
 * api id to its own LiveData. storeConfigFields both reads the form fields out of a config and
 * sets maxImageCount.
 */
package sg.gov.dalrolix.onemobileapp.dental;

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
import sg.gov.dalrolix.core.dental.enumeration.DentalEnum;
import sg.gov.dalrolix.core.dental.enumeration.EndpointEnum;
import sg.gov.dalrolix.core.dental.model.ConfigResponse;
import sg.gov.dalrolix.core.model.response.Middleware.ClaimExpandNodeResponse;
import sg.gov.dalrolix.core.model.status.ErrorStatus;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.onemobileapp.claim.model.ClaimField;
import sg.gov.dalrolix.onemobileapp.model.common.LoadingItem;
import sg.gov.dalrolix.onemobileapp.util2.NetworkMonitor;

/**
 * The dental claim form's data: the form config and the fields built from it, submit and delete
 * results, and the loading and error states. Relays the dental manager's results into LiveData.
 */
public class DentalClaimViewModel extends AndroidViewModel {
    private final String tag = DentalClaimViewModel.class.getSimpleName();

    /** Most receipt images one claim takes; the config's images field sets it. */
    public int maxImageCount = 1;

    private final MutableLiveData<DeleteResponse> deleteResponse = new MutableLiveData<>();
    private final MutableLiveData<LoadingItem> loadingState = new MutableLiveData<>();
    private final MutableLiveData<ClaimExpandNodeResponse> claimExpandResponse = new MutableLiveData<>();
    private final MutableLiveData<ErrorStatus<?>> errorStatus = new MutableLiveData<>();
    private final MutableLiveData<ConfigResponse> config = new MutableLiveData<>();
    private final MutableLiveData<GenericClaimResponse<ClaimResult>> submitResult = new MutableLiveData<>();

    /**
     * Registered with the manager for this ViewModel's whole life. As an anonymous class it holds
     * this ViewModel, so it writes the LiveData fields directly.
     */
    private final Observer observer = new Observer() {
        @SuppressWarnings("unchecked")
        @Override
        public void update(Observable observable, Object data) {
            // Any cast or index failure in a notification lands in the catch below and is only
            // logged, which leaves every LiveData as it was.
            try {
                ObserverObject object = (ObserverObject) data;
                // Only notifications carrying the dental module id go on; any other is dropped
                // unread.
                if (object.getModuleId() != ACLEnum.ACCESS_CONTROL_MODULE_ID.DENTAL.getValue()) {
                    return;
                }
                Object[] objects = object.getObjects();
                EndpointEnum.API api = EndpointEnum.API.getEnum(object.getApiId());
                // A status other than success, whatever the api, clears loading and publishes
                // objects[0] as a NewException. The error is tagged with the api so an observer
                // can tell which call failed.
                if (object.getStatus() != StatusEnum.STATUS.SUCCESS.getValue()) {
                    loadingState.setValue(new LoadingItem(false, ""));
                    NewException e = (NewException) objects[0];
                    errorStatus.setValue(new ErrorStatus<>(api, e.getMessage(), e.status, e.errorMsg));
                    return;
                }
                switch (api) {
                    // storeConfigFields runs before config is set, so maxImageCount already
                    // matches the new config when observers of config run. The field list it
                    // returns is not kept here.
                    case GET_CONFIG:
                        ConfigResponse response = (ConfigResponse) objects[0];
                        storeConfigFields(response);
                        config.setValue(response);
                        break;
                    // Delete and submit are the calls that switch loading on, so only their
                    // answers switch it off. Config and transaction answers leave loading as it is
                    // on success.
                    case DELETE_BY_CLAIM_ID:
                        loadingState.setValue(new LoadingItem(false, ""));
                        deleteResponse.setValue((DeleteResponse) objects[0]);
                        break;
                    case GET_TRANSACTIONS_DETAILS:
                        claimExpandResponse.setValue((ClaimExpandNodeResponse) objects[0]);
                        break;
                    case SUBMIT_CLAIMS:
                        loadingState.setValue(new LoadingItem(false, ""));
                        submitResult.setValue((GenericClaimResponse<ClaimResult>) objects[0]);
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                Log.e(tag, "Error process response.", e);
            }
        }
    };

    public DentalClaimViewModel(Application application) {
        super(application);
        // Paired with deleteObserver in onCleared, so the manager stops sending answers into a
        // ViewModel whose screens are gone.
        RouteManager.getInstance().getDentalManager().addObserver(observer);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        RouteManager.getInstance().getDentalManager().deleteObserver(observer);
    }

    /**
     * When offline the request is skipped silently: this call then changes no LiveData.
     */
    public void loadFormConfig() {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getDentalManager().requestFormConfig();
        }
    }

    /**
     * Unlike loadFormConfig, this has no network check.
     */
    public void loadFormConfigFromMemory() {
        RouteManager.getInstance().getDentalManager().getFormConfigFromMemory();
    }

    public void loadTransactions(String startDate, String endDate) {
        if (NetworkMonitor.isNetworkAvailable()) {
            RouteManager.getInstance().getDentalManager().getTransactions(startDate, endDate);
        }
    }

    /**
     * Loading is switched on only when the request really goes out, so when offline no spinner is
     * left waiting for an answer that never comes.
     */
    public void deleteClaim(String claimId) {
        if (NetworkMonitor.isNetworkAvailable()) {
            loadingState.setValue(new LoadingItem(true, ""));
            RouteManager.getInstance().getDentalManager().deleteByClaimId(claimId);
        }
    }

    /**
     * There is no network check here. Loading is always switched on and stays on until a
     * SUBMIT_CLAIMS answer or an error arrives through the observer.
     */
    public void submitClaim(MultipartBody.Builder body) {
        loadingState.setValue(new LoadingItem(true, ""));
        RouteManager.getInstance().getDentalManager().submitClaim(body);
    }

    /**
     * The fields of the first config entry that has any, in config order; the images field's
     * MAXLENGTH becomes maxImageCount.
     */
    public Collection<ClaimField> storeConfigFields(ConfigResponse response) {
        ArrayList<ClaimField> fields = new ArrayList<>();
        // A null config, or one without data, gives an empty list and leaves maxImageCount
        // unchanged.
        if (response == null || response.data == null) {
            return fields;
        }
        for (ConfigResponse.Data data : response.data) {
            // An entry is skipped when any link on the path from configJson down to fieldList is
            // missing.
            if (data.configJson == null || data.configJson.fields == null
                    || data.configJson.fields.standardField == null
                    || data.configJson.fields.standardField.fieldList == null) {
                continue;
            }
            for (ConfigResponse.Field field : data.configJson.fields.standardField.fieldList) {
                ClaimField claimField = new ClaimField(field.name, field.placeholderText, field.show, null, field.maxLength);
                claimField.mandatory = field.mandatory;
                fields.add(claimField);
                // The images field is matched case-insensitively. A maxLength of "3" makes
                // maxImageCount 3. A non-numeric one throws NumberFormatException, which inside
                // the observer stops that config from being published.
                if (DentalEnum.FIELD.images.getName().equalsIgnoreCase(field.name) && field.maxLength != null) {
                    maxImageCount = Integer.parseInt(field.maxLength);
                }
            }
            // Stops after the first entry that got this far, even when its field list is empty, so
            // later entries are never read.
            break;
        }
        return fields;
    }

    public LiveData<DeleteResponse> getDeleteResponse() {
        return deleteResponse;
    }

    public LiveData<ErrorStatus<?>> getErrorStatus() {
        return errorStatus;
    }

    /**
     * Returns the same LiveData as getErrorStatus, so observing either one sees the same errors.
     */
    public LiveData<ErrorStatus<?>> getError() {
        return errorStatus;
    }

    public LiveData<ClaimExpandNodeResponse> getClaimExpandResponse() {
        return claimExpandResponse;
    }

    public LiveData<LoadingItem> getLoadingState() {
        return loadingState;
    }

    public LiveData<ConfigResponse> getConfig() {
        return config;
    }

    public LiveData<GenericClaimResponse<ClaimResult>> getSubmitResult() {
        return submitResult;
    }
}
